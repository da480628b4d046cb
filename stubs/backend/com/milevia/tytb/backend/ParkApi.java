/* Part of the backend stand-in (see Backend): the car park's figures, opening hours, charging rules, who is online,
 * and a car leaving the park, which the exit check and the order list's exit confirmation share. */
package com.milevia.tytb.backend;

import org.json.JSONArray;
import org.json.JSONObject;

class ParkApi {
    private final Backend backend;

    ParkApi(Backend backend) {
        this.backend = backend;
        backend.route("carParks/getParkingInfo.do", this::parkingInfo);
        backend.route("staffLogin/v1_2/releaseParkIdle.do", this::releaseIdle);
        backend.route("parkingRelease/releaseParkSum.do", this::releaseSum);
        backend.route("staffLogin/v1_2/setDevelopTime.do", this::setHours);
        backend.route("staffLogin/v1_2/onlineStaff.do", this::onlineStaff);
        backend.route("ParkingManagement/v1_2/getManagementDescript.do", this::rules);
        backend.route("ParkingManagement/v1_2/addManagementDescript.do", request -> saveRules(request, false));
        backend.route("ParkingManagement/v1_2/updateManagementDescript.do", request -> saveRules(request, true));
        backend.route("ParkingManagement/v1_2/deleteManagementDescript.do", this::deleteRules);
    }

    /** Success as both of the app's readers see it: errorcode 0, and the status 100 that the parking lot screen looks for. */
    private static JSONObject ok() throws Exception {
        return Backend.reply(0).put("status", 100);
    }

    private JSONObject parkingInfo(JSONObject request) throws Exception {
        if (backend.caller(request) == null)
            return Backend.reply(-1);
        JSONObject park = backend.park(request.optInt("carParkId"));
        if (park == null)
            return Backend.reply(1);
        JSONObject body = new JSONObject().put("parkIdleNum", park.getInt("parkingEmptyNum"))
                .put("parkSum", park.getInt("parkingTotalNum"));
        String start = park.getString("starDevelopTime"), end = park.getString("endDevelopTime");
        if (!start.isEmpty() && !end.isEmpty())
            body.put("startDevelopTime", hourNumber(start)).put("endDevelopTime", hourNumber(end));
        return ok().put("carParkName", park.getString("carParkName"))
                .put("parkingEmptyNum", park.getInt("parkingEmptyNum"))
                .put("parkingTotalNum", String.valueOf(park.getInt("parkingTotalNum")))
                .put("starDevelopTime", start).put("endDevelopTime", end).put("body", body);
    }

    /** "8:30" as the number 8.3: the hour, and the minutes as hundredths. */
    private static double hourNumber(String time) {
        String[] parts = time.split(":");
        return (Integer.parseInt(parts[0]) * 100 + Integer.parseInt(parts[1])) / 100.0; // one rounding: 7:56 is 7.56, not 7.5600000000000005
    }

    private JSONObject releaseIdle(JSONObject request) throws Exception {
        JSONObject staff = backend.caller(request);
        if (staff == null)
            return Backend.reply(-1);
        if ((staff.getInt("purview") & 1) == 0)
            return Backend.reply(2);
        JSONObject park = backend.park(request.optInt("carParkId"));
        String number = request.optString("parkIdleNum");
        if (park == null || !number.matches("\\d{1,4}"))
            return Backend.reply(1);
        park.put("parkingEmptyNum", Integer.parseInt(number));
        return ok();
    }

    private JSONObject releaseSum(JSONObject request) throws Exception {
        JSONObject park = backend.park(request.optInt("carParkId"));
        String number = request.optString("parkSumNum").trim();
        if (park == null || !number.matches("\\d{1,5}"))
            return Backend.reply(1);
        park.put("parkingTotalNum", Integer.parseInt(number));
        return ok();
    }

    private JSONObject setHours(JSONObject request) throws Exception {
        if (backend.caller(request) == null)
            return Backend.reply(-1);
        JSONObject park = backend.park(request.optInt("carParkId"));
        String start = clock(request.optString("starDevelopTime")), end = clock(request.optString("endDevelopTime"));
        if (park == null || start == null || end == null)
            return Backend.reply(1);
        park.put("starDevelopTime", start).put("endDevelopTime", end);
        return ok();
    }

    /** "8:5:00", "08:05" -> "08:05"; null for anything that is not a time of day. */
    private static String clock(String text) {
        if (!text.matches("\\d{1,2}:\\d{1,2}(:\\d{1,2})?"))
            return null;
        String[] parts = text.split(":");
        int hour = Integer.parseInt(parts[0]), minute = Integer.parseInt(parts[1]);
        return hour < 24 && minute < 60 ? String.format("%02d:%02d", hour, minute) : null;
    }

    private JSONObject onlineStaff(JSONObject request) throws Exception {
        JSONObject caller = backend.caller(request);
        if (caller == null)
            return Backend.reply(-1);
        StringBuilder names = new StringBuilder();
        for (String uuid : backend.sessions.values()) {
            JSONObject staff = backend.find("staff", "uuid", uuid);
            if (staff != null && staff.getInt("carParkId") == caller.getInt("carParkId"))
                names.append(names.length() == 0 ? "" : "、").append(staff.getString("name"));
        }
        return Backend.reply(0).put("name", names.toString());
    }

    private JSONObject rules(JSONObject request) throws Exception {
        JSONObject park = backend.park(request.optInt("cardParkId"));
        String rules = park == null ? "" : park.optString("managementDescript");
        return rules.isEmpty() ? Backend.reply(1) : Backend.reply(0).put("managementDescript", rules);
    }

    private JSONObject saveRules(JSONObject request, boolean replace) throws Exception {
        JSONObject park = backend.park(request.optInt("cardParkId"));
        String rules = request.optString("managementDescript");
        if (park == null || rules.isEmpty() || replace == park.optString("managementDescript").isEmpty())
            return Backend.reply(1);
        park.put("managementDescript", rules);
        return Backend.reply(0);
    }

    private JSONObject deleteRules(JSONObject request) throws Exception {
        JSONObject park = backend.park(request.optInt("cardParkId"));
        if (park == null)
            return Backend.reply(1);
        park.put("managementDescript", "");
        return Backend.reply(0);
    }

    /**
     * The car of order (state 2, in the park) leaves, let out by staff: the order ends (state 3) with its exit time, the
     * time parked and the amount from the park's charging rule for the order's carChargeType (the Nth rule, "N元/月",
     * charged for the share of a 30-day month parked), a space is freed and the park gets a message. Returns false, and
     * changes nothing, when the park has no charging rule.
     */
    static boolean leave(Backend backend, JSONObject order, JSONObject staff) throws Exception {
        JSONObject park = backend.park(order.getInt("carParkId"));
        String[] rules = park.optString("managementDescript").split(";");
        if (rules[0].isEmpty())
            return false;
        String rule = rules[Math.max(0, Math.min(rules.length, order.optInt("carChargeType", 1)) - 1)];
        double monthly = Double.parseDouble(rule.substring(0, rule.indexOf('元')));
        long entry = backend.parse("yyyy-MM-dd HH:mm:ss", order.getString("changeOrderTime"));
        long seconds = Math.max(0, (backend.now() - entry) / 1000);
        double amount = Math.round(monthly * seconds / (30 * 24 * 3600.0) * 100) / 100.0;
        order.put("state", 3).put("playingTime", backend.format("yyyy-MM-dd HH:mm:ss", backend.now()))
                .put("interval", duration(seconds))
                .put("amountReceivable", amount).put("orderAmount", amount + order.optDouble("payedCost", 0))
                .put("exitStaff", staff.getString("uuid"));
        park.put("parkingEmptyNum", park.getInt("parkingEmptyNum") + 1);
        addMessage(backend, park.getInt("carParkId"), "车辆" + order.getString("licensePlateNumber") + "已出场",
                order.getString("phone"));
        return true;
    }

    /** A time parked as the order lists show it. */
    static String duration(long seconds) {
        return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分钟";
    }

    /** A message to the park's staff, newest first in collection "messages". */
    static void addMessage(Backend backend, int carParkId, String contents, String contactPhone) throws Exception {
        JSONArray messages = new JSONArray().put(new JSONObject().put("carParkId", carParkId)
                .put("createTime", backend.format("yyyy-MM-dd HH:mm:ss", backend.now()))
                .put("contents", contents).put("contactPhone", contactPhone));
        JSONArray old = backend.list("messages");
        for (int i = 0; old != null && i < old.length(); i++)
            messages.put(old.get(i));
        backend.state.put("messages", messages);
    }
}
