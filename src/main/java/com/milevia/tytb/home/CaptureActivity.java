/*
 * Scanning screen for staff. onCodeScanned passes each decoded code to verifyQrCode. Codes whose
 * first character is "c" are posted, with the logged-in staff id and car park id, to the QR
 * verification endpoint while a progress dialog covers the screen; the checkout response and error
 * listeners receive this activity. Failed scans are signalled as message 1 to the scan handler.
 */
package com.milevia.tytb.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.R;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.common.VolleyHolder;
import com.milevia.tytb.zxing.BaseCaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureActivity extends BaseCaptureActivity implements SurfaceHolder.Callback {
    private String staffId;
    private int parkId;
    private RequestQueue requestQueue;
    /**
     * Built during field initialisation with this activity, so it exists before onCreate runs and
     * before any scan callback.
     */
    Handler handler = new CaptureScanHandler(this);
    private ImageView backButton;
    ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // Both values come from the login preferences; with no stored login they fall back to ""
        // and 0 and are sent as such.
        staffId = this.getSharedPreferences("login_user", Context.MODE_PRIVATE).getString("user_id", "");
        parkId = this.getSharedPreferences("login_user", Context.MODE_PRIVATE).getInt("park_id", 0);
        requestQueue = VolleyHolder.getRequestQueue();
        backButton = (ImageView) findViewById(R.id.capture_back);
        backButton.setOnClickListener(new CaptureCloseClickListener(this));
    }
    private void verifyQrCode(String qrCode) {
        // An empty code makes substring throw StringIndexOutOfBoundsException. Any code whose
        // first character is not "c" is dropped with no request and no feedback.
        String op = qrCode.substring(0, 1);
        if (op.equals("c")) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("出场");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            JSONObject param = new JSONObject();
            // A JSONException is only printed, and the request is still sent with whatever keys
            // were set.
            try {
                param.put("staffId", staffId);
                param.put("carParkId", parkId);
                param.put("qrCodeKey", qrCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RetryJsonRequest request = new RetryJsonRequest(Request.Method.POST,
                    BApplication.apiUrl + "staffLogin/qrCodeVerification.do",
                    param,
                    new CaptureCheckoutResponseListener(this),
                    new CaptureCheckoutErrorListener(this));
            requestQueue.add(request);
        }
    }
    @Override
    public void onScanFailed() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onCodeScanned(String qrCode) {
        verifyQrCode(qrCode);
    }

}
