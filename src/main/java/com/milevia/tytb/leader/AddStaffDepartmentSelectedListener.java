/*
 * Keeps AddStaffActivity's department field in step with a department spinner. It writes the
 * chosen DepartmentEntity's name straight into the activity's field.
 */
package com.milevia.tytb.leader;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.milevia.tytb.entity.DepartmentEntity;

class AddStaffDepartmentSelectedListener implements AdapterView.OnItemSelectedListener
{
    /**
     * The listener reads departments and writes department on this activity. The list must stay in
     * the same order as the spinner's items, or a position picks the wrong entry.
     */
    final AddStaffActivity activity;
    
    AddStaffDepartmentSelectedListener(AddStaffActivity activity)
    {
        this.activity = activity;
    }
    
    public void onItemSelected(AdapterView<?> parent, View view, int position,
        long id)
    {
        // The spinner position indexes departments directly, and the department's name field is
        // stored.
        activity.department=((DepartmentEntity)activity.departments.get(position)).getName();
        // Concatenating with an empty string logs the literal null when the name is null.
        Log.i("department", ""+activity.department);
    }
    
    public void onNothingSelected(AdapterView<?> parent)
    {
        // With nothing selected, the first department is used; an empty list throws here.
        activity.department=((DepartmentEntity)activity.departments.get(0)).getName();
    }
}
