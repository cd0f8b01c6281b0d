package com.solrivio.geoworld.ui.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

class StartEllipsizer extends EllipsizeStrategy {

    StartEllipsizer(EllipsizingTextView textView) {
        super(textView);
    }

    /**
     * Ellipsizes the given <code>fullText</code> at its start to fit into the text view.
     * This is accomplished by measuring the text with a StaticLayout and
     * finding the visible end of the last line. The hidden amount of characters is cut
     * from the start of the text and an ellipsis (as specified in EllipsizingTextView.ELLIPSIS)
     * is prepended. Whitespace is trimmed around the cut, and whole words are dropped
     * until the text fits.
     *
     * @param fullText The original text to ellipsize
     */
    @Override
    protected CharSequence ellipsizeText(CharSequence fullText) {
        Layout layout = createLayout(fullText);
        int lineCount = Math.max(1, getMaxLines());

        // Holds the end index of the last line that fits, as the other ellipsizers compute it.
        int visibleStartOfLastLine = layout.getLineEnd(lineCount - 1);

        int startCut = 0;
        int end = fullText.length();
        int charsDiff = end - visibleStartOfLastLine;
        if (charsDiff < EllipsizingTextView.ELLIPSIS.length()) {
            charsDiff = EllipsizingTextView.ELLIPSIS.length();
        }
        // Removes as many leading characters as overflow, and at least the ellipsis length: length
        // 60 and line end 52 drop the first 8.
        startCut = charsDiff;

        CharSequence workingText = TextUtils.substring(fullText, startCut, end)
                .trim();

        // Drops whole words from the front until the ellipsis and text fit; a single remaining
        // word stops the loop.
        while (!(fitsInLines(EllipsizingTextView.ELLIPSIS + workingText))) {
            //we're still doing it wrong, keep ellipsizing
            int spc = workingText.toString()
                    .indexOf(' ');
            if (spc == -1) {
                break;
            }

            workingText = workingText.toString()
                    .substring(spc, workingText.length())
                    .trim();
        }

        String newString = EllipsizingTextView.ELLIPSIS + workingText.toString();
        Spannable spanned = new SpannableStringBuilder(newString);
        if (fullText instanceof Spanned) {
            // Spans are taken from the last newString.length() characters of the original.
            TextUtils.copySpansFrom((Spanned) fullText, end - newString.length(), end, null,
                    spanned, 0);
        }

        return spanned;
    }
}
