/* Part of the backend stand-in (see Backend): the park's lease applications (seed leases.json, state 0 pending, 1 rented,
 * 3 ended), their applicants' profiles (seed users.json) and the audit that moves a pending one to rented or ended. */
package com.milevia.tytb.backend;

import org.json.JSONArray;
import org.json.JSONObject;

class LeaseApi {
    private final Backend backend;

    LeaseApi(Backend backend) {
        this.backend = backend;
        backend.route("staffLogin/v1_2/queryParkingInformationByStateLeseParkId.do", this::leases);
        backend.route("register/queryUserPhoneInFo.do", this::applicant);
        backend.route("staffLogin/v1_2/updateParkingInformationBystaffId.do", this::audit);
    }

    /** The park's applications in the asked state, in seed order, a page at offset. */
    private JSONObject leases(JSONObject request) throws Exception {
        if (backend.caller(request) == null)
            return Backend.reply(-1);
        JSONArray all = backend.list("leases"), chosen = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject lease = all.getJSONObject(i);
            if (lease.getInt("leaseParkId") == request.optInt("leaseParkId") && lease.getInt("state") == request.optInt("state"))
                chosen.put(lease);
        }
        return Backend.reply(0).put("count", chosen.length())
                .put("data", Backend.page(chosen, request.optInt("offset"), request.optInt("limit", 8)));
    }

    private JSONObject applicant(JSONObject request) throws Exception {
        if (sessionOf(request.optString("userPhoneId")) == null)
            return Backend.reply(-1);
        JSONObject user = backend.find("users", "userId", request.optString("hireUserId"));
        if (user == null)
            return Backend.reply(1);
        return Backend.reply(0).put("portrait", user.getString("portrait")).put("name", user.getString("name"))
                .put("sex", user.getInt("sex")).put("contactPhone", user.getString("contactPhone"))
                .put("address", user.getString("address")).put("accountsReceivable", user.get("accountsReceivable"));
    }

    private JSONObject sessionOf(String staffId) throws Exception {
        return backend.caller(new JSONObject().put("staffId", staffId));
    }

    /**
     * Approves (state 1) or rejects (state 3) a pending application. Auditing needs purview bit 1 (车辆管理): the rent
     * screens read purview, and bits 2 and 4 are the home tab's space and hours edits. Without it the answer is 2. An
     * approved lease starts on the audit day. The price comes in fen.
     */
    private JSONObject audit(JSONObject request) throws Exception {
        JSONObject staff = backend.caller(request);
        if (staff == null)
            return Backend.reply(-1);
        if ((staff.getInt("purview") & 1) == 0)
            return Backend.reply(2);
        int state = request.optInt("state");
        String end = request.optString("hireEndDate");
        JSONObject lease = backend.find("leases", "parkingInformationNo", request.optString("parkingInformationNo"));
        if (lease == null || lease.getInt("state") != 0 || lease.getInt("leaseParkId") != request.optInt("leaseParkId")
                || (state != 1 && state != 3) || !end.matches("\\d{4}-\\d{2}-\\d{2}"))
            return Backend.reply(1);
        lease.put("state", state).put("leaseValid", request.optInt("leaseValid"))
                .put("leasePrice", Math.round(request.optDouble("leasePrice", 0))).put("hireEndDate", end)
                .put("auditor", staff.getString("uuid")).put("name", staff.getString("name"))
                .put("phone", staff.getString("phone"));
        if (state == 1)
            lease.put("hireStartDate", backend.format("yyyy-MM-dd", backend.now()));
        return Backend.reply(0);
    }
}
