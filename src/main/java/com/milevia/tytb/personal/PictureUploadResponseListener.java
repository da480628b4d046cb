/*
 * Reports the portrait upload outcome by errorcode: zero shows a success toast and any other value
 * a failure toast. A missing errorcode only prints the stack trace, with no toast. Neither branch
 * touches the portrait view, so a rejected upload leaves the local bitmap on screen.
 */
package com.milevia.tytb.personal;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * success callback handling
 */
class PictureUploadResponseListener implements Response.Listener {

    final PersonalFragment fragment;

    PictureUploadResponseListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    public void handleUploadResult(JSONObject response) {
        Log.i("pictureUpload", response.toString());
        try {
            int errorCode = response.getInt("errorcode");
            if (errorCode == 0) {
                Toast.makeText(fragment.getActivity(), "头像上传成功", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(fragment.getActivity(), "头像上传失败", Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {
        handleUploadResult((JSONObject) response);
    }
}
