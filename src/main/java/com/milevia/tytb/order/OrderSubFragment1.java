/*
 * Lists orders for the stored car park in a pull-to-refresh expandable list, fetching them page by
 * page with a POST through the shared Volley queue. onCreate reads the login preferences, builds
 * the adapter over two new empty lists, and registers the refresh receiver. onCreateView then
 * attaches the adapter and requests the first page. Responses, errors, pull gestures and
 * broadcasts go to separate listener objects, each given this fragment.
 */
package com.milevia.tytb.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.R;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.common.VolleyHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubFragment1 extends Fragment {
	private RequestQueue requestQueue;
	// SharedPreferences里取出
	private String userId;
	private int parkId;
	PullToRefreshExpandableListView listView;
	OrderExpandableAdapter adapter;
	List vehicles;
	List orders;
	private View rootView;
	private BroadcastReceiver refreshReceiver;
	/**
	 * Package-private, so the listener classes in this package can reach them. Nothing in this
	 * class writes either field, so offset stays 0 unless another class changes it.
	 */
	int totalCount = 0;
	int offset = 0;
	private int pageSize = 10;
	
	private void registerRefreshReceiver() {
		refreshReceiver = new SubFragment1ChangeReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.MY_REFRESH_BROADCAST");
		getActivity().registerReceiver(refreshReceiver, intentFilter);
	}
	
	
	/**
	 * A first-page load always sends offset 0, whatever the field holds. This tab sends only the
	 * car park id, with no staff id or type, to its own endpoint.
	 */
	final void loadOrders(final boolean isFirstPage) {
		
		JSONObject data = new JSONObject();
		try {
			data.put("carParkId", parkId);
			if (isFirstPage) {
				data.put("offset", 0);
			} else {
				data.put("offset", offset);
			}
			data.put("limit", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("预约订单列表", data.toString());
		RetryJsonRequest jsonRequest = new RetryJsonRequest(Method.POST,
				BApplication.apiUrl + "orderReserve/v1_3/queryByCarParkId.do",
				data, new SubFragment1ResponseListener(OrderSubFragment1.this,isFirstPage),
				new SubFragment1ErrorListener(OrderSubFragment1.this));
		requestQueue.add(jsonRequest);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestQueue = VolleyHolder.getRequestQueue();
		// SharedPreferences里取出
		userId = getActivity().getSharedPreferences("login_user",
				Context.MODE_PRIVATE).getString("user_id", "");
		// Missing keys fall back to the getString and getInt defaults instead of failing.
		parkId = getActivity().getSharedPreferences("login_user",
				Context.MODE_PRIVATE).getInt("park_id", 0);

		vehicles = new ArrayList();
		orders = new ArrayList();
		// Tab number 1 goes to the adapter, even though loadOrders sends no type for this tab.
		adapter = new OrderExpandableAdapter(getActivity(), 1, vehicles,
				orders, userId, parkId, requestQueue);
		// Registered on the activity and kept until onDestroy, so broadcasts still arrive while
		// this fragment has no view.
		registerRefreshReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_order_sub, null);
		listView = (PullToRefreshExpandableListView) rootView.findViewById(R.id.order_sub_exlistview);
		
		listView.getRefreshableView().setGroupIndicator(null);
		listView.getRefreshableView().setAdapter(adapter);
		
		listView.setOnRefreshListener(new SubFragment1RefreshListener(OrderSubFragment1.this));
		// Runs on every view creation, so a page whose view was destroyed fetches page one again.
		loadOrders(true);
		
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(refreshReceiver);
	}
	
	
}
