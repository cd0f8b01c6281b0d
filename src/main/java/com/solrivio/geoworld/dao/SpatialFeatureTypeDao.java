/*
 * Builds and caches FeatureType descriptions of database tables, one per table name.
 * findFeatureType checks the cache and otherwise calls createFeatureType, which reads the table's
 * column list through DbUtils.getTableInfo. It also looks up the table's geometry column in the
 * SpatiaLite metadata once, through getGeometryColumn. Each column is then turned into a Property
 * by createProperty, and the key column is marked as the id. The cache is a plain HashMap shared
 * by every call on this instance.
 */
package com.solrivio.geoworld.dao;

import android.content.ContentValues;
import android.util.Log;

import com.solrivio.geoworld.db.GeometryColumnsReader;
import com.solrivio.geoworld.db.MissingGeometryColumnException;
import com.solrivio.geoworld.db.MissingGeometryTableException;
import com.solrivio.geoworld.model.FeatureType;
import com.solrivio.geoworld.model.FeatureTypeBuilder;
import com.solrivio.geoworld.model.Property;
import com.solrivio.geoworld.model.geo.GeometryColumn;
import com.solrivio.geoworld.model.geo.GeometryType;
import com.solrivio.geoworld.model.properties.ByteArrayProperty;
import com.solrivio.geoworld.model.properties.DoubleProperty;
import com.solrivio.geoworld.model.properties.LongProperty;
import com.solrivio.geoworld.model.properties.ModifiedStateProperty;
import com.solrivio.geoworld.model.properties.PropertyFactory;
import com.solrivio.geoworld.model.properties.StringProperty;
import com.solrivio.geoworld.model.properties.SyncStateProperty;
import com.solrivio.geoworld.util.DbUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.spatialite.database.SQLiteDatabase;

public class SpatialFeatureTypeDao implements FeatureTypeLookup
{
    private final SQLiteDatabase database;
    private final PropertyFactory propertyFactory;
    /**
     * Keyed by table name; only successful builds are stored, so a name with no table info is
     * queried again on every lookup.
     */
    private final Map<String,FeatureType> featureTypeCache = new HashMap<>(8);


    public SpatialFeatureTypeDao(SQLiteDatabase database) {
        this.database = database;
        this.propertyFactory = new PropertyFactory();
    }

    @Override
    public FeatureType findFeatureType(String featureType) {
        FeatureType featureTypeImpl = featureTypeCache.get(featureType);
        // A null result from createFeatureType is returned as is and not cached.
        if(featureTypeImpl == null) {
            featureTypeImpl = createFeatureType(featureType);
            if(featureTypeImpl != null) {
                featureTypeCache.put(featureType,featureTypeImpl);
            }
        }
        return featureTypeImpl;
    }

    /**
     * Returns null when DbUtils.getTableInfo returns null; otherwise every column, the key column
     * included, ends up in the property list in the order table info lists them.
     */
    private FeatureType createFeatureType(String tableName) {
        FeatureType featureType = null;
        Property idProperty = null;
        List<ContentValues> tableInfo = DbUtils.getTableInfo(database, tableName);

        if(tableInfo != null) {
            Log.i("FeatureTypeDao", "createFeatureTypeFromTable: tableInfo=" + tableInfo);
            // Read once per table and shared by every createProperty call; null when the metadata
            // table or the table's row is missing.
            GeometryColumn geometryColumn = getGeometryColumn(tableName);

            List<com.solrivio.geoworld.model.Property> props = new ArrayList<>(8);
            for(ContentValues info : tableInfo) {
                com.solrivio.geoworld.model.Property prop = createProperty(info,geometryColumn);
                // In table info, pk is 0 for columns outside the primary key, so with a composite
                // key each key column overwrites idProperty and the last one listed becomes the
                // id.
                boolean isIdProp = info.getAsInteger("pk") != 0;
                if(isIdProp) {
                    idProperty = prop;
                }
                props.add(prop);

            }
            FeatureTypeBuilder featureTypeBuilder =  new FeatureTypeBuilder();
            featureTypeBuilder.setName(tableName);
            featureTypeBuilder.setProperties(props);
            // A table with no declared key column gets no id property from the builder.
            if(idProperty != null) {
                featureTypeBuilder.setIdProperty(idProperty);
            }
            featureType = featureTypeBuilder.build();
        }
        return featureType;
    }


    /**
     * Declared types are matched whole and case-insensitively, so only INTEGER, REAL (or DOUBLE),
     * TEXT and BLOB map directly; a type such as "VARCHAR(20)" throws unless it is the geometry column.
     */
    private com.solrivio.geoworld.model.Property createProperty(ContentValues columnInfo, GeometryColumn geometryColumn) {
        String propName = columnInfo.getAsString("name");
        String propType = columnInfo.getAsString("type");
        // notnull is 1 for NOT NULL columns, so 1 gives nullable false and 0 gives nullable true.
        boolean nullable = !(columnInfo.getAsInteger("notnull") != 0);
        String defaultValue = columnInfo.getAsString("dflt_value");
        boolean isIdProp = columnInfo.getAsInteger("pk") != 0;

        com.solrivio.geoworld.model.Property prop;
        if("INTEGER".equalsIgnoreCase(propType)) {
            // INTEGER columns named sync_state or modified_state, in any letter case, get
            // dedicated state property types instead of a plain long.
            if("sync_state".equalsIgnoreCase(propName)) {
                prop = new SyncStateProperty(propName,nullable);
            } else if("modified_state".equalsIgnoreCase(propName)) {
                prop = new ModifiedStateProperty(propName,nullable);
            } else {
                // TODO: Should check range typically, instead of creating long property here?
                prop = new LongProperty(propName,nullable);
            }
        } else if("REAL".equalsIgnoreCase(propType) || "DOUBLE".equalsIgnoreCase(propType)) {
            prop = new DoubleProperty(propName,nullable);
        } else if("TEXT".equalsIgnoreCase(propType)) {
            prop = new StringProperty(propName,nullable);
        } else if("BLOB".equalsIgnoreCase(propType)) {
            // For blob here, a basic ByteArray, but if matching geom column, a specific
            // geometry property
            if(geometryColumn != null && propName.equalsIgnoreCase(geometryColumn.getColumnName())) {
                GeometryType geomType = geometryColumn.getGeometryType();
                int srid = geometryColumn.getSrid();
                prop = propertyFactory.create(geomType, srid, propName, nullable);
            } else {
                prop = new ByteArrayProperty(propName,nullable);
            }
        }
        else {
            // Other declared types are only accepted for the geometry column
            if(geometryColumn != null && propName.equalsIgnoreCase(geometryColumn.getColumnName())) {
                GeometryType geomType = geometryColumn.getGeometryType();
                int srid = geometryColumn.getSrid();
                prop = propertyFactory.create(geomType,srid,propName,nullable);
            } else {
                // This exception leaves createFeatureType and findFeatureType without caching
                // anything, so one unsupported column prevents a feature type for the whole table.
                throw new IllegalArgumentException("Unsupported column type " + propType);
            }
        }

        return prop;
    }

    /**
     * Both exceptions are logged and swallowed, so a table without spatial metadata still gets a
     * feature type. Its BLOB columns then become ByteArrayProperty, and any column with another
     * declared type throws in createProperty.
     */
    private GeometryColumn getGeometryColumn(String tableName) {
        // Read out the one geometry column from the table, if any
        GeometryColumn geometryColumn = null;
        try {
            geometryColumn = GeometryColumnsReader.readGeometryColumn(database, tableName);
        } catch (MissingGeometryTableException e) {
            Log.w("FeatureTypeDao",e);
        } catch (MissingGeometryColumnException e) {
            Log.w("FeatureTypeDao",e);
        }
        return geometryColumn;
    }
}
