/*
 * Lists orders of type 4 for the logged-in staff member and stored car park in a pull-to-refresh
 * expandable list, fetched page by page through the shared Volley queue. onCreate reads the login
 * preferences, creates the adapter over new empty lists, and registers for the refresh broadcast.
 * onCreateView then hooks up the list and requests the first page. Results, errors, pull gestures
 * and broadcasts are handled by listener objects that get this fragment.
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

public class OrderSubFragment4 extends Fragment {
	private RequestQueue requestQueue;
	// SharedPreferences里取出
	private String userId; 
	private int parkId;
	
	PullToRefreshExpandableListView listView;
	OrderExpandableAdapter adapter;
	List vehicles ;
	List orders;
	private View rootView;
	private BroadcastReceiver refreshReceiver;
	/**
	 * Package-private for the listener classes in this package. This class never writes them, so
	 * offset keeps its initial 0 unless one of those classes does.
	 */
	int totalCount = 0;
	int offset = 0;
	private int pageSize = 10;

	private void registerRefreshReceiver() {
		refreshReceiver = new OrderSubFragment4Receiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.MY_REFRESH_BROADCAST");
		getActivity().registerReceiver(refreshReceiver, intentFilter);
	}
	

	/**
	 * isFirstPage decides between offset 0 and the offset field, and the flag also goes to the
	 * response listener. Each call sends limit 10, so the second page would need offset 10.
	 */
	final void loadOrders(final boolean isFirstPage) {
		JSONObject data = new JSONObject();
		try {
			data.put("staffId", userId);
			data.put("carParkId", parkId);
			data.put("type", 4);
			if (isFirstPage) {
				data.put("offset", 0);
			} else {
				data.put("offset", offset);
			}
			data.put("limit", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("预约取消订单列表", data.toString());
		RetryJsonRequest jsonRequest = new RetryJsonRequest(Method.POST,BApplication.apiUrl + "staffLogin/v1_2/queryOrderFormByStaffId.do",
				data, new OrderSubFragment4ResponseListener(OrderSubFragment4.this,isFirstPage),
				new OrderSubFragment4ErrorListener(OrderSubFragment4.this));
		requestQueue.add(jsonRequest);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestQueue = VolleyHolder.getRequestQueue();
		// SharedPreferences里取出
		userId = getActivity().getSharedPreferences("login_user", Context.MODE_PRIVATE).getString("user_id", "");
		// Without stored keys, the getString and getInt defaults given here are used.
		parkId = getActivity().getSharedPreferences("login_user", Context.MODE_PRIVATE).getInt("park_id", 0);
		
		vehicles = new ArrayList();
		orders = new ArrayList();
		// Tab number 4 here matches the type sent in loadOrders.
		adapter = new OrderExpandableAdapter(getActivity(),
				4, vehicles, orders, userId,parkId,requestQueue);
		registerRefreshReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_order_sub, null);
		listView = (PullToRefreshExpandableListView) rootView.findViewById(R.id.order_sub_exlistview);
		// Hides the default group expand arrow.
		listView.getRefreshableView().setGroupIndicator(null);
		listView.getRefreshableView().setAdapter(adapter);
		listView.setOnRefreshListener(new OrderSubFragment4RefreshListener(OrderSubFragment4.this));
		// Called on every view creation, so a rebuilt view reloads page one.
		loadOrders(true);
		
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must pair with the onCreate registration on the same activity.
		getActivity().unregisterReceiver(refreshReceiver);
	}
	
}
