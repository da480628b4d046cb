/*
 * Handles the server reply to login. It dismisses the progress dialog, stores the staff fields in
 * the login_user preferences, then picks the outcome by errorcode. Code 0 marks the user logged
 * in, sets the JPush alias to the staff number and opens MainActivity. Codes 1 to 3 show specific
 * verification-code or phone toasts, and anything else shows the generic error.
 */
package com.milevia.tytb;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements Response.Listener<JSONObject> {
    final LoginActivity activity;
    final ProgressDialog dialog;

    LoginResponseListener(LoginActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void handleLoginResponse(JSONObject response) {
        Log.e("login", response.toString());
        dialog.dismiss();
        // Starts at 4 so that a reply without errorcode falls to the generic error case.
        int errorcode = 4;
        boolean receiveFlag = false;
        String user_id = "";
        String staffNo = "";
        int park_id, staffType;
        int purview = 0;
        SharedPreferences p = activity.getSharedPreferences("login_user",
                Context.MODE_PRIVATE);
        // All fields are read in one try block, so the first missing or mistyped key stops the
        // rest and skips the preference write. errorcode keeps whatever was already read:
        // errorcode 1 with no staffId still shows the code-error toast.
        try {
            errorcode = response.getInt("errorcode");
            user_id = response.getString("staffId");
            //pushId
            staffNo = response.getString("staffNo");
            park_id = response.getInt("carParkId");
            //标识停车场是否允许接单
            receiveFlag = response.getInt("pauseOrders") == 0 ? true : false;
            staffType = response.getInt("staffType");
            purview = response.getInt("purview");
            Log.e("staffType1111", staffType + "");
            p.edit().putString("user_id", user_id).putInt("park_id", park_id).putInt("staffType", staffType).putInt("purview", purview)
                    .putBoolean("receive_flag", receiveFlag).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        switch (errorcode) {
            case 0:
                p.edit().putBoolean("is_login", true).commit();
                //设置jpush别名
                BApplication.setAlias(staffNo);
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startIntent(intent);
                activity.finish();
                break;

            case 1:
                activity.showToast(R.string.toast_vericode_error);
                break;

            case 2:
                activity.showToast(R.string.toast_vericode_invalid);
                break;

            case 3:
                activity.showToast(R.string.toast_getvericode_phone_error);
                break;

            case 4:
            default:
                activity.showToast(R.string.toast_login_error);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handleLoginResponse(response);
    }

}
