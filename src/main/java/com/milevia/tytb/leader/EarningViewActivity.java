/*
 * Loads the logged-in staff member's earnings once when the screen opens, and shows them in a list
 * plus four day and month text views. onCreate reads the staff and park ids from login_user,
 * builds the empty earning list and its adapter before initViews attaches it, and then posts to
 * getEarnings. EarningViewLoadListener and EarningViewErrorListener receive this activity, whose
 * list, adapter and text views are package-private and so reachable from them.
 */
package com.milevia.tytb.leader;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.BaseActivity;
import com.milevia.tytb.R;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.common.VolleyHolder;
import com.milevia.tytb.personal.EarningAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EarningViewActivity extends BaseActivity implements View.OnClickListener {

	private ListView earningListView;

	List earningList;

	EarningAdapter earningAdapter;

	private RequestQueue requestQueue;

	private String staffId;
	private int parkId;

	TextView dayEarningText;
	TextView monthEarningText;
	TextView dayReceiveText;
	TextView monthReceiveText;

	private void initViews() {
		findViewById(R.id.leader_earning_iv_back).setOnClickListener(this);
		earningListView = (ListView) findViewById(R.id.earning_listview);
		earningListView.setAdapter(earningAdapter);

		dayEarningText = (TextView) findViewById(R.id.leader_earning_day);
		dayReceiveText = (TextView) findViewById(R.id.leader_receive_day);
		monthEarningText = (TextView) findViewById(R.id.leader_earning_month);
		monthReceiveText = (TextView) findViewById(R.id.leader_receive_month);
	}

	private void loadEarnings() {
		JSONObject params = new JSONObject();

		try {
			params.put("staffId", staffId);
			params.put("carParkId", parkId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.i("查看收益", params.toString());

		RetryJsonRequest stringRequest = new RetryJsonRequest(Method.POST,
				BApplication.apiUrl + "staffLogin/v1_2/getEarnings.do", params,
				new EarningViewLoadListener(this),
				new EarningViewErrorListener(this));
		requestQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leader_earning_iv_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestQueue = VolleyHolder.getRequestQueue();

		SharedPreferences sp = getSharedPreferences("login_user", MODE_PRIVATE);
		staffId = sp.getString("user_id", "");
		// When login values are missing they fall back to an empty id and park 0, and these are
		// still sent.
		parkId = sp.getInt("park_id", 0);

		setContentView(R.layout.activity_leader_earning);

		earningList = new ArrayList();

		earningAdapter = new EarningAdapter(EarningViewActivity.this,
				earningList);

		initViews();
		// Called after initViews, so the views and adapter are bound before any response callback
		// runs.
		loadEarnings();

	}

}
