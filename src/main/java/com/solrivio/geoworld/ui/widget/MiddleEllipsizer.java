package com.solrivio.geoworld.ui.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

class MiddleEllipsizer extends EllipsizeStrategy {

    MiddleEllipsizer(EllipsizingTextView textView) {
        super(textView);
    }

    /**
     * Ellipsizes the <code>fullText</code> in the middle to fit in the given textView.
     * This is accomplished by measuring the text with a StaticLayout and
     * finding the visible end of the last line. The hidden amount of characters is cut
     * out of the middle of the text and replaced by an ellipsis (as specified in
     * EllipsizingTextView.ELLIPSIS). Whitespace is trimmed around the cut, and whole words
     * are dropped on both sides until the text fits.
     *
     * @param fullText The original text to ellipsize
     */
    @Override
    protected CharSequence ellipsizeText(CharSequence fullText) {
        Layout layout;
        CharSequence workingTextStart;
        CharSequence workingTextEnd;
        int lineCount;
        int visibleEndOfLastLine = 0;

        layout = createLayout(fullText);
        lineCount = Math.max(1, getMaxLines());

        // Index just past the last character of the last line that fits.
        visibleEndOfLastLine = layout.getLineEnd(lineCount - 1);
        int startCut = 0;
        int end = fullText.length();
        int charsDiff = end - visibleEndOfLastLine;
        if (charsDiff < EllipsizingTextView.ELLIPSIS.length()) {
            charsDiff = EllipsizingTextView.ELLIPSIS.length();
        }
        // Adds one when visibleEndOfLastLine is odd.
        charsDiff += visibleEndOfLastLine % 2;

        // The cut is centred with integer halves: length 40 and charsDiff 10 keep 0 to 15 and 25
        // to 40.
        startCut = end / 2 - charsDiff / 2;
        end = charsDiff / 2 + end / 2;

        workingTextStart = TextUtils.substring(fullText, 0, startCut)
                .trim();
        workingTextEnd = TextUtils.substring(fullText, end, fullText.length())
                .trim();

        // Drops one word from each side per pass; stops once either side has no space, even if the
        // text still overflows.
        while (!fitsInLines(
                workingTextStart + EllipsizingTextView.ELLIPSIS + workingTextEnd)) {
            //we're still doing it wrong, keep shortening

            int lastC = workingTextStart.toString()
                    .lastIndexOf(' ');
            int firstC = workingTextEnd.toString()
                    .indexOf(' ');
            if (lastC == -1 || firstC == -1) {
                break;
            }

            workingTextStart = workingTextStart.toString()
                    .substring(0, lastC)
                    .trim();
            workingTextEnd = workingTextEnd.toString()
                    .substring(firstC, workingTextEnd.length())
                    .trim();
        }

        Spannable spannedStart = new SpannableStringBuilder(workingTextStart);
        Spannable spannedEnd = new SpannableStringBuilder(workingTextEnd);
        if (fullText instanceof Spanned) {
            // Start spans are copied at the same offsets; end spans come from the original's tail,
            // matched by length.
            TextUtils.copySpansFrom((Spanned) fullText, 0, workingTextStart.length(), null,
                    spannedStart, 0);
            TextUtils.copySpansFrom((Spanned) fullText, fullText.length() - workingTextEnd.length(),
                    fullText.length(), null, spannedEnd, 0);
        }

        // concat keeps the spans of both parts around the ellipsis.
        CharSequence newText = TextUtils
                .concat(spannedStart, EllipsizingTextView.ELLIPSIS, spannedEnd);
        return newText;
    }
}
