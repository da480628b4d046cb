/*
 * Home screen for a car park's staff member. onCreate reads the stored login once: staff id, park
 * id and a permission bit mask. onStart then refreshes the park's figures from the server on every
 * start. Idle spaces are picked digit by digit on four wheels and published by releaseParkIdle.
 * The settings button opens one of three dialogs, chosen by the permission bits, whose listener
 * objects receive this fragment and call back into setDevelopTime and updateParkSum. The scan and
 * notification icons open their own activities, and all requests share one Volley queue.
 */
package com.milevia.tytb.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.BaseActivity;
import com.milevia.tytb.MainActivity;
import com.milevia.tytb.R;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.common.VolleyHolder;

import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Index i holds the text of digit i, so a wheel's selected index equals the digit it shows.
     */
    private static final String[] DIGITS = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9"};
    private View rootView;
    private RequestQueue requestQueue;
    private Context context;
    private RelativeLayout settingButton;
    private ImageView notiButton, scanButton;
    private boolean receiveFlag;
    TextView placeText, idleNumberText, totalSpaceText, startTimeText, endTimeText,
            updateButton;
    private String staffId;
    private int parkId, purview;
    /**
     * Each flag holds purview masked with a single bit, so its value is 0 or the bit itself (1, 2
     * or 4), not 0 or 1. That is why showUpdateDialog compares against 2 and 4.
     */
    private int permissionFlag1;
    private int permissionFlag2;
    private int permissionFlag4;
    Calendar calendar;
    ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached context is later cast to BaseActivity, and getActivity() to MainActivity. The
        // host must be both, or those clicks throw ClassCastException.
        context = getActivity();
        SharedPreferences settings = context.getSharedPreferences("login_user",
                Context.MODE_PRIVATE);
        // Missing login values default to "", 0 and 0. A purview of 0 leaves every flag 0, so the
        // settings button only shows the no-permission toast.
        staffId = settings.getString("user_id", "");
        parkId = settings.getInt("park_id", 0);
        purview = settings.getInt("purview", 0);
        Log.i("purview总的", purview + "");
        // Example: purview 6 is binary 110, giving flags 0, 2 and 4.
        permissionFlag1 = purview & 1;
        permissionFlag2 = purview & 2;
        permissionFlag4 = purview & 4;
        Log.i("purview123", permissionFlag1 + "..." + permissionFlag2 + "..."
                + permissionFlag4);
        // The loading dialog is raised before any view exists. Nothing in this class closes it, so
        // it stays up until dismissLoading is called from elsewhere.
        showLoading("提示", "正在加载......");
        requestQueue = VolleyHolder.getRequestQueue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout_ attributes are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.fragment_home, null);
        receiveFlag = getActivity().getSharedPreferences("login_user",
                Context.MODE_PRIVATE).getBoolean("receive_flag", true);
        calendar = Calendar.getInstance();
        initViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so returning from the scan or notification
        // screens refetches the car park's figures.
        loadParkingInfo();
    }

    private void initViews() {
        placeText = (TextView) rootView.findViewById(R.id.home_text_place);
        notiButton = (ImageView) rootView.findViewById(R.id.home_iv_noti);
        scanButton = (ImageView) rootView.findViewById(R.id.home_iv_scan);
        idleNumberText = (TextView) rootView
                .findViewById(R.id.home_update_number);
        // Tapping the idle-count text opens the digit wheels; the separate update button publishes
        // whatever the text shows.
        idleNumberText.setOnClickListener(this);
        updateButton = (TextView) rootView.findViewById(R.id.home_btn_update);
        notiButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        totalSpaceText = (TextView) rootView.findViewById(R.id.sum_parking);
        startTimeText = (TextView) rootView.findViewById(R.id.parking_time1);
        endTimeText = (TextView) rootView.findViewById(R.id.parking_time2);
        settingButton = (RelativeLayout) rootView
                .findViewById(R.id.home_btn_setting);
        settingButton.setOnClickListener(this);
    }

    private void releaseParkIdle() {
        // The value is sent exactly as displayed, as a string, without parsing.
        String idleNum = idleNumberText.getText().toString();
        // Clickability is removed before the request is queued so repeated taps cannot post
        // duplicates; this method never restores it.
        updateButton.setClickable(false);
        JSONObject param = new JSONObject();
        try {
            param.put("staffId", staffId);
            param.put("carParkId", parkId);
            param.put("parkIdleNum", idleNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("员工发布余位", param.toString());
        RetryJsonRequest request = new RetryJsonRequest(
                Request.Method.POST,
                BApplication.apiUrl + "staffLogin/v1_2/releaseParkIdle.do",
                param, new PublishSpareResponseListener(this),
                new PublishSpareErrorListener(this));
        requestQueue.add(request);
    }

    private void loadParkingInfo() {
        // Only staffId and carParkId are sent; both the response and error listeners receive this
        // fragment.
        JSONObject param = new JSONObject();
        try {
            param.put("staffId", staffId);
            param.put("carParkId", parkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("获取停车场车位信息", param.toString());
        RetryJsonRequest request = new RetryJsonRequest(Request.Method.POST,
                BApplication.apiUrl + "carParks/getParkingInfo.do", param,
                new ParkingInfoResponseListener(this),
                new ParkingInfoErrorListener(this));
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_btn_setting:
                showUpdateDialog();
                break;

            case R.id.home_update_number:
                // Only the empty case is handled; non-numeric text makes parseInt below throw
                // NumberFormatException.
                String spareCount = idleNumberText.getText().toString();
                if (spareCount.equals("")) {
                    ((MainActivity) getActivity()).showToastText("没有获取到数据，请稍后重试");
                } else {
                    // Pads to four digits so each wheel gets one: 37 becomes "0037" and selects 0,
                    // 0, 3, 7. Above 9999 the string is longer and only its first four digits are
                    // used, so 12345 gives 1, 2, 3, 4. A negative count becomes "-005", and
                    // parsing the "-" throws.
                    spareCount = String.format("%04d",
                            Integer.parseInt(spareCount));
                    char[] spareNum = new char[4];
                    spareNum[0] = spareCount.charAt(0);
                    spareNum[1] = spareCount.charAt(1);
                    spareNum[2] = spareCount.charAt(2);
                    spareNum[3] = spareCount.charAt(3);
                    View content = LayoutInflater.from(context).inflate(
                            R.layout.wheel_view, null);

                    WheelView wv = (WheelView) content
                            .findViewById(R.id.wheel_view_wv);
                    // All four wheels show the same ten digits; wv is the thousands digit and wv4
                    // the units.
                    wv.setOffset(1);
                    wv.setItems(Arrays.asList(DIGITS));
                    wv.setSelectedIndex(Integer.parseInt(String
                            .valueOf(spareNum[0])));

                    WheelView wv2 = (WheelView) content
                            .findViewById(R.id.wheel_view_wv2);
                    wv2.setOffset(1);
                    wv2.setItems(Arrays.asList(DIGITS));
                    wv2.setSelectedIndex(Integer.parseInt(String
                            .valueOf(spareNum[1])));

                    WheelView wv3 = (WheelView) content
                            .findViewById(R.id.wheel_view_wv3);
                    wv3.setOffset(1);
                    wv3.setItems(Arrays.asList(DIGITS));
                    wv3.setSelectedIndex(Integer.parseInt(String
                            .valueOf(spareNum[2])));

                    WheelView wv4 = (WheelView) content
                            .findViewById(R.id.wheel_view_wv4);
                    wv4.setOffset(1);
                    wv4.setItems(Arrays.asList(DIGITS));
                    wv4.setSelectedIndex(Integer.parseInt(String
                            .valueOf(spareNum[3])));

                    // The confirm listener gets the wheels in thousands-to-units order. There is
                    // no negative button, so closing the dialog any other way leaves the displayed
                    // count as it was.
                    new AlertDialog.Builder(context)
                            .setTitle("选择余位数")
                            .setView(content)
                            .setPositiveButton(
                                    "确认",
                                    new WheelPickerConfirmClickListener(this, wv,
                                            wv2, wv3, wv4)).show();

                }
                break;
            case R.id.home_btn_update:
                releaseParkIdle();
                break;
            case R.id.home_iv_scan:
                ((BaseActivity) context).startActivityOf(CaptureActivity.class);
                break;
            case R.id.home_iv_noti:
                ((BaseActivity) context)
                        .startActivityOf(NotificationActivity.class);
                break;

            default:
                break;
        }
    }

    /**
     * The dialog that collected the times is handed, with both strings and this fragment, to
     * SetParkingHoursResponseListener. The start time goes under the key starDevelopTime.
     */
    final void setDevelopTime(Dialog dialog, String start, String end) {
        JSONObject param = new JSONObject();
        try {
            param.put("staffId", staffId);
            param.put("starDevelopTime", start);
            param.put("endDevelopTime", end);
            param.put("carParkId", parkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("设置停车场开放时间", param.toString());
        RetryJsonRequest request = new RetryJsonRequest(Request.Method.POST,
                BApplication.apiUrl + "staffLogin/v1_2/setDevelopTime.do",
                param, new SetParkingHoursResponseListener(this, dialog, start,
                end), new SetParkingHoursErrorListener(this));
        requestQueue.add(request);
    }

    /**
     * Used by both hours-editing dialogs; each listener is given the button it is attached to.
     */
    private void bindTimeButtons(final Button btnStartTime, final Button btnEndTime) {
        btnStartTime.setOnClickListener(new StartTimeClickListener(this, btnStartTime));
        btnEndTime.setOnClickListener(new EndTimeClickListener(this, btnEndTime));
    }

    /**
     * Unlike the other requests, this sends only carParkId and the new total, without staffId; the
     * total goes as a string.
     */
    void updateParkSum(Dialog dialog, String sum) {
        JSONObject param = new JSONObject();
        try {
            param.put("carParkId", parkId);
            param.put("parkSumNum", sum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("设置车位上限", param.toString());
        RetryJsonRequest request = new RetryJsonRequest(Request.Method.POST,
                BApplication.apiUrl + "parkingRelease/releaseParkSum.do", param,
                new SetTotalSpacesResponseListener(this, dialog, sum),
                new SetTotalSpacesErrorListener(this));
        requestQueue.add(request);
    }

    private void showUpdateDialog() {
        // Flag 2 without 4 edits total spaces only; 2 with 4 edits total and hours; 4 without 2
        // edits hours only; neither shows the toast. Bit 1 plays no part. Example: purview 3 opens
        // the first dialog, 7 the second and 5 the third.
        if (permissionFlag2 == 2 && permissionFlag4 != 4) {
            final Dialog dialog = new Dialog(context,
                    R.style.FullscreenTransparentDialog);
            View view1 = LayoutInflater.from(context).inflate(
                    R.layout.update_total_space_dialog, null);
            final Button btnCancel = (Button) view1
                    .findViewById(R.id.update_dialog_cancel);
            final Button btnConfirm = (Button) view1
                    .findViewById(R.id.update_dialog_confirm);
            final EditText edit = (EditText) view1
                    .findViewById(R.id.update_dialog_edit);
            // Prefills the current total and puts the cursor after it.
            edit.setText(totalSpaceText.getText().toString());
            edit.setSelection(totalSpaceText.getText().length());
            btnCancel.setOnClickListener(new DismissClickListener(this, dialog));
            btnConfirm.setOnClickListener(new ConfirmTotalClickListener(this, edit,
                    dialog));
            // Outside touches do not close the dialog, and its content view is attached only after
            // show().
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.setContentView(view1);
        } else if (permissionFlag2 == 2 && permissionFlag4 == 4) {
            final Dialog dialog2 = new Dialog(context,
                    R.style.FullscreenTransparentDialog);
            View view2 = LayoutInflater.from(context).inflate(
                    R.layout.update_total_space_dialog2, null);

            final Button btnCancel2 = (Button) view2
                    .findViewById(R.id.update_dialog_cancel);
            final Button btnConfirm2 = (Button) view2
                    .findViewById(R.id.update_dialog_confirm);
            final EditText edit2 = (EditText) view2
                    .findViewById(R.id.update_dialog_edit);
            edit2.setText(totalSpaceText.getText().toString());
            edit2.setSelection(totalSpaceText.getText().length());
            // A View keeps a single click listener, so the later setOnClickListener on this button
            // replaces this one and CloseClickListener is the one that runs.
            btnCancel2.setOnClickListener(new CancelClickListener(this, dialog2));

            final Button btnStartTime2 = (Button) view2
                    .findViewById(R.id.update_dialog_time_btn1);
            // Both time buttons start out showing the times currently displayed on the home
            // screen.
            btnStartTime2.setText(startTimeText.getText().toString());

            final Button btnEndTime2 = (Button) view2
                    .findViewById(R.id.update_dialog_time_btn2);
            btnEndTime2.setText(endTimeText.getText().toString());

            bindTimeButtons(btnStartTime2, btnEndTime2);

            btnCancel2.setOnClickListener(new CloseClickListener(this, dialog2));
            // Confirm receives the total field, both time buttons and the dialog together.
            btnConfirm2.setOnClickListener(new EditInfoConfirmClickListener(this, edit2, btnStartTime2,
                    btnEndTime2, dialog2));
            dialog2.setCanceledOnTouchOutside(false);
            dialog2.show();
            dialog2.setContentView(view2);
        } else if (permissionFlag2 != 2 && permissionFlag4 == 4) {
            final Dialog dialog3 = new Dialog(context,
                    R.style.FullscreenTransparentDialog);
            View view3 = LayoutInflater.from(context).inflate(
                    R.layout.update_total_space_dialog3, null);
            final Button btnCancel3 = (Button) view3
                    .findViewById(R.id.update_dialog_cancel);
            final Button btnConfirm3 = (Button) view3
                    .findViewById(R.id.update_dialog_confirm);

            final Button btnStartTime3 = (Button) view3
                    .findViewById(R.id.update_dialog_time_btn1);
            btnStartTime3.setText(startTimeText.getText().toString());
            final Button btnEndTime3 = (Button) view3
                    .findViewById(R.id.update_dialog_time_btn2);
            btnEndTime3.setText(endTimeText.getText().toString());

            bindTimeButtons(btnStartTime3, btnEndTime3);

            btnCancel3.setOnClickListener(new DialogDismissClickListener(this,
                    dialog3));
            // In this hours-only variant, confirm receives the two time buttons and the dialog but
            // no total field.
            btnConfirm3.setOnClickListener(new ButtonInfoConfirmClickListener(this,
                    btnStartTime3, btnEndTime3, dialog3));
            dialog3.setCanceledOnTouchOutside(false);
            dialog3.show();
            dialog3.setContentView(view3);
        } else {
            ((MainActivity) getActivity()).showToastText("您没有权限修改");
        }

    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The first call creates an indeterminate, non-cancelable dialog. Later calls change the title
     * and text only while it is showing; a hidden dialog is re-shown with its previous title and
     * text.
     */
    public void showLoading(String title, String text) {
        if (loadingDialog == null)
            loadingDialog = ProgressDialog.show(getActivity(), title, text,
                    true, false);
        else if (loadingDialog.isShowing()) {
            loadingDialog.setTitle(title);
            loadingDialog.setMessage(text);
        }

        loadingDialog.show();
    }

}
