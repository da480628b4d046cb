/* Part of the backend stand-in (see Backend): the leader's departments and staff members (collections "departments" and
 * "staff"): list, add, edit, stop (state 1), recover (state 0) and delete. */
package com.milevia.tytb.backend;

import org.json.JSONArray;
import org.json.JSONObject;

class StaffApi {
    /** The pseudo department listed last: the stopped staff, asked for with department "0". */
    static final String STOPPED = "0";

    private final Backend backend;

    StaffApi(Backend backend) {
        this.backend = backend;
        backend.route("DepartmentBac/v1_2/queryDepartment.do", this::departments);
        backend.route("DepartmentBac/v1_2/saveDepartment.do", this::saveDepartment);
        backend.route("staffLogin/v1_2/queryStaffByCarParkId.do", this::staffList);
        backend.route("staffLogin/v1_2/updateState.do", this::updateState);
        backend.route("staffLogin/v1_2/deleteStaff.do", this::deleteStaff);
        backend.route("staffLogin/v1_2/addStaff.do", this::addStaff);
        backend.route("staffLogin/v1_2/queryStaffInfoByUuid.do", this::staffInfo);
        backend.route("staffLogin/v1_2/updateStaff.do", this::updateStaff);
    }

    /** The items of collection name that belong to car park carParkId. */
    private JSONArray ofPark(String name, int carParkId) {
        JSONArray items = new JSONArray();
        JSONArray all = backend.list(name);
        for (int i = 0; i < all.length(); i++)
            if (all.optJSONObject(i).optInt("carParkId") == carParkId)
                items.put(all.optJSONObject(i));
        return items;
    }

    /** The caller's own park's department with that id, or null. */
    private JSONObject department(JSONObject caller, String departmentId) {
        JSONObject department = backend.find("departments", "departmentId", departmentId);
        return department != null && department.optInt("carParkId") == caller.optInt("carParkId") ? department : null;
    }

    /** The staff member uuid of the caller's park, or null. */
    private JSONObject staff(JSONObject caller, String uuid) {
        JSONObject staff = backend.find("staff", "uuid", uuid);
        return staff != null && staff.optInt("carParkId") == caller.optInt("carParkId") ? staff : null;
    }

    private JSONObject departments(JSONObject request) throws Exception {
        JSONObject caller = backend.caller(request);
        if (caller == null)
            return Backend.reply(-1);
        int park = caller.getInt("carParkId");
        JSONArray data = ofPark("departments", park);
        data.put(new JSONObject().put("carParkId", park).put("departmentId", STOPPED).put("departmentName", "已停用"));
        return Backend.reply(0).put("count", data.length()).put("data", data);
    }

    private JSONObject saveDepartment(JSONObject request) throws Exception {
        JSONObject caller = backend.caller(request);
        if (caller == null)
            return Backend.reply(-1);
        String name = request.optString("departmentName").trim();
        if (name.isEmpty())
            return Backend.reply(1);
        int park = caller.getInt("carParkId");
        JSONArray departments = ofPark("departments", park);
        for (int i = 0; i < departments.length(); i++)
            if (departments.getJSONObject(i).getString("departmentName").equals(name))
                return Backend.reply(1);
        int id = 10;
        JSONArray all = backend.list("departments");
        for (int i = 0; i < all.length(); i++)
            id = Math.max(id, all.getJSONObject(i).optInt("departmentId"));
        String departmentId = String.valueOf(id + 1);
        all.put(new JSONObject().put("departmentId", departmentId).put("carParkId", park).put("departmentName", name));
        return Backend.reply(0).put("departmentId", departmentId);
    }

    /** Department id -> its active staff; "0" -> the stopped ones. count is the park's whole staff. */
    private JSONObject staffList(JSONObject request) throws Exception {
        JSONObject caller = backend.caller(request);
        if (caller == null)
            return Backend.reply(-1);
        String department = request.optString("department");
        JSONArray staff = ofPark("staff", caller.getInt("carParkId")), chosen = new JSONArray();
        for (int i = 0; i < staff.length(); i++) {
            JSONObject member = staff.getJSONObject(i);
            if (STOPPED.equals(department) ? member.getInt("state") == 1
                    : member.getInt("state") == 0 && member.getString("departmentId").equals(department))
                chosen.put(new JSONObject().put("uuid", member.getString("uuid")).put("name", member.getString("name"))
                        .put("portrait", member.optString("portrait")));
        }
        return Backend.reply(0).put("count", staff.length())
                .put("data", Backend.page(chosen, request.optInt("offset"), request.optInt("limit", Integer.MAX_VALUE)));
    }

    /** Stop (state 1) or recover (state 0) a staff member; -1 is what the app shows as failure. */
    private JSONObject updateState(JSONObject request) throws Exception {
        JSONObject caller = backend.caller(request);
        JSONObject staff = caller == null ? null : staff(caller, request.optString("uuid"));
        int state = request.optInt("state", -1);
        if (staff == null || state != 0 && state != 1)
            return Backend.reply(-1);
        staff.put("state", state);
        return Backend.reply(0);
    }

    private JSONObject deleteStaff(JSONObject request) throws Exception {
        JSONObject caller = backend.caller(request);
        JSONObject staff = caller == null ? null : staff(caller, request.optString("uuid"));
        if (staff == null)
            return Backend.reply(-1);
        JSONArray all = backend.list("staff");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i) == staff)
                all.remove(i);
        return Backend.reply(0);
    }

    /** 2 when the phone (the login key) is already a staff member's. */
    private JSONObject addStaff(JSONObject request) throws Exception {
        JSONObject caller = backend.caller(request);
        if (caller == null)
            return Backend.reply(-1);
        String name = request.optString("name").trim(), phone = request.optString("phone").trim();
        String idNumber = request.optString("idNumber").trim();
        if (name.isEmpty() || !phone.matches("\\d{11}") || idNumber.isEmpty()
                || department(caller, request.optString("department")) == null)
            return Backend.reply(1);
        if (backend.find("staff", "phone", phone) != null)
            return Backend.reply(2);
        JSONArray all = backend.list("staff");
        int number = all.length() + 1;
        while (backend.find("staff", "uuid", "s" + (99 + number)) != null
                || backend.find("staff", "staffNo", String.format("A%04d", number)) != null)
            number++;
        all.put(new JSONObject().put("uuid", "s" + (99 + number)).put("staffNo", String.format("A%04d", number))
                .put("name", name).put("phone", phone).put("idNumber", idNumber)
                .put("carParkId", caller.getInt("carParkId")).put("departmentId", request.optString("department"))
                .put("purview", request.optInt("purview")).put("staffType", request.optInt("staffType", 1))
                .put("state", 0).put("portrait", ""));
        return Backend.reply(0);
    }

    private JSONObject staffInfo(JSONObject request) throws Exception {
        JSONObject caller = backend.caller(request);
        if (caller == null)
            return Backend.reply(-1);
        JSONObject staff = staff(caller, request.optString("uuid"));
        if (staff == null)
            return Backend.reply(1);
        JSONObject department = department(caller, staff.getString("departmentId"));
        return Backend.reply(0).put("name", staff.getString("name")).put("phone", staff.getString("phone"))
                .put("idNumber", staff.getString("idNumber")).put("purview", staff.getInt("purview"))
                .put("department", staff.getString("departmentId")).put("carParkId", staff.getInt("carParkId"))
                .put("departmentName", department == null ? "" : department.getString("departmentName"))
                .put("portrait", staff.optString("portrait"));
    }

    /** A department id that is not one of the park's (the "已停用" entry) keeps the member's department. */
    private JSONObject updateStaff(JSONObject request) throws Exception {
        JSONObject caller = backend.caller(request);
        if (caller == null)
            return Backend.reply(-1);
        JSONObject staff = staff(caller, request.optString("uuid"));
        String name = request.optString("name").trim(), phone = request.optString("phone").trim();
        String idNumber = request.optString("idNumber").trim();
        JSONObject owner = backend.find("staff", "phone", phone);
        if (staff == null || name.isEmpty() || !phone.matches("\\d{11}") || idNumber.isEmpty()
                || owner != null && owner != staff)
            return Backend.reply(1);
        staff.put("name", name).put("phone", phone).put("idNumber", idNumber).put("purview", request.optInt("purview"));
        if (department(caller, request.optString("department")) != null)
            staff.put("departmentId", request.optString("department"));
        return Backend.reply(0);
    }
}
