/*
 * Runs the coupon-scanning screen. The onCodeScanned and onScanFailed callbacks either send a
 * decoded code to the server for checking or report a failure. The server's answer comes back
 * through CouponResponseListener or CouponErrorListener. Scan failures and failed checks both end
 * up as CaptureHandler message 1, which shows an error and scans again, and a successful check
 * finishes the activity with RESULT_OK.
 */
package com.milevia.tytb.xiche;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.R;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.common.VolleyHolder;
import com.milevia.tytb.zxing.BaseCaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class XicheCaptureActivity extends BaseCaptureActivity implements
		SurfaceHolder.Callback {
	/**
	 * Shared with both coupon listeners, which send it message 1 when a check fails.
	 */
	Handler handler = new CaptureHandler(this);
	private ImageView backButton;
	/**
	 * Read in onCreate from the login_user preferences under key user_id; it is an empty string
	 * when that key is absent.
	 */
	private String userPhone;
	private RequestQueue requestQueue;

	private void verifyCoupon(String token) {
		// Both listeners receive this dialog and dismiss it however the request ends; touching
		// outside it does not close it.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("请稍候");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		JSONObject param = new JSONObject();
		// A JSONException is only logged, so the request is still sent with whatever fields were
		// already put.
		try {
			param.put("userPhone", userPhone);
			param.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("核销param", param.toString());
		// The endpoint path is added to the app's base wash-car URL.
		String url = BApplication.washCarUrl + "carcode/usecode.action";
		RetryJsonRequest request = new RetryJsonRequest(Method.POST, url, param,
				new CouponResponseListener(this, dialog), new CouponErrorListener(
					this, dialog));
		requestQueue.add(request);
	}

	@Override
	public void onScanFailed() {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onCodeScanned(String result) {
		verifyCoupon(result);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		SharedPreferences sp = getSharedPreferences("login_user",
				Activity.MODE_PRIVATE);
		// verifyCoupon sends this value to the server as userPhone.
		userPhone = sp.getString("user_id", "");
		requestQueue = VolleyHolder.getRequestQueue();
		backButton = (ImageView) findViewById(R.id.capture_back);
		backButton.setOnClickListener(new BackClickListener(this));
	}
}
