/*
 * Fills ChargingRulesActivity with charging rules from a fetch reply. On errorcode 0,
 * managementDescript is split on semicolons, each piece is appended to rules, selectedRule ends as
 * the last piece, and the adapter is refreshed. An empty string marks noSavedRules instead.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class ChargingRulesResponseListener implements Response.Listener<JSONObject>
{
    final ChargingRulesActivity activity;

    ChargingRulesResponseListener(ChargingRulesActivity activity)
    {
        this.activity = activity;
    }

    public void onResponse(JSONObject returnObj)
    {
        Log.i("获取收费规则返回", returnObj.toString());

        try
        {
            int errorCode = returnObj.getInt("errorcode");            
            // errorcode 1 means no rules and allows editing. Other non-zero codes leave noSavedRules
            // unchanged.
            if (errorCode == 0)
            {
                String descriptString = returnObj.getString("managementDescript");
                if (!descriptString.equals(""))
                {
                    // Example: "a;b;" gives ["a","b"] because split drops trailing empty strings,
                    // while ";;" gives an empty array and takes the else branch below.
                    activity.ruleArray=descriptString.split("[;]");
                    if (activity.ruleArray.length>0)
                    {
                        activity.noSavedRules=false;
                        for (int i = 0; i < activity.ruleArray.length; i++)
                        {
                            activity.selectedRule=activity.ruleArray[i];
                            // Pieces are appended after whatever rules already holds.
                            activity.rules.add(activity.selectedRule);
                        }
                        activity.refreshRulesAdapter();
                    }
                    else
                        activity.noSavedRules = true;
                }
                else
                    activity.noSavedRules = true;
            }
            else if (errorCode == 1)
                activity.noSavedRules = true;
        }
        catch (JSONException e)
        {
            // A missing key lands here, and any fields already set above keep their values.
            e.printStackTrace();
        }
    }
}
