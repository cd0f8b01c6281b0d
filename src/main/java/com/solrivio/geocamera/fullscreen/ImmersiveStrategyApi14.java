/*
 * Adds navigation hiding on API 14 for level 2 and up: hide sets low profile plus hide navigation,
 * and the visibility callback then watches the hide-navigation bit. Levels below 2 keep low
 * profile for both.
 */
package com.solrivio.geocamera.fullscreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;

@TargetApi(14)
class ImmersiveStrategyApi14 extends ImmersiveStrategy {
    ImmersiveStrategyApi14(Activity activity, int level, int flags, VisibilityListener listener) {
        super(activity, level, flags, listener);
    }

    @Override
    protected int getShowVisibilityFlags() {
        return 0;
    }

    @Override
    protected int getVisibilityMask() {
        return level < 2 ? View.SYSTEM_UI_FLAG_LOW_PROFILE : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }

    @Override
    protected int getHideVisibilityFlags() {
        return level >= 2
                ? View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                : View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }
}
