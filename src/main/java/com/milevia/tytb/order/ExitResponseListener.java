/*
 * Handles the server reply to an exit confirmation for one row. Volley calls onResponse, which
 * casts the body to JSONObject and passes it to handleResult. That method closes the progress
 * dialog and branches on errorcode. 0 removes the row, 1 shows a blocking alert about charging
 * rules, -1 shows the login conflict dialog, and anything else shows a failure toast.
 */
package com.milevia.tytb.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import com.milevia.tytb.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ExitResponseListener implements Response.Listener {
    final OrderExpandableAdapter adapter;
    final ProgressDialog progressDialog;
    final int position;

    ExitResponseListener(OrderExpandableAdapter adapter, ProgressDialog progressDialog, int position) {
        this.adapter = adapter;
        this.progressDialog = progressDialog;
        this.position = position;
    }

    public void handleResult(JSONObject jsonObject) {
        Log.e("确认出场返回", jsonObject.toString());
        int errorCode;
        progressDialog.dismiss();
        try {
            errorCode = jsonObject.getInt("errorcode");
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing or non-integer errorcode becomes 2, so it falls through to the generic
            // failure toast.
            errorCode = 2;
        }
        if (errorCode == 0) {
            // 返回0表示请求成功
            // 在记录表中移除本条车辆
            adapter.vehicles.remove(position);
            // Removing the same index from both lists keeps them paired. remove(int) shifts later
            // rows down, so position must still name this row when the reply arrives.
            adapter.orders.remove(position);
            adapter.notifyDataSetChanged();
            Toast.makeText(adapter.context, "受理成功", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 1) {
            // 返回1表示收费规则未设置或未启用
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            builder.setTitle("操作失败");
            builder.setMessage("收费规则未设置或者未启用");
            builder.setPositiveButton("确定", new AlertOkClickListener(this));
            builder.setCancelable(false);
            builder.show();
        } else if (errorCode == -1) {
            // The cast requires the adapter's context to be an Activity.
            CommonUtils.showLoginConflictDialog((Activity)adapter.context);
        } else {
            Toast.makeText(adapter.context, "受理失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Object o) {
        handleResult((JSONObject)o);
    }
}
