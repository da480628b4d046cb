/*
 * Shows one lease request from a list passed in the launching intent and lets staff approve or
 * reject it. onCreate reads the login values from shared preferences and takes the list and index
 * from the extras. It then starts the user-details request, plus the fee-rule request for pending
 * items, and builds the views. auditType decides which layouts are visible, and only type 1 wires
 * the approve, reject, date and fee-rule controls. Approve and reject both turn the shown date
 * into hireEndDate and post it with the item's fields through submitAudit.
 */
package com.milevia.tytb.rent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.milevia.tytb.entity.VerifyItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Staff login id from the login preferences. It is sent as userPhoneId or staffId and is an
	 * empty string when nothing is stored.
	 */
	private String userId;
	private int staffType;
	private int purview;
	/**
	 * Park id from the login preferences, 0 when absent. It is sent as cardParkId and leaseParkId.
	 */
	private int parkId;
	private RequestQueue requestQueue;
	ImageLoader imageLoader;

	CircularNetworkImageView userImage; // 用户头像
	TextView usernameView; // 用户的姓名
	TextView genderView; // 用户性别
	private TextView plateView; // 用户车牌号
	TextView addressView; // 用户地址
	TextView personalView; // 用户个性化签名
	TextView phoneView; // 手机认证状态
	TextView earnsView; // 用户收入
	TextView carView; // 用户车型
	TextView endDateView; // 租约到期时间
	TextView phoneNumberView; // 用户电话号码
	TextView statusView; // 是否允许出租车位
	int offset;

	private RadioGroup allowGroup;

	RadioButton allowYesButton; // 是否允许车主下载原木使用车位
	RadioButton allowNoButton; // 是否允许车主下载原木使用车位
	/**
	 * Sent as leaseValid by submitAudit. It starts at 1, and nothing else in this class assigns
	 * it; AuditRadioListener is the radio group's listener.
	 */
	int leaseValid = 1; // 是否允许车主下载原木使用车位
	int selectedIndex = 0;

	private Button yesButton;
	private Button noButton;
	String phoneNumber;

	String[] feeRuleItems;
	/**
	 * Boxed, so null means no fee is set yet. submitAudit unboxes it, so onClick makes sure it is
	 * non-null before submitting.
	 */
	Float leasePrice; // 租赁价格
	/**
	 * Taken from the "type" extra: 1 is pending, 2 approved, 3 ended or rejected, as the branches
	 * in initViews mark them.
	 */
	int auditType; // 审核类型
	/**
	 * Holds VerifyItem elements from the "dataList" extra. Every request and initViews index it
	 * with position, so position must be within its size.
	 */
	List dataList;
	int position; // 当前的列表数据索引
	private String hireEndDate; // 租约到期时间
	TextView selectedButton;
	TextView selectedDateView;

	// 控件
	public RelativeLayout verifyLayout, passLayout, backLayout;
	public RelativeLayout rentLayout1, rentLayout2;
	public TextView itemNameView, itemAddressView, itemTimeView;
	private ImageView backImage;


	/**
	 * Posts the staff id and the selected item's user id. The reply goes to UserDetailsListener
	 * together with this activity and the same position.
	 */
	private void loadUserDetails(final int position) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userPhoneId", userId);
			jsonObject.put("hireUserId", ((VerifyItem) dataList.get(position)).getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("得到用户的详细信息", jsonObject.toString());
		RetryJsonRequest request = new RetryJsonRequest(Method.POST, BApplication.apiUrl + "register/queryUserPhoneInFo.do", jsonObject,
				new UserDetailsListener(AuditDetailsActivity.this, position),
				new UserDetailsErrorListener(AuditDetailsActivity.this));
		requestQueue.add(request);
	}

	/**
	 * flag is sent as state: onClick passes 1 to approve and 3 to reject. leasePrice * 100 unboxes
	 * the price, so it must be non-null; a price of 12.5 is sent as 1250.0. hireEndDate and
	 * position are read from fields, so onClick sets hireEndDate first.
	 */
	private void submitAudit(final int flag) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("staffId", userId);
			jsonObject.put("leaseValid", leaseValid);
			jsonObject.put("leasePrice", leasePrice * 100);
			jsonObject.put("state", flag);
			jsonObject.put("parkingInformationNo", ((VerifyItem) dataList.get(position)).getParkingInformationNo());
			jsonObject.put("leaseUserId",((VerifyItem) dataList.get(position)).getUserId() );
			jsonObject.put("hireEndDate", hireEndDate);
			jsonObject.put("leaseSlotDesc", ((VerifyItem) dataList.get(position)).getLeaseSlotDesc());
			jsonObject.put("leaseParkId", parkId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("审核通过或驳回按钮", jsonObject.toString());
		RetryJsonRequest request = new RetryJsonRequest(Method.POST, BApplication.apiUrl + "staffLogin/v1_2/updateParkingInformationBystaffId.do", jsonObject,
				new AuditResultListener(AuditDetailsActivity.this, flag),
				new AuditSubmitErrorListener(AuditDetailsActivity.this));
		requestQueue.add(request);
	}

	/**
	 * Fills the views from dataList at position, so onCreate must set both before calling this.
	 * For an auditType other than 1, 2 or 3, the layouts keep the visibility given in the layout
	 * file.
	 */
	private void initViews() {
		backImage = (ImageView) findViewById(R.id.iv_back);
		itemNameView = (TextView) findViewById(R.id.verify_out_item_name);
		itemAddressView = (TextView) findViewById(R.id.verify_out_item_address);
		itemTimeView = (TextView) findViewById(R.id.verify_out_item_time);
		statusView = (TextView) findViewById(R.id.verify_out_item_let);
		verifyLayout = (RelativeLayout) findViewById(R.id.verify_out_item_verify);
		passLayout = (RelativeLayout) findViewById(R.id.verify_out_item_pass);
		backLayout = (RelativeLayout) findViewById(R.id.verify_out_item_back);
		rentLayout1 = (RelativeLayout) findViewById(R.id.personal_rl_rent1);
		rentLayout2 = (RelativeLayout) findViewById(R.id.personal_rl_rent2);
		userImage = (CircularNetworkImageView) findViewById(R.id.rent_review_user_img);
		userImage.setDefaultImageResId(R.drawable.icon1_134);
		userImage.setErrorImageResId(R.drawable.icon1_134);
		usernameView = (TextView) findViewById(R.id.rent_review_username);
		genderView = (TextView) findViewById(R.id.rent_review_gender);
		plateView = (TextView) findViewById(R.id.rent_plate);
		plateView.setText(((VerifyItem) dataList.get(position)).getPlateNumber());//设置车牌号
		addressView = (TextView) findViewById(R.id.rent_address);
		phoneNumberView = (TextView) findViewById(R.id.rent_review_phone_number);
		((ImageView) findViewById(R.id.rent_review_phone)).setOnClickListener(this);
		backImage.setOnClickListener(this);
		personalView = (TextView) findViewById(R.id.rent_personal);
		phoneView = (TextView) findViewById(R.id.rent_phone);
		earnsView = (TextView) findViewById(R.id.rent_earns);
		carView = (TextView) findViewById(R.id.rent_car);
		endDateView = (TextView) findViewById(R.id.rent_enddate);// 结束投放时间
		if (auditType == 1) { // 未审核
			verifyLayout.setVisibility(View.VISIBLE);
			passLayout.setVisibility(View.GONE);
			backLayout.setVisibility(View.GONE);
			rentLayout1.setVisibility(View.VISIBLE);
			rentLayout2.setVisibility(View.GONE);
		} else if (auditType == 2) { // 审核通过
			verifyLayout.setVisibility(View.GONE);
			passLayout.setVisibility(View.VISIBLE);
			backLayout.setVisibility(View.GONE);
			rentLayout1.setVisibility(View.GONE);
			rentLayout2.setVisibility(View.VISIBLE);
		} else if (auditType == 3) { // 租用期已到/被驳回
			verifyLayout.setVisibility(View.GONE);
			passLayout.setVisibility(View.GONE);
			backLayout.setVisibility(View.VISIBLE);
			rentLayout1.setVisibility(View.GONE);
			rentLayout2.setVisibility(View.VISIBLE);
			// Ended items also hide the earnings and car-model rows.
			earnsView.setVisibility(View.GONE);
			carView.setVisibility(View.GONE);
		}
		itemNameView.setText(((VerifyItem) dataList.get(position)).getCarParkName());
		itemAddressView.setText(((VerifyItem) dataList.get(position)).getLeaseSlotDesc());
		itemTimeView.setText(((VerifyItem) dataList.get(position)).getTime());

		// Only pending items get the review controls. For the other types, yesButton, noButton,
		// allowGroup and the date views stay null and are never made clickable.
		if (auditType == 1) {
			yesButton = (Button) findViewById(R.id.rent_review_yes);
			noButton = (Button) findViewById(R.id.rent_review_no);

			allowGroup = (RadioGroup) findViewById(R.id.radio_rent_review_allow);
			allowYesButton = (RadioButton) findViewById(R.id.rent_review_allow_yes);
			allowNoButton = (RadioButton) findViewById(R.id.rent_review_allow_no);
			allowGroup.setOnCheckedChangeListener(new AuditRadioListener(AuditDetailsActivity.this));

			selectedButton = (TextView) findViewById(R.id.selected_button);
			selectedDateView = (TextView) findViewById(R.id.selected_button_data);
			// 取得系统日期:
			Calendar cal = Calendar.getInstance();
			year = cal.get(Calendar.YEAR);
			monthIndex = cal.get(Calendar.MONTH);

			// Calendar.MONTH counts from 0, so monthIndex 8 gives "09" and monthIndex 9 gives
			// "10".
			if (monthIndex < 9) {
				monthText = "0" + (monthIndex + 1);
			} else {
				monthText = monthIndex + 1 + "";
			}

			dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
			if (dayOfMonth < 10) {
				dayText = "0" + dayOfMonth;
			} else {
				dayText = dayOfMonth + "";
			}
			// Produces the form yyyy年MM月dd日: 年 is at index 4, the month at 5-6, 月 at 7 and the day
			// at 8-9. onClick slices the text at these fixed positions.
			selectedDateView.setText(year + "年" + monthText + "月" + dayText + "日");

			yesButton.setOnClickListener(this);
			noButton.setOnClickListener(this);
			selectedButton.setOnClickListener(this);
			selectedDateView.setOnClickListener(this);
		}

	}

	/**
	 * Posts the staff id and park id, and FeeRuleListener receives the reply with this activity.
	 * It runs on create for pending items and again on each fee-rule tap.
	 */
	private void loadFeeRules() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("staffId", userId);
			jsonObject.put("cardParkId", parkId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("获取收费规则", jsonObject.toString());
		RetryJsonRequest request = new RetryJsonRequest(Method.POST, BApplication.apiUrl + "ParkingManagement/v1_2/getManagementDescript.do", jsonObject,
				new FeeRuleListener(AuditDetailsActivity.this),
				new FeeRuleErrorListener(AuditDetailsActivity.this));

		requestQueue.add(request);
	}

	private int year;
	private int monthIndex;
	private int dayOfMonth;
	private String monthText;
	private String dayText;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.rent_review_phone: // 打电话给车主
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call. phoneNumber is not assigned anywhere in this class.
				Intent call=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phoneNumber));
				call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(call);
				break;
			case R.id.selected_button_data: // 选择投放截止时间
				Calendar cal = Calendar.getInstance();
				DoubleDatePickerDialog dp = new DoubleDatePickerDialog(AuditDetailsActivity.this, 0, new AuditDatePickListener(AuditDetailsActivity.this), cal.get(
						Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), true);
				dp.show(); // 显示DatePickerDialog组件
				break;
			case R.id.selected_button: // 选择管理收费规则
				// Queues a fresh request, then decides using leasePrice as it stands at the tap.
				// The list shows feeRuleItems, and a pick goes to ManagementFeeDialogListener.
				loadFeeRules();
				if (leasePrice != null) { // 停车费用已设置
					new AlertDialog.Builder(AuditDetailsActivity.this).setItems(feeRuleItems, new ManagementFeeDialogListener(AuditDetailsActivity.this)).show();
				} else {
					showToast(R.string.parking_noFeeRules);
				}
				break;
			case R.id.rent_review_yes: // 审核通过
				String defaultTime = selectedDateView.getText() + "";
				Log.i("time", defaultTime);
				// Slices the text by index, turning YYYY年MM月DD日 into YYYY-MM-DD. It works only if
				// the date view keeps that fixed-width form.
				hireEndDate = defaultTime.substring(0, 4) + "-" + defaultTime.substring(5, 7) + "-" + defaultTime.substring(8, 10);

				// Approval requires a price. Without one, a hint dialog is shown and nothing is
				// sent.
				if (leasePrice != null) { // 停车费用已设置
					submitAudit(1);
				} else { // 停车费用未设置 ＝＝ 弹出对话框，提示设置费用
					Dialog hintDialog = new Dialog(AuditDetailsActivity.this, R.style.FullscreenTransparentDialog);
					View hintView = LayoutInflater.from(AuditDetailsActivity.this).inflate(R.layout.hint_dialog, null);
					hintDialog.setCanceledOnTouchOutside(true);
					hintDialog.show();
					hintDialog.setContentView(hintView);
				}
				break;
			case R.id.rent_review_no: // 审核驳回
				String defaultTime2 = selectedDateView.getText() + "";
				hireEndDate = defaultTime2.substring(0, 4) + "-" + defaultTime2.substring(5, 7) + "-" + defaultTime2.substring(8, 10);
				// Rejection does not require a price, so a missing one becomes 0f before
				// submitAudit unboxes it.
				if (leasePrice == null) {
					leasePrice = 0f;
				}
				submitAudit(3);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audit_details);

		requestQueue = VolleyHolder.getRequestQueue();
		imageLoader = VolleyHolder.getImageLoader();
		userId = getSharedPreferences("login_user", MODE_PRIVATE).getString("user_id", "");
		parkId = getSharedPreferences("login_user", MODE_PRIVATE).getInt("park_id", 0);
		staffType = getSharedPreferences("login_user", MODE_PRIVATE).getInt("staffType", 1);
		purview = getSharedPreferences("login_user", MODE_PRIVATE).getInt("purview", 0);

		dataList = new ArrayList<VerifyItem>();
		Bundle extras = getIntent().getExtras();
		// getInt returns 0 for a missing type, which matches none of the audit branches.
		auditType = extras.getInt("type");
		position = extras.getInt("position");
		dataList = extras.getParcelableArrayList("dataList");
		loadUserDetails(position);
		if (auditType == 1) {
			loadFeeRules();
		}
		initViews();
	}

}
