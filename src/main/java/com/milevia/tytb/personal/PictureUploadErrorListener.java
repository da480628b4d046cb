/*
 * Volley error callback for the portrait upload. It logs the error and shows a failure toast,
 * while the bitmap already set on the portrait view stays shown.
 */
package com.milevia.tytb.personal;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/*
 * failure callback handling
 */
class PictureUploadErrorListener implements Response.ErrorListener {
    final PersonalFragment fragment;

    PictureUploadErrorListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        Log.i("pictureUpload error", error.toString());
        Toast.makeText(fragment.getActivity(), "头像上传失败",
                Toast.LENGTH_SHORT).show();
    }
}
