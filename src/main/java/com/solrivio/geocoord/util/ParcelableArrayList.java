/*
 * Writes its strings to a Parcel in order and reads them back into a new list through CREATOR.
 */
package com.solrivio.geocoord.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A list of strings (the fields of one line) that can be put into a Bundle.
 */
public class ParcelableArrayList extends ArrayList<String> implements Parcelable {

    public static final Creator<ParcelableArrayList> CREATOR = new Creator<ParcelableArrayList>() {
        @Override
        public ParcelableArrayList createFromParcel(Parcel in) {
            ParcelableArrayList list = new ParcelableArrayList();
            // readStringList fills the given empty list in the order writeStringList wrote it.
            in.readStringList(list);
            return list;
        }

        @Override
        public ParcelableArrayList[] newArray(int size) {
            return new ParcelableArrayList[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this);
    }
}
