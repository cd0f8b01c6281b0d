/*
 * Holds the details of one spatial reference system as public fields, including its proj4
 * definition text, and moves them between components as a Parcelable through SrsInfoCreator. Each
 * grid list is parcelled behind a flag byte, so a null list and an empty list stay distinct after
 * the round trip. toString prints every field.
 */
package com.solrivio.geocoord.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SrsInfo implements Parcelable {
    public static final Creator<SrsInfo> CREATOR = new SrsInfoCreator();
    public Uri srsUri;
    public String name;
    public String description;
    public String projection;
    public Uri datumUri;
    public List<String> datumGrids;
    public List<String> geoidGrids;
    public String horizUnits;
    public String vertUnits;
    public String axis;
    public String miscParams;
    public String proj4Text;

    /**
     * Reads fields in the order writeToParcel writes them. A change to one method must be mirrored
     * in the other, or later fields are read from the wrong position.
     */
    protected SrsInfo(Parcel in) {
        this.srsUri = (Uri) in.readValue(Uri.class.getClassLoader());
        this.name = in.readString();
        this.description = in.readString();
        this.projection = in.readString();
        this.datumUri = (Uri) in.readValue(Uri.class.getClassLoader());
        // A leading flag byte tells whether the list was written
        if (in.readByte() == 1) {
            this.datumGrids = new ArrayList();
            // readList appends to the list it is given, which is why a fresh ArrayList is created
            // first.
            in.readList(this.datumGrids, String.class.getClassLoader());
        } else {
            this.datumGrids = null;
        }

        if (in.readByte() == 1) {
            this.geoidGrids = new ArrayList();
            in.readList(this.geoidGrids, String.class.getClassLoader());
        } else {
            this.geoidGrids = null;
        }

        this.horizUnits = in.readString();
        this.vertUnits = in.readString();
        this.axis = in.readString();
        this.miscParams = in.readString();
        this.proj4Text = in.readString();
    }

    public SrsInfo() {
    }

    /**
     * Labels put an m in front of each field name. Strings are quoted, while Uris and lists print
     * through their own toString, so null fields show as null.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SrsInfo{");
        sb.append("mSrsUri=").append(this.srsUri);
        sb.append(", mName=\'").append(this.name).append('\'');
        sb.append(", mDescription=\'").append(this.description).append('\'');
        sb.append(", mProjection=\'").append(this.projection).append('\'');
        sb.append(", mDatumUri=").append(this.datumUri);
        sb.append(", mDatumGrids=").append(this.datumGrids);
        sb.append(", mGeoidGrids=").append(this.geoidGrids);
        sb.append(", mHorizUnits=\'").append(this.horizUnits).append('\'');
        sb.append(", mVertUnits=\'").append(this.vertUnits).append('\'');
        sb.append(", mAxis=\'").append(this.axis).append('\'');
        sb.append(", mMiscParams=\'").append(this.miscParams).append('\'');
        sb.append(", mProj4Text=\'").append(this.proj4Text).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // writeValue accepts a null Uri, which the constructor reads back as null.
        dest.writeValue(this.srsUri);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.projection);
        dest.writeValue(this.datumUri);
        // Flag 0 means null and nothing follows; flag 1 is followed by the list itself. The
        // constructor tests for exactly 1.
        if (this.datumGrids == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.datumGrids);
        }

        if (this.geoidGrids == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.geoidGrids);
        }

        dest.writeString(this.horizUnits);
        dest.writeString(this.vertUnits);
        dest.writeString(this.axis);
        dest.writeString(this.miscParams);
        dest.writeString(this.proj4Text);
    }
}
