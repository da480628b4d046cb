/*
 * Receives Volley failures of the charging-rules fetch for ChargingRulesActivity; the user sees no
 * message, since the handler below writes only to the log.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChargingRulesErrorListener implements Response.ErrorListener
{
    final ChargingRulesActivity activity;
    
    ChargingRulesErrorListener(ChargingRulesActivity activity)
    {
        this.activity = activity;
    }
    
    /**
     * Errors are only logged; noSavedRules and the rules stay unchanged.
     */
    public void onErrorResponse(VolleyError error)
    {
        Log.e("获取收费规则", error.toString());
    }
}
