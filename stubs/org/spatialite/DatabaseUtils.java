// Stand-in for org.spatialite.DatabaseUtils of the SpatiaLite Android wrapper (android-spatialite), not served by
// any registry: the SQL string quoting the code calls.
package org.spatialite;

public class DatabaseUtils {
    public static void appendEscapedSQLString(StringBuilder sb, String sqlString) {
        sb.append('\'');
        sb.append(sqlString.replace("'", "''"));
        sb.append('\'');
    }

    public static String sqlEscapeString(String value) {
        StringBuilder sb = new StringBuilder();
        appendEscapedSQLString(sb, value);
        return sb.toString();
    }
}
