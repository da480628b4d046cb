/*
 * Login screen that signs a user in with a phone number and a server-sent verification code. The
 * verify button's LoginClickListener validates the phone, asks the server for a code and starts a
 * 60-second VericodeCountDownTimer that locks the button. login validates again, shows a progress
 * dialog and posts phone and code. LoginResponseListener and LoginErrorListener close that dialog
 * and act on the reply. Both requests go on the shared Volley queue taken in onCreate.
 */
package com.milevia.tytb;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.common.VolleyHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private RequestQueue requestQueue;

    private EditText phoneEdit, vericodeEdit;
    Button verifyButton;
    private SharedPreferences loginPrefs;

    /**
     * Package-visible so LoginClickListener can start it; onDestroy cancels it so ticks stop
     * touching the button once the screen is gone.
     */
    VericodeCountDownTimer vericodeTimer;

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.login_edit_phone);
        vericodeEdit = (EditText) findViewById(R.id.login_edit_vericode);

        verifyButton = (Button) findViewById(R.id.login_btn_verify);
        verifyButton.setOnClickListener(new LoginClickListener(this));
    }

    /**
     * Used by LoginClickListener before asking for a code. The trimmed phone must be non-empty and
     * exactly 11 digits: "12345678901" passes, while the 10-digit "1234567890" shows the regex
     * toast.
     */
    final boolean isPhoneValid() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.toast_phone_null);
            return false;
        }
        if (!phone.matches("^\\d{11}$")) {
            showToast(R.string.toast_phone_regex);
            return false;
        }
        return true;
    }

    final void requestVericode() {
        JSONObject postData = new JSONObject();
        try {
            postData.put("phone", phoneEdit.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetryJsonRequest request = new RetryJsonRequest(
                Request.Method.POST, BApplication.apiUrl + "staffLogin/getVericode.do",
                postData,
                new VericodeResponseListener(this),
                new VericodeErrorListener(this));

        requestQueue.add(request);
    }

    /**
     * Repeats the phone checks of isPhoneValid inline and adds a non-empty check on the code; each
     * failure shows its own toast and sends nothing.
     */
    public void login(View view) {
        if (!checkNetwork(this))
            return;

        String phone = phoneEdit.getText().toString().trim();
        String vericode = vericodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.toast_phone_null);
            return;
        }
        if (!phone.matches("^\\d{11}$")) {
            showToast(R.string.toast_phone_regex);
            return;
        }
        if (TextUtils.isEmpty(vericode)) {
            showToast(R.string.toast_vericode_null);
            return;
        }

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在登录，请稍候");
        // Keeps outside taps from closing the dialog, so only the response or error listener, both
        // handed this dialog, dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        JSONObject postData = new JSONObject();
        try {
            postData.put("phone", phone);
            postData.put("vericode", vericode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetryJsonRequest request = new RetryJsonRequest(Request.Method.POST,
                BApplication.apiUrl + "staffLogin/v1_2/login.do",
                postData,
                new LoginResponseListener(this, dialog),
                new LoginErrorListener(this, dialog));

        requestQueue.add(request);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        requestQueue = VolleyHolder.getRequestQueue();
        loginPrefs = getSharedPreferences("login_user", MODE_PRIVATE);
        // 60000 ms in total with 1000 ms steps gives about 60 ticks, one per second, before
        // onFinish frees the button.
        vericodeTimer = new VericodeCountDownTimer(this, 60000, 1000);

        initViews();
    }

    @Override
    protected void onDestroy() {
        vericodeTimer.cancel();
        super.onDestroy();
    }

}
