/*
 * Renders the QR reply: it hides the progress bar, then draws the returned qrCodeKey at screen
 * width minus 40 pixels into the activity's image.
 */
package com.milevia.tytb.home;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;

import com.milevia.tytb.common.CommonUtils;

import org.json.JSONObject;

class QrcodeResponseListener implements Response.Listener<JSONObject> {

	final QrcodeActivity activity;
	final int screenWidth;

	public void handleResponse(JSONObject response) {
		Log.i("generationQrCode", response.toString());
		activity.progressBar.setVisibility(View.GONE);
		try {
			// Execution continues after the login conflict dialog; a reply without qrCodeKey then
			// throws, the exception is caught below, and the image stays empty.
			if (response.getInt("errorcode") == -1)
				CommonUtils.showLoginConflictDialog(activity);
			String qrCodeKey = response.getString("qrCodeKey");
			// Example: a screen 1080 pixels wide gives a 1040-pixel square.
			Bitmap bitmap = activity.createQrBitmap(qrCodeKey, screenWidth - 40);
			activity.qrcodeImage.setImageBitmap(bitmap);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	QrcodeResponseListener(QrcodeActivity activity, int screenWidth) {
		super();
		this.activity = activity;
		this.screenWidth = screenWidth;
	}
}
