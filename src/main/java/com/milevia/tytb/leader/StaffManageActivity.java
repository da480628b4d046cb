/*
 * Shows a lot's staff grouped by department in an expandable list and lets a leader add
 * departments and staff. onCreate creates the groups and children lists and hands these same
 * instances to StaffExpandableAdapter. It then binds the list with its listeners, queues the
 * department query and builds the add popup. The title's add icon opens that popup, which offers
 * adding a staff member or opening the new-department dialog. loadDepartmentStaff and
 * saveDepartment queue the per-department staff query and the department save, and listener
 * classes that receive this activity handle the results. The add-staff result returns through
 * onActivityResult with request code 1.
 */
package com.milevia.tytb.leader;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.BaseActivity;
import com.milevia.tytb.R;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.common.VolleyHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的员工管理界面
 */
public class StaffManageActivity extends BaseActivity implements OnClickListener {

    private RelativeLayout titleLayout;
    ExpandableListView listView;
    StaffExpandableAdapter staffAdapter;

    private String staffId;
    private int carParkId;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    List staffUuids;
    /**
     * Created in onCreate and shared with the adapter, so changes made to it appear after
     * notifyDataSetChanged.
     */
    List groups;
    /**
     * Created as a list of per-group lists and shared with the adapter in the same way as groups.
     */
    List children;

    /**
     * 左上角添加popup 添加部门相关
     */
    PopupWindow popupWindow;
    AlertDialog addDialog;

    /**
     * 屏幕尺寸信息
     */
    DisplayMetrics metrics;

    String selectedDepartmentId;
    String selectedStaffUuid;
    String lastDepartmentName;
    int resultCount = 0;

    /**
     * 初始化控件
     */
    private void initViews() {
        // Filled with the default display's size and density.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        titleLayout = (RelativeLayout) this.findViewById(R.id.leader_manage_title);
        this.findViewById(R.id.leader_manage_iv_back).setOnClickListener(this);
        this.findViewById(R.id.leader_manage_iv_add).setOnClickListener(this);
        listView = (ExpandableListView) this.findViewById(R.id.leader_manage_listview);
        // null removes the list's default expand arrow.
        listView.setGroupIndicator(null);
        // staffAdapter must already exist here, which is why onCreate builds it before calling
        // initViews.
        listView.setAdapter(staffAdapter);
        listView.setOnGroupExpandListener(new GroupExpandListener(this));
        listView.setOnGroupClickListener(new StaffGroupClickListener(this));
        listView.setOnChildClickListener(new StaffChildClickListener(this));
        listView.setOnItemLongClickListener(new StaffItemLongClickListener(this));
    }

    /**
     * Queues the department list query for this account and lot; StaffListResponseListener handles
     * the result.
     */
    private void loadDepartments() {
        // 获取部门列表
        String url = BApplication.apiUrl + "DepartmentBac/v1_2/queryDepartment.do";
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("staffId", staffId);// 向后台传递参数，我的账号
            jsonobject.put("carParkId", carParkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("员工管理", jsonobject.toString());
        RetryJsonRequest jsonrequest = new RetryJsonRequest(Method.POST, url, jsonobject,
                new StaffListResponseListener(this), new StaffListErrorListener(this));
        requestQueue.add(jsonrequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request code 1 is the add-staff result. The returned name is wrapped in a one-key
            // map and appended to children itself, and then the adapter redraws.
            if (requestCode == 1) {// 添加人员返回请求码
                String s = data.getStringExtra("name");
                int position = data.getIntExtra("group_position", 0);
                List<Map<String, String>> list = children;
                System.out.println("group_position=" + position + ", size=" + list.size());
                Map yuangong = new HashMap<String, String>();
                yuangong.put("name", s);
                list.add(yuangong);
                for (int i = 0; i < children.size(); i++) {
                    System.out.println(i + ":" + ((Map) children.get(i)).size());
                }
                staffAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 增加 部门对话框
     */
    private void createAddDepartmentDialog() {
        // The dialog is built once and kept in addDialog. Its button listener gets the text field
        // so it can read the new name.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_department, null);
        addDialog = new AlertDialog.Builder(this, R.style.Dialog).setView(view).create();
        final EditText et = (EditText) view.findViewById(R.id.add_dep_et);
        Button b = (Button) view.findViewById(R.id.add_dep_btn);
        b.setOnClickListener(new AddDepartmentClickListener(this, et));
    }

    /**
     * 保安查询 向后台读取数据
     *
     * @param department 部门名称
     */
    final void loadDepartmentStaff(String department) {
        // 登录后获取保安信息
        String url = BApplication.apiUrl + "staffLogin/v1_2/queryStaffByCarParkId.do";
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("staffId", staffId);
            jsonobject.put("carParkId", carParkId);
            jsonobject.put("department", department);
            // Offset 0 with limit Integer.MAX_VALUE asks for the whole department in one page.
            jsonobject.put("offset", 0);
            jsonobject.put("limit", Integer.MAX_VALUE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("员工子目录", jsonobject.toString());
        // SubDepartmentListener receives the department name along with this activity.
        RetryJsonRequest jsonrequest = new RetryJsonRequest(Method.POST, url, jsonobject,
                new SubDepartmentListener(this, department),
                new SubDepartmentErrorListener(this));
        requestQueue.add(jsonrequest);
    }

    /**
     * 添加部门
     */
    final void saveDepartment(String department) {
        String url = BApplication.apiUrl + "DepartmentBac/v1_2/saveDepartment.do";
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("staffId", staffId);// 向后台传递参数，我的账号
            jsonobject.put("carParkId", carParkId);
            jsonobject.put("departmentName", department);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("添加部门", jsonobject.toString());
        // AddDepartmentListener receives the name that was sent along with this activity.
        RetryJsonRequest jsonrequest = new RetryJsonRequest(Method.POST, url, jsonobject,
                new AddDepartmentListener(this, department),
                new AddDepartmentErrorListener(this));
        requestQueue.add(jsonrequest);
    }

    private void createAddPopup() {

        View rootView = LayoutInflater.from(this).inflate(R.layout.staff_manage_add_popup, null);

        // The popup fills the screen; showPopup anchors it below the title bar.
        popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        rootView.findViewById(R.id.popup_add_mask).setOnClickListener(new StaffDialogDismissListener(this));

        TextView add = (TextView) rootView.findViewById(R.id.popup_add_staff);
        add.setOnClickListener(new AddStaffClickListener(this));

        // addDialog is built here, once, together with the popup, rather than on each tap.
        createAddDepartmentDialog();
        TextView addDepartment = (TextView) rootView.findViewById(R.id.popup_add_department);
        addDepartment.setOnClickListener(new ShowDialogClickListener(this));
    }

    private void showPopup() {
        // popupWindow is set only by createAddPopup, which onCreate calls, so a tap before onCreate
        // finishes has nothing to show.
        popupWindow.showAsDropDown(titleLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leader_manage_iv_back:
                finish();
                break;
            case R.id.leader_manage_iv_add:
                showPopup();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_staff_manage);
        // The queue and loader are taken before the adapter is created, because it receives both.
        requestQueue = VolleyHolder.getRequestQueue();
        imageLoader = VolleyHolder.getImageLoader();
        // 保存账号
        SharedPreferences sharedata = getSharedPreferences("login_user",
                MODE_PRIVATE);
        staffId = sharedata.getString("user_id", "");
        carParkId = sharedata.getInt("park_id", 0);
        // The lists are created before the adapter so that it holds these same instances, which
        // onActivityResult later changes.
        groups = new ArrayList<Map<String, String>>();
        children = new ArrayList<List<Map<String, String>>>();
        // 员工列表适配器
        staffAdapter = new StaffExpandableAdapter(this, groups, imageLoader, staffId, requestQueue,
                children);
        // 初始化控件
        initViews();

        // 加载部门数据
        loadDepartments();

        // 初始化添加弹窗
        createAddPopup();
    }
}
