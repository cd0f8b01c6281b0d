/*
 * Extends the API 14 flag sets with layout flags. It toggles the activity's action bar only at
 * level 0, while the visible state is recorded and reported at every level.
 */
package com.solrivio.geocamera.fullscreen;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.view.View;

@TargetApi(16)
class ActionBarImmersiveStrategy extends ImmersiveStrategyApi14 {

    ActionBarImmersiveStrategy(Activity activity, int level, int flags, VisibilityListener listener) {
        super(activity, level, flags, listener);
    }

    @Override
    protected int getShowVisibilityFlags() {
        int flags = super.getShowVisibilityFlags();
        // At level 1 the show flags are the parent's 0 plus stable and fullscreen layout, which
        // keeps content in place as bars come and go; level 2 and up adds hide-navigation layout.
        if (level >= 1) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (level >= 2) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
        }
        return flags;
    }

    @Override
    protected int getHideVisibilityFlags() {
        int flags = super.getHideVisibilityFlags();
        // Hide adds the fullscreen flag to the same layout flags, so level 2 yields low profile,
        // hide navigation, fullscreen and all three layout flags.
        if (level >= 1) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (level >= 2) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
        }
        return flags;
    }

    @Override
    protected void showActionBar() {
        if (level == 0) {
            ActionBar bar = activity.getActionBar();
            if (bar != null) bar.show();
        }
        setVisible(true);
    }

    @Override
    protected void hideActionBar() {
        if (level == 0) {
            ActionBar bar = activity.getActionBar();
            if (bar != null) bar.hide();
        }
        setVisible(false);
    }

}
