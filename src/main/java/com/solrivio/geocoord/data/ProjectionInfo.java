/*
 * Carries one projection catalogue entry as public fields and moves it between components as a
 * Parcelable through ProjectionInfoCreator. writeToParcel and the Parcel constructor must list the
 * fields in the same order.
 */
package com.solrivio.geocoord.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectionInfo implements Parcelable {
    public static final Creator<ProjectionInfo> CREATOR = new ProjectionInfoCreator();
    public long id;
    public String name;
    public String description;
    public ProjectionCategory projection;
    public SpheroidType datum;
    /**
     * New entries start enabled, with the other three flags false.
     */
    public boolean enabled = true;
    public boolean inverted = false;
    public boolean deprecated = false;
    public boolean favorite = false;
    /** Properties of the projection as the catalogue gives them (not parcelled). */
    public boolean rectilinear, conformal, equalArea;

    public ProjectionInfo() {
    }

    /**
     * projection and datum go through readValue, so a null survives the round trip. rectilinear,
     * conformal and equalArea come back false because they are never read.
     */
    protected ProjectionInfo(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.description = in.readString();
        this.projection = (ProjectionCategory) in.readValue(ProjectionCategory.class.getClassLoader());
        this.datum = (SpheroidType) in.readValue(SpheroidType.class.getClassLoader());
        this.enabled = in.readByte() != 0;
        this.inverted = in.readByte() != 0;
        this.deprecated = in.readByte() != 0;
        this.favorite = in.readByte() != 0;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeValue(this.projection);
        dest.writeValue(this.datum);
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeByte((byte) (this.inverted ? 1 : 0));
        dest.writeByte((byte) (this.deprecated ? 1 : 0));
        dest.writeByte((byte) (this.favorite ? 1 : 0));
    }
}
