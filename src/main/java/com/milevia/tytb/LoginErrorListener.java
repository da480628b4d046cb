/*
 * Handles a failed login request by dismissing the progress dialog that login opened, so the
 * screen is usable again, and showing the generic login error toast.
 */
package com.milevia.tytb;

import android.app.ProgressDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {
    final LoginActivity activity;
    final ProgressDialog dialog;

    LoginErrorListener(LoginActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dialog.dismiss();
        activity.showToast(R.string.toast_login_error);
    }

}
