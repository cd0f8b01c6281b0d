package com.solrivio.geoworld.ui.widget;

/**
 * Returns the text unchanged, even when it does not fit.
 */
class NoEllipsizer extends EllipsizeStrategy {
    final EllipsizingTextView textView;

    NoEllipsizer(EllipsizingTextView ellipsizingTextView) {
        super(ellipsizingTextView);
        this.textView = ellipsizingTextView;
    }

    @Override
    protected CharSequence ellipsizeText(CharSequence source) {
        return source;
    }
}
