/*
 * Recreates StaffItem instances from a parcel through their Parcel constructor, and allocates
 * StaffItem arrays of a requested length for Parcelable unmarshalling.
 */
package com.milevia.tytb.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class StaffItemCreator implements Parcelable.Creator<StaffItem> {
    @Override
    public StaffItem createFromParcel(Parcel source) {
        return new StaffItem(source);
    }

    @Override
    public StaffItem[] newArray(int size) {
        return new StaffItem[size];
    }
}
