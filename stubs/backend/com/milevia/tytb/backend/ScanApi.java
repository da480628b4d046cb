/* Part of the backend stand-in (see Backend): the exit check of a customer's "c" code, and the wash-car service's
 * coupons (collection "coupons": token, goods_name, the owner's user_phone, and used_by/use_time once redeemed). */
package com.milevia.tytb.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ScanApi {
    private final Backend backend;

    ScanApi(Backend backend) {
        this.backend = backend;
        backend.route("staffLogin/qrCodeVerification.do", this::verify);
        backend.route("carcode/getWashCarList.action", this::washCarList);
        backend.route("carcode/usecode.action", this::useCode);
    }

    /** The order of the caller's park holding the scanned key: in the park (2) it leaves -> 0; gone (3) -> 2; else 1. */
    private JSONObject verify(JSONObject request) throws Exception {
        JSONObject staff = backend.caller(request);
        if (staff == null)
            return Backend.reply(-1);
        JSONArray orders = backend.list("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getInt("carParkId") != staff.getInt("carParkId")
                    || !order.optString("qrCodeKey").equals(request.optString("qrCodeKey")))
                continue;
            if (order.optInt("state") == 3)
                return Backend.reply(2);
            if (order.optInt("state") == 2)
                return Backend.reply(ParkApi.leave(backend, order, staff) ? 0 : 1);
        }
        return Backend.reply(1);
    }

    /** The wash-car service keys its staff by the app's staffId session. */
    private JSONObject staff(String staffId) throws Exception {
        return backend.caller(new JSONObject().put("staffId", staffId));
    }

    private static JSONObject answer(boolean success, String message) throws Exception {
        return new JSONObject().put("success", success).put("message", message);
    }

    /** The coupons the caller redeemed, newest first, page [startwith, startwith + pagesize), count = all of them. */
    private JSONObject washCarList(JSONObject request) throws Exception {
        JSONObject staff = staff(request.optString("userphone"));
        if (staff == null)
            return answer(false, "登录已失效，请重新登录");
        List<JSONObject> used = new ArrayList<>();
        JSONArray coupons = backend.list("coupons");
        for (int i = 0; i < coupons.length(); i++)
            if (staff.getString("uuid").equals(coupons.getJSONObject(i).optString("used_by")))
                used.add(coupons.getJSONObject(i));
        used.sort((a, b) -> b.optString("use_time").compareTo(a.optString("use_time")));
        JSONArray rows = new JSONArray();
        for (JSONObject coupon : used)
            rows.put(new JSONObject().put("goods_name", coupon.getString("goods_name"))
                    .put("user_phone", coupon.getString("user_phone")).put("use_time", coupon.getString("use_time")));
        return answer(true, "").put("count", used.size()).put("data", used.isEmpty() ? null // no records: no data array
                : Backend.page(rows, request.optInt("startwith"), request.optInt("pagesize", 5)));
    }

    /** Redeems the coupon with the scanned token for the caller, at the current time; a used or unknown one is refused. */
    private JSONObject useCode(JSONObject request) throws Exception {
        JSONObject staff = staff(request.optString("userPhone"));
        if (staff == null)
            return answer(false, "登录已失效，请重新登录");
        JSONObject coupon = backend.find("coupons", "token", request.optString("token"));
        if (coupon == null)
            return answer(false, "无效的洗车券");
        if (coupon.has("used_by"))
            return answer(false, "该洗车券已于" + coupon.getString("use_time") + "使用");
        coupon.put("used_by", staff.getString("uuid"))
                .put("use_time", backend.format("yyyy-MM-dd HH:mm:ss", backend.now()));
        return answer(true, "核销成功：" + coupon.getString("goods_name"));
    }
}
