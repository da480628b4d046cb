/*
 * Opens AuditDetailsActivity for a tapped row of the first rent list. It passes type 1, the row's
 * index and the full dataList in one bundle.
 */
package com.milevia.tytb.rent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class RentSubFragment1ItemClickListener implements AdapterView.OnItemClickListener
{
	final RentSubFragment1 fragment;

	RentSubFragment1ItemClickListener(RentSubFragment1 fragment)
	{
		this.fragment = fragment;
	}

	// 列表中Item点击响应
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position runs one ahead of dataList, so position 1 maps to index 0. The fragment also
		// keeps this index in clickedIndex.
		fragment.clickedIndex = position - 1;
		Intent intent = new Intent(fragment.getActivity(), AuditDetailsActivity.class);
		Bundle bundle = new Bundle();
		// 未审核页面，type为1
		bundle.putInt("type", 1);
		bundle.putInt("position", fragment.clickedIndex);
		bundle.putParcelableArrayList("dataList", (ArrayList) fragment.dataList);
		intent.putExtras(bundle);
		fragment.startActivity(intent);
	}
}
