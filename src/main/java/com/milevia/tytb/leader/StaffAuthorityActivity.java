/*
 * Edits a staff member's permissions as three checkboxes over a bit mask: 1 for the car box, 2 for
 * leave and 4 for time. The caller passes the current mask as the "purview" extra, and initViews
 * checks each box whose bit is set. Both the back and confirm icons rebuild the mask from the
 * boxes and return it under "quanxian" with RESULT_OK.
 */
package com.milevia.tytb.leader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;

import com.milevia.tytb.BaseActivity;
import com.milevia.tytb.R;

public class StaffAuthorityActivity extends BaseActivity implements OnClickListener {

    private int carBit;
    private int leaveBit;
    private int timeBit;
    private int authority;
    private int purview = 0;

    private CheckBox carCheck;
    private CheckBox leaveCheck;
    private CheckBox timeCheck;

    private void initViews() {
        this.findViewById(R.id.staff_auth_iv_back).setOnClickListener(this);
        this.findViewById(R.id.staff_auth_iv_sure).setOnClickListener(this);
        carCheck = (CheckBox) this.findViewById(R.id.staff_authority_car);
        leaveCheck = (CheckBox) this.findViewById(R.id.staff_authority_leave);
        timeCheck = (CheckBox) this.findViewById(R.id.staff_authority_time);
        Bundle extras = getIntent().getExtras();
        // getInt returns 0 when the key is missing, which leaves all boxes unchecked.
        purview = extras.getInt("purview");
        // For example, purview 5 is 1 | 4, which checks the car and time boxes and leaves leave
        // unchecked.
        if ((purview & 1) == 1) {// 选中
            carCheck.setChecked(true);
        }
        if ((purview & 2) == 2) {
            leaveCheck.setChecked(true);
        }
        if ((purview & 4) == 4) {
            timeCheck.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.staff_auth_iv_back:
            // The back case falls through, so the back icon also returns the current selection as
            // a result.
            case R.id.staff_auth_iv_sure: {
                boolean carChildChecked = carCheck.isChecked();
                boolean leaveChildChecked = leaveCheck.isChecked();
                boolean timeChildChecked = timeCheck.isChecked();
                if (carChildChecked) {
                    carBit = 1;
                } else {
                    carBit = 0;
                }
                if (leaveChildChecked) {
                    leaveBit = 1 << 1;
                } else {
                    leaveBit = 0;
                }
                if (timeChildChecked) {
                    timeBit = 1 << 2;
                } else {
                    timeBit = 0;
                }
                // For example, with car and time checked the mask is 1 | 0 | 4 = 5.
                authority = carBit | leaveBit | timeBit;
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("quanxian", authority);
                i.putExtras(bundle);
                setResult(RESULT_OK, i);
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_authority);
        // Set after setContentView so the window fills the screen.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        initViews();
    }
}
