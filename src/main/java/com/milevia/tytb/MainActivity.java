/*
 * Main screen shown after login: a FragmentTabHost with five tabs. onCreate reads user_id and
 * staffType from the login_user preferences, builds the tab set for that staff type, and checks
 * for updates once BApplication reports it is initialized. onStart asks the server whether the
 * session has expired whenever is_login is set, and ExpiredResponseListener sends the user back to
 * login if so. Leaving with the back key takes two presses within two seconds.
 */
package com.milevia.tytb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.common.VolleyHolder;
import com.milevia.tytb.home.HomeFragment;
import com.milevia.tytb.leader.LeaderHomeFragment;
import com.milevia.tytb.order.OrderFragment;
import com.milevia.tytb.personal.PersonalFragment;
import com.milevia.tytb.rent.RentFragment;
import com.milevia.tytb.update.UpdateManager;
import com.milevia.tytb.xiche.XicheFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    public FragmentTabHost tabHost;
    private RequestQueue requestQueue;
    private String userId;
    private int staffType;
    /**
     * Tab content for staff users. Index i matches staffIcons[i] and staffTitles[i], so these
     * arrays must keep the same length and order.
     */
    private Class staffFragments[] = new Class[]{HomeFragment.class,
            OrderFragment.class,
            XicheFragment.class,
            RentFragment.class,
            PersonalFragment.class,};
    /**
     * Tab content for leaders; it matches the staff set except for the first tab,
     * LeaderHomeFragment.
     */
    private Class leaderFragments[] = new Class[]{LeaderHomeFragment.class,
            OrderFragment.class,
            XicheFragment.class,
            RentFragment.class,
            PersonalFragment.class,};

    private int staffIcons[] = new int[]{R.drawable.main_tab_home,
            R.drawable.main_tab_order,
            R.drawable.main_tab_xiche,
            R.drawable.main_tab_rent,
            R.drawable.main_tab_personal,};
    private String staffTitles[] = new String[]{"首页",
            "受理订单",
            "收银",
            "审核",
            "个人中心",};

    private int leaderIcons[] = new int[]{R.drawable.main_tab_home,
            R.drawable.main_tab_order,
            R.drawable.main_tab_xiche,
            R.drawable.main_tab_rent,
            R.drawable.main_tab_personal,};
    private String leaderTitles[] = new String[]{"首页",
            "受理订单",
            "收银",
            "审核",
            "个人中心",};

    /**
     * flag 0 takes the leader icon and title at index, and any other value takes the staff ones;
     * index must be below the length of those arrays.
     */
    private View buildTabView(int index, int flag) {
        View view = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.maintab_imageview);
        TextView textView = (TextView) view.findViewById(R.id.maintab_textview);
        if (flag == 0) {
            imageView.setImageResource(leaderIcons[index]);
            textView.setText(leaderTitles[index]);
        } else {
            imageView.setImageResource(staffIcons[index]);
            textView.setText(staffTitles[index]);
        }

        return view;
    }

    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.real_tabcontent);
        // staffType 0 gets the leader tabs, any other value the staff tabs
        if (staffType == 0) {
            for (int i = 0; i < leaderFragments.length; i++) {
                // The title also serves as the tab tag, so titles within one set must stay
                // distinct.
                TabHost.TabSpec tabSpec = tabHost.newTabSpec(leaderTitles[i]).setIndicator(buildTabView(i, 0));
                tabHost.addTab(tabSpec, leaderFragments[i], null);
            }
        } else {
            for (int i = 0; i < staffFragments.length; i++) {
                TabHost.TabSpec tabSpec = tabHost.newTabSpec(staffTitles[i]).setIndicator(buildTabView(i, 1));
                tabHost.addTab(tabSpec, staffFragments[i], null);
            }
        }
        tabHost.getTabWidget().setDividerDrawable(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the last one only shows the hint and records the time;
        // lastBackPressTime starts at 0, so the first press always hints. Presses at 10000 and
        // 11500 ms exit on the second; presses at 10000 and 12500 ms only hint again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToastText("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        userId = getSharedPreferences("login_user", Context.MODE_PRIVATE).getString("user_id", "");
        // staffType defaults to 1 when not stored, which selects the staff tabs; initTabs reads
        // this field, so it must be set before that call.
        staffType = getSharedPreferences("login_user", Context.MODE_PRIVATE).getInt("staffType", 1);
        Log.i("Main  isleader", "" + staffType);
        // Puts the leader flag on this activity's own intent under isleader, where getIntent
        // readers can find it.
        getIntent().putExtra("isleader", staffType == 0);
        Log.i("userId", "" + userId);
        initTabs();

        requestQueue = VolleyHolder.getRequestQueue();

        // The update check runs only once the application has finished its onCreate setup.
        if (BApplication.getInstance().isInitialized()) {
            UpdateManager updateManager = new UpdateManager(this);
            // 检查软件更新
            updateManager.checkVersion(requestQueue, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so returning to the screen repeats the
        // session check; it is skipped while is_login is false.
        boolean logined = getSharedPreferences("login_user", Context.MODE_PRIVATE).getBoolean(
                "is_login", false);
        if (logined) {
            JSONObject postData = new JSONObject();
            try {
                postData.put("staffId", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RetryJsonRequest request = new RetryJsonRequest(Request.Method.POST,
                    BApplication.apiUrl + "staffLogin/v1_2/expiredVerification.do", postData,
                    new ExpiredResponseListener(this), null);
            requestQueue.add(request);
        }
    }

}
