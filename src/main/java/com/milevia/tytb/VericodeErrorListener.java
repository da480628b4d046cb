/*
 * Shows the code-request failure toast when the verification code request fails at the network or
 * HTTP level; the countdown already started keeps running.
 */
package com.milevia.tytb;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VericodeErrorListener implements Response.ErrorListener {
    final LoginActivity activity;

    VericodeErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showToast(R.string.toast_get_vericode_fail);
    }

}
