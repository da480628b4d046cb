/*
 * Profile tab for a logged-in staff member. It shows role, car park, monthly earnings, identity
 * and phone, lets the user change the portrait from the camera or gallery, opens the earnings
 * screen and logs out. onCreate reads values from login_user and takes the shared Volley queue and
 * image loader; onCreateView inflates once, and initViews sends the staff info request. Listener
 * classes in this package read the package-private fields directly and call back into logout.
 * Portrait changes flow from onClick through the action sheet to startActivityForResult, then
 * onActivityResult decodes, uploads and shows the bitmap.
 */
package com.milevia.tytb.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.baoyz.actionsheet.ActionSheet;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.R;
import com.milevia.tytb.common.BitmapUtils;
import com.milevia.tytb.common.CommonUtils;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.common.VolleyHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFragment extends Fragment implements View.OnClickListener,
        ActionSheet.ActionSheetListener {

    private View rootView;

    /**
     * Package-private views are written by StaffInfoResponseListener when the staff info arrives.
     */
    CustomNetworkImageView portrait;

    TextView roleText;

    TextView parkingText;

    TextView earningText;

    TextView nameText;

    TextView certificateText;

    TextView phoneText;

    private RelativeLayout earnLayout;

    private RelativeLayout logoutLayout;

    /**
     * Read from login_user with a default of 1; StaffInfoResponseListener picks the first role
     * label only for 0 and the second for any other value.
     */
    int staffType;

    private boolean receiveFlag = true;

    /**
     * imagePath and imageName are set by openCamera and read in onActivityResult when the camera
     * result returns.
     */
    private String imagePath = "";

    private String imageName = "";

    private String staffId;

    private RequestQueue requestQueue;

    ImageLoader imageLoader;

    private void initViews() {

        portrait = (CustomNetworkImageView) rootView
                .findViewById(R.id.personal_portrait);
        // Default and error images are the same placeholder, so both an unloaded portrait and a
        // failed load show it.
        portrait.setDefaultImageResId(R.drawable.icon_39);
        portrait.setErrorImageResId(R.drawable.icon_39);
        portrait.setOnClickListener(this);

        roleText = (TextView) rootView.findViewById(R.id.personal_tv_role);

        parkingText = (TextView) rootView
                .findViewById(R.id.personal_tv_parking);

        earningText = (TextView) rootView
                .findViewById(R.id.personal_tv_earning);

        nameText = (TextView) rootView.findViewById(R.id.personal_tv_name);

        certificateText = (TextView) rootView
                .findViewById(R.id.personal_tv_certificate);

        phoneText = (TextView) rootView.findViewById(R.id.personal_tv_phone);

        TextView edtionTv = (TextView) rootView.findViewById(R.id.edition_tv);
        // For one fixed API base the label shows only the version. Any other base gets the host
        // prefixed: indexOf(":")+3 skips the colon and two slashes, and lastIndexOf(":") stops
        // before the port. This relies on the base carrying a port after the host.
        if (BApplication.apiUrl.equals("http://server.example/BackgroundApp1/")) {
            edtionTv.setText("版本1.2");
        } else {
            edtionTv.setText(BApplication.apiUrl.substring(BApplication.apiUrl.indexOf(":") + 3, BApplication.apiUrl.lastIndexOf(":")) + "版本1.2");
        }

        earnLayout = (RelativeLayout) rootView.findViewById(R.id.personal_earn);

        logoutLayout = (RelativeLayout) rootView
                .findViewById(R.id.personal_logout);

        earnLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);

        // Sent from here, so it runs only when the root view is first inflated, not each time the
        // tab is shown again.
        requestStaffInfo();
    }

    private String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Starts at JPEG quality 100 and lowers it by 10 while the output exceeds 30 KB and
        // quality is above 10. By integer division, up to 31743 bytes passes. A result still too
        // large at 100 retries at 90, 80 and so on, stopping at 10 at the latest, so the output
        // can still exceed 30 KB.
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > 30 && options > 10) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        byte[] bytes = baos.toByteArray();

        // Base64.DEFAULT inserts line breaks, and these travel inside the JSON image string.
        String result = Base64.encodeToString(bytes, Base64.DEFAULT);

        return result;
    }

    /**
     * called after picture is correctly selected
     */
    private void uploadPortrait(String format, Bitmap bitmap) {
        // The request carries the staff id, the encoded JPEG and imageFormat. imageFormat is the
        // source file's extension, while encodeBitmap always produces JPEG bytes.
        JSONObject jo = new JSONObject();
        try {
            jo.put("staffId", staffId);
            jo.put("image", encodeBitmap(bitmap));
            jo.put("imageFormat", format);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetryJsonRequest req = new RetryJsonRequest(Method.POST,
                BApplication.apiUrl + "staffLogin/pictureUpload.do", jo,
                new PictureUploadResponseListener(this),
                new PictureUploadErrorListener(this));

        requestQueue.add(req);
    }

    private void requestStaffInfo() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("staffId", staffId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No error listener is passed, so a failed staff info request leaves the labels as laid
        // out.
        RetryJsonRequest req = new RetryJsonRequest(Method.POST,
                BApplication.apiUrl + "staffLogin/v1_2/queryStaffInfo.do", jo,
                new StaffInfoResponseListener(this), null);

        requestQueue.add(req);
    }

    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("确认退出当前账号？");
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new LogoutConfirmListener(this));
        builder.setNegativeButton("取消", new LogoutCancelListener(this));
        builder.show();
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

        // The index follows the order of setOtherButtonTitles in onClick: 0 is the camera, 1 the
        // gallery.
        switch (index) {
            case 0:
                openCamera();
                break;
            case 1:
                openGallery();
                break;
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    private void openCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        DateFormat format = new DateFormat();

        // The timestamped name and its path are kept so onActivityResult can find the file the
        // camera writes to EXTRA_OUTPUT; request code 1 marks the camera in onActivityResult.
        imageName = "MyHeadPortrait_"
                + format.format("yyyyMMdd_hhmmss",
                Calendar.getInstance(Locale.CHINA)) + ".jpg";
        File imageFile = new File(BApplication.storageDir, imageName);
        imagePath = imageFile.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        startActivityForResult(intent, 1);
    }

    private void openGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // Request code 2 marks the gallery pick in onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * Package-private so LogoutConfirmListener can call it; the outcome goes to
     * LogoutResponseListener or LogoutErrorListener.
     */
    final void logout() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("staffId", staffId);
            Log.i("param", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetryJsonRequest req = new RetryJsonRequest(Method.POST,
                BApplication.apiUrl + "staffLogin/v1_2/loginOut.do", jo,
                new LogoutResponseListener(this), new LogoutErrorListener(this));

        requestQueue.add(req);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed captures and picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Broadcasts a media scan for the new photo so media listings include it.
                    Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(BApplication.storageDir, imageName));
                    intent.setData(uri);
                    getActivity().sendBroadcast(intent);

                    try {
                        // The file is decoded, then rotated by the orientation read from it; a
                        // null bitmap skips both upload and display.
                        Bitmap bitmap = BitmapUtils.rotateBitmap(
                                BitmapUtils.readRotation(imagePath),
                                BitmapUtils.decodeFile(imagePath));
                        if (bitmap != null) {
                            // The format is the text after the last dot, for example jpg for a
                            // path ending in .jpg.
                            String format = imagePath.substring(
                                    imagePath.lastIndexOf(".") + 1, imagePath.length());
                            uploadPortrait(format, bitmap);
                            // Shown at once through CustomNetworkImageView, whether or not the
                            // upload succeeds, until a later setImageUrl replaces it.
                            portrait.setBitmap(bitmap);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    Uri imageUri = data.getData();
                    // The gallery returns a content uri; the DATA column of its first row gives
                    // the file path. No cursor, no row or no path leaves the portrait as it is.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(imageUri,
                            filePathColumn, null, null, null);
                    if (cursor == null)
                        break;
                    String picturePath = cursor.moveToFirst() ? cursor.getString(cursor
                            .getColumnIndex(filePathColumn[0])) : null;
                    cursor.close();
                    if (picturePath == null)
                        break;
                    try {
                        Bitmap bitmap = BitmapUtils.rotateBitmap(
                                BitmapUtils.readRotation(picturePath),
                                BitmapUtils.decodeFile(picturePath));
                        if (bitmap != null) {
                            String format = picturePath.substring(
                                    picturePath.lastIndexOf(".") + 1, picturePath.length());
                            uploadPortrait(format, bitmap);
                            portrait.setBitmap(bitmap);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.personal_portrait:
                // The action sheet theme is applied to the activity before the sheet is built.
                getActivity().setTheme(R.style.ActionSheetStyleIOS7);
                ActionSheet.createBuilder(getActivity(), getFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("拍照", "从相册选取")
                        .setCancelableOnTouchOutside(true).setListener(this).show();
                break;
            case R.id.personal_earn:
                Intent intent = new Intent(getActivity(),
                        EarningActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.personal_logout:
                showLogoutDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestQueue = VolleyHolder.getRequestQueue();

        imageLoader = VolleyHolder.getImageLoader();

        SharedPreferences sharedPreferences = getActivity()
                .getSharedPreferences("login_user",
                        Context.MODE_PRIVATE);
        staffId = sharedPreferences.getString("user_id", "");
        receiveFlag = getActivity().getSharedPreferences("login_user", Context.MODE_PRIVATE).getBoolean("receive_flag", true);
        staffType = getActivity().getSharedPreferences("login_user", Context.MODE_PRIVATE).getInt("staffType", 1);
        Log.i("Personal  isleader", staffType + "");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept in the fragment, so later onCreateView calls return it without running
        // initViews or its request again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_personal, null);

            initViews();
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        SharedPreferences sharedPreferences = getActivity()
                .getSharedPreferences("login_user",
                        Context.MODE_PRIVATE);
        // is_login defaults to true, so only an explicit false stored in login_user triggers the
        // login conflict dialog; the check runs on every start.
        boolean isLogin = sharedPreferences.getBoolean("is_login", true);

        if (!isLogin) {
            CommonUtils.showLoginConflictDialog(getActivity());
        }
    }
}
