/*
 * Opens AuditDetailsActivity for a tapped row of the second rent list. It passes type 2, the row's
 * index and the full dataList in one bundle.
 */
package com.milevia.tytb.rent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class RentSubFragment2ItemClickListener implements AdapterView.OnItemClickListener
{
	final RentSubFragment2 fragment;

	RentSubFragment2ItemClickListener(RentSubFragment2 fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position runs one ahead of dataList, so position 1 becomes index 0. The index is also
		// stored in the fragment's clickedIndex.
		fragment.clickedIndex = position - 1;
		Intent intent = new Intent(fragment.getActivity(), AuditDetailsActivity.class);
		Bundle bundle = new Bundle();
		// 审核通过的type为2
		bundle.putInt("type", 2);
		bundle.putInt("position", fragment.clickedIndex);
		bundle.putParcelableArrayList("dataList", (ArrayList) fragment.dataList);
		intent.putExtras(bundle);
		fragment.startActivity(intent);
	}
}
