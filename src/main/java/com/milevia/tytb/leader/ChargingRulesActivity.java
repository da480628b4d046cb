/*
 * Shows the park's charging rules in a list, lets the user add rules through ChargingRuleDialog,
 * and saves the whole list back as one semicolon-joined string. onCreate reads the staff and park
 * ids from login_user, starts with an empty rules list and calls loadRules. The response and error
 * listener classes receive this activity, and its rules, ruleArray and noSavedRules fields are
 * package-visible to them. On confirm or back, onClick sends one of three requests depending on
 * the list's state: add when noSavedRules is set, update otherwise, and delete when the list is
 * empty.
 */
package com.milevia.tytb.leader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.BaseActivity;
import com.milevia.tytb.R;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.common.VolleyHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargingRulesActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView addImage;
	private Button confirmButton;

	RulesAdapter rulesAdapter;
	List rules;

	private ListView rulesListView;
	private RequestQueue requestQueue;

	Context context;
	private int parkId;
	private String staffId;

	String[] ruleArray;

	private String rulesText = "";

	/**
	 * Builds a fresh adapter only when there is at least one rule. With an empty list, the list
	 * view keeps whatever adapter it already had.
	 */
	final void refreshRulesAdapter() {
		if (rules.size() > 0) {
			rulesAdapter = new RulesAdapter(context, rules);
			rulesListView.setAdapter(rulesAdapter);
		}
	}

	private void loadRules() {
		JSONObject params = new JSONObject();
		try {
			params.put("staffId", staffId);
			// The park id goes under the key cardParkId in all four requests in this class.
			params.put("cardParkId", parkId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.i("获取收费规则", params.toString());

		RetryJsonRequest stringRequest = new RetryJsonRequest(Method.POST,
				BApplication.apiUrl + "ParkingManagement/v1_2/getManagementDescript.do",
				params, new ChargingRulesResponseListener(
						ChargingRulesActivity.this),
				new ChargingRulesErrorListener(ChargingRulesActivity.this));
		requestQueue.add(stringRequest);
	}

	/**
	 * addRules and updateRules both send rulesText, so it has to be joined before they are called,
	 * which onClick does; deleteRules sends only the park id.
	 */
	private void addRules() {
		JSONObject params = new JSONObject();
		try {
			params.put("cardParkId", parkId);
			params.put("managementDescript", rulesText);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("增加收费规则", params.toString());
		RetryJsonRequest stringRequest = new RetryJsonRequest(Method.POST,
				BApplication.apiUrl + "ParkingManagement/v1_2/addManagementDescript.do",
				params, new AddRuleResponseListener(ChargingRulesActivity.this),
				new AddRuleErrorListener(ChargingRulesActivity.this));
		requestQueue.add(stringRequest);
	}

	private void updateRules() {
		JSONObject params = new JSONObject();
		try {
			params.put("cardParkId", parkId);
			params.put("managementDescript", rulesText);
			Log.i("修改收费规则", params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RetryJsonRequest stringRequest = new RetryJsonRequest(Method.POST,
				BApplication.apiUrl + "ParkingManagement/v1_2/updateManagementDescript.do",
				params,
				new UpdateRuleResponseListener(ChargingRulesActivity.this),
				new UpdateRuleErrorListener(ChargingRulesActivity.this));
		requestQueue.add(stringRequest);
	}

	private void deleteRules() {
		JSONObject params = new JSONObject();
		try {
			params.put("cardParkId", parkId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("删除收费规则", params.toString());
		RetryJsonRequest stringRequest = new RetryJsonRequest(Method.POST,
				BApplication.apiUrl + "ParkingManagement/v1_2/deleteManagementDescript.do",
				params,
				new DeleteRuleResponseListener(ChargingRulesActivity.this),
				new DeleteRuleErrorListener(ChargingRulesActivity.this));
		requestQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow shares this case, so leaving the screen also saves or deletes the rules.
		case R.id.leader_addrules_iv_back:
		case R.id.addrules_confirm:
			// Until the park's rules have loaded, saving would replace or delete them unseen.
			if (!noSavedRules && ruleArray == null) {
				showToastText("没有获取到数据，请稍后重试");
				finish();
				break;
			}
			// join the rules with ';' and save them, or delete them when none are left
			rulesText = "";
			// rulesText is reset just above, so repeated clicks don't append to the earlier join.
			// For example, rules a, b and c give a;b;c, and a single rule a gives a with no
			// separator.
			if (rules.size() != 0) {
				for (int i = 0; i < rules.size(); i++) {
					if (i == (rules.size() - 1)) {
						rulesText += rules.get(i).toString();
					} else {
						rulesText += rules.get(i).toString() + ";";
					}
				}
				// When noSavedRules is true addRules is called, otherwise updateRules. The field is
				// false until something assigns it.
				if (noSavedRules) {
					addRules();
				} else {
					updateRules();
				}
			} else {
				// An empty list sends a delete rather than an empty descript string.
				deleteRules();
			}

			break;
		case R.id.add_rules_iv:
			// The dialog reports its input to rulesListener, which holds this activity.
			ChargingRuleDialog rulesDlg = new ChargingRuleDialog(this);
			rulesDlg.setCallback(rulesListener);
			rulesDlg.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charging_rules);
		requestQueue = VolleyHolder.getRequestQueue();
		// The back arrow is bound inline, while the add icon and confirm button are kept in
		// fields.
		findViewById(R.id.leader_addrules_iv_back).setOnClickListener(this);

		SharedPreferences sp = getSharedPreferences("login_user", MODE_PRIVATE);
		staffId = sp.getString("user_id", "");
		parkId = sp.getInt("park_id", 0);

		rulesListView = (ListView) findViewById(R.id.rent_rules_listview);

		addImage = (ImageView) findViewById(R.id.add_rules_iv);
		addImage.setOnClickListener(this);

		confirmButton = (Button) findViewById(R.id.addrules_confirm);
		confirmButton.setOnClickListener(this);

		// The application context is kept for the adapter that refreshRulesAdapter builds.
		context = getApplicationContext();
		rules = new ArrayList();
		loadRules();
	}

	String selectedRule;

	String ruleName;

	/**
	 * Created together with the activity, before onCreate runs.
	 */
	RuleInputCallback rulesListener = new MonthlyRuleInputListener(this);

	boolean noSavedRules;
}
