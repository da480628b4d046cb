/*
 * Full-screen popup for filtering by start date, end date and department. The constructor inflates
 * the layout and wires the controls: tapping the mask closes the popup, each date field opens a
 * picker that writes back a month.day text, and confirm hands both texts and the spinner to the
 * FilterCallback set through setFilterCallback.
 */
package com.milevia.tytb.leader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.milevia.tytb.R;
import com.milevia.tytb.entity.DepartmentEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ParkingLotFilterPopup extends PopupWindow {

	Context context;
	TextView startDateView;
	TextView endDateView;
	Spinner departmentSpinner;
	FilterCallback filterCallback;
	private List departments;

	public ParkingLotFilterPopup(Context context) {
		this.context = context;
		initView();
	}

	private void initView() {
		View contentView = LayoutInflater.from(this.context).inflate(
				R.layout.popup_leader_order_filter, null);
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// The popup does not take focus, and the soft keyboard is kept hidden while it shows.
		setFocusable(false);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		View mask = contentView.findViewById(R.id.leader_order_filter_mask);
		mask.setOnClickListener(new FilterMaskClickListener(this));
		startDateView = ((TextView) contentView
				.findViewById(R.id.leader_order_filter_tv1));
		endDateView = ((TextView) contentView
				.findViewById(R.id.leader_order_filter_tv2));
		// One Calendar serves both date fields, so each picker opens at the date this popup was
		// created, as nothing here moves the calendar.
		final Calendar calendar = Calendar.getInstance();
		startDateView.setOnClickListener(new StartDateClickListener(this, calendar));
		endDateView.setOnClickListener(new EndDateClickListener(this, calendar));
		departmentSpinner = ((Spinner) contentView.findViewById(R.id.leader_order_filter_spinner));
		this.departments = new ArrayList();
		DepartmentSpinnerAdapter departmentAdapter = new DepartmentSpinnerAdapter(
				context, this.departments);
		this.departmentSpinner.setAdapter(departmentAdapter);

		// The adapter gets the list before it is filled, and loadDepartments notifies it once the
		// entries are added.
		loadDepartments(departmentAdapter);
		Button confirmBtn = ((Button) contentView.findViewById(R.id.leader_order_filter_btn));
		confirmBtn.setOnClickListener(new FilterConfirmClickListener(this));
	}

	private void loadDepartments(DepartmentSpinnerAdapter adapter)
    {
      // Adds four entries with ids "0" to "3", each named 保安部 followed by the same digit.
      for (int i = 0; i < 4; i++)
      {
        DepartmentEntity item = new DepartmentEntity("" + i, "保安部" + i);
        this.departments.add(item);
      }
      adapter.notifyDataSetChanged();
    }
	
	public void setFilterCallback(FilterCallback filterCallback)
	{
		this.filterCallback = filterCallback;
	}
}
