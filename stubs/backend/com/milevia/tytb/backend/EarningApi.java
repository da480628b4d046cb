/* Part of the backend stand-in (see Backend): the park's earnings, computed from its finished orders (bizNum 100, 计时),
 * monthly leases (200, 包月) and reservations (300, 预约): totals for a day or a month, the rows behind them, and the
 * older summary of today, this month and each month. Amounts are in fen; a missing collection counts as empty. */
package com.milevia.tytb.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class EarningApi {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final int[] BIZ = {100, 200, 300};

    private final Backend backend;

    EarningApi(Backend backend) {
        this.backend = backend;
        backend.route("staff/v1_4/getTotalRevenue.do", this::totalRevenue);
        backend.route("staff/v1_4/getEarningsDetail.do", this::detail);
        backend.route("staffLogin/v1_2/getEarnings.do", this::earnings);
    }

    /** queryDate "yyyy-MM-dd" / "yyyy-M-d" is a day, "yyyy-MM" / "yyyy-M" a month: each type's sum and the period. */
    private JSONObject totalRevenue(JSONObject request) throws Exception {
        JSONObject staff = backend.caller(request);
        if (staff == null)
            return Backend.reply(-1);
        String date = request.optString("queryDate");
        boolean day = date.matches("\\d{4}-\\d{1,2}-\\d{1,2}");
        if (!day && !date.matches("\\d{4}-\\d{1,2}"))
            return Backend.reply(1);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(backend.parse(day ? "yyyy-M-d" : "yyyy-M", date));
        Calendar end = (Calendar) start.clone();
        end.add(day ? Calendar.DAY_OF_MONTH : Calendar.MONTH, 1);
        end.add(Calendar.SECOND, -1);
        String from = backend.format(TIME, start.getTimeInMillis()), to = backend.format(TIME, end.getTimeInMillis());
        JSONArray data = new JSONArray();
        for (int biz : BIZ) {
            long sum = 0;
            for (JSONObject row : rows(staff.getInt("carParkId"), biz, from, to))
                sum += row.getLong("cost");
            data.put(new JSONObject().put("bizNum", biz).put("sumCost", sum).put("startTime", from).put("endTime", to));
        }
        return Backend.reply(0).put("data", data);
    }

    /** One type's rows in [startTime, endTime], newest first: rows [offset, offset + limit) and the total in count. */
    private JSONObject detail(JSONObject request) throws Exception {
        JSONObject staff = backend.caller(request);
        if (staff == null)
            return Backend.reply(-1);
        JSONArray all = new JSONArray(rows(staff.getInt("carParkId"), request.optInt("bizNum"),
                request.optString("startTime"), request.optString("endTime")));
        return Backend.reply(0).put("count", all.length())
                .put("data", Backend.page(all, request.optInt("offset"), request.optInt("limit", 10)));
    }

    /** Today's and this month's sum and number of rows of all three types, and one row per month that has any. */
    private JSONObject earnings(JSONObject request) throws Exception {
        JSONObject staff = backend.caller(request);
        if (staff == null)
            return Backend.reply(-1);
        String today = backend.format("yyyy-MM-dd", backend.now()), month = today.substring(0, 7);
        long dayCost = 0, mouthCost = 0;
        int dayCount = 0, mouthCount = 0;
        TreeMap<String, long[]> months = new TreeMap<>();
        for (int biz : BIZ)
            for (JSONObject row : rows(staff.getInt("carParkId"), biz, "", "")) {
                String time = backend.format("yyyy-MM-dd", time(row.getString("payTime")));
                long cost = row.getLong("cost");
                if (time.equals(today)) {
                    dayCost += cost;
                    dayCount++;
                }
                if (time.startsWith(month)) {
                    mouthCost += cost;
                    mouthCount++;
                }
                long[] sum = months.computeIfAbsent(time.substring(0, 7), key -> new long[2]);
                sum[0]++;
                sum[1] += cost;
            }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, long[]> entry : months.descendingMap().entrySet())
            data.put(new JSONObject().put("time", entry.getKey()).put("count", entry.getValue()[0])
                    .put("cost", entry.getValue()[1]));
        return Backend.reply(0).put("dayCost", dayCost).put("dayCount", dayCount).put("mouthCost", mouthCost)
                .put("mouthCount", mouthCount).put("data", data);
    }

    /** The park's rows of one type, paid within [from, to] ("" for no bound), newest first, as the detail list shows them. */
    private List<JSONObject> rows(int carParkId, int biz, String from, String to) throws Exception {
        String name = biz == 100 ? "orders" : biz == 200 ? "leases" : "reservations";
        JSONArray items = backend.list(name);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.optInt(biz == 200 ? "leaseParkId" : "carParkId", carParkId) != carParkId)
                continue;
            JSONObject row = new JSONObject().put("licensePlateNumber", item.optString("licensePlateNumber"));
            if (biz == 100) {
                if (item.optInt("state") != 3)
                    continue;
                row.put("payTime", item.optString("playingTime"))
                        .put("cost", Math.round(item.optDouble("amountReceivable", 0) * 100));
            } else if (biz == 200) {
                int state = item.optInt("state");
                if (state != 1 && state != 3 || item.optString("hireStartDate").isEmpty())
                    continue;
                row.put("payTime", item.getString("hireStartDate")).put("cost", Math.round(item.optDouble("leasePrice", 0)))
                        .put("parkingNum", 1).put("hireStartTime", item.getString("hireStartDate"))
                        .put("hireEndTime", item.optString("hireEndDate"));
            } else {
                if (item.optInt("state") == 0)
                    continue; // a pending reservation has not been paid yet
                row.put("payTime", item.optString("reservationDate"))
                        .put("cost", Math.round(item.optDouble("cost", 0) * 100));
            }
            long time = time(row.getString("payTime"));
            if (time == 0 || !from.isEmpty() && time < time(from) || !to.isEmpty() && time > time(to))
                continue;
            rows.add(row);
        }
        rows.sort((a, b) -> Long.compare(time(b.optString("payTime")), time(a.optString("payTime"))));
        return rows;
    }

    /** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" as a time, 0 if neither. */
    private long time(String text) {
        long time = backend.parse(TIME, text);
        return time != 0 ? time : backend.parse("yyyy-MM-dd", text);
    }
}
