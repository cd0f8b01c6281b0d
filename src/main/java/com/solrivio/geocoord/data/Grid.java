/*
 * Holds one datum or geoid grid record. Provider rows become Grid objects through fromCursor and
 * its single-row and list wrappers, and the objects move between components as Parcelables through
 * GridCreator. Grids built from a cursor or a parcel never carry the grid bytes, so data stays
 * null unless the full constructor is given it. getUri rebuilds the provider address from the id,
 * and static helpers check a file name and pick the grid type from its extension.
 */
package com.solrivio.geocoord.data;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.solrivio.geocoord.provider.GridContract;

import java.io.Serializable;
import java.util.ArrayList;

public class Grid implements Parcelable, Serializable, Cloneable {
    public static final Creator<Grid> CREATOR = new GridCreator();
    private long id;
    private String name;
    private String filename;
    private String type;
    private String format;
    private int size;
    private byte[] data;
    private byte[] md5Checksum;
    private boolean custom;
    private boolean starred;

    public Grid(long id, String name, String filename, String type, String format, int size, byte[] data, byte[] md5Checksum, boolean custom, boolean starred) {
        this.id = id;
        this.name = name;
        this.filename = filename;
        this.type = type;
        this.format = format;
        this.size = size;
        this.data = data;
        this.md5Checksum = md5Checksum;
        this.custom = custom;
        this.starred = starred;
    }

    public Uri getUri() {
        return GridContract.buildGridUri(String.valueOf(this.id));
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getFilename() {
        return this.filename;
    }

    public String getType() {
        return this.type;
    }

    public boolean isCustom() {
        return this.custom;
    }

    /**
     * Reads the row the cursor is on without moving or closing it, and a missing column throws
     * IllegalArgumentException. The checksum blob is kept but the grid bytes stay null, and each
     * integer flag counts as true for any nonzero value.
     */
    public static Grid fromCursor(Cursor c) {
        long gridId = c.getLong(c.getColumnIndexOrThrow("grid_id"));
        String filename = c.getString(c.getColumnIndexOrThrow("_filename"));
        String name = c.getString(c.getColumnIndexOrThrow("grid_name"));
        String type = c.getString(c.getColumnIndexOrThrow("grid_type"));
        String format = c.getString(c.getColumnIndexOrThrow("grid_format"));
        int size = c.getInt(c.getColumnIndexOrThrow("grid_size"));
        byte[] cs = c.getBlob(c.getColumnIndexOrThrow("grid_md5_checksum"));
        boolean custom = c.getInt(c.getColumnIndexOrThrow("grid_custom")) != 0;
        boolean starred = c.getInt(c.getColumnIndexOrThrow("grid_starred")) != 0;

        return new Grid(gridId, name, filename, type, format, size, null, cs, custom, starred);
    }

    /**
     * Returns a Grid only when the cursor holds exactly one row, and zero rows, several rows or a
     * null cursor give null. The cursor is closed in every case, so the caller cannot reuse it.
     */
    public static Grid fromSingleCursor(Cursor c) {
        Grid grid = null;

        try {
            if (c != null && c.getCount() == 1 && c.moveToFirst()) {
                grid = fromCursor(c);
            }
        } finally {
            if (c != null) {
                c.close();
            }

        }

        return grid;
    }

    /**
     * Turns every row into a Grid in cursor order, then closes the cursor. A null or empty cursor
     * yields an empty list, never null.
     */
    public static ArrayList<Grid> fromCursorList(Cursor c) {
        ArrayList cl = new ArrayList();

        try {
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    cl.add(fromCursor(c));
                    c.moveToNext();
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }

        }

        return cl;
    }

    public static boolean isValidFilename(String filename) {
        // The pattern alone already rules out spaces and slashes, so the leading-dot test is the
        // rule it adds. "egm96_15.gtx" passes, while ".hidden" and "my grid" fail. A null name
        // throws NullPointerException.
        boolean valid = !filename.startsWith(".") && !filename.contains(" ") && !filename.contains("/") && filename.matches("[-_.A-Za-z0-9]+");
        return valid;
    }

    /**
     * Only the text after the last dot decides: "geoid.GTX" gives "geoidgrid", and "ntv2.gsb" or a
     * name with no dot gives "nadgrid". Null input gives null.
     */
    public static String getGridType(String filename) {
        String gridType = null;
        if (filename != null) {
            gridType = "nadgrid";
            int dotIdx = filename.lastIndexOf(".");
            if (dotIdx >= 0) {
                // Extension without the leading dot
                String extension = filename.substring(dotIdx + 1);
                if ("gtx".equalsIgnoreCase(extension)) {
                    gridType = "geoidgrid";
                }
            }
        }

        return gridType;
    }

    public Object clone() {
        try {
            // Object.clone copies fields shallowly, so the copy shares the data and checksum
            // arrays with this grid.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. data and md5Checksum are not in
     * the parcel and stay null.
     */
    protected Grid(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.filename = in.readString();
        this.type = in.readString();
        this.format = in.readString();
        this.size = in.readInt();
        this.custom = in.readByte() != 0;
        this.starred = in.readByte() != 0;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.filename);
        parcel.writeString(this.type);
        parcel.writeString(this.format);
        parcel.writeInt(this.size);
        parcel.writeByte((byte) (this.custom ? 1 : 0));
        parcel.writeByte((byte) (this.starred ? 1 : 0));
    }
}
