/*
 * Shows a paged pull-to-refresh list of used wash-car records for the logged-in phone, plus a
 * button that opens the coupon scanner. onCreate builds the shared records list and its adapter
 * before onCreateView wires up the list view, so the adapter exists when it is attached.
 * loadRecords sends a page request whose RecordListener writes records, loadedCount and totalCount
 * back into this fragment's package-visible fields. The first load is posted shortly after the
 * views are built, and another load runs whenever the scanner returns RESULT_OK.
 */
package com.milevia.tytb.xiche;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.R;
import com.milevia.tytb.common.CommonUtils;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.common.VolleyHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XicheFragment extends Fragment {
	private View rootView;
	PullToRefreshListView listView;
	/**
	 * This list backs recordAdapter; RecordListener adds HashMap rows to it and clears it on a
	 * refresh.
	 */
	List records;
	RecordAdapter recordAdapter;
	/**
	 * RecordListener sets both counts: totalCount from the server's count and loadedCount from the
	 * size of records.
	 */
	int totalCount = 0;
	int loadedCount = 0;
	/**
	 * Rows asked for per request; each pull-up asks for this many, starting at loadedCount.
	 */
	private int pageSize = 5;
	private RequestQueue requestQueue;
	private String userPhone;

	private void initViews() {
		TextView scanTextView = (TextView) rootView
				.findViewById(R.id.xiche_scan);
		scanTextView.setOnClickListener(new ScanClickListener(this));

		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.xiche_record_listview);
		listView.setAdapter(recordAdapter);
		listView.setOnRefreshListener(new RefreshListener(this));
		// The first load is delayed by 300 ms and also shows the refresh spinner.
		listView.postDelayed(new RefreshRunnable(this), 300);
	}

	/**
	 * Example: with 5 records loaded, a pull-up sends startwith 5 and pagesize 5; a refresh always
	 * sends startwith 0, and RecordListener then clears the old rows.
	 */
	final void loadRecords(boolean refesh) {
		JSONObject param = new JSONObject();
		try {
			param.put("userphone", userPhone);
			if (refesh) {
				param.put("startwith", 0);
			} else {
				param.put("startwith", loadedCount);
			}
			param.put("pagesize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("收银记录", param.toString());
		String url = BApplication.washCarUrl + "carcode/getWashCarList.action";
		RetryJsonRequest jsonRequest = new RetryJsonRequest(Method.POST,
				url, param, new RecordListener(this, refesh),
				new RecordErrorListener(this));
		requestQueue.add(jsonRequest);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reload the list after a coupon was verified by the scanner
		if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
			// The spinner is turned on here because this reload does not come from a pull gesture.
			listView.setRefreshing(true);
			loadRecords(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestQueue = VolleyHolder.getRequestQueue();
		SharedPreferences sp = getActivity().getSharedPreferences("login_user",
				Activity.MODE_PRIVATE);
		userPhone = sp.getString("user_id", "");
		records = new ArrayList();
		recordAdapter = new RecordAdapter(getActivity(), records);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_xiche, null);
		initViews();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		SharedPreferences sp = getActivity().getSharedPreferences("login_user",
				Activity.MODE_PRIVATE);
		// The default is true, so the login-conflict dialog appears only when the flag is stored
		// as false.
		if (!sp.getBoolean("is_login", true)) {
			CommonUtils.showLoginConflictDialog(getActivity());
		}
	}
}
