/*
 * Rebuilds RentReviewItem objects from a parcel via their Parcel constructor, and supplies empty
 * RentReviewItem arrays of the requested size to Android's Parcelable framework.
 */
package com.milevia.tytb.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class RentReviewItemCreator implements Parcelable.Creator<RentReviewItem> {
    @Override
    public RentReviewItem createFromParcel(Parcel source) {
        return new RentReviewItem(source);
    }

    @Override
    public RentReviewItem[] newArray(int size) {
        return new RentReviewItem[size];
    }
}
