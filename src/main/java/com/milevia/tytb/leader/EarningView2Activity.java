/*
 * Shows a park's total revenue for a chosen day or month, plus three pull-to-refresh lists of
 * earnings detail switched by a radio group. onCreate reads the staff and park ids from
 * login_user, builds the three item lists and adapters before initViews attaches them, shows only
 * the js list and loads today's total revenue. The toggle label sets daily or monthly mode, which
 * decides both the date picker that opens and the date format sent to getTotalRevenue.
 * loadEarningsDetail fetches detail pages keyed by bizNum 100, 200 or 300 (the js, by and yy
 * lists), using per-list query values held in paramsMap.
 */
package com.milevia.tytb.leader;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.BaseActivity;
import com.milevia.tytb.R;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.common.VolleyHolder;
import com.milevia.tytb.leader.a.EarningDetailAdapter1;
import com.milevia.tytb.leader.a.EarningDetailAdapter2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EarningView2Activity extends BaseActivity implements
		View.OnClickListener {

	TextView dateText;

	private RequestQueue requestQueue;

	private String staffId;
	private int parkId;

	EarningDetailAdapter1 jsAdapter;
	List jsItems;

	EarningDetailAdapter2 byAdapter;
	List byItems;

	EarningDetailAdapter1 yyAdapter;
	List yyItems;

	PullToRefreshListView byListView;

	PullToRefreshListView yyListView;

	private TextView changeText;

	RadioGroup radioGroup;
	RadioButton radioTimed;
	RadioButton radioMonthly;
	RadioButton radioReservation;
	PullToRefreshListView jsListView;

	/**
	 * Keyed by Integer bizNum. While it is null, loadEarningsDetail only ends the pending refresh
	 * and sends nothing.
	 */
	Map paramsMap;

	void loadEarningsDetail(final int bizNum, final boolean isRefresh) {
		// no query parameters for this list yet: only end its running refresh
		if (paramsMap == null || paramsMap.get(Integer.valueOf(bizNum)) == null) {
			// bizNum 100, 200 and 300 select the js, by and yy lists; any other value returns
			// without touching a list.
			if (bizNum == 100) {
				jsListView.onRefreshComplete();
			} else if (bizNum == 200) {
				byListView.onRefreshComplete();
			} else if (bizNum == 300) {
				yyListView.onRefreshComplete();
			}
			return;
		}

		JSONObject params = new JSONObject();
		try {
			params.put("staffId", staffId);
			params.put("carParkId", parkId);
			// paramsMap maps an Integer bizNum to a Map holding startTime, endTime and offset.
			params.put("startTime",
					((Map) paramsMap.get(Integer.valueOf(bizNum)))
							.get("startTime"));
			params.put("endTime", ((Map) paramsMap.get(Integer.valueOf(bizNum)))
					.get("endTime"));
			params.put("bizNum", Integer.valueOf(bizNum));
			// A refresh always restarts at offset 0. A load-more sends the stored offset, so a
			// stored 20 goes out as offset 20 with limit 10.
			params.put(
					"offset",
					isRefresh ? Integer.valueOf(0)
							: ((Map) paramsMap.get(Integer
									.valueOf(bizNum))).get("offset"));
			params.put("limit", Integer.valueOf(10));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.i("getEarningsDetail param", params.toString());

		// Both listeners receive bizNum, and the load listener also gets isRefresh, so a response
		// can be matched to its list and request kind.
		RetryJsonRequest stringRequest = new RetryJsonRequest(Method.POST,
				BApplication.apiUrl + "staff/v1_4/getEarningsDetail.do", params,
				new EarningDetailLoadListener(EarningView2Activity.this,
						bizNum, isRefresh),
				new EarningDetailErrorListener(EarningView2Activity.this,
						bizNum));

		requestQueue.add(stringRequest);
	}

	/**
	 * Captured when the activity is created. Both pickers open on, and are capped at, that moment
	 * rather than the time they are shown.
	 */
	Calendar calendar = Calendar.getInstance();

	/**
	 * date is yyyy-MM-dd in daily mode and yyyy-MM in monthly mode, and it is sent as queryDate.
	 */
	final void loadTotalRevenue(String date) {
		final ProgressDialog dialog = new ProgressDialog(
				EarningView2Activity.this);
		dialog.setMessage("请稍候");
		// Touching outside does not close the dialog. Back still cancels it, which fires the
		// cancel listener set below with this request.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		JSONObject params = new JSONObject();

		try {
			params.put("staffId", staffId);
			params.put("carParkId", parkId);
			params.put("queryDate", date);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("查看收益", params.toString());

		RetryJsonRequest stringRequest = new RetryJsonRequest(Method.POST,
				BApplication.apiUrl + "staff/v1_4/getTotalRevenue.do", params,
				new EarningView2LoadListener(EarningView2Activity.this, dialog),
				new EarningView2ErrorListener(EarningView2Activity.this, dialog));

		requestQueue.add(stringRequest);

		// Set after the request is built, because the cancel listener is given that request.
		dialog.setOnCancelListener(new EarningView2CancelListener(
				EarningView2Activity.this, stringRequest));
	}

	private void initViews() {
		findViewById(R.id.leader_earning_iv_back).setOnClickListener(this);
		dateText = (TextView) findViewById(R.id.earning_date);
		// Starts in daily mode showing today, which matches the daily total loaded in onCreate.
		dateText.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()));
		dateText.setOnClickListener(this);
		changeText = (TextView) findViewById(R.id.earning_change);
		changeText.setOnClickListener(this);

		radioGroup = (RadioGroup) findViewById(R.id.earning_rg);
		radioTimed = (RadioButton) findViewById(R.id.earning_rb_1);
		radioMonthly = (RadioButton) findViewById(R.id.earning_rb_2);
		radioReservation = (RadioButton) findViewById(R.id.earning_rb_3);

		jsListView = (PullToRefreshListView) findViewById(R.id.earning_js_lv);
		jsListView.setAdapter(jsAdapter);
		jsListView.setOnRefreshListener(new EarningPullRefresh100Listener(this));

		byListView = (PullToRefreshListView) findViewById(R.id.earning_by_lv);
		byListView.setAdapter(byAdapter);
		byListView.setOnRefreshListener(new EarningPullRefresh200Listener(this));

		yyListView = (PullToRefreshListView) findViewById(R.id.earning_yy_lv);
		yyListView.setAdapter(yyAdapter);
		yyListView.setOnRefreshListener(new EarningPullRefresh300Listener(this));

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.earning_rg);
		radioGroup
				.setOnCheckedChangeListener(new EarningTypeCheckListener(this));
	}

	private void showDayPicker() {

		// calendar is created with the activity, so the latest selectable day is the day the screen opened.
		TitledDatePickerDialog dialog = new TitledDatePickerDialog(this, this,
				new DayDateSetListener(this), calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

		// earliest selectable date: first day of the month three months back
		try {
			String dateString = new SimpleDateFormat("yyyy-MM")
					.format(new Date());
			// Today formatted as yyyy-MM with -01 appended parses to midnight on the first of this
			// month. Calendar.add then moves back three months and rolls across years, so a day in
			// the second month gives the first day of the eleventh month of the previous year.
			Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dateString
					+ "-01");
			Calendar startCal = Calendar.getInstance();
			startCal.setTime(date);
			startCal.add(Calendar.MONTH, -3);
			long minDate = startCal.getTime().getTime();
			dialog.getDatePicker().setMinDate(minDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
		dialog.updateTitle("选择日期");
		dialog.show();
	}

	private void showMonthPicker() {
		// The initial day is 1, since only the year and month are picked.
		TitledDatePickerDialog dialog = new TitledDatePickerDialog(
				EarningView2Activity.this, EarningView2Activity.this,
				new MonthDateSetListener(EarningView2Activity.this), calendar
						.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);

		try {
			String dateString = new SimpleDateFormat("yyyy-MM")
					.format(new Date());
			Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dateString
					+ "-01");
			Calendar startCal = Calendar.getInstance();
			startCal.setTime(date);
			startCal.add(Calendar.MONTH, -3);
			long minDate = startCal.getTime().getTime();
			dialog.getDatePicker().setMinDate(minDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
		// hide the day column so that only year and month can be picked
		View view = dialog.getDatePicker().getChildAt(0);
		ViewGroup v = (ViewGroup) view;
		ViewGroup vg = (ViewGroup) v.getChildAt(0);
		vg.getChildAt(2).setVisibility(View.GONE);
		dialog.updateTitle("选择月份");
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leader_earning_iv_back:
			finish();
			break;
		case R.id.earning_date:
			// This label shows while in monthly mode, so the month picker opens; otherwise the day
			// picker opens.
			if (changeText.getText().toString().equals("切换为每日收益")) {
				showMonthPicker();
			} else {
				showDayPicker();
			}
			break;
		case R.id.earning_change:
			// Flips the mode: the label switches to the other option, the date text resets to this
			// month or today, and total revenue reloads in the matching format.
			if (changeText.getText().toString().equals("切换为每月收益")) {
				changeText.setText("切换为每日收益");
				dateText.setText(new SimpleDateFormat("yyyy年MM月")
						.format(new Date()));
				loadTotalRevenue(new SimpleDateFormat("yyyy-MM")
						.format(new Date()));
			} else {
				changeText.setText("切换为每月收益");
				dateText.setText(new SimpleDateFormat("yyyy年MM月dd日")
						.format(new Date()));
				loadTotalRevenue(new SimpleDateFormat("yyyy-MM-dd")
						.format(new Date()));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestQueue = VolleyHolder.getRequestQueue();

		SharedPreferences sp = getSharedPreferences("login_user", MODE_PRIVATE);
		staffId = sp.getString("user_id", "");
		parkId = sp.getInt("park_id", 0);

		setContentView(R.layout.activity_leader_earning2);

		jsItems = new ArrayList();
		byItems = new ArrayList();
		yyItems = new ArrayList();
		// The adapters must exist before initViews, which sets them on the three list views.
		jsAdapter = new EarningDetailAdapter1(EarningView2Activity.this, jsItems);
		yyAdapter = new EarningDetailAdapter1(EarningView2Activity.this, yyItems);
		byAdapter = new EarningDetailAdapter2(EarningView2Activity.this, byItems);
		initViews();
		// Only the js list shows at first.
		jsListView.setVisibility(View.VISIBLE);
		byListView.setVisibility(View.INVISIBLE);
		yyListView.setVisibility(View.INVISIBLE);

		// Opens on today's total in yyyy-MM-dd form, in line with the daily mode initViews sets
		// up.
		loadTotalRevenue(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
	}
}
