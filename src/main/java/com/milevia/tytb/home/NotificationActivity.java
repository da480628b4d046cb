/*
 * Paged notification list for the logged-in staff member's car park. onCreate reads the stored
 * login, binds the message list to the adapter and loads the first page. Pull-to-refresh goes
 * through NotificationRefreshListener, and each page is handed to NotificationListResponseListener
 * together with the refresh flag. Each request asks for pageSize items, starting at 0 on refresh
 * or at the stored offset otherwise.
 */
package com.milevia.tytb.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.BaseActivity;
import com.milevia.tytb.R;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.common.VolleyHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity {
    private ImageView backButton;
    private String staffId;
    private int parkId;
    private RequestQueue requestQueue;
    PullToRefreshListView listView;
    NotificationAdapter adapter;
    /**
     * The same list object is handed to the adapter in onCreate, so both refer to one instance.
     */
    List messages;
    /**
     * totalCount is not read or written anywhere in this class.
     */
    int totalCount = 0;
    /**
     * Sent as the starting position when refresh is false; a refresh ignores it and asks from 0.
     */
    int offset = 0;
    private int pageSize = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        requestQueue = VolleyHolder.getRequestQueue();
        staffId = this.getSharedPreferences("login_user", Context.MODE_PRIVATE).getString("user_id", "");
        parkId = this.getSharedPreferences("login_user", Context.MODE_PRIVATE).getInt("park_id", 0);
        // The adapter must exist before initViews attaches it to the list view; in the reverse
        // order setAdapter would receive null.
        messages = new ArrayList<>();
        adapter = new NotificationAdapter(this, messages);
        initViews();
        loadMessages(true);
    }
    void loadMessages(boolean refresh) {
        JSONObject param = new JSONObject();
        try {
            param.put("staffId", staffId);
            param.put("carParkId", parkId);
            if (refresh) {
                param.put("offset", 0);
            } else {
                param.put("offset", offset);
            }
            // Example: with offset 10 and refresh false, the body carries offset 10 and limit 5,
            // asking for five items from position 10.
            param.put("limit", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("入场出场通知列表 param", param.toString());
        RetryJsonRequest request = new RetryJsonRequest(Request.Method.POST,
                BApplication.apiUrl + "StaffMessageApp/getStaffMessage.do",
                param,
                new NotificationListResponseListener(this, refresh),
                new NotificationListErrorListener(this));
        requestQueue.add(request);
    }
    private void initViews(){
        backButton = (ImageView) findViewById(R.id.noti_iv_back);
        backButton.setOnClickListener(new BackClickListener(this));
        listView = (PullToRefreshListView) findViewById(R.id.noti_listview);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new NotificationRefreshListener(this));
    }
}
