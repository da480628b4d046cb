/*
 * Screen that shows a staff member's day and month earnings and tolls, plus a per-month list.
 * onCreate reads the stored staff id, builds an empty record list shared with EarningAdapter,
 * binds the views, then posts the earnings request when checkNetwork passes.
 * EarningResponseListener fills the text views and appends to records, while EarningErrorListener
 * shows a toast. Those listeners read the package-private fields here directly.
 */
package com.milevia.tytb.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

public class EarningActivity extends BaseActivity {

    private ImageView backButton;

    TextView dayEarningText;

    TextView monthEarningText;

    TextView dayTollText;

    TextView monthTollText;

    private ListView listView;

    /**
     * List of Map rows owned here; EarningResponseListener appends to it and EarningAdapter reads
     * it, so both must hold this same instance.
     */
    List records;

    EarningAdapter adapter;

    private RequestQueue requestQueue;

    private String staffId;

    private void initViews() {

        backButton = (ImageView) findViewById(R.id.earning_iv_back);
        backButton.setOnClickListener(new EarningBackListener(this));

        dayEarningText = (TextView) findViewById(R.id.earning_day);
        monthEarningText = (TextView) findViewById(R.id.earning_month);
        dayTollText = (TextView) findViewById(R.id.earning_total_day);
        monthTollText = (TextView) findViewById(R.id.earning_total_month);

        listView = (ListView) findViewById(R.id.earning_listview);
        // The adapter must already exist at this point, which is why onCreate builds it before
        // calling initViews.
        listView.setAdapter(adapter);
    }

    private void requestEarnings() {

        JSONObject jo = new JSONObject();
        try {
            jo.put("staffId", staffId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetryJsonRequest req = new RetryJsonRequest(Method.POST,
                BApplication.apiUrl + "staffLogin/getEarnings.do", jo,
                new EarningResponseListener(this),
                new EarningErrorListener(this));

        requestQueue.add(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning);

        SharedPreferences sharedPreferences = getSharedPreferences(
                "login_user", Context.MODE_PRIVATE);
        // The staff id comes from the login_user preferences written at login; the request below
        // sends whatever is stored.
        staffId = sharedPreferences.getString("user_id", "");

        requestQueue = VolleyHolder.getRequestQueue();

        records = new ArrayList();

        adapter = new EarningAdapter(this, records);

        initViews();

        // Without a network nothing is requested, so the totals keep their layout text and the
        // list stays empty.
        if (checkNetwork(this)) {
            requestEarnings();
        }
    }
}
