/*
 * Drives system UI visibility through the decor view's flags on API 11 and up. Show and hide apply
 * flag sets that subclasses override, and the decor view's change callback then syncs the action
 * bar, the window fullscreen flag and the recorded state. The base flag sets are none for show and
 * low profile for hide.
 */
package com.solrivio.geocamera.fullscreen;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

@TargetApi(11)
class ImmersiveStrategy extends UiVisibilityStrategy implements View.OnSystemUiVisibilityChangeListener {

    final View decorView;

    ImmersiveStrategy(Activity activity, int level, int flags, VisibilityListener listener) {
        super(activity, level, flags, listener);
        decorView = activity.getWindow().getDecorView();
        // Registering here makes this object the decor view's visibility listener, replacing any
        // listener set earlier.
        decorView.setOnSystemUiVisibilityChangeListener(this);
    }

    @Override
    void show() {
        decorView.setSystemUiVisibility(getShowVisibilityFlags());
    }

    @Override
    void hide() {
        decorView.setSystemUiVisibility(getHideVisibilityFlags());
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // Any masked bit still set counts as hidden; once the masked bits are cleared, the bar,
        // the window flag and the recorded state are restored.
        if ((getVisibilityMask() & visibility) != 0) {
            hideActionBar();
        } else {
            showActionBar();
        }
    }

    protected void showActionBar() {
        ActionBar bar = activity.getActionBar();
        if (bar != null) bar.show();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVisible(true);
    }

    protected void hideActionBar() {
        ActionBar bar = activity.getActionBar();
        if (bar != null) bar.hide();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVisible(false);
    }

    protected int getShowVisibilityFlags() { return 0; }

    protected int getHideVisibilityFlags() { return View.SYSTEM_UI_FLAG_LOW_PROFILE; }

    protected int getVisibilityMask() { return View.SYSTEM_UI_FLAG_LOW_PROFILE; }
}
