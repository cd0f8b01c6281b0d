/*
 * Base for ellipsizing strategies of an EllipsizingTextView. ellipsize returns the text unchanged
 * when a StaticLayout of it fits within the allowed line count, and otherwise hands it to the
 * subclass's ellipsizeText. Layouts use the view's measured width minus horizontal padding plus
 * its spacing fields. The line limit comes either from the view's maxLines or from how many lines
 * fit its height.
 */
package com.solrivio.geoworld.ui.widget;

import android.text.Layout;
import android.text.StaticLayout;

abstract class EllipsizeStrategy {
    final EllipsizingTextView textView;

    EllipsizeStrategy(EllipsizingTextView textView) {
        this.textView = textView;
    }

    public CharSequence ellipsize(CharSequence originalText) {
        if (fitsInLines(originalText)) {
            return originalText;
        }
        return ellipsizeText(originalText);
    }

    protected abstract CharSequence ellipsizeText(CharSequence originalText);

    public boolean fitsInLines(CharSequence originalText) {
        if (createLayout(originalText).getLineCount() <= getMaxLines()) {
            return true;
        }

        return false;
    }

    protected Layout createLayout(CharSequence text) {
        // Uses getMeasuredWidth, so the view must have been measured before this is called.
        return new StaticLayout(text, textView.getPaint(),
                textView.getMeasuredWidth() - textView.getPaddingLeft() - textView.getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, textView.lineSpacingMultiplier, textView.lineAdditionalSpacing, false);
    }

    protected int getMaxLines() {
        if (this.textView.isMaxLinesByHeight()) {
            int a = computeMaxLines();
            // A result of -1 is mapped to 1; any other value, 0 included, is returned as is.
            return (a == -1 ? 1 : a);
        } else {
            return textView.maxLines;
        }
    }

    // number of lines that fit into the view's height
    protected int computeMaxLines() {
        int maxLines = -1;

        Layout layout = createLayout("");
        final int height = textView.getHeight() - textView.getCompoundPaddingTop() - textView.getCompoundPaddingBottom();
        // Divides the content height by the bottom of an empty layout's first line, one line's
        // height; 100px of content with 24px lines gives 4.
        int maxLinesByHeight = height / layout.getLineBottom(0);

        maxLines = maxLinesByHeight;
        return maxLines;
    }
}
