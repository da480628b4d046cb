/*
 * Hosts the order screen: a radio-button tab bar over a ViewPager of four order sub-fragments,
 * plus a filter popup and back icon that appear only in leader mode. onCreate reads the leader
 * flag from the hosting activity's intent, and onCreateView then calls initViews, so initViews
 * always sees the final value. The tab and page listeners each receive this fragment to keep the
 * radio group and pager in step. Picking a filter closes the popup and sends the refresh broadcast
 * action that every sub-fragment registers a receiver for.
 */
package com.milevia.tytb.order;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milevia.tytb.R;
import com.milevia.tytb.common.CommonUtils;
import com.milevia.tytb.leader.ParkingLotFilterPopup;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends Fragment {
	/**
	 * Set once in onCreate. It decides whether initViews builds filterPopup, which both filter
	 * methods below need.
	 */
	private boolean isLeader = false;
	private View rootView;
	private Fragment subFragment1;
	private Fragment subFragment2;
	private Fragment subFragment3;
	private Fragment subFragment4;
	private RadioGroup radioGroup;
	RadioButton radioButton1;
	RadioButton radioButton2;
	RadioButton radioButton3;
	RadioButton radioButton4;
	ViewPager viewPager;
	private RelativeLayout titleBar;
	private ParkingLotFilterPopup filterPopup;

	/**
	 * Needs rootView already inflated. It runs on every onCreateView, so each rebuilt view gets
	 * new sub-fragment instances and a new popup.
	 */
	private void initViews() {
		titleBar = (RelativeLayout) rootView.findViewById(R.id.order_title);
		TextView filterView = (TextView) rootView.findViewById(R.id.order_leader_tv_filter);
		if(isLeader){
			filterPopup = new ParkingLotFilterPopup(getActivity());
			filterPopup.setFilterCallback(new DepartmentSelectListener(this));
			filterView.setVisibility(View.VISIBLE);
			filterView.setOnClickListener(new ShowFilterClickListener(this));
			// The canback argument only matters in leader mode. Without arguments, the title and
			// the hidden back icon stay as the layout defines them.
			if(getArguments()!=null&&getArguments().getBoolean("canback")){
				TextView title =  (TextView) rootView.findViewById(R.id.order_title_tv);
				title.setText(R.string.staff_detail_order);
				ImageView iv = (ImageView) rootView.findViewById(R.id.order_leader_iv_back);
				iv.setVisibility(View.VISIBLE);
				iv.setOnClickListener(new RemoveFragmentClickListener(
						OrderFragment.this));
			}
		}
		radioButton1 = (RadioButton) rootView
				.findViewById(R.id.order_radiobutton1);
		radioButton2 = (RadioButton) rootView
				.findViewById(R.id.order_radiobutton2);
		radioButton3 = (RadioButton) rootView
				.findViewById(R.id.order_radiobutton3);
		radioButton4 = (RadioButton) rootView
				.findViewById(R.id.order_radiobutton4);

		radioGroup = (RadioGroup) rootView.findViewById(R.id.order_radiogroup);
		viewPager = (ViewPager) rootView.findViewById(R.id.order_viewpager);

		// Only one page on each side of the current one is kept alive. The other pages can lose
		// their views, and each sub-fragment reloads its first page when its view is rebuilt.
		viewPager.setOffscreenPageLimit(1);

		List<Fragment> fragments = new ArrayList<Fragment>();

		subFragment1 = new OrderSubFragment1();
		subFragment2 = new OrderSubFragment2();
		subFragment3 = new OrderSubFragment3();
		subFragment4 = new OrderSubFragment4();

		// The add order fixes pager indexes 0 to 3 for sub-fragments 1 to 4.
		fragments.add(subFragment1);
		fragments.add(subFragment2);
		fragments.add(subFragment3);
		fragments.add(subFragment4);

		viewPager.setAdapter(new OrderPagerAdapter(OrderFragment.this,
				getChildFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		radioGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(OrderFragment.this));
		viewPager.setOnPageChangeListener(new TabPageChangeListener(OrderFragment.this));

	}
	/**
	 * The three filter values are only logged; the broadcast carries no extras. Needs filterPopup,
	 * so it only works in leader mode.
	 */
	final void onFilterSelected(String start_date_filter,String end_date_filter,String department_filter) {
		Log.i("筛选", start_date_filter+","+end_date_filter+","+department_filter);
		filterPopup.dismiss();
		// 发送通知，刷新
		Intent intent = new Intent();
		intent.setAction("android.intent.action.MY_REFRESH_BROADCAST");
		getActivity().sendBroadcast(intent);
		
	}
	final void showFilterPopup() {
		filterPopup.showAsDropDown(titleBar,0,0);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isLeader =  getActivity().getIntent().getBooleanExtra("isleader",false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_order, null);
		initViews();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		SharedPreferences isloginSP = getActivity().getSharedPreferences(
				"login_user", Activity.MODE_PRIVATE);
		// A missing key counts as logged in, so the conflict dialog appears only when is_login was
		// stored as false. The check runs on every start.
		boolean isLogin = isloginSP.getBoolean("is_login", true);
		if (!isLogin) {
			CommonUtils.showLoginConflictDialog(getActivity());
		}
	}
}
