/*
 * Reads every row of one feature table as Feature objects, a page at a time. iterator chains a
 * PagedIterator over an OffsetPager of 500 that calls back into queryPage. queryPage runs a LIMIT
 * query on the table named by the feature type and builds each row's property map in
 * readProperties. observeAll feeds the same iteration to subscribers.
 */
package com.solrivio.geoworld.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geoworld.model.Feature;
import com.solrivio.geoworld.model.FeatureType;
import com.solrivio.geoworld.model.Property;
import com.solrivio.geoworld.model.properties.PropertyCountMismatchException;
import com.solrivio.geoworld.util.DbUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.spatialite.database.SQLiteDatabase;

import rx.Observable;

public class SQLiteFeatureDao implements FeatureDao, PageQuery<Feature>
{

    private final SQLiteDatabase database;
    private final FeatureType featureType;

    public SQLiteFeatureDao(SQLiteDatabase database, FeatureType featureType)
    {
        this.database = database;
        this.featureType = featureType;
    }

    @Override
    public FeatureType getFeatureType()
    {
        return featureType;
    }

    @Override
    public Observable<Feature> observeAll()
    {
        // OnSubscribeFromIterable calls iterator() for each subscription, so each subscriber gets
        // its own paging pass from offset zero.
        return Observable.create(new rx.internal.operators.OnSubscribeFromIterable<Feature>(this));
    }

    @Override
    public List<Feature> queryPage(long offset, long pageSize)
    {
        final List<Feature> features = new ArrayList<>();
        Cursor cursor = null;
        try {
            // SQLite reads "offset, count" as skip then take: offset 500 with pageSize 500 gives
            // "500, 500", which returns rows 501 to 1000.
            final String limit = String.valueOf(offset) + ", " + String.valueOf(pageSize);
            // Null columns select every column, which readProperties relies on because it checks
            // the column count against the property count.
            cursor = database.query(featureType.getName(), null, null, null, null, null,
                    null, limit);
            while (cursor.moveToNext()) {
                final LinkedHashMap<String, Object> properties = readProperties(featureType, cursor);
                final Feature feature = new Feature(featureType, properties);
                features.add(feature);
            }
        }
        finally {
            // Runs even when reading a row throws, so the cursor is released before the exception
            // leaves.
            GeoUtils.closeCursorQuietly(cursor);
        }
        return features;
    }

    @Override
    public Iterator<Feature> iterator()
    {
        // Each call starts a fresh pager at offset zero with pages of 500 rows.
        return new PagedIterator<>(new OffsetPager<>(this, 500));
    }

    private LinkedHashMap<String, Object> readProperties(final FeatureType featureType,
            final Cursor cursor)
    {
        final List<Property> expectedProperties = featureType.getProperties();
        // A table whose columns disagree with the type fails here, with the offending row dumped
        // into the message, before any value is read.
        if (expectedProperties.size() != cursor.getColumnCount()) {
            throw new PropertyCountMismatchException("FeatureType " + featureType
                    + " property count does not match with cursor "
                    + DatabaseUtils.dumpCurrentRowToString(cursor));
        }
        // The row is copied once into ContentValues so that each typed getter below can convert
        // from the stored column value.
        final ContentValues values = DbUtils.cursorToContentValues(cursor);
        // LinkedHashMap keeps the properties in the feature type's declared order, not in the
        // cursor's column order.
        final LinkedHashMap<String, Object> properties = new LinkedHashMap<>(cursor
                .getColumnCount());
        for (Property property : expectedProperties) {
            final String name = property.getName();
            Object value;
            final int columnIndex;
            try {
                columnIndex = cursor.getColumnIndexOrThrow(name);
            }
            catch (IllegalArgumentException iae) {
                // A property name with no matching column surfaces as an IllegalStateException
                // wrapping the lookup failure.
                throw new IllegalStateException(iae); // Should not happen
            }
            // SQL NULL becomes a null value in both branches; for a non-nillable property a
            // warning is logged as well.
            if (cursor.isNull(columnIndex)) {
                if (property.isNillable()) {
                    value = null;
                }
                else {
                    Log.w("FeatureDao", "loadPropertyValues: Null value for Non-nillable property "
                            + property, null);
                    value = null;
                }
            }
            else {
                // The declared storage type picks the ContentValues getter, and the property then
                // converts that raw value; a type outside this chain throws
                // UnsupportedOperationException.
                final Class type = property.getStorageType();
                if (type == Boolean.class) {
                    value = property.convert(values.getAsBoolean(name));
                }
                else if (type == Byte.class) {
                    value = property.convert(values.getAsByte(name));
                }
                else if (type == Short.class) {
                    value = property.convert(values.getAsShort(name));
                }
                else if (type == Float.class) {
                    value = property.convert(values.getAsFloat(name));
                }
                else if (type == Integer.class) {
                    value = property.convert(values.getAsInteger(name));
                }
                else if (type == Long.class) {
                    value = property.convert(values.getAsLong(name));
                }
                else if (type == Double.class) {
                    value = property.convert(values.getAsDouble(name));
                }
                else if (type == Float.class) {
                    value = property.convert(values.getAsFloat(name));
                }
                else if (type == String.class) {
                    value = property.convert(values.getAsString(name));
                }
                else if (type == byte[].class) {
                    value = property.convert(values.getAsByteArray(name));
                }
                else {
                    throw new UnsupportedOperationException("Unsupported property storage type "
                            + type);
                }
            }
            properties.put(property.getName(), value);
        }
        return properties;
    }

}
