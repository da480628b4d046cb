/*
 * Bridges the leader filter callback to OrderFragment. It reads the department chosen in the
 * spinner and passes its name with the start and end dates to onFilterSelected.
 */
package com.milevia.tytb.order;

import android.widget.Spinner;

import com.milevia.tytb.entity.DepartmentEntity;
import com.milevia.tytb.leader.FilterCallback;

class DepartmentSelectListener implements FilterCallback {
    final OrderFragment fragment;

    DepartmentSelectListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilter(String startDate, String endDate, Spinner departmentSpinner) {
        // The spinner's items must be DepartmentEntity objects and one must be selected, since
        // getName is called on the result with no null check.
        DepartmentEntity entity = (DepartmentEntity) departmentSpinner.getSelectedItem();
        fragment.onFilterSelected(startDate, endDate, entity.getName());
    }
}
