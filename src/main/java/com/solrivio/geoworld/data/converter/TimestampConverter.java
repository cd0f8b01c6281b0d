package com.solrivio.geoworld.data.converter;

import org.joda.time.i;
import org.joda.time.s;

public class TimestampConverter implements de.greenrobot.dao.a.a_2<s,Long> {

    /**
     * Created once for the class and used by every toDatabaseValue call.
     */
    private static final i chronology = i.a();

    @Override
    public s a(Long aLong) {
        return new s(i.a.f(aLong));
    }

    public Long toDatabaseValue(s dateTime) {
        return dateTime.a(chronology).a();
    }
}
