/*
 * Keeps StaffDetailActivity.department set to the name of the department chosen in the spinner.
 */
package com.milevia.tytb.leader;

import android.view.View;
import android.widget.AdapterView;

import com.milevia.tytb.entity.DepartmentEntity;

class DepartmentSelectedListener implements AdapterView.OnItemSelectedListener {
    final StaffDetailActivity activity;

    DepartmentSelectedListener(StaffDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // The position indexes departmentList directly, so spinner positions must follow that
        // list's order.
        activity.department = ((DepartmentEntity) activity.departmentList.get(position)).getName();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With no selection, the first entry's name is used, which needs a non-empty list.
        activity.department = ((DepartmentEntity) activity.departmentList.get(0)).getName();
    }
}
