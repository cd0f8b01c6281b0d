/*
 * Starts animations loaded from resources (shake, wobble, drop) and property animations that
 * collapse or scale out a view. Each resource-based method loads the animation, then starts it
 * only when the target view exists and is visible. The drop variants can defer the start by 200 ms
 * through DelayedAnimationRunnable, which calls startAnimationById when it runs.
 */
package com.solrivio.geoworld.util;

import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.solrivio.geocoord.R;

public class ViewAnimations
{
    public static void shakeActivityView(android.app.Activity activity, int parentResId) {
        final android.content.Context context = activity;

        android.view.animation.Animation animation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.shake);
        android.view.View view = activity.findViewById(parentResId);
        if (view != null && view.getVisibility() == android.view.View.VISIBLE) {
            view.startAnimation(animation);
        }
    }

    public static void shakeDialogView(android.app.Dialog dialog, int viewResId) {
        android.content.Context context = dialog.getContext();

        android.view.animation.Animation animation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.shake);
        android.view.View view = dialog.findViewById(viewResId);
        if (view != null && view.getVisibility() == android.view.View.VISIBLE) {
            view.startAnimation(animation);
        }
    }

    public static void shakeChildView(android.view.View parentView, int resId) {
        android.content.Context context = parentView.getContext();

        android.view.animation.Animation animation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.shake);
        android.view.View view = parentView.findViewById(resId);
        // Unlike the other shake methods, this one checks the parent's visibility as well as the
        // child's.
        if (view != null && parentView.getVisibility() == android.view.View.VISIBLE && view.getVisibility() == android.view.View.VISIBLE) {
            view.startAnimation(animation);
        }
    }

    public static void shakeView(android.content.Context context, android.view.View view) {
        android.view.animation.Animation animation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.shake);
        if (view != null && view.getVisibility() == android.view.View.VISIBLE) {
            view.startAnimation(animation);
        }
    }

    public static void wobbleView(android.content.Context context, android.view.View view) {
        android.view.animation.Animation animation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.wobble);
        if (view != null && view.getVisibility() == android.view.View.VISIBLE) {
            view.startAnimation(animation);
        }
    }

    /**
     * When the flag is true the drop starts 200 ms later; when it is false the drop starts at
     * once.
     */
    public static void dropView(android.content.Context context, android.view.View view, boolean isLollipopOrLater) {
        dropViewDelayed(context, view, R.anim.drop, isLollipopOrLater);
    }

    public static void dropViewNow(android.content.Context context, android.view.View view)
    {
        dropViewDelayed(context, view, R.anim.drop, false);
    }

    private static void dropViewDelayed(android.content.Context context, android.view.View view, @android.support.annotation.AnimRes int animResId, boolean delayed)
    {
        // The immediate path passes a possibly null view on and relies on the null check in
        // startAnimationById. The delayed path needs the view to post to, so a null view skips it.
        if (!delayed) {
            startAnimationById(context, view, animResId);
        } else if (view != null) {
            DelayedAnimationRunnable runnable = new DelayedAnimationRunnable(context, view, animResId);
            // Visibility is checked when the runnable runs, not now, so a view that becomes
            // visible within the 200 ms still drops.
            view.postDelayed(runnable, 200);
        }
    }

    /**
     * Also called by DelayedAnimationRunnable when a delayed drop fires.
     */
    static void startAnimationById(android.content.Context context, android.view.View view, @android.support.annotation.AnimRes int animResId) {
        android.view.animation.Animation animation = android.view.animation.AnimationUtils.loadAnimation(context, animResId);
        if (view != null && view.getVisibility() == android.view.View.VISIBLE) {
            view.startAnimation(animation);
        }
    }

    /**
     * Animates the height of the view from its current value down to zero.
     */
    public static void collapseHeight(final android.view.View view,
                                      int duration, android.animation.Animator.AnimatorListener animatorListener,
                                      android.animation.ValueAnimator.AnimatorUpdateListener viewAnimatorUpdateListener) {

        // Starts from the current measured height, so a view that has not been laid out animates
        // from 0 to 0.
        android.animation.ValueAnimator valueAnimator =
                android.animation.ValueAnimator.ofInt(view.getHeight(), 0);

        valueAnimator.setInterpolator(new DecelerateInterpolator());

        // The built-in height listener is added before the caller's update listener. ValueAnimator
        // notifies update listeners in the order they were added, so the caller sees each frame
        // after the height has been applied.
        HeightAnimatorUpdateListener heightAnimatorUpdateListener = new HeightAnimatorUpdateListener(view);
        valueAnimator.addUpdateListener(heightAnimatorUpdateListener);
        if (viewAnimatorUpdateListener != null) {
            valueAnimator.addUpdateListener(viewAnimatorUpdateListener);
        }
        // The caller's animator listener receives start and end events, for example to hide the
        // view once its height reaches 0.
        if (animatorListener != null) {
            valueAnimator.addListener(animatorListener);
        }
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);

        valueAnimator.start();
    }

    /**
     * Shrinks scale and alpha to 0 over 200 ms, and the anticipate interpolator first moves
     * slightly the other way. setListener replaces any listener already set on the view's shared
     * ViewPropertyAnimator.
     */
    public static void scaleOut(final android.view.View view) {
        view.animate()
                .scaleX(0.0f)
                .scaleY(0.0f)
                .alpha(0.0f)
                .setDuration(200)
                .setInterpolator(new AnticipateInterpolator(view.getContext(), null))
                .setListener(new HideAfterScaleOutListener(view))
                .start();
    }
}
