/*
 * Fills PersonalFragment's profile views from the staff info response when errorcode is zero. When
 * it is minus one, it shows the login conflict dialog instead, and other codes change nothing.
 * Keys are read in order, so a missing key throws JSONException and leaves the views after it
 * unset.
 */
package com.milevia.tytb.personal;

import android.util.Log;

import com.android.volley.Response;
import com.milevia.tytb.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * success callback handling
 */
class StaffInfoResponseListener implements Response.Listener {

    final PersonalFragment fragment;

    StaffInfoResponseListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    public void bindStaffInfo(JSONObject response) {

        Log.i("queryStaffInfo", response.toString());
        try {
            int code = response.getInt("errorcode");
            if (code == 0) {
                String parkingName = response.getString("carParkName");
                // The role label is the car park name plus one of two suffixes, chosen by the
                // staffType read from login_user.
                if (fragment.staffType == 0) {
                    fragment.roleText.setText(parkingName + "物业管理员");
                } else {
                    fragment.roleText.setText(parkingName + "收费员");
                }

                String name = response.getString("name");
                fragment.nameText.setText(name);

                String certificate = response.getString("idNumber");

                fragment.certificateText.setText(certificate);
                String phone = response.getString("phone");
                fragment.phoneText.setText(phone);

                String portraitUrl = response.getString("portrait");

                // setImageUrl clears CustomNetworkImageView's local-bitmap flag, so the URL image
                // replaces any bitmap set earlier.
                fragment.portrait.setImageUrl(portraitUrl, fragment.imageLoader);

                fragment.parkingText.setText("停车场：" + parkingName);

                Double income = response.getDouble("earnings");
                // The earnings value is divided by 100 for display; for example 1250 shows as 12.5
                // followed by the currency unit.
                fragment.earningText.setText("本月收益：" + (income / 100.0) + "元");

            } else if (code == -1) {
                CommonUtils.showLoginConflictDialog(fragment.getActivity());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResponse(Object response) {
        bindStaffInfo((JSONObject) response);
    }
}
