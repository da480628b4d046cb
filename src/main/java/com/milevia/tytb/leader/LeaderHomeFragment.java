/*
 * Home screen that shows parking and online-staff info and opens the notification, parking lot,
 * staff management, earnings and charging rules screens. onCreateView reads the user and park ids
 * from login_user, shows a loading dialog, binds the views and queues two requests on the shared
 * Volley queue: one for parking info and one for online staff. The listener classes receive this
 * fragment, whose text views and parkNumber are package-visible and whose loading helpers are
 * public.
 */
package com.milevia.tytb.leader;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.R;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.common.VolleyHolder;
import com.milevia.tytb.home.NotificationActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderHomeFragment extends Fragment implements View.OnClickListener {

	private View rootView;

	private ImageView notificationIcon;

	private RelativeLayout parkingLayout, manageLayout, earningsLayout,
			chargingRulesLayout;

	TextView onlineNameText;
	TextView spaceNumberText;

	private RequestQueue requestQueue;
	private int parkId;
	private String userId;

	private void initViews() {
		notificationIcon = (ImageView) rootView.findViewById(R.id.home_iv_noti);
		spaceNumberText = (TextView) rootView
				.findViewById(R.id.home_leader_tv_space_number);
		onlineNameText = (TextView) rootView
				.findViewById(R.id.home_leader_tv_online_name);

		parkingLayout = (RelativeLayout) rootView
				.findViewById(R.id.home_leader_parking);
		manageLayout = (RelativeLayout) rootView
				.findViewById(R.id.home_leader_manage);
		chargingRulesLayout = (RelativeLayout) rootView
				.findViewById(R.id.home_leader_charging_rules);
		earningsLayout = (RelativeLayout) rootView
				.findViewById(R.id.home_leader_earnings);
		notificationIcon.setOnClickListener(this);
		parkingLayout.setOnClickListener(this);
		chargingRulesLayout.setOnClickListener(this);
		manageLayout.setOnClickListener(this);
		earningsLayout.setOnClickListener(this);
	}

	private void loadParkingInfo() {
		JSONObject params = new JSONObject();
		try {
			params.put("staffId", userId);
			params.put("carParkId", parkId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.i("获取余位信息", params.toString());
		RetryJsonRequest stringRequest = new RetryJsonRequest(Method.POST,
				BApplication.apiUrl + "carParks/getParkingInfo.do", params,
				new LeaderHomeLoadListener(LeaderHomeFragment.this),
				new LeaderHomeErrorListener(LeaderHomeFragment.this));
		requestQueue.add(stringRequest);
	}

	private void loadOnlineStaff() {
		JSONObject params = new JSONObject();
		try {
			params.put("staffId", userId);
			params.put("carParkId", parkId);
			Log.i("onlinePersonnel", params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("在线人员", params.toString());
		RetryJsonRequest stringRequest = new RetryJsonRequest(Method.POST,
				BApplication.apiUrl + "staffLogin/v1_2/onlineStaff.do", params,
				new OnlineStaffLoadListener(LeaderHomeFragment.this), null);
		requestQueue.add(stringRequest);
	}

	/**
	 * Passed to ParkingLotActivity as the "number" extra and read at click time; it is null until
	 * something assigns it.
	 */
	String parkNumber;
	ProgressDialog loadingDialog;

	/**
	 * Does nothing when no dialog has been created or it is already hidden.
	 */
	public void dismissLoading() {
		if ((loadingDialog != null) && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	/**
	 * The first call creates the dialog as indeterminate and not cancelable. Later calls reuse it
	 * and update the title and message only while it is showing, so a hidden dialog comes back
	 * with its earlier text.
	 */
	public void showLoading(String showText, String showMessage) {
		if (loadingDialog == null) {
			loadingDialog = ProgressDialog.show(getActivity(), showText,
					showMessage, true, false);
		} else if (loadingDialog.isShowing()) {
			loadingDialog.setTitle(showText);
			loadingDialog.setMessage(showMessage);
		}
		loadingDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_iv_noti:
			getActivity().startActivity(
					new Intent(getActivity(), NotificationActivity.class));
			break;
		case R.id.home_leader_parking:
			Intent intent = new Intent(getActivity(), ParkingLotActivity.class);
			intent.putExtra("number", parkNumber);
			getActivity().startActivity(intent);
			break;
		case R.id.home_leader_manage:
			getActivity().startActivity(
					new Intent(getActivity(), StaffManageActivity.class));
			break;
		case R.id.home_leader_earnings:
			getActivity().startActivity(
					new Intent(getActivity(), EarningView2Activity.class));
			break;
		case R.id.home_leader_charging_rules:
			getActivity().startActivity(
					new Intent(getActivity(), ChargingRulesActivity.class));
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_leader_home, null);
		SharedPreferences sp = getActivity().getSharedPreferences("login_user",
				getActivity().MODE_PRIVATE);

		userId = sp.getString("user_id", "");

		parkId = sp.getInt("park_id", 0);

		// Shown before either request is queued.
		showLoading("提示", "正在加载......");

		requestQueue = VolleyHolder.getRequestQueue();

		// Views are bound before the requests are queued, so the text views are set by the time
		// any callback runs.
		initViews();
		loadParkingInfo();
		loadOnlineStaff();
		return rootView;
	}

}
