/*
 * Buckets a time against boundaries fixed at midnight of the current local day, then chooses a
 * Joda formatter from the bucket. refresh() recomputes all five boundaries together. Until it is
 * called again, a classifier kept past midnight still measures from the earlier day.
 */
package com.solrivio.geoworld.util;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Sorts times into spans back from now (today, yesterday, this week ...) and picks a formatter
 * for each: the time of day for today, the date otherwise. "Now" is taken at construction and on
 * each {@link #refresh()}.
 */
public class RelativeTimeClassifier {

    private final DateTimeFormatter timeFormatter = DateTimeFormat.shortTime();
    private final DateTimeFormatter dateFormatter = DateTimeFormat.mediumDate();

    private DateTime today;
    private DateTime yesterday;
    private DateTime weekStart;
    private DateTime monthStart;
    private DateTime yearStart;

    public RelativeTimeClassifier() {
        refresh();
    }

    public void refresh() {
        today = DateTime.now().withTimeAtStartOfDay();
        yesterday = today.minusDays(1);
        // Day 1 is Monday in Joda's ISO chronology, so on a Monday weekStart equals today.
        weekStart = today.withDayOfWeek(1);
        monthStart = today.withDayOfMonth(1);
        yearStart = today.withDayOfYear(1);
    }

    public RelativeTimeSpan classify(DateTime time) {
        // Checked newest first: on a Monday, yesterday lies before weekStart but is still reported
        // as YESTERDAY, and any future time counts as TODAY.
        if (!time.isBefore(today)) {
            return RelativeTimeSpan.TODAY;
        } else if (!time.isBefore(yesterday)) {
            return RelativeTimeSpan.YESTERDAY;
        } else if (!time.isBefore(weekStart)) {
            return RelativeTimeSpan.THIS_WEEK;
        } else if (!time.isBefore(monthStart)) {
            return RelativeTimeSpan.THIS_MONTH;
        } else if (!time.isBefore(yearStart)) {
            return RelativeTimeSpan.THIS_YEAR;
        }
        return RelativeTimeSpan.OLDER;
    }

    public DateTimeFormatter getFormatter(DateTime time) {
        return classify(time) == RelativeTimeSpan.TODAY ? timeFormatter : dateFormatter;
    }
}
