package com.milevia.tytb.rent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class RentSubFragment3ItemClickListener implements AdapterView.OnItemClickListener {
	final RentSubFragment3 fragment;

	RentSubFragment3ItemClickListener(RentSubFragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The list reports positions one above the dataList index, so position 1 maps to index 0.
		fragment.clickedIndex = position - 1;
		// Only staffType 0 opens the details screen. Other types just record clickedIndex.
		if (fragment.staffType == 0) {
			Intent intent = new Intent(fragment.getActivity(), AuditDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 3);
			bundle.putInt("position", fragment.clickedIndex);
			// The cast needs dataList to be an ArrayList whose items are Parcelable.
			bundle.putParcelableArrayList("dataList", (ArrayList<? extends Parcelable>) fragment.dataList);
			intent.putExtras(bundle);
			fragment.startActivity(intent);
		}
	}

}
