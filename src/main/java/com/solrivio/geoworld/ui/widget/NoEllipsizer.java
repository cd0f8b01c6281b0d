package com.solrivio.geoworld.ui.widget;

/**
 * Returns the text unchanged, even when it does not fit.
 */
class NoEllipsizer extends EllipsizeStrategy {
    final EllipsizingTextView textView4;

    NoEllipsizer(EllipsizingTextView ellipsizingTextView) {
        super(ellipsizingTextView);
        this.textView4 = ellipsizingTextView;
    }

    @Override
    protected CharSequence ellipsizeText(CharSequence source) {
        return source;
    }
}
