/*
 * Opens the coupon-scanning screen from the scan button in XicheFragment.
 */
package com.milevia.tytb.xiche;

import android.content.Intent;
import android.view.View;

class ScanClickListener implements View.OnClickListener {
	final XicheFragment fragment;

	ScanClickListener(XicheFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Request code 17 is checked in XicheFragment.onActivityResult, which reloads the records
		// when the scanner returns RESULT_OK.
		fragment.startActivityForResult(
				new Intent(fragment.getActivity(), XicheCaptureActivity.class),
				17);
	}
}
