/*
 * Applies one page of the wash-car record list returned by the server to XicheFragment's shared
 * state. On success it resets that state or appends to it, fills the records and refreshes the
 * adapter. On a server failure it shows the server's message. In every case it stops the spinner
 * and sets whether pulling up can load more.
 */
package com.milevia.tytb.xiche;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class RecordListener implements Response.Listener<JSONObject> {
	final XicheFragment fragment;
	final boolean refresh;

	RecordListener(XicheFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}

	@Override
	public void onResponse(JSONObject json) {
		Log.i("收银记录", json.toString());
		try {
			boolean success = json.optBoolean("success");
			if (success) {
				// A refresh replaces the whole list, so the count and the old rows are cleared
				// before the first page is added.
				if (this.refresh) {
					this.fragment.loadedCount = 0;
					this.fragment.records.clear();
				}
				// This is the server's total record count, used in the finally block to decide if
				// more pages exist; a missing count reads as 0.
				this.fragment.totalCount = json.optInt("count");
				JSONArray array = json.optJSONArray("data");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject temp = array.optJSONObject(i);
						// Entries in data that are not JSON objects are skipped.
						if (temp == null) {
							continue;
						}
						String name = temp.optString("goods_name");
						String phone = temp.optString("user_phone");
						String date = temp.optString("use_time");
						HashMap item = new HashMap();
						item.put("name", name);
						item.put("phone", phone);
						item.put("date", date);
						this.fragment.records.add(item);
					}
				}
				// The adapter shares the records list, so this redraws the rows with the new
				// entries.
				this.fragment.recordAdapter.notifyDataSetChanged();
			} else {
				// Nothing in the list changes here; only the server's message is shown.
				String message = json.optString("message");
				Toast.makeText(this.fragment.getActivity(), message,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This block runs after success, after a server failure and after a caught exception,
			// so the spinner stops in every case.
			this.fragment.listView.onRefreshComplete();
			// This becomes the next start offset for a pull-up. Example: after two pages of 5 with
			// a count of 12, 10 is not equal to 12, so the mode is BOTH; after the third page 12
			// equals 12. A failed first load leaves 0 and 0, which also counts as equal.
			this.fragment.loadedCount = this.fragment.records.size();
			// Only allow pulling up for more once not all records are loaded
			if (this.fragment.loadedCount == this.fragment.totalCount) {
				this.fragment.listView
						.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				this.fragment.listView
						.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
			}
		}
	}
}
