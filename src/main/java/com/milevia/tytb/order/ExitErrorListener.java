/*
 * Volley error path of the exit confirmation request. It ends the progress dialog and shows a
 * short failure toast, leaving the adapter's lists unchanged.
 */
package com.milevia.tytb.order;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Called when send exit confirmation request failed
 */
class ExitErrorListener implements Response.ErrorListener {
    final OrderExpandableAdapter adapter;
    final ProgressDialog progressDialog;

    ExitErrorListener(OrderExpandableAdapter adapter, ProgressDialog progressDialog) {
        this.adapter = adapter;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Dismissing first keeps the progress spinner from staying up after the request has
        // failed.
        progressDialog.dismiss();
        Toast.makeText(adapter.context, "受理失败", Toast.LENGTH_SHORT).show();
    }
}
