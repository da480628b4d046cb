package com.milevia.tytb.rent;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches a row's child views so a recycled row skips findViewById.
 */
class VerifyItemViewHolder {
	public TextView nameView;

	public TextView addressView;

	public TextView timeView;

	public TextView statusView;
	
	public RelativeLayout verifyLayout;
	
	public RelativeLayout passLayout;
	
	public RelativeLayout backLayout;
}
