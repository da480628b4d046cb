/* Part of the backend stand-in (see Backend): verification codes, login sessions, logout and the app version. */
package com.milevia.tytb.backend;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class AccountApi {
    /** How long a verification code is good for, and how soon another may be asked for. */
    static long CODE_LIFETIME = 5 * 60 * 1000, RESEND_AFTER = 60 * 1000;

    private final Backend backend;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> sentAt = new HashMap<>();
    private final Random random = new Random();
    private int logins;

    AccountApi(Backend backend) {
        this.backend = backend;
        backend.route("staffLogin/getVericode.do", this::getVericode);
        backend.route("staffLogin/v1_2/login.do", this::login);
        backend.route("staffLogin/v1_2/expiredVerification.do",
                request -> Backend.reply(backend.caller(request) == null ? 1 : 0));
        backend.route("staffLogin/v1_2/loginOut.do", this::logout);
        backend.route("BEndVersion/v1_2/bEndVersion.do", this::version);
    }

    private JSONObject getVericode(JSONObject request) throws Exception {
        String phone = request.optString("phone");
        if (!phone.matches("\\d{11}"))
            return Backend.reply(1);
        Long last = sentAt.get(phone);
        if (last != null && backend.now() - last < RESEND_AFTER)
            return Backend.reply(2);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        sentAt.put(phone, backend.now());
        System.out.println("SMS to " + phone + ": 您的验证码是" + code);
        return Backend.reply(0);
    }

    /** The code last sent to phone, as the SMS brought it. */
    String sentCode(String phone) {
        return codes.get(phone);
    }

    private JSONObject login(JSONObject request) throws Exception {
        String phone = request.optString("phone");
        String code = codes.get(phone);
        if (code == null || !code.equals(request.optString("vericode")))
            return Backend.reply(1);
        if (backend.now() - sentAt.get(phone) > CODE_LIFETIME)
            return Backend.reply(2);
        JSONObject staff = backend.find("staff", "phone", phone);
        if (staff == null || staff.optInt("state") != 0)
            return Backend.reply(3);
        codes.remove(phone);
        String uuid = staff.getString("uuid");
        backend.sessions.values().remove(uuid);
        String staffId = uuid + "-" + (++logins);
        backend.sessions.put(staffId, uuid);
        JSONObject park = backend.park(staff.getInt("carParkId"));
        return Backend.reply(0).put("staffId", staffId).put("staffNo", staff.getString("staffNo"))
                .put("carParkId", staff.getInt("carParkId")).put("pauseOrders", park.optInt("pauseOrders"))
                .put("staffType", staff.getInt("staffType")).put("purview", staff.getInt("purview"));
    }

    private JSONObject logout(JSONObject request) throws Exception {
        if (backend.caller(request) == null)
            return Backend.reply(-1);
        backend.sessions.remove(request.optString("staffId"));
        return Backend.reply(0);
    }

    private JSONObject version(JSONObject request) throws Exception {
        JSONObject latest = backend.state.getJSONObject("version");
        String[] have = request.optString("version").replaceAll("[^0-9.]", "").split("\\.");
        String[] newest = latest.getString("version").split("\\.");
        for (int i = 0; i < newest.length; i++) {
            int a = i < have.length && !have[i].isEmpty() ? Integer.parseInt(have[i]) : 0;
            int b = Integer.parseInt(newest[i]);
            if (a != b)
                return a < b ? Backend.reply(1).put("appName", latest.getString("appName"))
                        .put("downloadurl", backend.fileUrl(latest.getString("appName"))) : Backend.reply(0);
        }
        return Backend.reply(0);
    }
}
