/*
 * Click listener that toggles the owner's star only for the view with id btn_star and ignores
 * every other view.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import com.solrivio.geocoord.R;

class StarClickListener implements View.OnClickListener {


    final StarrableDetailFragment owner;

    StarClickListener(StarrableDetailFragment owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_star) {
            owner.toggleStar();
        }
    }
}
