/*
 * Lists parking items in state 3 for the logged-in staff member's park, eight per page. State 3 is
 * the value AuditDetailsActivity sends when rejecting. onCreate takes the shared request queue and
 * login values and builds dataList with a type 3 VerifyItemAdapter. onCreateView attaches them,
 * adds item-click and refresh listeners, and requests the first page. Replies go to listeners
 * built with this fragment, and the list fields are package-visible.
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
import com.android.volley.toolbox.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.R;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.common.VolleyHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RentSubFragment3 extends Fragment {

	private View rootView;
	private RequestQueue requestQueue;
private ImageLoader imageLoader;
	private String userId;
	private int parkId;
	int staffType;

	PullToRefreshListView listView; // 列表控件
	int totalCount = 0; // 总条数
	VerifyItemAdapter adapter;
	List dataList; // 列表数据源
	int clickedIndex; // 点击的条目索引
	/**
	 * Sent by loadMoreData as offset. It is never changed here, and loadData always sends 0.
	 */
	int loadOffset = 0; // 分页加载的偏移量
	/**
	 * With 8 per page, offset 0 covers items 0 to 7 and offset 8 covers items 8 to 15.
	 */
	private int pageLimit = 8; // 一页加载的条目数

	/**
	 * Requests the first page, offset 0, of state 3 items. The reply goes to
	 * RentSubFragment3LoadListener, apart from the load-more listener.
	 */
	final void loadData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("staffId", userId);
			jsonObject.put("leaseParkId", parkId);
			jsonObject.put("state", 3);
			jsonObject.put("offset", 0);
			jsonObject.put("limit", pageLimit);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("getListData param", jsonObject.toString());
		RetryJsonRequest request = new RetryJsonRequest(Method.POST, BApplication.apiUrl + "staffLogin/v1_2/queryParkingInformationByStateLeseParkId.do", jsonObject,
				new RentSubFragment3LoadListener(RentSubFragment3.this), new RentSubFragment3LoadErrorListener(RentSubFragment3.this));
		requestQueue.add(request);
	}

	/**
	 * Same query with offset taken from loadOffset. RentSubFragment3LoadMoreListener receives the
	 * reply, so appended pages are handled apart from a first page.
	 */
	final void loadMoreData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("staffId", userId);
			jsonObject.put("leaseParkId", parkId);
			jsonObject.put("state", 3);
			jsonObject.put("offset", loadOffset);
			jsonObject.put("limit", pageLimit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("loadMoreData param", jsonObject.toString());
		RetryJsonRequest request = new RetryJsonRequest(Method.POST, BApplication.apiUrl + "staffLogin/v1_2/queryParkingInformationByStateLeseParkId.do", jsonObject,
				new RentSubFragment3LoadMoreListener(RentSubFragment3.this),
				new RentSubFragment3LoadMoreErrorListener(RentSubFragment3.this));
		requestQueue.add(request);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestQueue = VolleyHolder.getRequestQueue();
		imageLoader=VolleyHolder.getImageLoader();
		userId = getActivity().getSharedPreferences("login_user", Context.MODE_PRIVATE).getString("user_id", "");
		parkId = getActivity().getSharedPreferences("login_user", Context.MODE_PRIVATE).getInt("park_id", 0);
		staffType = getActivity().getSharedPreferences("login_user", Context.MODE_PRIVATE).getInt("staffType", 1);
		dataList = new ArrayList();
		// Type 3 tells the adapter these are ended items. The list and adapter survive view
		// re-creation.
		adapter = new VerifyItemAdapter(getActivity(), dataList, 3);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_rent_sub, null);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.rent_sub_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RentSubFragment3ItemClickListener(RentSubFragment3.this));
		listView.setOnRefreshListener(new RentSubFragment3RefreshListener(RentSubFragment3.this));
		// Runs each time the view is created, so the first page is requested again whenever the
		// view is rebuilt.
		loadData();
		return rootView;
	}

}
