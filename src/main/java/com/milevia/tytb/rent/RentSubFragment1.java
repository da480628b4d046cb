/*
 * Lists parking items in state 0, awaiting review, for the logged-in staff member's park, eight
 * per page, in a pull-to-refresh list. onCreate reads the login values and creates dataList and a
 * type 1 VerifyItemAdapter over it. onCreateView then attaches the adapter and the list listeners.
 * loadData always asks for offset 0, while loadMoreData asks from loadOffset. Each request's reply
 * goes to a listener built with this fragment, and the list fields are package-visible.
 */
package com.milevia.tytb.rent;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.R;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.common.VolleyHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RentSubFragment1 extends Fragment {

	private View rootView;
	private RequestQueue requestQueue;
	private String userId;
	private int parkId;
	private int purview;

	PullToRefreshListView listView; // 列表控件
	VerifyItemAdapter adapter;
	List dataList; // 列表数据源
	int totalCount = 0; // 总条数
	/**
	 * Nothing in this class changes it; loadMoreData sends whatever value it holds.
	 */
	int loadOffset = 0; // 分页加载的偏移量
	/**
	 * With 8 per page, offset 0 covers items 0 to 7 and offset 8 covers items 8 to 15.
	 */
	private int pageLimit = 8; // 一页加载的条目数
	int clickedIndex;


	/**
	 * Sends state 0 with offset 0. The reply goes to RentSubFragment1ResponseListener rather than
	 * to the load-more listener, so a first page is handled apart from an appended one.
	 */
	final void loadData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("staffId", userId);
			jsonObject.put("leaseParkId", parkId);
			jsonObject.put("state", 0);
			jsonObject.put("offset", 0);
			jsonObject.put("limit", pageLimit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("getListData param", jsonObject.toString());
		RetryJsonRequest request = new RetryJsonRequest(Method.POST, BApplication.apiUrl + "staffLogin/v1_2/queryParkingInformationByStateLeseParkId.do", jsonObject,
				new RentSubFragment1ResponseListener(RentSubFragment1.this),
				new RentSubFragment1ErrorListener(RentSubFragment1.this));
		requestQueue.add(request);
	}

	/**
	 * Same query as loadData except the offset comes from loadOffset. Replies go to the load-more
	 * listeners.
	 */
	final void loadMoreData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("staffId", userId);
			jsonObject.put("leaseParkId", parkId);
			jsonObject.put("state", 0);
			jsonObject.put("offset", loadOffset);
			jsonObject.put("limit", pageLimit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("loadMoreData param", jsonObject.toString());
		RetryJsonRequest request = new RetryJsonRequest(Method.POST, BApplication.apiUrl + "staffLogin/v1_2/queryParkingInformationByStateLeseParkId.do", jsonObject,
				new RentSubFragment1LoadMoreResponseListener(RentSubFragment1.this),
				new RentSubFragment1LoadMoreErrorListener(RentSubFragment1.this));
		requestQueue.add(request);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestQueue = VolleyHolder.getRequestQueue();
		userId = getActivity().getSharedPreferences("login_user", Context.MODE_PRIVATE).getString("user_id", "");
		parkId = getActivity().getSharedPreferences("login_user", Context.MODE_PRIVATE).getInt("park_id", 0);
		purview = getActivity().getSharedPreferences("login_user", Context.MODE_PRIVATE).getInt("purview", 0);
		// 待审核数据列表
		dataList = new ArrayList();
		// The list and adapter are created once per fragment, so they outlive each re-creation of
		// the view in onCreateView.
		adapter = new VerifyItemAdapter(getActivity(), dataList, 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_rent_sub, null);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.rent_sub_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RentSubFragment1ItemClickListener(RentSubFragment1.this));
		listView.setOnRefreshListener(new RentSubFragment1RefreshListener(RentSubFragment1.this));
		// Requests the first page every time the view is created, as the other two tabs do.
		loadData();
		return rootView;
	}

}
