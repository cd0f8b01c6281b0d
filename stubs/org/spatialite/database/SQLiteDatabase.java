// Stand-in for org.spatialite.database.SQLiteDatabase of the SpatiaLite Android wrapper (android-spatialite), not
// served by any registry: the android.database.sqlite API shape over org.xerial:sqlite-jdbc with Debian's
// mod_spatialite loaded into every connection. Queries come back as android cursors (a MatrixCursor filled from
// the result set, each value with its SQLite type). Only the members the project's code calls.
// SpatiaLite's Transform(geometry, srid) is replaced by one that works from the proj4text of spatial_ref_sys, as
// the wrapper's SpatiaLite did (SpatiaLite 5 on PROJ 9 looks a system up by its authority, which custom ones lack).
package org.spatialite.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDoneException;
import android.util.Log;

import org.proj4.PJ;
import org.spatialite.SQLException;
import org.sqlite.SQLiteConfig;
import org.sqlite.SQLiteJDBCLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLiteDatabase {
    public static final int CONFLICT_NONE = 0;
    public static final int CONFLICT_REPLACE = 5;
    private static final String[] CONFLICT_VALUES = {"", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE "};

    /** Passed through by the helpers; the cursors made here are always {@link org.spatialite.Cursor}s. */
    public interface CursorFactory {
    }

    private interface Work<T> {
        T run() throws java.sql.SQLException;
    }

    /**
     * Transform(geometry, srid): both systems' proj4text handed to SpatiaLite's ST_Transform(geometry, srid, NULL,
     * from, to); NULL where a system is unknown or a grid it needs is not there. Grids are named by their path where
     * PJ finds them, as PROJ's one search path served both, and a system without a vertical unit gets PROJ 4's
     * metre, without which PROJ 9 drops the geoid grids' heights.
     */
    private static class ProjTextTransform extends org.sqlite.Function {
        private static final Pattern GRIDS = Pattern.compile("\\+(nadgrids|geoidgrids)=(\\S*)");
        private final Connection connection;

        ProjTextTransform(Connection connection) {
            this.connection = connection;
        }

        @Override
        protected void xFunc() throws java.sql.SQLException {
            byte[] geometry = value_blob(0);
            String from;
            String to;
            PreparedStatement query = connection.prepareStatement("SELECT (SELECT proj4text FROM spatial_ref_sys"
                + " WHERE srid = SRID(?)), (SELECT proj4text FROM spatial_ref_sys WHERE srid = ?)");
            try {
                query.setBytes(1, geometry);
                query.setInt(2, value_int(1));
                ResultSet rs = query.executeQuery();
                rs.next();
                from = rs.getString(1) == null ? null : withGridPaths(rs.getString(1));
                to = rs.getString(2) == null ? null : withGridPaths(rs.getString(2));
            } finally {
                query.close();
            }
            byte[] transformed = null;
            if (from != null && to != null) {
                PreparedStatement transform = connection.prepareStatement("SELECT ST_Transform(?, ?, NULL, ?, ?)");
                try {
                    transform.setBytes(1, geometry);
                    transform.setInt(2, value_int(1));
                    transform.setString(3, from);
                    transform.setString(4, to);
                    ResultSet rs = transform.executeQuery();
                    rs.next();
                    transformed = rs.getBytes(1);
                } finally {
                    transform.close();
                }
            }
            if (transformed == null) {
                result();
            } else {
                result(transformed);
            }
        }

        /** The definition with its grids' paths; null if a grid that is not optional is not there. */
        private static String withGridPaths(String proj4text) {
            Matcher m = GRIDS.matcher(proj4text);
            StringBuffer out = new StringBuffer();
            while (m.find()) {
                StringBuilder grids = new StringBuilder();
                for (String grid : m.group(2).split(",")) {
                    String name = grid.startsWith("@") ? grid.substring(1) : grid;
                    File file = PJ.gridFile(name);
                    if (!file.exists() && !grid.startsWith("@") && !name.equals("null")) {
                        return null;
                    }
                    grids.append(grids.length() > 0 ? "," : "").append(grid.startsWith("@") ? "@" : "")
                        .append(name.equals("null") ? name : file.getAbsolutePath());
                }
                m.appendReplacement(out, Matcher.quoteReplacement("+" + m.group(1) + "=" + grids));
            }
            m.appendTail(out);
            return out + (proj4text.contains("+vunits=") || proj4text.contains("+vto_meter=") ? "" : " +vunits=m");
        }
    }

    /** A fully read result set. */
    private static class ResultCursor extends MatrixCursor implements org.spatialite.Cursor {
        ResultCursor(String[] columnNames) {
            super(columnNames);
        }
    }

    private final String path;
    private final Connection connection;
    // Android's connection rule: one thread at a time, and a transaction holds the database for its thread.
    private final ReentrantLock lock = new ReentrantLock(true);
    private final ArrayList<Boolean> transactionMarks = new ArrayList<Boolean>();
    private boolean transactionFailed;

    private SQLiteDatabase(String path, Connection connection) {
        this.path = path;
        this.connection = connection;
    }

    /** Loads the native SQLite library of sqlite-jdbc (SpatiaLite itself is loaded into each connection). */
    public static void loadLibs(Context context) {
        try {
            SQLiteJDBCLoader.initialize();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load the native SQLite library", e);
        }
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, CursorFactory factory) {
        try {
            SQLiteConfig config = new SQLiteConfig();
            config.enableLoadExtension(true);
            Connection connection = config.createConnection("jdbc:sqlite:" + path);
            Statement statement = connection.createStatement();
            try {
                statement.execute("SELECT load_extension('mod_spatialite')");
            } finally {
                statement.close();
            }
            // with the UTF-8 flag (to sqlite-jdbc's UTF-16) it is taken for any text encoding, in place of SpatiaLite's
            org.sqlite.Function.create(connection, "Transform", new ProjTextTransform(connection), 2, 1);
            // Android's SQLite has the LOCALIZED collation: text compared as the default locale orders it
            org.sqlite.Collation.create(connection, "LOCALIZED", new org.sqlite.Collation() {
                private final java.text.Collator collator = java.text.Collator.getInstance();

                @Override
                protected int xCompare(String a, String b) {
                    return collator.compare(a, b);
                }
            });
            return new SQLiteDatabase(path, connection);
        } catch (java.sql.SQLException e) {
            throw new SQLException("Cannot open database " + path + ": " + e.getMessage(), e);
        }
    }

    public String getPath() {
        return path;
    }

    boolean isOpen() {
        try {
            return !connection.isClosed();
        } catch (java.sql.SQLException e) {
            return false;
        }
    }

    public void close() {
        run("close", new Work<Void>() {
            public Void run() throws java.sql.SQLException {
                connection.close();
                return null;
            }
        });
    }

    int getVersion() {
        return (int) longForQuery("PRAGMA user_version", null);
    }

    void setVersion(int version) {
        execSQL("PRAGMA user_version = " + version);
    }

    //region transactions
    public void beginTransaction() {
        lock.lock();
        try {
            if (transactionMarks.isEmpty()) {
                execute("BEGIN EXCLUSIVE", null);
                transactionFailed = false;
            }
            transactionMarks.add(Boolean.FALSE);
        } catch (RuntimeException e) {
            lock.unlock();
            throw e;
        }
    }

    public void setTransactionSuccessful() {
        if (!lock.isHeldByCurrentThread() || transactionMarks.isEmpty()) {
            throw new IllegalStateException("no transaction pending");
        }
        // Marking a transaction that is already marked successful passes here, unlike Android,
        // which throws IllegalStateException once the transaction has been marked successful.
        transactionMarks.set(transactionMarks.size() - 1, Boolean.TRUE);
    }

    public void endTransaction() {
        if (!lock.isHeldByCurrentThread() || transactionMarks.isEmpty()) {
            throw new IllegalStateException("no transaction pending");
        }
        try {
            if (!transactionMarks.remove(transactionMarks.size() - 1)) {
                transactionFailed = true;
            }
            if (transactionMarks.isEmpty()) {
                execute(transactionFailed ? "ROLLBACK" : "COMMIT", null);
            }
        } finally {
            lock.unlock();
        }
    }

    public boolean inTransaction() {
        return lock.isHeldByCurrentThread() && !transactionMarks.isEmpty();
    }

    public boolean isDbLockedByCurrentThread() {
        return lock.isHeldByCurrentThread();
    }
    //endregion

    //region statements
    public void execSQL(String sql) {
        execute(sql, null);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        // A null bindArgs runs the SQL without arguments here, unlike Android, which throws
        // IllegalArgumentException for it.
        execute(sql, bindArgs);
    }

    public SQLiteStatement compileStatement(final String sql) {
        return run(sql, new Work<SQLiteStatement>() {
            public SQLiteStatement run() throws java.sql.SQLException {
                PreparedStatement ps = connection.prepareStatement(sql);
                try {
                    return new SQLiteStatement(SQLiteDatabase.this, sql, ps.getParameterMetaData().getParameterCount());
                } finally {
                    ps.close();
                }
            }
        });
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        try {
            return insertWithOnConflict(table, nullColumnHack, values, CONFLICT_NONE);
        } catch (SQLException e) {
            Log.e("SQLiteDatabase", "Error inserting " + values, e);
            return -1;
        }
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        return insertWithOnConflict(table, nullColumnHack, values, CONFLICT_NONE);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm) {
        StringBuilder sql = new StringBuilder("INSERT").append(CONFLICT_VALUES[conflictAlgorithm]).append(" INTO ")
            .append(table).append('(');
        Object[] bindArgs = null;
        int size = initialValues != null ? initialValues.size() : 0;
        if (size > 0) {
            bindArgs = new Object[size];
            int i = 0;
            for (String column : initialValues.keySet()) {
                sql.append(i > 0 ? "," : "").append(column);
                bindArgs[i++] = initialValues.get(column);
            }
            sql.append(") VALUES (");
            for (i = 0; i < size; i++) {
                sql.append(i > 0 ? ",?" : "?");
            }
        } else {
            sql.append(nullColumnHack).append(") VALUES (NULL");
        }
        sql.append(')');
        return executeInsert(sql.toString(), bindArgs);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        if (values == null || values.size() == 0) {
            throw new IllegalArgumentException("Empty values");
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ");
        int setValuesSize = values.size();
        int bindArgsSize = whereArgs == null ? setValuesSize : setValuesSize + whereArgs.length;
        Object[] bindArgs = new Object[bindArgsSize];
        int i = 0;
        for (String column : values.keySet()) {
            sql.append(i > 0 ? "," : "").append(column).append("=?");
            bindArgs[i++] = values.get(column);
        }
        if (whereArgs != null) {
            System.arraycopy(whereArgs, 0, bindArgs, setValuesSize, whereArgs.length);
        }
        if (whereClause != null && whereClause.length() > 0) {
            sql.append(" WHERE ").append(whereClause);
        }
        return executeUpdateDelete(sql.toString(), bindArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return executeUpdateDelete("DELETE FROM " + table
            + (whereClause != null && whereClause.length() > 0 ? " WHERE " + whereClause : ""), whereArgs);
    }
    //endregion

    //region queries
    public org.spatialite.Cursor rawQuery(final String sql, final String[] selectionArgs) {
        return run(sql, new Work<org.spatialite.Cursor>() {
            public org.spatialite.Cursor run() throws java.sql.SQLException {
                PreparedStatement ps = connection.prepareStatement(sql);
                try {
                    bind(ps, selectionArgs);
                    if (!ps.execute()) {
                        return new ResultCursor(new String[0]);
                    }
                    ResultSet rs = ps.getResultSet();
                    try {
                        ResultSetMetaData meta = rs.getMetaData();
                        String[] names = new String[meta.getColumnCount()];
                        for (int i = 0; i < names.length; i++) {
                            names[i] = meta.getColumnLabel(i + 1);
                        }
                        ResultCursor cursor = new ResultCursor(names);
                        // Every row is read into memory here before the cursor is returned,
                        // whereas Android's cursor fills its window from the query only as rows
                        // are reached.
                        while (rs.next()) {
                            Object[] row = new Object[names.length];
                            for (int i = 0; i < row.length; i++) {
                                Object value = rs.getObject(i + 1);
                                // sqlite-jdbc gives small integers as Integer: SQLite has one integer type
                                row[i] = value instanceof Integer ? Long.valueOf((Integer) value) : value;
                            }
                            cursor.addRow(row);
                        }
                        return cursor;
                    } finally {
                        rs.close();
                    }
                } finally {
                    ps.close();
                }
            }
        });
    }

    public org.spatialite.Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        return query(false, table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public org.spatialite.Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        return query(false, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public org.spatialite.Cursor query(boolean distinct, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return rawQuery(android.database.sqlite.SQLiteQueryBuilder.buildQueryString(distinct, table, columns, selection,
            groupBy, having, orderBy, limit), selectionArgs);
    }

    /**
     * Writes the rows of a query into a text file: a header line of column names, then one line per row, the
     * values separated by tabs in SQLite's own text form (NULL as nothing), in the given charset.
     */
    public void dumpTxtTab(final String outputPath, final String sql, final String charset) {
        run(sql, new Work<Void>() {
            public Void run() throws java.sql.SQLException {
                PreparedStatement ps = connection.prepareStatement(sql);
                try {
                    ResultSet rs = ps.executeQuery();
                    Writer out = new OutputStreamWriter(new FileOutputStream(outputPath), charset);
                    try {
                        int count = rs.getMetaData().getColumnCount();
                        for (int i = 1; i <= count; i++) {
                            out.write((i > 1 ? "\t" : "") + rs.getMetaData().getColumnLabel(i));
                        }
                        out.write("\r\n");
                        while (rs.next()) {
                            for (int i = 1; i <= count; i++) {
                                String value = rs.getString(i);
                                out.write((i > 1 ? "\t" : "") + (value == null ? "" : value));
                            }
                            out.write("\r\n");
                        }
                    } finally {
                        out.close();
                        rs.close();
                    }
                    return null;
                } catch (IOException e) {
                    throw new java.sql.SQLException("Cannot write " + outputPath + ": " + e.getMessage(), e);
                } finally {
                    ps.close();
                }
            }
        });
    }
    //endregion

    //region execution, shared with SQLiteStatement
    void execute(final String sql, final Object[] bindArgs) {
        run(sql, new Work<Void>() {
            public Void run() throws java.sql.SQLException {
                PreparedStatement ps = connection.prepareStatement(sql);
                try {
                    bind(ps, bindArgs);
                    ps.execute();
                    return null;
                } finally {
                    ps.close();
                }
            }
        });
    }

    /** The row id of the inserted row, or -1 when no row was inserted. */
    long executeInsert(final String sql, final Object[] bindArgs) {
        return run(sql, new Work<Long>() {
            public Long run() throws java.sql.SQLException {
                execute(sql, bindArgs);
                return changes() > 0 ? longForQuery("SELECT last_insert_rowid()", null) : -1L;
            }
        });
    }

    int executeUpdateDelete(final String sql, final Object[] bindArgs) {
        return run(sql, new Work<Integer>() {
            public Integer run() throws java.sql.SQLException {
                execute(sql, bindArgs);
                return (int) changes();
            }
        });
    }

    long longForQuery(String sql, Object[] bindArgs) {
        String[] args = null;
        if (bindArgs != null) {
            args = new String[bindArgs.length];
            for (int i = 0; i < args.length; i++) {
                args[i] = bindArgs[i] == null ? null : bindArgs[i].toString();
            }
        }
        android.database.Cursor cursor = rawQuery(sql, args);
        try {
            if (!cursor.moveToFirst()) {
                throw new SQLiteDoneException();
            }
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    private long changes() {
        return longForQuery("SELECT changes()", null);
    }

    private <T> T run(String sql, Work<T> work) {
        lock.lock();
        try {
            return work.run();
        } catch (java.sql.SQLException e) {
            throw new SQLException(e.getMessage() + ", while executing: " + sql, e);
        } finally {
            lock.unlock();
        }
    }

    private static void bind(PreparedStatement ps, Object[] args) throws java.sql.SQLException {
        for (int i = 0; args != null && i < args.length; i++) {
            Object value = args[i];
            if (value == null) {
                ps.setNull(i + 1, Types.NULL);
            } else if (value instanceof byte[]) {
                ps.setBytes(i + 1, (byte[]) value);
            } else if (value instanceof Double || value instanceof Float) {
                ps.setDouble(i + 1, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                ps.setLong(i + 1, ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                ps.setLong(i + 1, (Boolean) value ? 1 : 0);
            } else {
                ps.setString(i + 1, value.toString());
            }
        }
    }
    //endregion
}
