// Stand-in for org.spatialite.DatabaseUtils of the SpatiaLite Android wrapper (android-spatialite), not served by
// any registry: the SQL string quoting the code calls, Android's own.
package org.spatialite;

public class DatabaseUtils {
    public static void appendEscapedSQLString(StringBuilder sb, String sqlString) {
        android.database.DatabaseUtils.appendEscapedSQLString(sb, sqlString);
    }

    public static String sqlEscapeString(String value) {
        return android.database.DatabaseUtils.sqlEscapeString(value);
    }
}
