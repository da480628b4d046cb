/*
 * Acts on the logout response according to its errorcode. Zero clears the push alias, the stored
 * login_user preferences and push delivery, then opens LoginActivity and finishes the host
 * activity. One shows a failure toast, and minus one only finishes the activity. Other codes do
 * nothing, and a missing or non-integer errorcode shows a failure toast.
 */
package com.milevia.tytb.personal;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * success callback handling
 */
class LogoutResponseListener implements Response.Listener {
    final PersonalFragment fragment;

    LogoutResponseListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }


    public void handleLogoutResult(JSONObject response) {
        Log.i("退出账号", response.toString());
        try {
            int code = response.getInt("errorcode");
            if (code == 0) {
                BApplication.setAlias("");
                Toast.makeText(fragment.getActivity(), "退出成功",
                        Toast.LENGTH_SHORT).show();
                // Clearing login_user removes the user_id that PersonalFragment and
                // EarningActivity read, so later screens start with the empty default staff id.
                fragment.getActivity()
                        .getSharedPreferences(
                                "login_user",
                                Context.MODE_PRIVATE).edit().clear().commit();
                JPushInterface.stopPush(fragment.getActivity()
                        .getApplicationContext());

                fragment.startActivity(new Intent(fragment.getActivity(),
                        LoginActivity.class));
                fragment.getActivity().finish();

            } else if (code == 1) {
                Toast.makeText(fragment.getActivity(), "退出失败",
                        Toast.LENGTH_SHORT).show();
            } else if (code == -1) {
                // Finishes the host activity without clearing the stored login data or stopping
                // push.
                fragment.getActivity().finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(fragment.getActivity(), "操作失败", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onResponse(Object response) {
        handleLogoutResult((JSONObject) response);
    }
}
