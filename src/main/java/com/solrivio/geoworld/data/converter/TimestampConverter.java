/*
 * greenDAO converter between a Joda DateTime and epoch milliseconds. Both directions keep the
 * instant: converting UTC to local in UTC adds a zero offset, and withZone changes only the
 * display zone. So a stored value of 1000 comes back as instant 1000 in the default zone.
 */
package com.solrivio.geoworld.data.converter;

import org.joda.time.DateTimeZone;
import org.joda.time.DateTime;

public class TimestampConverter implements org.greenrobot.greendao.converter.PropertyConverter<DateTime,Long> {

    private static final DateTimeZone chronology = DateTimeZone.getDefault();

    @Override
    public DateTime convertToEntityProperty(Long aLong) {
        // Unboxing a null column value here throws NullPointerException.
        return new DateTime(DateTimeZone.UTC.convertUTCToLocal(aLong));
    }

    public DateTime fromDatabaseValue(Long aLong) {
        return convertToEntityProperty(aLong);
    }

    public Long toDatabaseValue(DateTime dateTime) {
        return dateTime.withZone(chronology).getMillis();
    }

    @Override
    public Long convertToDatabaseValue(DateTime dateTime) {
        return toDatabaseValue(dateTime);
    }
}
