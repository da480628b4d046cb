/*
 * Opens a custom confirmation dialog for one order row before an exit is confirmed. It inflates
 * the sure_dialog layout and picks the message from whether the order is a reservation. The cancel
 * button is wired to DismissDialogListener and the confirm button to ExitConfirmDialogListener.
 * The row position and vehicle captured at construction are what the confirm path later hands to
 * the adapter.
 */
package com.milevia.tytb.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milevia.tytb.R;
import com.milevia.tytb.entity.ParkingInfo;
import com.milevia.tytb.entity.StaffRecord;

/**
 * Shows the exit confirmation dialog for an order item
 */
class ExitConfirmClickListener implements View.OnClickListener {
    final OrderExpandableAdapter adapter;
    final ParkingInfo orderEntity;
    final int position;
    final StaffRecord vehicle;

    ExitConfirmClickListener(OrderExpandableAdapter adapter, ParkingInfo orderEntity, int position, StaffRecord vehicle) {
        this.adapter = adapter;
        this.orderEntity = orderEntity;
        this.position = position;
        this.vehicle = vehicle;
    }
    @Override
    public void onClick(View v) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(adapter.context).inflate(R.layout.sure_dialog,null);
        final Dialog dialog = new AlertDialog.Builder(adapter.context).create();
        // The dialog is shown first so its window exists with content installed. setContentView
        // then replaces that content with the inflated layout.
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView messageText = (TextView)layout.findViewById(R.id.text);
        String msg = "";
        // An isReservation of 1 selects the reservation message, which says the fee is charged on
        // exit. Any other value selects the non-reservation message.
        if(orderEntity.getIsReservation() == 1) {
            // 预约订单
            msg = "预约订单，确定出场后自动收取费用并结束本次停车，请务必与车主当面确认。";
        } else {
            // 非预约订单
            msg = "若确定出场，除了已在APP支付的部分，本次停车不再保留记录。是否取消本次异常记录？";
        }
        messageText.setText(msg);
        Button cancelButton = (Button)layout.findViewById(R.id.cancel);
        Button confirmButton = (Button)layout.findViewById(R.id.sure);
        confirmButton.setText("确定出场");
        cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));
        confirmButton.setOnClickListener(new ExitConfirmDialogListener(this, dialog));
    }
}
