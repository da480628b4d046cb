/* Part of the backend stand-in (see Backend): the personal page's staff info, portrait upload and the staff member's
 * earnings, computed from the staff's finished orders (collection "orders", state 3). */
package com.milevia.tytb.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TreeMap;

class PersonalApi {
    private final Backend backend;
    private int uploads;

    PersonalApi(Backend backend) {
        this.backend = backend;
        backend.route("staffLogin/v1_2/queryStaffInfo.do", this::staffInfo);
        backend.route("staffLogin/pictureUpload.do", this::pictureUpload);
        backend.route("staffLogin/getEarnings.do", this::earnings);
    }

    private JSONObject staffInfo(JSONObject request) throws Exception {
        JSONObject staff = backend.caller(request);
        if (staff == null)
            return Backend.reply(-1);
        String portrait = staff.optString("portrait");
        double month = 0;
        String thisMonth = backend.format("yyyy-MM", backend.now());
        for (JSONObject order : finished(staff))
            if (order.optString("playingTime").startsWith(thisMonth))
                month += order.optDouble("amountReceivable", 0);
        return Backend.reply(0).put("carParkName", backend.park(staff.getInt("carParkId")).getString("carParkName"))
                .put("name", staff.getString("name")).put("idNumber", staff.getString("idNumber"))
                .put("phone", staff.getString("phone"))
                .put("portrait", portrait.isEmpty() ? "" : backend.fileUrl(portrait))
                .put("earnings", Math.round(month * 100));
    }

    /** The picture comes as Base64 text (with line breaks) of JPEG bytes; it is kept and becomes the staff's portrait. */
    private JSONObject pictureUpload(JSONObject request) throws Exception {
        JSONObject staff = backend.caller(request);
        if (staff == null)
            return Backend.reply(-1);
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(request.optString("image"));
        } catch (IllegalArgumentException e) {
            return Backend.reply(1);
        }
        if (image.length == 0)
            return Backend.reply(1);
        String name = "portrait-" + staff.getString("uuid") + "-" + (++uploads) + ".jpg";
        backend.files.put(name, image);
        staff.put("portrait", name);
        return Backend.reply(0);
    }

    /** Income (amount received) and tolls (the order's whole amount) for today, this month, and a row per month. */
    private JSONObject earnings(JSONObject request) throws Exception {
        JSONObject staff = backend.caller(request);
        if (staff == null)
            return Backend.reply(-1);
        String today = backend.format("yyyy-MM-dd", backend.now()), thisMonth = today.substring(0, 7);
        double[] day = new double[2];
        TreeMap<String, double[]> months = new TreeMap<>();
        for (JSONObject order : finished(staff)) {
            String time = order.optString("playingTime");
            if (time.length() < 10)
                continue;
            double income = order.optDouble("amountReceivable", 0), toll = order.optDouble("orderAmount", income);
            if (time.startsWith(today)) {
                day[0] += income;
                day[1] += toll;
            }
            double[] month = months.computeIfAbsent(time.substring(0, 7), key -> new double[2]);
            month[0] += income;
            month[1] += toll;
        }
        double[] month = months.getOrDefault(thisMonth, new double[2]);
        JSONArray rows = new JSONArray();
        for (String key : months.descendingKeySet())
            rows.put(new JSONObject().put("months", key).put("orderFormId", yuan(months.get(key)[0]))
                    .put("orderAmount", yuan(months.get(key)[1])));
        return Backend.reply(0).put("dayBenefits", yuan(day[0])).put("monthBenefits", yuan(month[0]))
                .put("dayToll", yuan(day[1])).put("monthToll", yuan(month[1])).put("data", rows);
    }

    private static double yuan(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** The staff member's finished orders: state 3, let out (exitStaff) or taken (staffUuid) by them. */
    private List<JSONObject> finished(JSONObject staff) throws Exception {
        List<JSONObject> orders = new ArrayList<>();
        JSONArray all = backend.list("orders");
        String uuid = staff.getString("uuid");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject order = all.getJSONObject(i);
            if (order.optInt("state") == 3
                    && (uuid.equals(order.optString("exitStaff")) || uuid.equals(order.optString("staffUuid"))))
                orders.add(order);
        }
        return orders;
    }
}
