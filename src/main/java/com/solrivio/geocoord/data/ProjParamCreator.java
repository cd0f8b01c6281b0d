/*
 * Rebuilds ProjParam objects for ProjParam.CREATOR. createFromParcel and newArray only forward to
 * createProjParam, which calls the Parcel constructor, and to newProjParamArray, which allocates
 * the array.
 */
package com.solrivio.geocoord.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ProjParamCreator implements Parcelable.Creator {
    ProjParamCreator() {
    }

    public ProjParam createFromParcel(Parcel source) {
        return this.createProjParam(source);
    }

    public ProjParam[] newArray(int size) {
        return this.newProjParamArray(size);
    }

    public ProjParam createProjParam(Parcel parcel) {
        return new ProjParam(parcel);
    }

    public ProjParam[] newProjParamArray(int size) {
        return new ProjParam[size];
    }
}
