/*
 * Shows the staff member's QR code. onCreate reads the stored user id and posts a Volley request.
 * QrcodeResponseListener turns the returned key into a bitmap via createQrBitmap and sets it on
 * qrcodeImage, while QrcodeErrorListener only hides the progress bar. Any touch that reaches the
 * activity closes it.
 */
package com.milevia.tytb.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.BaseActivity;
import com.milevia.tytb.R;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.common.VolleyHolder;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class QrcodeActivity extends BaseActivity {

	private String userId;
	private RequestQueue requestQueue;

	ProgressBar progressBar;
	ImageView qrcodeImage;

	/**
	 * Encodes content as a square QR matrix of the requested side and paints the set modules
	 * opaque black. Unset pixels stay 0, which is fully transparent in ARGB_8888.
	 */
	Bitmap createQrBitmap(String content, int widthPixels)
			throws WriterException {
		// the hints are built but not handed to the writer
		Hashtable<EncodeHintType, String> hintsMap = new Hashtable<EncodeHintType, String>();
		hintsMap.put(EncodeHintType.CHARACTER_SET, "utf-8");

		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE,
				widthPixels, widthPixels);

		int[] pixels;
		// The matrix size is read back instead of assuming widthPixels, so the pixel array always
		// matches the bitmap dimensions.
		int width = matrix.getWidth();
		int height = matrix.getHeight();

		pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					// Row-major index: with width 1040, module (3, 2) lands at 2 * 1040 + 3 =
					// 2083.
					pixels[y * width + x] = 0xff000000;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Shows the progress bar, then posts staffId and qrCodeType to the QR endpoint; both listeners
	 * hide the bar again.
	 */
	private void requestQrCode(int widthPixels) {
		progressBar.setVisibility(View.VISIBLE);

		JSONObject params = new JSONObject();
		try {
			params.put("staffId", userId);
			params.put("qrCodeType", "a");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RetryJsonRequest request = new RetryJsonRequest(Request.Method.POST,
				BApplication.apiUrl + "staffLogin/generationQrCode.do", params,
				new QrcodeResponseListener(this, widthPixels),
				new QrcodeErrorListener(this));
		requestQueue.add(request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestQueue = VolleyHolder.getRequestQueue();
		userId = getSharedPreferences("login_user", Context.MODE_PRIVATE)
				.getString("user_id", "");

		setContentView(R.layout.activity_qrcode);
		// Stretches the window to fill the whole screen.
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		progressBar = (ProgressBar) findViewById(R.id.qrcode_progressbar);
		qrcodeImage = (ImageView) findViewById(R.id.qrcode_iv);

		// The full screen width in pixels is passed on; the response listener subtracts 40 from it
		// to get the QR side.
		requestQrCode(metrics.widthPixels);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes the event and closes, so any touch the views do not handle dismisses the
		// screen.
		finish();
		return true;
	}
}
