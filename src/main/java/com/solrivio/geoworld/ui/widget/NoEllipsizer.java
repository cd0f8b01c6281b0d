/*
 * Strategy whose ellipsizeText returns its input unchanged, so overflowing text is never
 * shortened.
 */
package com.solrivio.geoworld.ui.widget;

class NoEllipsizer extends EllipsizeStrategy {
    NoEllipsizer(EllipsizingTextView ellipsizingTextView) {
        super(ellipsizingTextView);
    }

    @Override
    protected CharSequence ellipsizeText(CharSequence source) {
        return source;
    }
}
