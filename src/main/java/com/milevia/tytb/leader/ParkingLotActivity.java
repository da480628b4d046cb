/*
 * Shows a leader one parking lot's total spaces, free spaces and opening hours, and lets them edit
 * all three. onCreate reads the account id and lot id from the "login_user" preferences and binds
 * the views. It then queues a query whose response fills the four text views. Free spaces are
 * chosen on four digit wheels, and the update button posts them. Total spaces and opening hours
 * are edited together in one dialog, and its confirm button posts two separate requests. Every
 * request goes through the shared Volley queue and counts as successful when the response text
 * contains "100".
 */
package com.milevia.tytb.leader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.BaseActivity;
import com.milevia.tytb.R;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.common.VolleyHolder;
import com.milevia.tytb.home.WheelView;

import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领导停车场管理界面
 */
public class ParkingLotActivity extends BaseActivity implements OnClickListener {

    private ImageView backIcon;
    TextView updateNumber;//更新余位数
    TextView updateButton;//更新余位按钮
    TextView sumParkingText;//总车位数
    TextView startTimeText;//营业起始时间
    TextView endTimeText;//营业停止时间

    TextView placeText;

    /**
     * 设置 更新停车场信息
     */
    private RelativeLayout settingLayout;
    /**
     * Lot id from the "login_user" preferences, 0 when the key is absent; it is sent with every
     * request in this class.
     */
    private int carParkId;
    private Context context;
    /**
     * Captured once in onCreate and never refreshed, so both time pickers open at the time the
     * activity was created, not the current time.
     */
    Calendar calendar;

    private String number;
    /**
     * Account id from preferences, an empty string when absent; sent with the update and load
     * requests.
     */
    private String staffId;
    /**
     * Shared queue from VolleyHolder, set in onCreate before any request or dialog can use it.
     */
    private RequestQueue requestQueue;

    // 弹出滚轮给值的时候用到
    private static final String[] DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",};
    ProgressDialog progressDialog;

    /**
     * 更新 车位上限 对话框
     */
    private void showUpdateTotalSpaceDialog() {
        // The layout is attached only after show() at the end of this method, so the dialog is
        // shown first and filled second.
        final Dialog dialog = new Dialog(ParkingLotActivity.this, R.style.FullscreenTransparentDialog);

        View dialoglayout = LayoutInflater.from(context).inflate(R.layout.update_total_space_dialog2, null);
        Button confirm, cancel;
        cancel = (Button) dialoglayout.findViewById(R.id.update_dialog_cancel);
        confirm = (Button) dialoglayout.findViewById(R.id.update_dialog_confirm);

        //车位数编辑框
        final EditText edit = (EditText) dialoglayout.findViewById(R.id.update_dialog_edit);
        // Prefills the current total and puts the cursor after it. For example, a label of "120"
        // selects index 3.
        edit.setText(sumParkingText.getText().toString());
        edit.setSelection(sumParkingText.getText().length());

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each button starts with the hours shown in the activity and holds the edited time as its
        // text until confirm reads it back.
        final Button startTimeButton = (Button) dialoglayout.findViewById(R.id.update_dialog_time_btn1);
        startTimeButton.setText(startTimeText.getText().toString());
        final Button endTimeButton = (Button) dialoglayout.findViewById(R.id.update_dialog_time_btn2);
        endTimeButton.setText(endTimeText.getText().toString());

        //设置营业开始时间
        startTimeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker starts at the hour and minute of the calendar captured in onCreate,
                // in 24-hour mode (last argument true).
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                OnTimeSetListener mTimeListener = new OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The picker returns a 24-hour time, and a seconds part of ":00" is
                        // appended, the minute in two digits. For example, 8 and 5 give "8:05:00".
                        startTimeButton.setText(hourOfDay + ":" + (minute < 10 ? "0" : "") + minute + ":00");
                    }
                };
                TimePickerDialog dialog = new TimePickerDialog(ParkingLotActivity.this, mTimeListener, hour, minute, true);
                dialog.show();
            }
        });

        //设置营业结束时间
        endTimeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                OnTimeSetListener mTimeListener = new OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Same "H:mm:00" form as the start time. For example, 17 and 30 give
                        // "17:30:00".
                        endTimeButton.setText(hourOfDay + ":" + (minute < 10 ? "0" : "") + minute + ":00");
                    }
                };
                TimePickerDialog dialog = new TimePickerDialog(ParkingLotActivity.this, mTimeListener, hour, minute, true);
                dialog.show();
            }
        });

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                //设置车位上限
                String parkSum = edit.getText().toString();
                // An empty count skips only the total-space request; the hours request below is
                // always sent. So one tap sends one or two requests, and each of them can dismiss
                // the dialog on its own.
                if (!parkSum.equals("")) {
                    requestParkSumRelease(dialog, parkSum);
                }

                //设置停车场开放时间
                String startDevelopTime = startTimeButton.getText().toString();
                String endDevelopTime = endTimeButton.getText().toString();
                // The button texts are sent as they stand: either the label copied from the
                // activity or a picked "H:mm:00" value.
                requestDevelopTimeSet(dialog, startDevelopTime, endDevelopTime);

            }
        });
        dialog.show();
        dialog.setContentView(dialoglayout);
    }

    /**
     * 设置 停车场上限
     *
     * @param parkSum 总车位数
     */
    void requestParkSumRelease(final Dialog dialog,
                                       final String parkSum) {
        // Posts the lot id and the count as a string. On success the dialog closes and the label
        // shows the new count. A response without "100" keeps the dialog open with an error toast,
        // while a network error closes it.
        String url = BApplication.apiUrl + "parkingRelease/releaseParkSum.do";
        JSONObject carparkjson = new JSONObject();
        try {
            carparkjson.put("carParkId", carParkId);
            carparkjson.put("parkSumNum", parkSum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("设置车位上限", carparkjson.toString());
        RetryJsonRequest carparkrequest = new RetryJsonRequest(Method.POST,
                url, carparkjson, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                String responseStr = response + "";
                // The success test serializes the whole response to text and looks for "100"
                // anywhere in it.
                if (responseStr.contains("100")) {
                    dialog.dismiss();
                    showToastText("停车场上限设置完成");
                    sumParkingText.setText(parkSum);
                } else {
                    showToast(R.string.network_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure closes the dialog, so an edit that failed this way is not kept
                // on screen.
                dialog.dismiss();
                showToast(R.string.network_error);
            }
        });
        requestQueue.add(carparkrequest);
    }

    /**
     * 设置停车场开放时间
     */
    void requestDevelopTimeSet(final Dialog dialog,
                                       final String startDevelopTime, final String endDevelopTime) {
        // Posts the account, lot and both times exactly as the buttons hold them. On success both
        // labels show the sent strings, so right after a save the label reads "8:05:00", while a
        // fresh load shows "8:05".
        String url = BApplication.apiUrl + "staffLogin/v1_2/setDevelopTime.do";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("staffId", staffId);
            jsonObject.put("starDevelopTime", startDevelopTime);
            jsonObject.put("endDevelopTime", endDevelopTime);
            jsonObject.put("carParkId", carParkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("设置停车场开放时间", jsonObject.toString());
        RetryJsonRequest carparkrequest = new RetryJsonRequest(Method.POST, url,
                jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                String responseStr = response + "";
                if (responseStr.contains("100")) {
                    dialog.dismiss();
                    showToastText("停车场开放设置完成");
                    startTimeText.setText(startDevelopTime);
                    endTimeText.setText(endDevelopTime);
                } else {
                    showToast(R.string.network_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                showToast(R.string.network_error);
            }
        });
        requestQueue.add(carparkrequest);
    }

    /**
     * Binds the views and sends taps on the back icon, the free-space number, the update button
     * and the settings row to onClick. It must run before loadParkingInfo's response writes into
     * these views.
     */
    private void initViews() {
        backIcon = (ImageView) findViewById(R.id.noti_iv_back);
        backIcon.setOnClickListener(this);

        // 车位数
        placeText = (TextView) this.findViewById(R.id.home_text_place);

        updateNumber = (TextView) findViewById(R.id.home_update_number);
        //挑选余位数
        updateNumber.setOnClickListener(this);
        updateButton = (TextView) findViewById(R.id.home_btn_update);
        //更新提交按钮
        updateButton.setOnClickListener(this);

        sumParkingText = (TextView) findViewById(R.id.sum_parking);
        startTimeText = (TextView) findViewById(R.id.parking_time1);
        endTimeText = (TextView) findViewById(R.id.parking_time2);

        settingLayout = (RelativeLayout) findViewById(R.id.home_btn_setting);
        settingLayout.setOnClickListener(this);
    }

    /**
     * The null and isShowing guard makes this a no-op when no progress dialog exists or it is
     * already hidden.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 请求更新余位方法
     */
    private void releaseParkIdle() {
        //显示余位数
        String parkIdleNum = updateNumber.getText().toString();
        //设置更新提交按钮不能再点击
        updateButton.setClickable(false);
        // The update button stays unclickable from just above until the response or error arrives,
        // so repeated taps cannot queue overlapping requests. Every outcome re-enables it.
        String url = BApplication.apiUrl + "staffLogin/v1_2/releaseParkIdle.do";

        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("staffId", staffId);
            jsonobject.put("carParkId", carParkId);
            // The free-space count is sent as the label's text, which after wheel selection keeps
            // its leading zeros, e.g. "0037".
            jsonobject.put("parkIdleNum", parkIdleNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("领导发布余位", jsonobject.toString());
        RetryJsonRequest jsonrequest = new RetryJsonRequest(Method.POST, url,
                jsonobject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                String responseStr = response + "";
                // Success shows the edit-success toast. The label already holds the sent value, so
                // nothing else is updated.
                if (responseStr.contains("100")) {
                    showToast(R.string.edit_success);
                    updateButton.setClickable(true);
                } else {
                    updateButton.setClickable(true);
                    showToast(R.string.network_error);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                showToast(R.string.network_error);
                updateButton.setClickable(true);
            }
        });
        requestQueue.add(jsonrequest);
    }

    /**
     * 加载 停车场信息
     */
    private void loadParkingInfo() {
        // Queries the lot's counts and hours. The JSON reads all come before any setText, so a
        // missing key or a non-numeric value throws JSONException, which is only logged, and
        // leaves every view as it was.
        String url = BApplication.apiUrl + "carParks/getParkingInfo.do";

        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("staffId", staffId);
            jsonobject.put("carParkId", carParkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("获取停车场车位信息", jsonobject.toString());
        RetryJsonRequest jsonquest = new RetryJsonRequest(Method.POST, url, jsonobject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        String responseStr = response + "";
                        // A response without "100" gives an error toast and leaves the views
                        // untouched.
                        if (responseStr.contains("100")) {
                            try {
                                JSONObject body = response.getJSONObject("body");
                                int parkIdleNum = body.getInt("parkIdleNum");
                                int parkSum = body.getInt("parkSum");// 总车位数
                                // The hours arrive as decimal numbers, and the fractional digits
                                // are turned into minutes below.
                                double startDevelopTimeNum = body.getDouble("startDevelopTime");// 营业起始时间
                                double endDevelopTimeNum = body.getDouble("endDevelopTime");// 营业停止时间

                                // The dot is escaped because split takes a regex. String.valueOf
                                // of a double in the normal range always contains a dot (8.0 gives
                                // "8.0"), so index 1 exists.
                                String[] startTimeParts = String.valueOf(startDevelopTimeNum).split("\\.");
                                String[] endTimeParts = String.valueOf(endDevelopTimeNum).split("\\.");
                                String startDevelopTime = "";
                                String endDevelopTime = "";

                                if (startTimeParts[1].equals("0")) {
                                    startDevelopTime = startDevelopTimeNum + "0";
                                }
                                // The net effect of these branches is that a one-digit fraction
                                // gains a trailing zero while a two-digit fraction is kept. For
                                // example, 8.0 becomes "8.00", 8.3 becomes "8.30" and 17.45 stays
                                // "17.45".
                                if (startTimeParts[1].length() == 1) {
                                    startDevelopTime = startTimeParts[0] + "." + startTimeParts[1] + "0";
                                } else {
                                    startDevelopTime = startDevelopTimeNum + "";
                                }

                                if (endTimeParts[1].equals("0")) {
                                    endDevelopTime = endDevelopTimeNum + "0";
                                }
                                if (endTimeParts[1].length() == 1) {
                                    endDevelopTime = endTimeParts[0] + "." + endTimeParts[1] + "0";
                                } else {
                                    endDevelopTime = endDevelopTimeNum + "";
                                }

                                // The dot becomes a colon, so "8.30" is shown as "8:30".
                                String startText = startDevelopTime.replace(".", ":");
                                String endText = endDevelopTime.replace(".", ":");

                                //显示车位总数
                                sumParkingText.setText(parkSum + "");
                                //更新余位数
                                updateNumber.setText(parkIdleNum + "");
                                //起始营业时间
                                startTimeText.setText(startText);
                                //结束营业时间
                                endTimeText.setText(endText);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            showToast(R.string.network_error);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(R.string.network_error);
            }
        });
        requestQueue.add(jsonquest);
    }

    @Override
    public void onClick(View v) {
        // Each clickable view registered in initViews is matched here by its id; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.noti_iv_back:
                finish();
                break;
            //更新 另外按钮
            case R.id.home_btn_setting:
                showUpdateTotalSpaceDialog();
                break;
            //更新余位数
            case R.id.home_update_number: {
                //更新余位数
                String placetext = updateNumber.getText().toString();

                // Empty text means the load response has not filled the number yet, so the wheels
                // have no starting value.
                if (placetext.equals("")) {
                    showToastText("没有获取到数据，请稍后重试");
                    return;
                }
                // Zero-padding to four digits gives one digit per wheel: 37 becomes "0037", which
                // sets the wheels to 0, 0, 3 and 7. parseInt throws on non-numeric text.
                String str = String.format("%04d", Integer.parseInt(placetext));

                final char[] idleDigits = {str.charAt(0),
                        str.charAt(1), str.charAt(2), str.charAt(3)};

                View rootView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView wv = (WheelView) rootView.findViewById(R.id.wheel_view_wv);
                wv.setOffset(1);
                wv.setItems(Arrays.asList(DIGITS));
                // A digit's value equals its index in DIGITS, so the parsed digit is used directly
                // as the selected index.
                wv.setSelectedIndex(Integer.parseInt(String.valueOf(idleDigits[0])));
                final WheelView wv2 = (WheelView) rootView.findViewById(R.id.wheel_view_wv2);
                wv2.setOffset(1);
                wv2.setItems(Arrays.asList(DIGITS));
                wv2.setSelectedIndex(Integer.parseInt(String.valueOf(idleDigits[1])));
                final WheelView wv3 = (WheelView) rootView.findViewById(R.id.wheel_view_wv3);
                wv3.setOffset(1);
                wv3.setItems(Arrays.asList(DIGITS));
                wv3.setSelectedIndex(Integer.parseInt(String.valueOf(idleDigits[2])));
                final WheelView wv4 = (WheelView) rootView.findViewById(R.id.wheel_view_wv4);
                wv4.setOffset(1);
                wv4.setItems(Arrays.asList(DIGITS));
                wv4.setSelectedIndex(Integer.parseInt(String.valueOf(idleDigits[3])));

                // Built and shown in one chain; only the positive button is given, and it writes
                // the result.
                new AlertDialog.Builder(this).setTitle("选择余位数").setView(rootView)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Concatenating the four selections keeps leading zeros, so the
                                // wheels can express values from 0000 to 9999.
                                String str = wv.getSelectedItem() + wv2.getSelectedItem() +
                                        wv3.getSelectedItem() + wv4.getSelectedItem();
                                idleDigits[0] = str.toCharArray()[0];
                                idleDigits[1] = str.toCharArray()[1];
                                idleDigits[2] = str.toCharArray()[2];
                                idleDigits[3] = str.toCharArray()[3];

                                // Only the label changes here; nothing is sent until the update
                                // button calls releaseParkIdle.
                                updateNumber.setText(str);
                            }
                        }).show();
                break;
            }
            //完成更新按钮
            case R.id.home_btn_update:
                releaseParkIdle();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_lot);
        // The application context is used for preferences and for inflating the dialog layout.
        context = getApplicationContext();
        SharedPreferences sharedata = context.getSharedPreferences(
                "login_user", MODE_PRIVATE);
        // Missing keys give an empty account id and lot id 0, and these values are still sent with
        // later requests.
        staffId = sharedata.getString("user_id", "");
        carParkId = sharedata.getInt("park_id", 0);

        // 使用自己定义的requestQueue
        requestQueue = VolleyHolder.getRequestQueue();
        calendar = Calendar.getInstance();

        // Views are bound before the load is queued. Volley delivers responses on the main thread,
        // so the response can only arrive after onCreate returns and the views exist.
        initViews();

        // The launching intent must carry extras; getExtras() returns null otherwise, and this
        // line throws.
        number = getIntent().getExtras().getString("number");

        loadParkingInfo();
    }

}
