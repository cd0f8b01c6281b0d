// Stand-in for org.spatialite.database.SQLiteQueryBuilder of the SpatiaLite Android wrapper (android-spatialite),
// not served by any registry: builds a SELECT over the tables set and runs it on a SQLiteDatabase.
package org.spatialite.database;

public class SQLiteQueryBuilder {
    private String tables = "";

    public void setTables(String inTables) {
        tables = inTables;
    }

    public org.spatialite.Cursor query(SQLiteDatabase db, String[] projectionIn, String selection,
            String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        return db.rawQuery(buildQueryString(false, tables, projectionIn, selection, groupBy, having, sortOrder, limit),
            selectionArgs);
    }

    public static String buildQueryString(boolean distinct, String tables, String[] columns, String where,
            String groupBy, String having, String orderBy, String limit) {
        if (isEmpty(groupBy) && !isEmpty(having)) {
            throw new IllegalArgumentException("HAVING clauses are only permitted when using a groupBy clause");
        }
        StringBuilder query = new StringBuilder(120).append("SELECT ");
        if (distinct) {
            query.append("DISTINCT ");
        }
        if (columns != null && columns.length != 0) {
            for (int i = 0; i < columns.length; i++) {
                query.append(i > 0 ? ", " : "").append(columns[i]);
            }
            query.append(' ');
        } else {
            query.append("* ");
        }
        query.append("FROM ").append(tables);
        appendClause(query, " WHERE ", where);
        appendClause(query, " GROUP BY ", groupBy);
        appendClause(query, " HAVING ", having);
        appendClause(query, " ORDER BY ", orderBy);
        appendClause(query, " LIMIT ", limit);
        return query.toString();
    }

    private static void appendClause(StringBuilder s, String name, String clause) {
        if (!isEmpty(clause)) {
            s.append(name).append(clause);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
