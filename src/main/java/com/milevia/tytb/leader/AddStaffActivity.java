/*
 * Collects a new staff member's name, phone, ID number, department and permission level, then
 * posts them to the addStaff endpoint through the shared Volley queue. onCreate has to run first:
 * it reads the staff id and park id saved under login_user, builds the department adapter from the
 * "deplist" extra, and then wires the views. The permission level goes to StaffAuthorityActivity
 * and comes back under request code 2. submitAddStaff reads it, and the department field, as they
 * stand when the add button is pressed.
 */
package com.milevia.tytb.leader;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.BaseActivity;
import com.milevia.tytb.R;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.common.VolleyHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddStaffActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backImage;

	private TextView addButton;

	private NetworkImageView portraitImage;

	private EditText nameEdit, phoneEdit, certificationEdit;

	private TextView changeText;

	/**
	 * onCreate replaces this empty list with the parcelable list from the launching intent.
	 */
	List departments = new ArrayList();

	private Spinner departmentSpinner;
	DepartmentSpinnerAdapter departmentAdapter;

	/**
	 * Sent in the request as it stands at submit time; it is null until something assigns it.
	 */
	String department;

	private Button authorityButton;
	/**
	 * Sent as purview. It starts at 0, is passed to StaffAuthorityActivity as the current value,
	 * and is overwritten by the value that screen returns.
	 */
	private int purview = 0;

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.add_staff_iv_back);
		backImage.setOnClickListener(this);

		addButton = (TextView) findViewById(R.id.add_staff_tv_add);
		addButton.setOnClickListener(this);

		portraitImage = (NetworkImageView) findViewById(R.id.add_staff_niv);
		portraitImage.setDefaultImageResId(R.drawable.icon_39);
		portraitImage.setErrorImageResId(R.drawable.icon_39);

		nameEdit = (EditText) findViewById(R.id.add_staff_et_name);
		phoneEdit = (EditText) findViewById(R.id.add_staff_et_phone);
		certificationEdit = (EditText) findViewById(R.id.add_staff_et_certification);

		addButton.setVisibility(View.VISIBLE);
		changeText = (TextView) findViewById(R.id.add_staff_tv_change);
		changeText.setVisibility(View.GONE);

		departmentSpinner = (Spinner) findViewById(R.id.add_staff_et_department);
		// departmentAdapter must already exist here, which is why onCreate builds it before it
		// calls initViews.
		departmentSpinner.setAdapter(departmentAdapter);
		authorityButton = (Button) findViewById(R.id.add_staff_btn_authority);
		authorityButton.setOnClickListener(this);

		departmentSpinner
				.setOnItemSelectedListener(new AddStaffDepartmentSelectedListener(
						AddStaffActivity.this));
	}

	private RequestQueue requestQueue;

	private String staffId;

	private int carParkId;

	private void submitAddStaff() {
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String certification = certificationEdit.getText().toString().trim();
		// The single | evaluates all three checks, and any empty trimmed field stops the submit
		// with one toast.
		if (TextUtils.isEmpty(name) | TextUtils.isEmpty(phone)
				| TextUtils.isEmpty(certification)) {
			showToast(R.string.toast_add_staff_null);
			return;
		}

		// The trimmed phone must be exactly eleven digits: 12345678901 passes, while ten digits or
		// any space, dash or plus sign fails.
		if (!phone.matches("^\\d{11}$")) {
			showToast(R.string.toast_phone_regex);
			return;
		}

		JSONObject params = new JSONObject();
		try {
			// staffId and carParkId come from login_user. When they are absent they default to an
			// empty string and 0, and those defaults are still sent.
			params.put("staffId", staffId);
			params.put("carParkId", carParkId);
			params.put("name", name);
			params.put("department", department);
			params.put("phone", phone);
			// staffType is fixed at 1 for every staff member added here.
			params.put("staffType", 1);
			params.put("idNumber", certification);
			params.put("purview", purview);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.i("添加员工", params.toString());
		RetryJsonRequest stringRequest = new RetryJsonRequest(Method.POST,
				BApplication.apiUrl + "staffLogin/v1_2/addStaff.do", params,
				new AddStaffResponseListener(AddStaffActivity.this),
				new AddStaffErrorListener(AddStaffActivity.this));
		requestQueue.add(stringRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply to request code 2 changes purview, so a cancelled authority
		// screen keeps the previous value.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				purview = data.getExtras().getInt("quanxian");
				break;

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_staff_iv_back:
			finish();
			break;
		case R.id.add_staff_tv_add:
			submitAddStaff();
			break;

		case R.id.add_staff_btn_authority:
			Intent intent = new Intent(this, StaffAuthorityActivity.class);
			intent.putExtra("purview", purview);
			// Request code 2 matches the case handled in onActivityResult.
			startActivityForResult(intent, 2);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_staff);

		requestQueue = VolleyHolder.getRequestQueue();

		SharedPreferences sp = getSharedPreferences("login_user", MODE_PRIVATE);
		staffId = sp.getString("user_id", "");
		carParkId = sp.getInt("park_id", 0);

		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		// Replaces the field with the list under "deplist", and the adapter below is built from
		// that list.
		departments = data.getParcelableArrayList("deplist");
		Log.i("spinnerdate spinnerdate", departments.toString());
		departmentAdapter = new DepartmentSpinnerAdapter(
				AddStaffActivity.this, departments);

		initViews();
	}

}
