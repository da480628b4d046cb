/*
 * Rebuilds VerifyItem objects from a parcel by calling their Parcel constructor, and allocates
 * VerifyItem arrays of a given size for Android's Parcelable framework.
 */
package com.milevia.tytb.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class VerifyItemCreator implements Parcelable.Creator<VerifyItem> {

    @Override
    public VerifyItem createFromParcel(Parcel source) {
        return new VerifyItem(source);
    }

    @Override
    public VerifyItem[] newArray(int size) {
        return new VerifyItem[size];
    }

}
