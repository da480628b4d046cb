/*
 * Edits an existing staff member for a leader, so the add button is hidden and the change button
 * is shown. onCreate reads the account and lot from the "login_user" preferences and the staff
 * uuid and list positions from the intent extras. It then queues a lookup by uuid and binds the
 * views, filling the department spinner from the "deplist" extra. The permission button opens
 * StaffAuthorityActivity with request code 2 and stores the returned mask in purview. The change
 * button validates the three text fields and posts them together with department, uuid and
 * purview, and separate listener classes that receive this activity handle the responses.
 */
package com.milevia.tytb.leader;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.BaseActivity;
import com.milevia.tytb.R;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.common.VolleyHolder;
import com.milevia.tytb.order.OrderFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领导修改员工 页面
 */
public class StaffDetailActivity extends BaseActivity implements OnClickListener {

    // 员工姓名相关
    EditText nameEdit;
    // 电话相关
    EditText phoneEdit;
    // 接收员工头像
    NetworkImageView avatarImage;
    // 添加
    private TextView addButton;
    // 修改
    private TextView changeButton;
    private ImageView backIcon;

    // 拿到前一个界面传过来的部门的唯一Id
    private String departmentId;
    // 账号
    private String staffId;
    // 停车场id
    private int carParkId;
    private RequestQueue requestQueue;
    /**
     * The staff member's identifier from the extras; sent with both the lookup and the update.
     */
    private String uuid;
    // 用于修改员工传过来的头像，显示图片用
    ImageLoader imageLoader;
    // 部门适配器
    DepartmentSpinnerAdapter departmentAdapter;
    /**
     * 所选部门
     */
    String department;
    // 保存原始数据
    String originalPortrait;
    String originalName;
    String originalIdNumber;
    String originalDepartment;
    String originalCarParkId;
    String originalPhone;

    /**
     * 部门选择器
     */
    Spinner departmentSpinner;
    private int childPosition;
    int groupPosition;
    // 控件
    EditText certificationEdit;
    private Button authorityButton;
    /**
     * Permission bit mask (1, 2, 4) sent with the update; replaced by the result from
     * StaffAuthorityActivity.
     */
    int purview;
    private int selectedIndex = 0;
    private OrderFragment orderFragment = new OrderFragment();
    /**
     * Replaced in initViews by the "deplist" extra. getParcelableArrayList returns null when that
     * key is absent.
     */
    List departmentList = new ArrayList<String>();

    /**
     * 初始化控件
     */
    private void initViews() {
        backIcon = (ImageView) this.findViewById(R.id.add_staff_iv_back);
        backIcon.setOnClickListener(this);
        nameEdit = (EditText) this.findViewById(R.id.add_staff_et_name);
        phoneEdit = (EditText) this.findViewById(R.id.add_staff_et_phone);
        avatarImage = (NetworkImageView) this.findViewById(R.id.add_staff_niv);
        avatarImage.setDefaultImageResId(R.drawable.icon_39);
        avatarImage.setErrorImageResId(R.drawable.icon_39);
        addButton = (TextView) this.findViewById(R.id.add_staff_tv_add);
        addButton.setVisibility(View.GONE);
        changeButton = (TextView) this.findViewById(R.id.add_staff_tv_change);
        changeButton.setVisibility(View.VISIBLE);
        changeButton.setOnClickListener(this);

        // The list is read before the adapter is built, so the spinner shows the departments
        // passed in by the caller.
        departmentList = getIntent().getExtras().getParcelableArrayList("deplist");
        departmentAdapter = new DepartmentSpinnerAdapter(this, departmentList);

        certificationEdit = (EditText) this.findViewById(R.id.add_staff_et_certification);
        authorityButton = (Button) this.findViewById(R.id.add_staff_btn_authority);
        authorityButton.setOnClickListener(this);
        departmentSpinner = (Spinner) this.findViewById(R.id.add_staff_et_department);
        departmentSpinner.setAdapter(departmentAdapter);
        departmentSpinner.setOnItemSelectedListener(new DepartmentSelectedListener(this));
    }

    private void submitStaffUpdate() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String idNumber = certificationEdit.getText().toString().trim();
        // The non-short-circuit | evaluates all three checks. Any field that is blank after
        // trimming stops the update with a toast.
        if (TextUtils.isEmpty(name) | TextUtils.isEmpty(phone) | TextUtils.isEmpty(idNumber)) {
            showToast(R.string.toast_add_staff_null);
            return;
        }
        // Exactly eleven digits and nothing else: "12345678901" passes, while a ten-digit number
        // or one with a leading "+" fails.
        String phoneRegex = "^\\d{11}$";

        // 判断电话的格式
        if (!phone.matches(phoneRegex)) {
            showToast(R.string.toast_phone_regex);
            return;
        }

        // Sends account, lot, the trimmed fields, department, uuid and purview.
        // ModifyStaffListener and ModifyStaffErrorListener receive the response.
        String url = BApplication.apiUrl + "staffLogin/v1_2/updateStaff.do";

        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("staffId", staffId);
            jsonobject.put("carParkId", carParkId);
            jsonobject.put("name", name);
            jsonobject.put("idNumber", idNumber);
            jsonobject.put("department", department);
            jsonobject.put("phone", phone);
            jsonobject.put("uuid", uuid);
            jsonobject.put("purview", purview);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("修改员工信息", jsonobject.toString());
        RetryJsonRequest jsonrequest = new RetryJsonRequest(Request.Method.POST, url,
                jsonobject, new ModifyStaffListener(this),
                new ModifyStaffErrorListener(this));
        requestQueue.add(jsonrequest);
    }

    /**
     * Looks the staff member up by account and uuid; StaffDetailListener receives the response
     * along with this activity.
     */
    private void queryStaffInfo() {
        // 根据账号查询保安信息
        String url = BApplication.apiUrl + "staffLogin/v1_2/queryStaffInfoByUuid.do";
        JSONObject jsonobject = new JSONObject();
        try {
            // 需要的重要参数，账号
            jsonobject.put("staffId", staffId);
            // 需要的重要参数，修改员工的时候用到，用于找到原来员工在系统中的唯一id
            jsonobject.put("uuid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("根据账号查询保安信息", jsonobject.toString());
        RetryJsonRequest jsonrequest = new RetryJsonRequest(Request.Method.POST, url,
                jsonobject, new StaffDetailListener(this),
                new StaffDetailErrorListener(this));
        requestQueue.add(jsonrequest);
    }

    /**
     * 接收权限页面返回的权限值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 matches the authority screen launched from onClick, which returns its
        // mask under "quanxian".
        if (resultCode == RESULT_OK && requestCode == 2) {
            purview = data.getExtras().getInt("quanxian");
        }
    }

    @Override
    public void onBackPressed() {
        // While orderFragment is attached, back detaches it instead of leaving the activity.
        if (orderFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(orderFragment).commit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_staff_iv_back:
                finish();
                break;
            case R.id.add_staff_tv_change:
                submitStaffUpdate();
                break;
            case R.id.add_staff_btn_authority:// 权限管理
                Intent intent = new Intent(StaffDetailActivity.this, StaffAuthorityActivity.class);
                // The current mask goes along so the authority screen can pre-check its boxes.
                intent.putExtra("purview", purview);
                startActivityForResult(intent, 2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Queue and loader must be set before queryStaffInfo queues its request. That request is
        // queued before initViews, but Volley delivers responses on the main thread only after
        // onCreate returns, so the views exist by then.
        requestQueue = VolleyHolder.getRequestQueue();
        imageLoader = VolleyHolder.getImageLoader();
        setContentView(R.layout.activity_revise_staff);
        // 保存员工的账号
        SharedPreferences sharedata = getSharedPreferences("login_user",
                MODE_PRIVATE);
        staffId = sharedata.getString("user_id", "");
        carParkId = sharedata.getInt("park_id", 0);
        // 拿到前一个界面传过来的部门的唯一Id
        Bundle extras = getIntent().getExtras();
        // The extras must be present, or getExtras() returns null and these reads throw.
        departmentId = extras.getString("departmentId");
        childPosition = extras.getInt("childPosition");
        groupPosition = extras.getInt("groupPosition");
        // 是员工在系统中的标志
        uuid = extras.getString("uuid");
        // 根据账号查询保安信息
        queryStaffInfo();

        // 初始化控件
        initViews();
    }
}
