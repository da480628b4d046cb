/*
 * Handles the reply to publishing spare spaces: re-enables the update button first, then maps
 * errorcode to a result toast or the login-conflict dialog.
 */
package com.milevia.tytb.home;

import android.util.Log;

import com.android.volley.Response;
import com.milevia.tytb.MainActivity;
import com.milevia.tytb.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PublishSpareResponseListener implements Response.Listener{
    final HomeFragment fragment;

    PublishSpareResponseListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object object) {
        JSONObject response = (JSONObject)object;
        Log.i("员工发布余位返回", response.toString());
        fragment.updateButton.setClickable(true);
        // Starting at -1 means a reply without a readable errorcode takes the login-conflict
        // branch below.
        int errorCode = -1;
        try {
            errorCode = response.getInt("errorcode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 0 is success, 2 means no permission to publish, -1 a login conflict, and any other value
        // a generic failure toast.
        if(errorCode==0){
            ((MainActivity)fragment.getActivity()).showToastText("发布成功");
        }else if(errorCode==2){
            ((MainActivity)fragment.getActivity()).showToastText("您没有发布余位的权限");
        }else if(errorCode==-1){
            CommonUtils.showLoginConflictDialog(fragment.getActivity());
        }else {
            ((MainActivity)fragment.getActivity()).showToastText("发布失败");
        }
    }
}
