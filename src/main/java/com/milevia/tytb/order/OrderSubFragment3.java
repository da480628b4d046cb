/*
 * Lists orders of type 3 for the logged-in staff member and stored car park in a pull-to-refresh
 * expandable list, loaded in pages of ten through the shared Volley queue. onCreate must run
 * first: it reads user and park ids, builds the adapter over new empty lists, and registers the
 * refresh receiver. onCreateView attaches the adapter and starts the first-page request. The
 * response, error, refresh and broadcast listeners each receive this fragment.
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

public class OrderSubFragment3 extends Fragment {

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
	 * Package-private and only read here. Without a write from another class in the package,
	 * offset stays 0, and a non-first-page load asks for the same rows as the first.
	 */
	int totalCount = 0;
	int offset = 0;
	private int pageSize = 10;
	
	private void registerRefreshReceiver() {
		refreshReceiver = new OrderSubFragment3Receiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.MY_REFRESH_BROADCAST");
		getActivity().registerReceiver(refreshReceiver, intentFilter);
	}
	
	
	/**
	 * Uses the same endpoint as the type 2 and type 4 tabs; only the type value differs.
	 * isFirstPage forces offset 0 and is also handed to the response listener.
	 */
	final void loadOrders(final boolean isFirstPage) {
		JSONObject data = new JSONObject();
		try {
			data.put("staffId", userId);
			data.put("carParkId", parkId);
			data.put("type", 3);
			if (isFirstPage) {
				data.put("offset", 0);
			} else {
				data.put("offset", offset);
			}
			data.put("limit", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("已结束订单列表", data.toString());
		RetryJsonRequest jsonRequest = new RetryJsonRequest(Method.POST,
				BApplication.apiUrl + "staffLogin/v1_2/queryOrderFormByStaffId.do",
				data, new OrderSubFragment3ResponseListener(OrderSubFragment3.this,isFirstPage),
				new OrderSubFragment3ErrorListener(OrderSubFragment3.this));
		requestQueue.add(jsonRequest);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestQueue = VolleyHolder.getRequestQueue();
		// SharedPreferences里取出
		userId = getActivity().getSharedPreferences("login_user",
				Context.MODE_PRIVATE).getString("user_id", "");

		// Missing preference keys fall back to the defaults given here.
		parkId = getActivity().getSharedPreferences("login_user",
				Context.MODE_PRIVATE).getInt("park_id", 0);
		
		vehicles = new ArrayList();
		orders = new ArrayList();
		// Tab number 3 matches the type value sent by loadOrders.
		adapter = new OrderExpandableAdapter(getActivity(), 3, vehicles,
				orders, userId,parkId, requestQueue);

		registerRefreshReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null parent means the root's XML layout parameters are not applied.
		rootView = inflater.inflate(R.layout.fragment_order_sub, null);
		listView = (PullToRefreshExpandableListView) rootView.findViewById(R.id.order_sub_exlistview);
		listView.getRefreshableView().setGroupIndicator(null);
		listView.getRefreshableView().setAdapter(adapter);

		listView.setOnRefreshListener(new OrderSubFragment3RefreshListener(OrderSubFragment3.this));
		
		// Repeats whenever the pager rebuilds this view, refetching page one.
		loadOrders(true);
		
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Needed to pair with registerRefreshReceiver, which registered on the same activity.
		getActivity().unregisterReceiver(refreshReceiver);
	}
	
}
