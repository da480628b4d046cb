/*
 * Volley error callback for the earnings request; it ignores the error details and shows one fixed
 * toast through the activity's showToastText.
 */
package com.milevia.tytb.personal;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/*
 * failure callback handling
 */
class EarningErrorListener implements Response.ErrorListener {

    final EarningActivity activity;

    EarningErrorListener(EarningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showToastText("数据获取失败");
    }
}
