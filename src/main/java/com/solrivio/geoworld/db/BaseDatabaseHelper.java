/*
 * Abstract SQLiteOpenHelper over the SpatiaLite database classes; it only forwards its constructor
 * arguments to the superclass.
 */
package com.solrivio.geoworld.db;

import android.content.Context;

import org.spatialite.database.SQLiteDatabase;
import org.spatialite.database.SQLiteOpenHelper;

public abstract class BaseDatabaseHelper extends SQLiteOpenHelper
{
    public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


}
