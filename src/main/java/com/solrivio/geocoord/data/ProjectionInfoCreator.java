/*
 * Parcelable creator that rebuilds ProjectionInfo objects through the ProjectionInfo constructor
 * taking a Parcel, and allocates typed arrays for them.
 */
package com.solrivio.geocoord.data;

import android.os.Parcel;
import android.os.Parcelable;

/*package*/ final class ProjectionInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel (Parcel source) {
        return createProjectionInfo(source);
    }

    @Override
    public Object[] newArray (int size) {
        return createProjectionInfoArray(size);
    }

    public ProjectionInfo createProjectionInfo (Parcel in) {
        return new ProjectionInfo(in);
    }

    public ProjectionInfo[] createProjectionInfoArray (int size) {
        // The new array's elements are all null.
        return new ProjectionInfo[size];
    }
}
