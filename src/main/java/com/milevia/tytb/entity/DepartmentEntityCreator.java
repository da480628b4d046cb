/*
 * Rebuilds DepartmentEntity objects from a parcel through their Parcel constructor, and makes
 * typed arrays of a given size for Android's Parcelable machinery.
 */
package com.milevia.tytb.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class DepartmentEntityCreator implements Parcelable.Creator<DepartmentEntity> {
    @Override
    public DepartmentEntity createFromParcel(Parcel parcel) {
        return new DepartmentEntity(parcel);
    }
    @Override
    public DepartmentEntity[] newArray(int size) {
        return new DepartmentEntity[size];
    }
}
