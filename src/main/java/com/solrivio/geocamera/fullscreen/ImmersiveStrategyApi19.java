/*
 * Adds immersive mode to the inherited hide flags at level 3 only. Bit 2 of the flags picks sticky
 * immersive, so flags of 2 or 3 give sticky and flags of 0 or 1 give plain immersive.
 */
package com.solrivio.geocamera.fullscreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;

@TargetApi(19)
class ImmersiveStrategyApi19 extends ActionBarImmersiveStrategy {

    ImmersiveStrategyApi19(Activity activity, int level, int flags, VisibilityListener listener) {
        super(activity, level, flags, listener);
    }

    @Override
    protected int getHideVisibilityFlags() {
        int flags = super.getHideVisibilityFlags();
        if (level == 3) {
            flags |= (this.flags & 2) != 0
                        ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        : View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        return flags;
    }
}
