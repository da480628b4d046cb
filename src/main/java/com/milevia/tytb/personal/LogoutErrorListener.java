/*
 * Volley error callback for the logout request. It logs the error text and shows a short failure
 * toast on the fragment's activity, leaving stored login data and the current screen unchanged.
 */
package com.milevia.tytb.personal;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/*
 * failure callback handling
 */
class LogoutErrorListener implements Response.ErrorListener {

    final PersonalFragment fragment;

    LogoutErrorListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        Log.i("退出账号", error.toString());
        Toast.makeText(fragment.getActivity(), "操作失败",
                Toast.LENGTH_SHORT).show();
    }
}
