/*
 * Picks a system-UI visibility strategy once, by platform API level, and exposes its visible state
 * along with immediate and delayed toggles. Every toggle first cancels any pending delayed call,
 * so at most one is queued at a time. The delayed call runs on the main looper through a
 * ShowRunnable that calls back into show(), which calls strategy.hide().
 */
package com.solrivio.geocamera.fullscreen;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class FullscreenController {

    private static final String TAG = FullscreenController.class.getSimpleName();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiVisibilityStrategy strategy;
    private final Runnable showRunnable = new ShowRunnable(this);

    public FullscreenController(Activity activity, int hideLevel, int windowMode, VisibilityListener listener) {
        // Newest first: 19 and up gets immersive modes, 16 the layout-flag variant, 14 navigation
        // hiding, 11 low profile, and older releases only the window fullscreen flag.
        if (Build.VERSION.SDK_INT >= 19) {
            strategy = new ImmersiveStrategyApi19(activity, hideLevel, windowMode, listener);
        } else if (Build.VERSION.SDK_INT >= 16) {
            strategy = new ActionBarImmersiveStrategy(activity, hideLevel, windowMode, listener);
        } else if (Build.VERSION.SDK_INT >= 14) {
            strategy = new ImmersiveStrategyApi14(activity, hideLevel, windowMode, listener);
        } else if (Build.VERSION.SDK_INT >= 11) {
            strategy = new ImmersiveStrategy(activity, hideLevel, windowMode, listener);
        } else {
            strategy = new LegacyUiStrategy(activity, hideLevel, windowMode, listener);
        }
    }

    public boolean isVisible() {
        return strategy.isVisible();
    }

    public void hide() {
        cancelPendingShow();
        strategy.show();
    }

    public void show() {
        cancelPendingShow();
        strategy.hide();
    }

    public void showDelayed(long delayMillis) {
        cancelPendingShow();
        handler.postDelayed(showRunnable, delayMillis);
    }

    private void cancelPendingShow() {
        handler.removeCallbacks(showRunnable);
    }

}
