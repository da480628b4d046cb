/*
 * Volley failure callback for the QR request: it hides the progress bar, and the image simply
 * stays empty.
 */
package com.milevia.tytb.home;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class QrcodeErrorListener implements Response.ErrorListener {

	final QrcodeActivity activity;

	public void onErrorResponse(VolleyError error) {
		activity.progressBar.setVisibility(View.GONE);
	}

	QrcodeErrorListener(QrcodeActivity activity) {
		super();
		this.activity = activity;
	}
}
