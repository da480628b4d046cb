/*
 * Binds two parallel lists to an expandable list: each group row shows the StaffRecord at an index
 * in vehicles, and its single child row shows the ParkingInfo at the same index in orders. Both
 * lists must therefore keep the same length and order. The orderStatus fixed at construction picks
 * which labels and child layouts appear, through one switch in getGroupView and one in
 * getChildView. Rows are recycled through holders kept in view tags, so the branches set
 * visibility explicitly. confirmExit posts an order update through the shared RequestQueue and
 * passes a progress dialog and the position to its response and error listeners.
 */
package com.milevia.tytb.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.R;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.entity.ParkingInfo;
import com.milevia.tytb.entity.StaffRecord;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表。
 */
public class OrderExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate the row layouts and to build the progress dialog in confirmExit.
     */
    Context context;
    // 传入的停车记录列表。
    List vehicles;

    /**
     * Parallel to vehicles: entry i is the only child of group i, and getChildView and confirmExit
     * cast each entry to ParkingInfo.
     */
    List orders;

    // 订单列表页当前显示的订单状态。
    private int orderStatus;

    /**
     * confirmExit adds its exit request to this queue.
     */
    private RequestQueue requestQueue;

    /**
     * Sent as carParkId in every exit request.
     */
    private int carParkId;

    /**
     * Sent as staffId in every exit request.
     */
    private String staffId;

    /**
     * The phone of the child being bound; its PhoneClickListener takes it when created.
     */
    String phone;

    /**
     * The lists are kept by reference, not copied, so the fragment's later changes to them show up
     * after notifyDataSetChanged.
     */
    public OrderExpandableAdapter(Context context, int orderStatus, List vehicles, List orders, String staffId, int carparkId, RequestQueue requestQueue) {
        this.context = context;
        this.orderStatus = orderStatus;
        this.vehicles = vehicles;
        this.orders = orders;
        this.staffId = staffId;
        this.carParkId = carparkId;
        this.requestQueue = requestQueue;
    }

    /**
     * Builds the request body from the ParkingInfo at position in orders plus this adapter's
     * staffId and carParkId, then POSTs it to updateOrderForm.do; position must be a valid index
     * into orders.
     */
    final void confirmExit(int position, String orderFormNo) {

        // Touching outside cannot close the dialog, so it stays up until the listeners that
        // receive it act on it.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("确认出场中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        JSONObject json = new JSONObject();

        // If any put throws JSONException, the trace is printed and the request below is still
        // sent with the fields put so far.
        try {
            json.put("staffId", staffId);
            json.put("orderFormNo", orderFormNo);
            // 最晚支付时间
            json.put("lastPayDate", ((ParkingInfo) orders.get(position)).getLastPayDate());
            // 车辆计费类型
            json.put("carChargeType", ((ParkingInfo) orders.get(position)).getCarChargeType());
            // 订单交易方式
            json.put("orderMode", ((ParkingInfo) orders.get(position)).getOrderMode());
            json.put("carParkId", carParkId);
            json.put("reservationNumber", ((ParkingInfo) orders.get(position)).getReservationNumber());
            json.put("province", ((ParkingInfo) orders.get(position)).getProvince());
            json.put("mycity", ((ParkingInfo) orders.get(position)).getCity());
            // 城区
            json.put("dist", ((ParkingInfo) orders.get(position)).getDistrict());
            json.put("uuid", ((ParkingInfo) orders.get(position)).getUuid());
            // 接单时间
            json.put("acquiringTime", ((ParkingInfo) orders.get(position)).getAcquiringTime());
            // 停车场名
            json.put("carParkName", ((ParkingInfo) orders.get(position)).getCarParkName());
            // 记录ID
            json.put("recordId", ((ParkingInfo) orders.get(position)).getRecordId());

            // Logs the whole request body at error level.
            Log.e("确认出场", json.toString());

        } catch (JSONException e) {
            e.printStackTrace();

        }

        // The response listener gets the adapter, dialog and position; the error listener gets
        // only the adapter and dialog.
        RetryJsonRequest request = new RetryJsonRequest(
                Request.Method.POST, BApplication.apiUrl + "staffLogin/v1_2/updateOrderForm.do", json,
                new ExitResponseListener(this, dialog, position), new ExitErrorListener(this, dialog));

        requestQueue.add(request);

    }

    /**
     * One group per vehicle; orders is not checked here, so it must hold at least as many entries.
     */
    @Override
    public int getGroupCount() {

        return vehicles.size();

    }

    /**
     * Every group has exactly one child, the order at the same index.
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        return 1;

    }

    @Override
    public Object getGroup(int groupPosition) {

        return vehicles.get(groupPosition);

    }

    /**
     * childPosition is ignored, since the only child is always index 0.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return orders.get(groupPosition);

    }

    /**
     * Ids are plain positions, so a row's id changes when the lists are reordered.
     */
    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;

    }

    /**
     * The child shares its group's id, as each group has one child.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return groupPosition;

    }

    @Override
    public boolean hasStableIds() {

        return true;

    }

    /**
     * The layout is inflated and its views looked up only when no recycled view is given; later
     * binds reuse the holder stored as the tag.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        OrderViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.order_group_item, null);

            holder = new OrderViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.order_group_item_iv);
            holder.subtitle = (TextView) convertView.findViewById(R.id.order_group_item_phone);
            holder.title = (TextView) convertView.findViewById(R.id.order_group_item_plate);
            holder.appointment = (TextView) convertView.findViewById(R.id.order_group_appointment);

            holder.topLayout = (LinearLayout) convertView.findViewById(R.id.order_group_item_center2);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.order_group_item_center3);

            holder.inDate = (TextView) convertView.findViewById(R.id.order_group_item_indate);
            holder.inTime = (TextView) convertView.findViewById(R.id.order_group_item_intime);

            holder.inDate3 = (TextView) convertView.findViewById(R.id.order_group_item_indate3);
            holder.inTime3 = (TextView) convertView.findViewById(R.id.order_group_item_intime3);

            convertView.setTag(holder);

        } else {

            holder = (OrderViewHolder) convertView.getTag();

        }

        // vehicles must hold StaffRecord objects, or this cast throws ClassCastException.
        StaffRecord item = (StaffRecord) vehicles.get(groupPosition);

        // INVISIBLE rather than GONE keeps the icon's space, so the text beside it stays in place.
        if (item.isEnabled()) {

            holder.icon.setVisibility(View.VISIBLE);

        } else {

            holder.icon.setVisibility(View.INVISIBLE);

        }

        holder.title.setText(item.getPhone());
        holder.subtitle.setText(item.getStaffName());

        // A status outside 1 to 4 matches no case, so the row keeps whatever visibility the
        // recycled view had.
        switch (orderStatus) {

            // 待确认。
            case 1:

                holder.topLayout.setVisibility(View.INVISIBLE);
                holder.bottomLayout.setVisibility(View.INVISIBLE);
                holder.appointment.setVisibility(View.INVISIBLE);

                break;

            // 已确认。
            case 2:

                holder.topLayout.setVisibility(View.INVISIBLE);
                holder.bottomLayout.setVisibility(View.INVISIBLE);

                // Only a staff id of exactly 1 shows the label; any other value hides it.
                if (item.getStaffId() == 1) {

                    holder.appointment.setText("预约");
                    holder.appointment.setVisibility(View.VISIBLE);

                } else {

                    holder.appointment.setVisibility(View.INVISIBLE);
                }


                break;

            // 已结束
            case 3:

                // Only this status shows the top layout, filled with the department and the
                // position followed by 出场.
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.inDate.setText(item.getDepartment());
                holder.inTime.setText(item.getPosition() + "出场");

                holder.bottomLayout.setVisibility(View.INVISIBLE);
                holder.appointment.setVisibility(View.INVISIBLE);

                // The title is hidden only for this status.
                holder.title.setVisibility(View.INVISIBLE);

                break;

            // 预约取消
            case 4:

                holder.topLayout.setVisibility(View.INVISIBLE);
                holder.bottomLayout.setVisibility(View.INVISIBLE);
                holder.appointment.setText("预约已取消");
                holder.appointment.setVisibility(View.VISIBLE);

                break;

        }

        return convertView;

    }

    /**
     * Like getGroupView, inflation and view lookups happen only for a new view; the holder comes
     * back from the tag otherwise.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.order_child_item, null);

            holder = new ChildViewHolder(this);

            holder.type1Layout = (RelativeLayout) convertView.findViewById(R.id.child_type1);
            holder.appointmentTime1 = (TextView) convertView.findViewById(R.id.child_appointment_time1);

            holder.type2Layout = (RelativeLayout) convertView.findViewById(R.id.child_type2);
            holder.inTime1 = (TextView) convertView.findViewById(R.id.child_intime1);
            holder.duration = (TextView) convertView.findViewById(R.id.child_duration);
            holder.realPay1 = (TextView) convertView.findViewById(R.id.child_price_real_pay1_num);
            holder.alreadyPay1 = (TextView) convertView.findViewById(R.id.child_price_already_pay1_num);

            holder.type3Layout = (RelativeLayout) convertView.findViewById(R.id.child_type3);
            holder.appointmentTime11 = (TextView) convertView.findViewById(R.id.child_appointment_time11);
            holder.inTime11 = (TextView) convertView.findViewById(R.id.child_intime11);
            holder.outTime = (TextView) convertView.findViewById(R.id.child_outtime);
            holder.overTime = (TextView) convertView.findViewById(R.id.child_overtime);
            holder.timeLong = (TextView) convertView.findViewById(R.id.child_time_long);
            holder.realPay2Layout = (LinearLayout) convertView.findViewById(R.id.child_price_real_pay2);
            holder.realPay2 = (TextView) convertView.findViewById(R.id.child_price_real_pay2_num);
            holder.alreadyPay2Layout = (LinearLayout) convertView.findViewById(R.id.child_price_already_pay2);
            holder.alreadyPay2 = (TextView) convertView.findViewById(R.id.child_price_already_pay2_num);

            holder.phone = (TextView) convertView.findViewById(R.id.child_phone_num);
            holder.phonePic = (ImageView) convertView.findViewById(R.id.child_phone_pic);

            holder.sureButton = (Button) convertView.findViewById(R.id.order_child_item_sure);

            convertView.setTag(holder);

        } else {

            holder = (ChildViewHolder) convertView.getTag();

        }

        // The vehicle is only handed to the exit button's listener below.
        StaffRecord vehicle = (StaffRecord) vehicles.get(groupPosition);

        ParkingInfo item = (ParkingInfo) orders.get(groupPosition);

        // Must be assigned before the listener below is built, so each row's listener holds that
        // row's phone and not the last bound one.
        phone = item.getPhone();
        holder.phone.setText(phone);
        holder.phonePic.setOnClickListener(new PhoneClickListener(this));

        // Each case sets all three type layouts, so a recycled child never shows two layouts at
        // once.
        switch (orderStatus) {

            // 待确认。
            case 1:

                // Pending orders show only the reservation time, in type1.
                holder.type1Layout.setVisibility(View.VISIBLE);
                holder.type2Layout.setVisibility(View.GONE);
                holder.type3Layout.setVisibility(View.GONE);

                holder.appointmentTime1.setText("预订时间：" + item.getReservationTime());

                holder.sureButton.setVisibility(View.GONE);

                break;

            // 已确认。
            case 2:

                // A value of exactly 1 marks a reservation order, shown in type3; any other value
                // uses type2.
                if (item.getIsReservation() == 1) {

                    holder.type1Layout.setVisibility(View.GONE);
                    holder.type2Layout.setVisibility(View.GONE);
                    holder.type3Layout.setVisibility(View.VISIBLE);

                    holder.appointmentTime11.setVisibility(View.VISIBLE);
                    holder.appointmentTime11.setText("预约时间：" + item.getReservationTime());

                    holder.inTime11.setVisibility(View.VISIBLE);
                    holder.inTime11.setText("入场时间：" + item.getInTime());

                    holder.outTime.setVisibility(View.GONE);
                    holder.overTime.setVisibility(View.GONE);

                    holder.timeLong.setVisibility(View.VISIBLE);
                    holder.timeLong.setText("计费时长：" + item.getChargeDuration());

                    holder.realPay2.setVisibility(View.VISIBLE);
                    holder.realPay2.setText(item.getRealPay() + "元");

                    holder.alreadyPay2.setVisibility(View.VISIBLE);
                    holder.alreadyPay2.setText(item.getPaidAmount() + "元");

                    holder.sureButton.setVisibility(View.GONE);

                } else {

                    holder.type1Layout.setVisibility(View.GONE);
                    holder.type2Layout.setVisibility(View.VISIBLE);
                    holder.type3Layout.setVisibility(View.GONE);

                    holder.inTime1.setText("入场时间：" + item.getInTime());
                    holder.duration.setText("停车时间：" + item.getParkingTime());
                    holder.realPay1.setText(item.getRealPay() + "元");
                    holder.alreadyPay1.setText(item.getPaidAmount() + "元");

                    // This is the only branch that shows the button; every other branch hides it,
                    // so a recycled row cannot keep a stale one.
                    holder.sureButton.setVisibility(View.VISIBLE);
                    holder.sureButton.setText("确定出场");
                    // A new listener is set on each bind, so a recycled button acts on the group
                    // being shown now.
                    holder.sureButton.setOnClickListener(new ExitConfirmClickListener(this, item, groupPosition, vehicle));

                }

                break;

            // 已结束
            case 3:

                // 预约订单
                if (item.getIsReservation() == 1) {

                    // Finished reservation orders use type3 with in and out times, and the amount
                    // due is hidden.
                    holder.type1Layout.setVisibility(View.GONE);
                    holder.type2Layout.setVisibility(View.GONE);
                    holder.type3Layout.setVisibility(View.VISIBLE);

                    holder.appointmentTime11.setVisibility(View.VISIBLE);
                    holder.appointmentTime11.setText("预约时间：" + item.getReservationTime());

                    holder.timeLong.setVisibility(View.VISIBLE);
                    holder.timeLong.setText("计费时长：" + item.getChargeDuration());

                    holder.inTime11.setVisibility(View.VISIBLE);
                    holder.inTime11.setText("入场时间：" + item.getInTime());

                    holder.outTime.setVisibility(View.VISIBLE);
                    holder.outTime.setText("离场时间：" + item.getOutTime());

                    holder.realPay2Layout.setVisibility(View.GONE);

                    holder.overTime.setVisibility(View.GONE);

                    holder.alreadyPay2Layout.setVisibility(View.VISIBLE);
                    holder.alreadyPay2.setVisibility(View.VISIBLE);
                    // Always prints two decimals, e.g. 12.5 becomes 12.50 and 3 becomes 3.00.
                    DecimalFormat df = new DecimalFormat("0.00");
                    holder.alreadyPay2.setText(df.format(item.getPaidAmount()) + "元");

                } else {

                    holder.type1Layout.setVisibility(View.GONE);
                    holder.type2Layout.setVisibility(View.VISIBLE);
                    holder.type3Layout.setVisibility(View.GONE);

                    holder.inTime1.setText("入场时间：" + item.getInTime());
                    holder.duration.setText("停车时间：" + item.getParkingTime());
                    holder.realPay1.setText(item.getRealPay() + "元");
                    holder.alreadyPay1.setText(item.getPaidAmount() + "元");

                }

                // Finished orders are never confirmed, so the button is hidden on both branches.
                holder.sureButton.setVisibility(View.GONE);

                break;

            // 预约取消
            case 4:

                // Cancelled reservations show the reservation time, charge duration and end time
                // only; in, out and both amounts are hidden.
                holder.type1Layout.setVisibility(View.GONE);
                holder.type2Layout.setVisibility(View.GONE);
                holder.type3Layout.setVisibility(View.VISIBLE);

                holder.appointmentTime11.setVisibility(View.VISIBLE);
                holder.appointmentTime11.setText("预约时间：" + item.getReservationTime());

                holder.timeLong.setVisibility(View.VISIBLE);
                // chargeDuration is a count of seconds held in a string. For example, 5430 gives
                // 1小时30分钟, and 5439 gives the same because leftover seconds are dropped. Text that
                // is not an integer, such as an empty duration, counts as 0 seconds.
                int seconds = 0;
                try {
                    seconds = Integer.valueOf(item.getChargeDuration());
                } catch (NumberFormatException e) {
                    // no count of seconds: shown as 0
                }
                holder.timeLong.setText("计费时长：" + seconds/3600 + "小时" + seconds%3600/60 + "分钟");

                holder.overTime.setVisibility(View.VISIBLE);
                holder.overTime.setText("结束时间：" + item.getEndTime());

                holder.alreadyPay2Layout.setVisibility(View.GONE);

                holder.inTime11.setVisibility(View.GONE);
                holder.outTime.setVisibility(View.GONE);

                holder.realPay2Layout.setVisibility(View.GONE);

                holder.sureButton.setVisibility(View.GONE);

                break;

        }

        return convertView;

    }

    /**
     * Child rows cannot be selected; the phone icon and the button inside them take their own
     * clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return false;

    }

}
