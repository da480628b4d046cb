/*
 * Receives the reply to the session check that MainActivity sends in onStart. Any nonzero
 * errorcode clears is_login in the login_user preferences, so the next launch goes to login. It
 * then shows a dialog asking the user to log in again, whose button is handled by
 * ExpiredDialogClickListener.
 */
package com.milevia.tytb;

import android.app.AlertDialog;
import android.content.Context;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class ExpiredResponseListener implements Response.Listener<JSONObject> {
    final MainActivity activity;

    ExpiredResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    public void handleExpiredResponse(JSONObject response) {
        try {
            // A missing or non-integer errorcode throws JSONException, which is only printed, so
            // no dialog appears.
            if (response.getInt("errorcode") != 0) {
                activity.getSharedPreferences("login_user", Context.MODE_PRIVATE)
                        .edit().putBoolean("is_login", false).commit();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("登录已超时，请重新登录");
                builder.setPositiveButton("确定", new ExpiredDialogClickListener(this));
                builder.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handleExpiredResponse(response);
    }

}
