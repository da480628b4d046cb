/*
 * Checks the department name typed into the add-department dialog. A name that is not empty goes
 * to StaffManageActivity.saveDepartment, and the input is then emptied.
 */
package com.milevia.tytb.leader;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 添加部门对话框点击监听
 */
class AddDepartmentClickListener implements View.OnClickListener {
    final StaffManageActivity activity;
    final EditText nameInput;

    AddDepartmentClickListener(StaffManageActivity activity, EditText nameInput) {
        this.activity = activity;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed first, so a name made only of spaces counts as empty and is refused
        // with a toast.
        String departmentName = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(departmentName)) {
            Toast.makeText(activity, "部门名称不能为空", Toast.LENGTH_SHORT).show();

        } else {
            // The dialog is not dismissed here; only the input is cleared for the next name.
            activity.saveDepartment(departmentName);
            nameInput.setText("");
        }

    }
}
