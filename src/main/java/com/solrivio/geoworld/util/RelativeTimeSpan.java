/*
 * Ordered from the newest span to the oldest, as RelativeTimeClassifier tests them; each constant
 * carries the string resource of its label, read with getStringResId().
 */
package com.solrivio.geoworld.util;

import com.solrivio.geocoord.R;

/**
 * How far a time lies back from now, each span with the label it is shown under.
 */
public enum RelativeTimeSpan {
    TODAY(R.string.time_span_today),
    YESTERDAY(R.string.time_span_yesterday),
    THIS_WEEK(R.string.time_span_this_week),
    THIS_MONTH(R.string.time_span_this_month),
    THIS_YEAR(R.string.time_span_this_year),
    OLDER(R.string.time_span_older);

    private final int stringResId;

    RelativeTimeSpan(int stringResId) {
        this.stringResId = stringResId;
    }

    public int getStringResId() {
        return stringResId;
    }
}
