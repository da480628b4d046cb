/*
 * Hosts the rental page: a ViewPager of three child fragments for pending, rented and ended items,
 * with a RadioGroup of three tab buttons above it. initViews creates the fragments in that order
 * and hands them to RentPagerAdapter over the child fragment manager. The radio group and the
 * pager each get a listener that holds this fragment. onStart shows the login-conflict dialog when
 * the stored login flag is false.
 */
package com.milevia.tytb.rent;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.milevia.tytb.R;
import com.milevia.tytb.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 出租页
 */
public class RentFragment extends Fragment {
    private View rootView;
    private Fragment subFragment1; // 审核分页
    private Fragment subFragment2; // 已出租分页
    private Fragment subFragment3; // 已结束分页
    private RadioGroup tabGroup; // tab导航RadioGroup
    RadioButton tabButton1; // 审核
    RadioButton tabButton2; // 已租用
    RadioButton tabButton3; // 已结束
    ViewPager viewPager;

    private void initViews() {
        tabButton1 = (RadioButton) rootView.findViewById(R.id.rent_radiobutton1);
        tabButton2 = (RadioButton) rootView.findViewById(R.id.rent_radiobutton2);
        tabButton3 = (RadioButton) rootView.findViewById(R.id.rent_radiobutton3);
        tabGroup = (RadioGroup) rootView.findViewById(R.id.rent_radiogroup);
        viewPager = (ViewPager) rootView.findViewById(R.id.rent_viewpager);
        // The order the fragments are added sets the page index: 0 pending, 1 rented, 2 ended.
        List fragmentLists = new ArrayList<Fragment>();
        subFragment1 = new RentSubFragment1();
        subFragment2 = new RentSubFragment2();
        subFragment3 = new RentSubFragment3();
        fragmentLists.add(subFragment1);
        fragmentLists.add(subFragment2);
        fragmentLists.add(subFragment3);
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        viewPager.setAdapter(new RentPagerAdapter(this, getChildFragmentManager(), fragmentLists));
        viewPager.setCurrentItem(0);
        tabGroup.setOnCheckedChangeListener(new RentRadioCheckListener(this));
        viewPager.setOnPageChangeListener(new RentPageChangeListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rent, null);
        initViews();
        return rootView;
    }

	@Override
	public void onStart() {
		super.onStart();
		// The flag defaults to true, so the dialog appears only when is_login was stored as false.
		if(!getActivity().getSharedPreferences("login_user", Context.MODE_PRIVATE).getBoolean("is_login", true)) {
			CommonUtils.showLoginConflictDialog(getActivity());
		}
	}
}
