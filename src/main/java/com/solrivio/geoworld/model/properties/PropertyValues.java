/*
 * Holds named property values in a HashMap and can travel as an Android Parcel or through Java
 * serialization. Parceling writes the whole map, and PropertyValuesCreator reads it back into a
 * new instance through the package-private constructor. Equality and hash code delegate to the
 * map, and the getters give raw, string or Integer views of a stored entry.
 */
package com.solrivio.geoworld.model.properties;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

public final class PropertyValues implements Parcelable, Serializable
{
    public static final Parcelable.Creator<PropertyValues> CREATOR = new PropertyValuesCreator();

    /**
     * Values may be of any type; a null value reads back as null, the same as a missing key.
     */
    private HashMap<String, Object> values;

    public PropertyValues() {
        values = new HashMap<String, Object>(8);
    }

    /**
     * Takes the given map as is, without copying; the creator uses it when rebuilding from a
     * Parcel.
     */
    PropertyValues(HashMap<String, Object> values) {
        this.values = values;
    }

    /**
     * Check for equality between two PropertyValues
     *
     * @param object The object to check for equality.
     * @return true if the two PropertyValues are equal when
     * Object.equals is used on all of the entries.
     */
    @Override
    public boolean equals(Object object)
    {
        // Null and other types fail this instanceof check, so they are never equal to a
        // PropertyValues.
        if (!(object instanceof PropertyValues)) {
            return false;
        }
        final PropertyValues value = (PropertyValues) object;
        return values.equals(value.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Parcel.writeMap writes each entry with writeValue, which throws a RuntimeException for
        // value types it cannot write.
        parcel.writeMap(values);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }


    public String getString(String key) {
        final Object v = values.get(key);
        // Any value type is turned into text with toString, e.g. 3.5 gives "3.5"; missing keys and
        // null values give null.
        return v != null ? v.toString() : null;
    }

    public Integer getInteger(String key)
    {
        final Object obj = values.get(key);
        final Integer val;

        if (obj != null)
        {
            try {
                // Numbers are narrowed to int, so 7.9 becomes 7 and a Long beyond the int range
                // wraps.
                val = ((Number)obj).intValue();
            }
            catch (ClassCastException cce)
            {
                // Non-numbers fall back to parsing their text, e.g. "12" gives 12; other types and
                // unparsable text raise PropertyTypeMismatchException.
                if (obj instanceof CharSequence) {
                    try {
                        return Integer.valueOf(obj.toString());
                    }
                    catch (NumberFormatException nfe) {
                        throw new PropertyTypeMismatchException("Cannot parse Integer value for " + obj + " at key " + key, nfe);
                    }
                }
                else {
                    throw new PropertyTypeMismatchException("Cannot cast value for " + key + " to a Integer: " + obj, cce);
                }
            }
        }
        else
        {
            val = null;
        }
        return val;
    }

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder();
        // Entries come in HashMap iteration order, which is not fixed, giving text such as "a=1
        // b=x"; a null value prints as "null".
        for (String name : values.keySet())
        {
            final String value = getString(name);
            if (buffer.length() > 0) {
                buffer.append(" ");
            }
            buffer.append(name + "=" + value);
        }
        return buffer.toString();
    }
}
