/*
 * Collects display helpers: dp and pixel conversion by screen density, tablet and column-count
 * decisions driven by the dp thresholds defined here, floating window sizing, and menu visibility
 * toggles. It also scrolls a ScrollView so that a nested view comes into view. scrollToView
 * computes the offsets at once and hands them to ScrollToViewRunnable, posted on the scroll view,
 * which reads the view's height only when it runs.
 */
package com.solrivio.geoworld.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;

import com.solrivio.geocoord.R;

public class DisplayUtils
{
    /**
     * Width thresholds in dp, shared by the tablet test and the column-count steps below.
     */
    public static final int DP_SIZE_NORMAL    = 600;
    public static final int DP_SIZE_LARGE     = 720;

    public static final int COLUMN_DIVISOR_NORMAL    = DP_SIZE_NORMAL;
    public static final int COLUMN_DIVISOR_LARGE     = DP_SIZE_LARGE;
    public static final int COLUMN_DIVISOR_EXTRA_LARGE = 900;

    @SuppressWarnings("SimplifiableIfStatement")
    public static boolean isLollipopOrLater()
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }

        return false;
    }

    /**
     * Uses the smallest screen width, which does not change with rotation, so a device counts as a
     * tablet at 600 dp or more in either orientation.
     */
    public static boolean isTablet(Context context)
    {
        android.content.res.Configuration c = context.getResources().getConfiguration();
        int dpWidth = c.smallestScreenWidthDp;

        return dpWidth >= DP_SIZE_NORMAL;
    }

    /**
     * Rounds by adding 0.5 before truncating: 301 px at density 2.0 gives 150.5 + 0.5, so 151 dp.
     */
    public static int pxToDp(Context context, float pxValue) {
        float densityScale = context.getResources().getDisplayMetrics().density;
        return (int)(pxValue / densityScale + 0.5f);
    }

    /**
     * Same rounding in the other direction: 16 dp at density 1.5 gives 24.0 + 0.5, truncated to 24
     * px.
     */
    public static int dpToPx(Context context, float dpValue) {
        float densityScale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * densityScale + 0.5f);
    }

    /**
     * FLAG_DIM_BEHIND is what makes dimAmount apply, and setAttributes must be called for the
     * changed params to reach the window.
     */
    public static void applyFloatingWindowSize(android.view.Window window, android.content.res.Resources resources)
    {
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.width = resources.getDimensionPixelSize(R.dimen.window_floating_width);
        params.height = resources.getDimensionPixelSize(R.dimen.window_floating_height);
        params.alpha = 1.0f;
        params.dimAmount = 0.4f;
        params.flags |= android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    public static boolean isTabletDevice(Context context)
    {
        return isTablet(context);
    }

    /**
     * theView must be a descendant of scrollView, or the walk up the parents never reaches it. The
     * loop adds the top of each ancestor below the scroll view, turning theView's position into
     * one relative to the scroll view's content. When theView's direct parent is the scroll view,
     * the offset stays 0.
     */
    public static void scrollToView(android.widget.ScrollView scrollView, android.view.View theView) {
        android.view.View v = (android.view.View)theView.getParent();
        int offset = 0;
        while (!v.equals(scrollView)) {
            offset += v.getTop();
            v = (android.view.View)v.getParent();
        }

        // post the runnable so that it can use the anchor view's height
        int top = offset + theView.getTop();
        int bottom =  (offset + theView.getBottom());
        ScrollToViewRunnable runnable = new ScrollToViewRunnable(theView,
                scrollView,
                top,
                bottom);
        // After the loop v is the scroll view itself, so the runnable runs from its message queue.
        v.post(runnable);
    }

    /**
     * Example: 1440 px at density 2.0 is 720 dp, which gives 4 columns; 900 dp or more gives 5,
     * 600 dp gives 3, and anything narrower gives 2.
     */
    public static int getColumnCount(android.content.Context context, int widthPixels)
    {
        int columns = 2;

        int dp = DisplayUtils.pxToDp(context, widthPixels);
        if (dp >= COLUMN_DIVISOR_EXTRA_LARGE) {
            columns = 5;
        } else if (dp >= COLUMN_DIVISOR_LARGE) {
            columns = 4;
        } else if (dp >= COLUMN_DIVISOR_NORMAL) {
            columns = 3;
        }
        return columns;
    }

    /**
     * Items are matched against the exceptions by identity, and excepted items keep whatever
     * visibility they had; hideItemsExcept follows the same rule.
     */
    public static void showItemsExcept(android.view.Menu menu, android.view.MenuItem... excepts)
    {
        for (int i = 0; i < menu.size(); i += 1) {
            android.view.MenuItem item = menu.getItem(i);
            if (!isExcepted(item, excepts)) {
                item.setVisible(true);
            }
        }
    }

    private static boolean isExcepted(android.view.MenuItem item, android.view.MenuItem... excepts)
    {
        for (android.view.MenuItem except : excepts) {
            if (item == except) {
                return true;
            }
        }
        return false;
    }

    public static void hideItemsExcept(android.view.Menu menu, android.view.MenuItem... excepts)
    {
        for (int i = 0; i < menu.size(); i += 1) {
            android.view.MenuItem item = menu.getItem(i);
            if (!isExcepted(item, excepts)) {
                item.setVisible(false);
            }
        }
    }

    /**
     * Compares the current display width and height, so a square display counts as landscape.
     */
    public static int getOrientation(Display display)
    {
        Point displaySize = new Point();
        display.getSize(displaySize);
        int orientation;
        if (displaySize.x < displaySize.y) {
            orientation = android.content.res.Configuration.ORIENTATION_PORTRAIT;
        } else {
            orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        }
        return orientation;
    }

    public static void setVisibleFlag(android.view.View view, boolean visible)
    {
        // Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /**
     * Moves the focus into the field and asks for the soft keyboard.
     */
    public static void focusInput(android.app.Activity activity, android.widget.EditText editText)
    {
        editText.requestFocus();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
    }

    public static Point getScreenLocation(android.view.View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);

        return new Point(loc[0], loc[1]);
    }
}
