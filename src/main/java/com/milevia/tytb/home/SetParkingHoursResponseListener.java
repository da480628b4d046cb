/*
 * Handles the reply to setting the lot's opening hours. On errorcode 0 it closes the edit dialog
 * and copies the times captured at construction into the fragment's labels; -1 opens the
 * login-conflict dialog, and other codes show a failure toast.
 */
package com.milevia.tytb.home;

import android.app.Dialog;
import android.util.Log;

import com.android.volley.Response;
import com.milevia.tytb.MainActivity;
import com.milevia.tytb.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SetParkingHoursResponseListener implements Response.Listener{
    final HomeFragment fragment;
    final Dialog dialog;
    /**
     * The submitted times are held here so the labels change only after the server accepts them.
     */
    final String startTime;
    final String endTime;

    SetParkingHoursResponseListener(HomeFragment fragment, Dialog dialog, String startTime, String endTime) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void onResponse(Object object) {
        JSONObject response = (JSONObject)object;
        Log.i("设置停车场开放时间返回", response.toString());
        // Re-enabled before parsing, so every reply, malformed or not, frees the button.
        fragment.updateButton.setClickable(true);
        // Defaulting to 1 sends a reply without a readable errorcode to the failure toast and
        // leaves the dialog open.
        int errorCode = 1;
        try {
            errorCode = response.getInt("errorcode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(errorCode==0){
            ((MainActivity)fragment.getActivity()).showToastText("发布成功");
            dialog.dismiss();
            fragment.startTimeText.setText(startTime);
            fragment.endTimeText.setText(endTime);
        } else if(errorCode==-1){
            CommonUtils.showLoginConflictDialog(fragment.getActivity());
        }else {
            ((MainActivity)fragment.getActivity()).showToastText("发布失败");
        }
    }
}
