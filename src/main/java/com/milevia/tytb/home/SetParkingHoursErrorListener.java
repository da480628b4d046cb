/*
 * On a failed request to set opening hours, shows a failure toast and makes the update button
 * clickable again for another attempt.
 */
package com.milevia.tytb.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.milevia.tytb.MainActivity;

class SetParkingHoursErrorListener implements Response.ErrorListener{
    final HomeFragment fragment;

    SetParkingHoursErrorListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((MainActivity)fragment.getActivity()).showToastText("发布失败");
        fragment.updateButton.setClickable(true);
    }
}
