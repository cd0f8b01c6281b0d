/*
 * Splits text at spaces for MultiAutoCompleteTextView, so completion replaces only the word under
 * the cursor. terminateToken adds a trailing space after a completed word, unless the word ends in
 * '=', which lets a value follow directly.
 */
package com.solrivio.geocoord.ui.widget;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

/**
 * Tokenizer handling word breaks on space.
 *
 */
public class SpaceTokenizer implements MultiAutoCompleteTextView.Tokenizer {
    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        // Walks back to just after the previous space, then skips leading spaces up to the cursor.
        // In "+proj=utm +zo" with the cursor at 13, the token starts at 10.
        int i = cursor;

        while (i > 0 && text.charAt(i - 1) != ' ') {
            i--;
        }
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }

        return i;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        // Returns the index of the first space at or after the cursor, or the text length if there
        // is none.
        int i = cursor;
        int len = text.length();

        while (i < len) {
            if (text.charAt(i) == ' ') {
                return i;
            } else {
                i++;
            }
        }

        return len;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();

        // if last character is = then dont put space
        if (i > 0 && text.charAt(text.length() - 1) == '=') {
            // keep the token as is
        } else {
            while (i > 0 && text.charAt(i - 1) == ' ') {
                i--;
            }

            if (i > 0 && text.charAt(i - 1) == ' ') {
                return text;
            } else {
                // Any other token, such as "+no_defs", gets a single space appended. Spans are
                // copied onto the new string so styling from the suggestion is kept.
                if (text instanceof Spanned) {
                    SpannableString sp = new SpannableString(text + " ");
                    TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
                            Object.class, sp, 0);
                    return sp;
                } else {
                    return text + " ";
                }
            }
        }

        return text;
    }
}
