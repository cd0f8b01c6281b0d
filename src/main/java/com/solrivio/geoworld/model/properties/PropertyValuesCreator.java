/*
 * Rebuilds PropertyValues from a Parcel by reading the map that writeToParcel wrote and wrapping
 * it without a copy; newArray returns an array of nulls of the requested size.
 */
package com.solrivio.geoworld.model.properties;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

final class PropertyValuesCreator implements Parcelable.Creator<PropertyValues>
{
    @Override
    public PropertyValues createFromParcel(Parcel in) {
        final HashMap<String, Object> map = in.readHashMap(null);
        return new PropertyValues(map);
    }

    @Override
    public PropertyValues[] newArray(int i) {
        return new PropertyValues[i];
    }
}
