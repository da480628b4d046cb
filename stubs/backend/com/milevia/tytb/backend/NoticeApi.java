/* Part of the backend stand-in (see Backend): the park's messages to its staff, and the staff member's own QR code key. */
package com.milevia.tytb.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;

class NoticeApi {
    private final Backend backend;
    private final SecureRandom random = new SecureRandom();

    NoticeApi(Backend backend) {
        this.backend = backend;
        backend.route("StaffMessageApp/getStaffMessage.do", this::messages);
        backend.route("staffLogin/generationQrCode.do", this::qrCode);
    }

    /** The caller's park's messages, newest first as stored: rows [offset, offset + limit) and the total in count. */
    private JSONObject messages(JSONObject request) throws Exception {
        JSONObject staff = backend.caller(request);
        if (staff == null)
            return Backend.reply(-1);
        JSONArray all = backend.list("messages"), mine = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++)
            if (all.getJSONObject(i).optInt("carParkId") == staff.getInt("carParkId"))
                mine.put(all.get(i));
        return Backend.reply(0).put("count", mine.length())
                .put("data", Backend.page(mine, request.optInt("offset"), request.optInt("limit", 5)));
    }

    /** The key of the staff member's own code ("a" and hex), issued once and kept in the staff record. */
    private JSONObject qrCode(JSONObject request) throws Exception {
        JSONObject staff = backend.caller(request);
        if (staff == null)
            return Backend.reply(-1);
        if (staff.optString("qrCodeKey").isEmpty())
            staff.put("qrCodeKey", "a" + String.format("%016x", random.nextLong()));
        return Backend.reply(0).put("qrCodeKey", staff.getString("qrCodeKey"));
    }
}
