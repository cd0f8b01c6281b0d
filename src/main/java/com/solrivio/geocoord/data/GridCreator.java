/*
 * Rebuilds Grid objects from a Parcel for Grid.CREATOR. createFromParcel and newArray only forward
 * to createGrid, which calls the Parcel constructor, and to newGridArray, which allocates the
 * array.
 */
package com.solrivio.geocoord.data;

import android.os.Parcel;
import android.os.Parcelable;

final class GridCreator implements Parcelable.Creator {
    GridCreator() {
    }

    public Grid createFromParcel(Parcel parcel) {
        return this.createGrid(parcel);
    }

    public Grid[] newArray(int size) {
        return this.newGridArray(size);
    }

    public Grid createGrid(Parcel parcel) {
        return new Grid(parcel);
    }

    public Grid[] newGridArray(int size) {
        return new Grid[size];
    }
}
