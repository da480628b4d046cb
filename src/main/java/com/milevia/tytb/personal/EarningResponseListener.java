/*
 * Handles a successful earnings response by writing four totals into EarningActivity's text views,
 * then appending one Map per entry of the data array to the activity's records and refreshing the
 * adapter. Totals that are null show as zero. A missing key throws JSONException, which stops
 * parsing at that point, so values written earlier stay set.
 */
package com.milevia.tytb.personal;

import android.util.Log;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * success callback handling
 */
class EarningResponseListener implements Response.Listener {
    final EarningActivity activity;

    EarningResponseListener(EarningActivity activity) {
        this.activity = activity;
    }

    public void parseEarnings(JSONObject response) {
        Log.i("getEarning", response.toString());
        try {
            String dayEarning = response.getString("dayBenefits");
            // A JSON null can come back from getString as the text null, so that text or an actual
            // null displays 0; for example a dayBenefits of null shows 0.
            activity.dayEarningText.setText(dayEarning == null || dayEarning.equalsIgnoreCase("null") ? "0"
                    : dayEarning);
            String monthEarning = response.getString("monthBenefits");
            activity.monthEarningText.setText(monthEarning == null || monthEarning.equalsIgnoreCase("null") ? "0"
                    : monthEarning);
            String dayToll = response.getString("dayToll");
            activity.dayTollText.setText(dayToll == null || dayToll.equalsIgnoreCase("null") ? "0"
                    : dayToll);
            String monthToll = response.getString("monthToll");
            activity.monthTollText.setText(monthToll == null || monthToll.equalsIgnoreCase("null") ? "0"
                    : monthToll);

            JSONArray array = response.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                String month = jo.getString("months");
                String earning = jo.getString("orderFormId");
                String toll = jo.getString("orderAmount");
                // The keys month, shouyi and shoufei must match the ones EarningAdapter reads.
                Map map = new HashMap();
                map.put("month", month);
                map.put("shouyi", earning);
                map.put("shoufei", toll);
                // Rows are appended, not replaced, so a second response adds to the rows already
                // listed.
                activity.records.add(map);
            }
            // Called once after the loop so the list redraws with all new rows; an exception
            // inside the array skips it.
            activity.adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {
        parseEarnings((JSONObject) response);
    }

}
