/* Part of the backend stand-in (see Backend): the order tab's lists (the park's pending reservations; orders in the park,
 * finished orders, cancelled or expired reservations) and the exit confirmation, which ends an order through
 * ParkApi.leave. Orders live in collection "orders", reservations in "reservations". */
package com.milevia.tytb.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class OrderApi {
    private final Backend backend;

    OrderApi(Backend backend) {
        this.backend = backend;
        backend.route("orderReserve/v1_3/queryByCarParkId.do", this::pendingReservations);
        backend.route("staffLogin/v1_2/queryOrderFormByStaffId.do", this::orders);
        backend.route("staffLogin/v1_2/updateOrderForm.do", this::exit);
    }

    /** The park's pending reservations (state 0), soonest first; 404 when it has none. */
    private JSONObject pendingReservations(JSONObject request) throws Exception {
        List<JSONObject> rows = select("reservations", request.optInt("carParkId"), 0, null, "reservationDate", false);
        if (rows.isEmpty())
            return Backend.reply(404).put("errorMsg", "暂无预约订单");
        return Backend.reply(0).put("total", rows.size()).put("data", page(rows, request));
    }

    /**
     * type 2: orders in the park, latest entry first, with the time parked so far; 3: finished orders, latest exit first
     * (a collector sees the orders he took, a leader, staffType 0, all of the park's); 4: the park's cancelled or expired
     * reservations, latest first.
     */
    private JSONObject orders(JSONObject request) throws Exception {
        JSONObject staff = backend.caller(request);
        if (staff == null)
            return Backend.reply(-1);
        int type = request.optInt("type"), park = request.optInt("carParkId");
        String taker = staff.getInt("staffType") == 0 ? null : staff.getString("uuid");
        List<JSONObject> rows;
        if (type == 4)
            rows = select("reservations", park, 4, null, "reservationDate", true);
        else if (type == 2 || type == 3)
            rows = select("orders", park, type, taker, type == 2 ? "changeOrderTime" : "playingTime", true);
        else
            return Backend.reply(1);
        JSONArray data = page(rows, request);
        for (int i = 0; type == 2 && i < data.length(); i++) {
            JSONObject order = new JSONObject(data.getJSONObject(i).toString());
            long seconds = Math.max(0, (backend.now() - backend.parse("yyyy-MM-dd HH:mm:ss",
                    order.getString("changeOrderTime"))) / 1000);
            data.put(i, order.put("interval", ParkApi.duration(seconds)));
        }
        return Backend.reply(0).put("count", rows.size()).put("data", data);
    }

    /** A car in the park leaves: 0, or 1 when the park has no charging rule, 2 when the order is not in the park. */
    private JSONObject exit(JSONObject request) throws Exception {
        JSONObject staff = backend.caller(request);
        if (staff == null)
            return Backend.reply(-1);
        JSONObject order = backend.find("orders", "orderFormNo", request.optString("orderFormNo"));
        if (order == null || order.getInt("state") != 2 || order.getInt("carParkId") != staff.getInt("carParkId"))
            return Backend.reply(2);
        return Backend.reply(ParkApi.leave(backend, order, staff) ? 0 : 1);
    }

    /** Items of collection name in park carParkId with the given state (and staffUuid, unless null), sorted by key. */
    private List<JSONObject> select(String name, int carParkId, int state, String staffUuid, String key, boolean latestFirst) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray items = backend.list(name);
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item.optInt("carParkId") == carParkId && item.optInt("state") == state
                    && (staffUuid == null || staffUuid.equals(item.optString("staffUuid"))))
                rows.add(item);
        }
        rows.sort((a, b) -> a.optString(key).compareTo(b.optString(key)) * (latestFirst ? -1 : 1));
        return rows;
    }

    private static JSONArray page(List<JSONObject> rows, JSONObject request) {
        return Backend.page(new JSONArray(rows), request.optInt("offset"), request.optInt("limit", 10));
    }
}
