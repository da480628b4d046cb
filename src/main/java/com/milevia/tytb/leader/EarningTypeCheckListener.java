/*
 * Switches the earnings screen between three lists when a radio button is checked, making exactly
 * one of jsListView, byListView and yyListView visible. When the shown list has no items yet, it
 * starts that list's refresh indicator and requests category 100, 200 or 300 with true, the same
 * call a pull from the top sends.
 */
package com.milevia.tytb.leader;

import android.view.View;
import android.widget.RadioGroup;

import com.milevia.tytb.R;

class EarningTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
	
	final EarningView2Activity activity;
	
	EarningTypeCheckListener(EarningView2Activity activity){
		this.activity=activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.earning_rb_2:
			activity.jsListView.setVisibility(View.GONE);
			activity.byListView.setVisibility(View.VISIBLE);
			activity.yyListView.setVisibility(View.GONE);
			// listview自动初始化刷新
			if (activity.byItems.size() == 0) {
				activity.byListView.setRefreshing(true);
				activity.loadEarningsDetail(200, true);
			}
			break;
		case R.id.earning_rb_3:
			activity.jsListView.setVisibility(View.GONE);
			activity.byListView.setVisibility(View.GONE);
			activity.yyListView.setVisibility(View.VISIBLE);
			// listview自动初始化刷新
			if (activity.yyItems.size() == 0) {
				activity.yyListView.setRefreshing(true);
				activity.loadEarningsDetail(300, true);
			}
			break;
		// Any id other than earning_rb_2 and earning_rb_3 falls back to the category-100 list.
		default:
			activity.jsListView.setVisibility(View.VISIBLE);
			activity.byListView.setVisibility(View.GONE);
			activity.yyListView.setVisibility(View.GONE);
			// listview自动初始化刷新
			if (activity.jsItems.size() == 0) {
				activity.jsListView.setRefreshing(true);
				activity.loadEarningsDetail(100, true);
			}
			break;
		}
	}
}
