/*
 * Shows EventBus events as Snackbars over the activity's content view once this object is
 * registered on a bus; both handlers run on the main thread, which Snackbar needs. A
 * SimpleNamedItem gets a short Snackbar, while a FlaggedNamedItem picks its length from its flag.
 */
package com.solrivio.geoworld.activities;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.solrivio.geoworld.actions.SimpleNamedItem;
import com.solrivio.geoworld.actions.FlaggedNamedItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SnackbarEventSubscriber {
    final BaseActivity activity;

    SnackbarEventSubscriber(BaseActivity activity) {
        this.activity = activity;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SimpleNamedItem event) {
        // android.R.id.content is the activity's content frame, so the Snackbar is anchored to the
        // whole window content.
        View root = activity.findViewById(android.R.id.content);
        String message = event.getName();
        // A missing content view or a null name drops the event quietly instead of throwing.
        if (root != null && message != null) {
            int duration = Snackbar.LENGTH_SHORT;
            final Snackbar snackbar = Snackbar.make(root, message, duration);
            snackbar.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlaggedNamedItem event) {
        View root = activity.findViewById(android.R.id.content);
        String message = event.getName();
        if (root != null && message != null) {
            int duration = event.isFlagged() ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_LONG;
            final Snackbar snackbar = Snackbar.make(root, message, duration);
            snackbar.show();
        }
    }
}
