/*
 * Rebuilds InformationItem objects from a parcel by delegating to their Parcel constructor, and
 * allocates empty InformationItem arrays for Android's Parcelable framework.
 */
package com.milevia.tytb.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class InformationItemCreator implements Parcelable.Creator<InformationItem> {

	@Override
	public InformationItem createFromParcel(Parcel source) {
		return new InformationItem(source);
	}

	@Override
	public InformationItem[] newArray(int size) {
		return new InformationItem[size];
	}

}
