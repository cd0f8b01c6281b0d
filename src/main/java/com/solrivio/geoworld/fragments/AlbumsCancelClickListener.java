/*
 * Click handler that cancels the host activity, setting RESULT_CANCELED before finishing so the
 * caller receives that result.
 */
package com.solrivio.geoworld.fragments;

import android.app.Activity;
import android.view.View;

class AlbumsCancelClickListener implements View.OnClickListener {
    final AlbumsFragment fragment;

    AlbumsCancelClickListener(AlbumsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().setResult(Activity.RESULT_CANCELED);
        fragment.getActivity().finish();
    }
}
