/*
 * Lists orders of type 2 for the logged-in staff member and stored car park in a pull-to-refresh
 * expandable list, fetching them page by page through the shared Volley queue. onCreate reads user
 * and park from the login preferences, builds the adapter over two new empty lists, and registers
 * a receiver for the refresh broadcast. onCreateView attaches the adapter and requests the first
 * page. Listener objects that receive this fragment handle responses, errors, pulls and
 * broadcasts.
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

public class OrderSubFragment2 extends Fragment {
	private RequestQueue requestQueue;
	// SharedPreferences里取出
	private String userId ;
	private int parkId;
	PullToRefreshExpandableListView listView;
	OrderExpandableAdapter adapter;
	List vehicles ;
	List orders;
	private View rootView;
	private BroadcastReceiver refreshReceiver;
	/**
	 * Package-private and never written in this class, so offset stays 0 here unless a listener
	 * class in the package updates it.
	 */
	int totalCount = 0;
	int offset = 0;
	private int pageSize = 10;
	
	private void registerRefreshReceiver() {
		refreshReceiver = new SubFragment2ChangeReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.MY_REFRESH_BROADCAST");
		getActivity().registerReceiver(refreshReceiver, intentFilter);
	}
	
	/**
	 * The type value 2 matches the number given to the adapter in onCreate. A first page always
	 * sends offset 0; later pages send the offset field, with at most pageSize (10) rows
	 * requested.
	 */
	final void loadOrders(final boolean isFirstPage) {
		JSONObject data =  new JSONObject();
		try {
			data.put("staffId", userId);
			data.put("type", 2);
			data.put("carParkId",parkId);
			if(isFirstPage){
				data.put("offset",0 );
			}else{
				data.put("offset", offset);
			}
			data.put("limit", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("已入场订单列表", data.toString());
		RetryJsonRequest jsonRequest = new RetryJsonRequest(
			Method.POST,
			BApplication.apiUrl + "staffLogin/v1_2/queryOrderFormByStaffId.do",
			data,
			 new SubFragment2ResponseListener(OrderSubFragment2.this,isFirstPage),
			 new SubFragment2ErrorListener(OrderSubFragment2.this)
				);
		requestQueue.add(jsonRequest);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestQueue = VolleyHolder.getRequestQueue();
		// SharedPreferences里取出
		userId = getActivity().getSharedPreferences("login_user",
				Context.MODE_PRIVATE).getString("user_id", "");
		// Absent preference keys fall back to the defaults passed here.
		parkId = getActivity().getSharedPreferences("login_user",
				Context.MODE_PRIVATE).getInt("park_id", 0);
		
		vehicles = new ArrayList();
		orders = new ArrayList();
		adapter = new OrderExpandableAdapter(getActivity(),
				2, vehicles, orders, userId,parkId,requestQueue);
		// The receiver lives from onCreate to onDestroy on the activity, not on the view.
		registerRefreshReceiver();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_order_sub, null);
		listView = (PullToRefreshExpandableListView) rootView.findViewById(R.id.order_sub_exlistview);
		// A null group indicator removes the default expand arrow from group rows.
		listView.getRefreshableView().setGroupIndicator(null);
		listView.getRefreshableView().setAdapter(adapter);

		listView.setOnRefreshListener(new SubFragment2RefreshListener(OrderSubFragment2.this));
		
		// Runs on each view creation, so recreating the view refetches page one.
		loadOrders(true);
		
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, using the same activity.
		getActivity().unregisterReceiver(refreshReceiver);
	}
	
	
}
