/*
 * Handles the reply to setting the total space count: errorcode 0 closes the dialog and shows the
 * submitted total in the fragment, -1 opens the login-conflict dialog, and anything else shows a
 * failure toast.
 */
package com.milevia.tytb.home;

import android.app.Dialog;
import android.util.Log;

import com.android.volley.Response;
import com.milevia.tytb.MainActivity;
import com.milevia.tytb.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SetTotalSpacesResponseListener implements Response.Listener{
    final HomeFragment fragment;
    final Dialog dialog;
    /**
     * The value the user submitted; it reaches totalSpaceText only after the server reports
     * success.
     */
    final String total;

    SetTotalSpacesResponseListener(HomeFragment fragment, Dialog dialog, String total) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.total = total;
    }

    @Override
    public void onResponse(Object object) {
        JSONObject response = (JSONObject)object;
        Log.i("设置车位上限返回", response.toString());
        fragment.updateButton.setClickable(true);
        // A missing errorcode leaves 1, so the failure toast shows and the dialog stays open for
        // another try.
        int errorCode = 1;
        try {
            errorCode = response.getInt("errorcode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(errorCode==0){
            ((MainActivity)fragment.getActivity()).showToastText("发布成功");
            dialog.dismiss();
            fragment.totalSpaceText.setText(total);
        } else if(errorCode==-1){
            CommonUtils.showLoginConflictDialog(fragment.getActivity());
        }else {
            ((MainActivity)fragment.getActivity()).showToastText("发布失败");
        }
    }
}
