package com.solrivio.geoworld.ui.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

class EndEllipsizer extends EllipsizeStrategy {

    EndEllipsizer(EllipsizingTextView textView) {
        super(textView);
    }

    /**
     * Ellipsizes the <code>fullText</code> so that it fits to the given textView.
     * This is accomplished by measuring the text with a StaticLayout and
     * finding the visible end of the last line. The text is cut there and an ellipsis
     * (as specified in EllipsizingTextView.ELLIPSIS) is appended. Whitespace is trimmed
     * around the cut, and whole words are dropped until the text fits.
     *
     * @param fullText The original text to ellipsize
     */
    @Override
    protected CharSequence ellipsizeText(CharSequence fullText) {
        Layout layout;
        CharSequence workingText;
        int lineCount;
        int visibleEndOfLastLine = 0;

        layout = createLayout(fullText);
        lineCount = Math.max(1, getMaxLines());

        // Index just past the last character of the last line that fits.
        visibleEndOfLastLine = layout.getLineEnd(lineCount - 1);

        int end = fullText.length();
        int charsDiff = end - visibleEndOfLastLine;
        // At least the ellipsis length is cut: text length 50, line end 48 and ellipsis length 3
        // give charsDiff 3 and end 47.
        if (charsDiff < EllipsizingTextView.ELLIPSIS.length()) {
            charsDiff = EllipsizingTextView.ELLIPSIS.length();
        }
        end -= charsDiff;

        workingText = TextUtils.substring(fullText, 0, end)
                .trim();
        // stripPattern is applied afresh to the trimmed text on every pass.
        String temp = stripMatch(workingText);
        // Drops whole words from the end until the text and ellipsis fit; with no space left the
        // loop stops even if the text still overflows.
        while (!fitsInLines(temp + EllipsizingTextView.ELLIPSIS)) {
            //we're still doing it wrong, keep shortening
            int last = workingText.toString()
                    .lastIndexOf(' ');
            if (last == -1) {
                break;
            }

            workingText = workingText.toString()
                    .substring(0, last)
                    .trim();
            temp = stripMatch(workingText);
        }

        String newString = temp + EllipsizingTextView.ELLIPSIS;
        Spannable spanned = new SpannableStringBuilder(newString);
        if (fullText instanceof Spanned) {
            // Spans in the original's first newString.length() characters are copied at the same
            // offsets.
            TextUtils.copySpansFrom((Spanned) fullText, 0, newString.length(), null, spanned, 0);
        }

        return spanned;
    }

    public String stripMatch(CharSequence workingText) {
        String temp = textView.stripPattern.matcher(workingText)
                .replaceFirst("");
        return temp;
    }
}
