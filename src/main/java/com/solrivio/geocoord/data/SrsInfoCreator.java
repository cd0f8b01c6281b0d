/*
 * Parcelable creator that rebuilds SrsInfo objects through the SrsInfo constructor taking a
 * Parcel, and allocates typed arrays for them.
 */
package com.solrivio.geocoord.data;

import android.os.Parcel;
import android.os.Parcelable;

/*package*/ final class SrsInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel (Parcel source) {
        return createSrsInfo(source);
    }

    @Override
    public Object[] newArray (int size) {
        return createSrsInfoArray(size);
    }

    public SrsInfo createSrsInfo (Parcel in) {
        return new SrsInfo(in);
    }

    public SrsInfo[] createSrsInfoArray (int size) {
        // Every slot starts as null.
        return new SrsInfo[size];
    }
}
