/*
 * Applies each animated integer from a ValueAnimator as the view's layout height and requests a
 * layout; the animator must produce Integer values, as ofInt does, or the cast fails.
 */
package com.solrivio.geoworld.util;

final class HeightAnimatorUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener
{
    final android.view.View view;

    HeightAnimatorUpdateListener(android.view.View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator animation) {
        Integer value = (Integer)animation.getAnimatedValue();
        android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = value;
        view.requestLayout();
    }
}
