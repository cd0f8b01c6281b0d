/*
 * The text last set from outside is kept in fullText. After each layout, the shown text is
 * replaced by the ellipsized form of it from a strategy, which is picked anew from getEllipsize
 * and handed this view. The overridden setters keep copies of the line limit and spacing. The
 * programmaticChange flag marks the view's own setText calls.
 */
package com.solrivio.geoworld.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.regex.Pattern;

/**
 * A text view that ellipsizes text of several lines at its start, middle or end, through the
 * ellipsize strategies of this package.
 */
public class EllipsizingTextView extends AppCompatTextView {

    static final String ELLIPSIS = "\u2026";

    /**
     * Integer.MAX_VALUE when no limit has been set, which is the case isMaxLinesByHeight tests.
     */
    int maxLines;
    float lineSpacingMultiplier;
    float lineAdditionalSpacing;
    private boolean maxLinesSet;
    private boolean lineSpacingSet;
    /** Trailing punctuation and space, dropped before the ellipsis is added. */
    Pattern stripPattern = Pattern.compile("[\\.,\u2026;:\\s]*$", Pattern.DOTALL);

    private CharSequence fullText;
    private boolean programmaticChange;

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These flags have no initializers, so values stored by a setter that the super
        // constructor called survive. Only the values left unset get defaults here.
        if (!maxLinesSet) {
            maxLines = Integer.MAX_VALUE;
        }
        if (!lineSpacingSet) {
            lineSpacingMultiplier = 1.0f;
            lineAdditionalSpacing = 0.0f;
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        maxLinesSet = true;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        lineAdditionalSpacing = add;
        lineSpacingMultiplier = mult;
        lineSpacingSet = true;
    }

    /**
     * No line limit was set: as many lines as the height holds.
     */
    boolean isMaxLinesByHeight() {
        return maxLines == Integer.MAX_VALUE;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!programmaticChange) {
            // Only text set from outside is kept. The ellipsized text this view sets on itself is
            // skipped.
            fullText = text;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // No text has been set yet, so there is nothing to ellipsize.
        if (fullText == null) {
            return;
        }
        CharSequence shown = strategy().ellipsize(fullText);
        // Skipping text that is already equal avoids a needless setText and the new layout pass it
        // requests.
        if (!TextUtils.equals(shown, getText())) {
            // The flag is raised around setText so that onTextChanged leaves fullText as the full
            // original.
            programmaticChange = true;
            setText(shown);
            programmaticChange = false;
        }
    }

    private EllipsizeStrategy strategy() {
        TextUtils.TruncateAt at = getEllipsize();
        if (at == TextUtils.TruncateAt.START) {
            return new StartEllipsizer(this);
        } else if (at == TextUtils.TruncateAt.MIDDLE) {
            return new MiddleEllipsizer(this);
        } else if (at == TextUtils.TruncateAt.END) {
            return new EndEllipsizer(this);
        }
        // No ellipsize mode, or any other mode such as MARQUEE, gets NoEllipsizer.
        return new NoEllipsizer(this);
    }
}
