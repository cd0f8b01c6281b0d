/*
 * Shows a full-screen chooser of attach and capture actions that opens and closes with a circular
 * reveal. The reveal is centered on the floating action button or on the tapped action. A tapped
 * action stores its view id as the result before the closing animation starts, while back and the
 * button close without setting one. Below API 21 no animation runs: the view is shown or the
 * activity finished at once.
 */
package com.solrivio.geoworld.activities;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewAnimationUtils;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.util.DisplayUtils;

public class PickAttachActionActivity extends AppCompatActivity {

  @TargetApi(21)
  private void animateReveal(boolean dismissing, int cx, int cy) {
    // The full radius is the content view's diagonal, which covers it from any center; a 1080 by
    // 1920 view gives about 2203 pixels.
    float finalRadius = (float) Math.hypot(mContentView.getWidth(), mContentView.getHeight());
    float startRadius = dismissing ? finalRadius : 0;
    // Dismissing shrinks the circle, otherwise it grows to full size
    if (dismissing) {
      finalRadius = 0;
    }
    if (DisplayUtils.isLollipopOrLater()) {
      Animator anim =
          ViewAnimationUtils.createCircularReveal(mContentView, cx, cy, startRadius, finalRadius);
      anim.addListener(new PickAttachAnimatorListener(PickAttachActionActivity.this, dismissing));
      anim.start();
    } else {
      if (dismissing) {
        finishActivity();
      } else {
        mContentView.setVisibility(View.VISIBLE);
        onHidden();
      }
    }
  }

  @TargetApi(21)
  final void animateFromFab(boolean dismissing) {
    Point fabLoc = DisplayUtils.getScreenLocation(mFab);
    // The center is the screen position plus half the measured size; a button at (900, 1700)
    // measuring 168 pixels gives (984, 1784).
    int cx = fabLoc.x + mFab.getMeasuredWidth() / 2;
    int cy = fabLoc.y + mFab.getMeasuredHeight() / 2;
    animateReveal(dismissing, cx, cy);
  }

  final void onHidden() {
  }

  final void finishActivity() {
    finish();
    overridePendingTransition(R.anim.noop, R.anim.noop);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // The decor view flags are set before the content is created, so the layout extends under the
    // status bar from the start.
    setFullscreen();
    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.noop, R.anim.noop);
    setContentView(R.layout.activity_pick_attach_action);
    ButterKnife.bind(this);
    // A restored activity is shown at once. A fresh one stays invisible and registers a layout
    // listener, because the view sizes read by the reveal are zero before the first layout pass.
    if (savedInstanceState != null) {
      mContentView.setVisibility(View.VISIBLE);
    } else {
      mContentView.setVisibility(View.INVISIBLE);
      mContentView.getViewTreeObserver()
          .addOnGlobalLayoutListener(new PickAttachLayoutListener(PickAttachActionActivity.this));
    }
  }

  @Override public void onBackPressed() {
    closeWithAnimation();
  }

  @Bind(R.id.main_content) View mContentView;

  @Bind(R.id.btn_fab) FloatingActionButton mFab;

  @OnClick(R.id.btn_fab) public void onFabClicked(View view) {
    closeWithAnimation();
  }

  @OnClick({
          R.id.action_take_photo,
          R.id.action_take_geophoto,
          R.id.action_record_video,
          R.id.action_record_audio,
          R.id.action_attach_file,
          R.id.action_attach_image,
          R.id.action_attach_audio,
          R.id.action_attach_video
  }) public void onButtonClicked(View view) {
    Intent result = new Intent();
    result.putExtra("outputActionId", view.getId());
    // setResult only reaches the caller if it runs before finish, which the dismissing reveal
    // triggers.
    setResult(Activity.RESULT_OK, result);
    Rect rect = new Rect();
    view.getGlobalVisibleRect(rect, null);
    this.revealAt(rect.centerX(), rect.centerY());
  }

  private void setFullscreen() {
    View decorView = getWindow().getDecorView();
    decorView.setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
  }

  private void revealAt(int x, int y) {
    animateReveal(true, x, y);
  }

  private void closeWithAnimation() {
    animateFromFab(true);
  }
}
