/*
 * The Parcel constructor reads nothing, so each instance built from a parcel is empty.
 */
package com.milevia.tytb.entity;

import android.os.Parcel;

/**
 * Only InformationItemCreator uses this class; no screen reads or writes any of its data.
 */
public class InformationItem {
	InformationItem(Parcel in) {
	}
}
