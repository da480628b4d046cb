/*
 * Handles the server reply to the code request by choosing a toast by errorcode: 0 reports
 * success, 2 shows the second failure message, and 1 or any other value shows the general failure.
 */
package com.milevia.tytb;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class VericodeResponseListener implements Response.Listener<JSONObject> {
    final LoginActivity activity;

    VericodeResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void handleVericodeResponse(JSONObject response) {
        Log.e("发送验证码", response.toString());
        // Starts at 1 so that a reply without a readable errorcode falls to the general failure
        // toast.
        int errorcode = 1;
        try {
            errorcode = response.getInt("errorcode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (errorcode) {
            case 0:
                activity.showToast(R.string.toast_get_vericode_success);
                break;

            case 2:
                activity.showToast(R.string.toast_get_vericode_fail2);
                break;

            case 1:
            default:
                activity.showToast(R.string.toast_get_vericode_fail);
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        handleVericodeResponse(response);
    }

}
