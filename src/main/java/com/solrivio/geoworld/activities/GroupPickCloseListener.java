/*
 * Closes the group pick activity on click by finishing it, without setting any result here.
 */
package com.solrivio.geoworld.activities;

import android.view.View;

class GroupPickCloseListener implements View.OnClickListener {

    final GroupPickActivity activity;

    GroupPickCloseListener(GroupPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
