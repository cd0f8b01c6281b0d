/*
 * Stand-in for WizardPager's (com.example.android.wizardpager, not served) ui.StepPagerStrip: a row
 * of one tab per wizard page, the current one highlighted; a tap on a tab selects that page.
 */
package com.example.android.wizardpager.wizard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class StepPagerStrip extends View {
    private int mPageCount;
    private int mCurrentPage;
    private OnPageSelectedListener mOnPageSelectedListener;
    private final Paint mPrevTabPaint = new Paint();
    private final Paint mSelectedTabPaint = new Paint();
    private final Paint mNextTabPaint = new Paint();

    public StepPagerStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPrevTabPaint.setColor(0xff33b5e5);
        mSelectedTabPaint.setColor(0xff0099cc);
        mNextTabPaint.setColor(0x22000000);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
        mOnPageSelectedListener = onPageSelectedListener;
    }

    public void setPageCount(int count) {
        mPageCount = count;
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
        invalidate();
    }

    /**
     * Splits the padded width evenly among the pages, so 300 px over 3 pages gives 100 px tabs,
     * where WizardPager's strip sizes its tabs from fixed dimension resources.
     */
    private float tabWidth() {
        return mPageCount == 0 ? 0 : (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / mPageCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = tabWidth();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < mPageCount; i++) {
            float left = getPaddingLeft() + i * width;
            Paint paint = i < mCurrentPage ? mPrevTabPaint : i == mCurrentPage ? mSelectedTabPaint : mNextTabPaint;
            canvas.drawRect(left + 2, top, left + width - 2, bottom, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnPageSelectedListener != null && mPageCount > 0
                && event.getActionMasked() == MotionEvent.ACTION_UP) {
            int position = (int) ((event.getX() - getPaddingLeft()) / tabWidth());
            if (position >= 0 && position < mPageCount) {
                mOnPageSelectedListener.onPageStripSelected(position);
            }
        }
        return true;
    }

    public interface OnPageSelectedListener {
        void onPageStripSelected(int position);
    }
}
