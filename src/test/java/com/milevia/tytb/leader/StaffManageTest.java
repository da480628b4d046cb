/*
 * Drives the leader's staff management end to end under Robolectric. open() logs in as the leader
 * and taps the staff tile on the home tab. Each test then works the expandable department list,
 * the add popup, the add-staff or detail form, the rights screen and the long-press row buttons.
 * It then checks the shared fake backend's JSON lists and what a later login stores. Row helpers
 * measure and lay out the list before every lookup, and every click that reaches the backend is
 * followed by settle() before toasts, rows or backend records are read.
 */
package com.milevia.tytb.leader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.milevia.tytb.AppTest;
import com.milevia.tytb.MainActivity;
import com.milevia.tytb.R;
import com.milevia.tytb.entity.DepartmentEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The leader's staff management (issue 11), from the leader home tab's staff tile. */
public class StaffManageTest extends AppTest {

    /** Logs the leader in and opens staff management with the staff tile of the home tab. */
    private StaffManageActivity open() {
        // get() takes the activity from the login controller, and the home fragment is found by
        // its tab tag, so the leader's home tab must already be attached when login returns.
        MainActivity main = login("13800000000").get();
        main.getSupportFragmentManager().findFragmentByTag("首页").getView()
                .findViewById(R.id.home_leader_manage).performClick();
        // next() takes the activity that the click started from main, so the staff tile must start
        // staff management and nothing else.
        return next(main, StaffManageActivity.class).get();
    }

    private static ExpandableListView list(StaffManageActivity manage) {
        return (ExpandableListView) manage.findViewById(R.id.leader_manage_listview);
    }

    /** The list's row at flat position flat, laid out afresh. */
    private static View row(ExpandableListView list, int flat) {
        // Rows exist as child views only once the list has been measured and laid out, so an exact
        // size is forced on every call; without this, getChildAt returns null for rows that were
        // never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2400);
        // Children are indexed from the first visible position, so that position is subtracted to
        // turn a flat position into a child index. A row outside the laid-out area gives null.
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    private void tapGroup(StaffManageActivity manage, int group) {
        ExpandableListView list = list(manage);
        // The flat position counts the expanded children above the group. For example, with group
        // 0 open on two staff rows, group 1 sits at flat 3: group 0 at 0, its rows at 1 and 2.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        // Clicking an item with its view, position and id goes through the list's own group-click
        // handling, as a tap would, so it expands or collapses the group.
        list.performItemClick(row(list, flat), flat, list.getItemIdAtPosition(flat));
        // The expand loads staff from the backend, so posted work must run before the caller reads
        // rows.
        settle();
    }

    private static int childFlat(ExpandableListView list, int group, int child) {
        return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
    }

    private static String groups(StaffManageActivity manage) {
        StringBuilder names = new StringBuilder();
        // The separator is added only once a name has been written, so two groups give "a,b" with
        // no leading comma. An empty groups list gives "".
        for (Object group : manage.groups)
            names.append(names.length() == 0 ? "" : ",").append(((DepartmentEntity) group).getCode());
        return names.toString();
    }

    /** The names shown in group's rows. */
    private static String staffShown(StaffManageActivity manage, int group) {
        ExpandableListView list = list(manage);
        StringBuilder names = new StringBuilder();
        // A collapsed group stops the loop at once and gives "". The bound comes from
        // manage.children, so this relies on that list holding only the open group's staff.
        for (int child = 0; list.isGroupExpanded(group) && child < manage.children.size(); child++)
            names.append(names.length() == 0 ? "" : ",")
                    .append(text(row(list, childFlat(list, group, child)), R.id.staff_manage_child_tv));
        return names.toString();
    }

    /** Long-presses the staff row and returns it, showing its buttons. */
    private View longPress(StaffManageActivity manage, int group, int child) {
        ExpandableListView list = list(manage);
        int flat = childFlat(list, group, child);
        // showContextMenuForChild returns true only when a long-press handler took the press, so a
        // row with no handler fails here.
        assertTrue(list.showContextMenuForChild(row(list, flat)));
        // The row is laid out again so that the returned view shows the button visibility the
        // press changed, rather than the layout before it.
        return row(list, flat);
    }

    private static void type(Activity activity, String name, String phone, String idNumber) {
        ((EditText) activity.findViewById(R.id.add_staff_et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.add_staff_et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.add_staff_et_certification)).setText(idNumber);
    }

    private void chooseDepartment(Activity activity, int position) {
        Spinner spinner = (Spinner) activity.findViewById(R.id.add_staff_et_department);
        spinner.setSelection(position);
        // A spinner reports a new selection to its listener only during layout, so measuring and
        // laying it out makes the form's selection handler run, and settle() then runs whatever
        // that handler posted.
        spinner.measure(0, 0);
        spinner.layout(0, 0, 400, 100);
        settle();
    }

    /** Opens the rights screen from the form, checks that it shows mask, sets the boxes to bits, confirms. */
    private void rights(Activity form, int shown, int bits) {
        form.findViewById(R.id.add_staff_btn_authority).performClick();
        StaffAuthorityActivity rights = next(form, StaffAuthorityActivity.class).get();
        int[] boxes = {R.id.staff_authority_car, R.id.staff_authority_leave, R.id.staff_authority_time};
        // Box i stands for bit 1 << i: car is 1, leave is 2 and time is 4. For example, shown = 4
        // expects only the time box checked, and bits = 2 | 4 = 6 checks leave and time.
        for (int i = 0; i < 3; i++) {
            CheckBox box = (CheckBox) rights.findViewById(boxes[i]);
            assertEquals((shown & 1 << i) != 0, box.isChecked());
            box.setChecked((bits & 1 << i) != 0);
        }
        rights.findViewById(R.id.staff_auth_iv_sure).performClick();
        ShadowActivity result = shadowOf(rights);
        assertTrue(rights.isFinishing());
        // Confirming must finish the rights screen with the chosen mask under "quanxian". The -1
        // default makes a missing extra fail.
        assertEquals(bits, result.getResultIntent().getIntExtra("quanxian", -1));
        // Robolectric does not hand a finished activity's result back by itself, so it is passed
        // to the form here. Without this, the form keeps its old rights.
        shadowOf(form).receiveResult(rights.getIntent(), result.getResultCode(), result.getResultIntent());
    }

    private AddStaffActivity addStaffForm(StaffManageActivity manage) {
        manage.findViewById(R.id.leader_manage_iv_add).performClick();
        // The add icon only opens a popup, and choosing an item in it must close the popup before
        // the form starts.
        assertTrue(manage.popupWindow.isShowing());
        manage.popupWindow.getContentView().findViewById(R.id.popup_add_staff).performClick();
        assertFalse(manage.popupWindow.isShowing());
        return next(manage, AddStaffActivity.class).get();
    }

    private JSONObject staff(String key, String value) {
        // backend.find gives the matching staff record, or null once it is gone, which the delete
        // test relies on.
        return backend.find("staff", key, value);
    }

    /** A fifth staff member, 钱七, listed last in the department with that id. */
    private void addQianQi(String departmentId) throws Exception {
        // A state of 0 is active: the stop test expects 1 after stopping. The record is appended,
        // so the new member is listed after the seeded staff of the department with the given id.
        backend.list("staff").put(new JSONObject().put("uuid", "s104").put("name", "钱七").put("phone", "13800000004")
                .put("carParkId", 1).put("departmentId", departmentId).put("state", 0));
    }

    /**
     * A refused login surfaces as an AssertionError from login(). Only that error is caught, so
     * any other failure still ends the test.
     */
    private void assertLoginRefused(String phone) {
        AssertionError refused = null;
        try {
            login(phone);
        } catch (AssertionError e) {
            refused = e;
        }
        assertNotNull("logged in: " + phone, refused);
    }

    private static int preference(String key) {
        // Reads what login saved under "login_user". A key that was never saved gives -1, which
        // fails the callers' checks.
        return RuntimeEnvironment.getApplication().getSharedPreferences("login_user", Context.MODE_PRIVATE)
                .getInt(key, -1);
    }

    @Test
    public void departmentsAreListedWithTheStoppedOnesLastAndATapShowsOneDepartmentsStaff() {
        StaffManageActivity manage = open();
        // The stopped group comes last, at index 2, and is the one that lists stopped staff.
        assertEquals("收费部,保安部,已停用", groups(manage));
        tapGroup(manage, 0);
        assertEquals("王经理,张三", staffShown(manage, 0));
        tapGroup(manage, 2);
        // Opening another department collapses the first, so only one group is open at a time.
        assertFalse(list(manage).isGroupExpanded(0));
        assertEquals("赵六", staffShown(manage, 2));
        manage.findViewById(R.id.leader_manage_iv_back).performClick();
        assertTrue(manage.isFinishing());
    }

    @Test
    public void aNewDepartmentIsListedBeforeTheStoppedOnesAndTakesNewStaff() throws Exception {
        StaffManageActivity manage = open();
        manage.findViewById(R.id.leader_manage_iv_add).performClick();
        manage.popupWindow.getContentView().findViewById(R.id.popup_add_department).performClick();
        assertTrue(manage.addDialog.isShowing());
        EditText name = (EditText) manage.addDialog.findViewById(R.id.add_dep_et);
        // A name of only spaces is refused before any backend call, so no settle() is needed
        // before the toast.
        name.setText("  ");
        manage.addDialog.findViewById(R.id.add_dep_btn).performClick();
        assertEquals("部门名称不能为空", toast());
        // An existing department name is refused by the backend, so this toast appears only after
        // settle().
        name.setText("保安部");
        manage.addDialog.findViewById(R.id.add_dep_btn).performClick();
        settle();
        assertEquals("添加失败", toast());
        name.setText("维修部");
        manage.addDialog.findViewById(R.id.add_dep_btn).performClick();
        settle();
        assertEquals("添加成功", toast());
        assertFalse(manage.addDialog.isShowing());
        assertEquals("收费部,保安部,维修部,已停用", groups(manage));
        // The backend stores the new department third, and the list shows it before the stopped
        // group.
        assertEquals("维修部", backend.list("departments").getJSONObject(2).getString("departmentName"));

        // Chosen for a new staff member at once, the new department is sent with its id.
        AddStaffActivity form = addStaffForm(manage);
        // Spinner position 2 is the department added just now, so the staff record must carry the
        // id the backend gave it.
        chooseDepartment(form, 2);
        type(form, "钱七", "13900000007", "110101199505050055");
        form.findViewById(R.id.add_staff_tv_add).performClick();
        settle();
        assertEquals("添加成功", toast());
        assertEquals(backend.list("departments").getJSONObject(2).getString("departmentId"),
                staff("phone", "13900000007").getString("departmentId"));
        tapGroup(manage, 2);
        assertEquals("钱七", staffShown(manage, 2));
    }

    @Test
    public void anAddedStaffMemberWithRightsLogsInWithThePhone() throws Exception {
        AddStaffActivity form = addStaffForm(open());
        chooseDepartment(form, 1);
        // A new form opens the rights screen with every box clear (0). Then 1 | 4 = 5 checks car
        // and time, and this is saved as purview 5.
        rights(form, 0, 1 | 4);
        type(form, "孙八", "13900000008", "110101199606060066");
        form.findViewById(R.id.add_staff_tv_add).performClick();
        settle();
        assertEquals("添加成功", toast());
        assertTrue(form.isFinishing());
        JSONObject added = staff("phone", "13900000008");
        // Spinner position 1 gives department id 12 in the seeded data. A staff member added here
        // gets staffType 1 and state 0.
        assertEquals("孙八|110101199606060066|12|5|1|0", added.getString("name") + "|" + added.getString("idNumber")
                + "|" + added.getString("departmentId") + "|" + added.getInt("purview") + "|"
                + added.getInt("staffType") + "|" + added.getInt("state"));
        // The new member can log in at once, and the stored staffType and purview come from the
        // saved record.
        login("13900000008");
        assertEquals(1, preference("staffType"));
        assertEquals(5, preference("purview"));
    }

    @Test
    public void emptyFieldsAndAShortPhoneAreRefusedOnTheForm() {
        AddStaffActivity form = addStaffForm(open());
        // An empty field is refused by the form itself before the phone check runs.
        type(form, "孙八", "", "110101199606060066");
        form.findViewById(R.id.add_staff_tv_add).performClick();
        assertEquals(form.getString(R.string.toast_add_staff_null), toast());
        // A ten-digit phone fails the phone pattern. Both checks are local, so no settle() is
        // needed and the backend still holds four staff.
        type(form, "孙八", "1390000000", "110101199606060066");
        form.findViewById(R.id.add_staff_tv_add).performClick();
        assertEquals(form.getString(R.string.toast_phone_regex), toast());
        assertFalse(form.isFinishing());
        assertEquals(4, backend.list("staff").length());
    }

    @Test
    public void aStaffMemberWhosePhoneExistsIsNotAddedTwice() {
        AddStaffActivity form = addStaffForm(open());
        // This phone already belongs to a seeded staff member, and the backend refuses the
        // duplicate.
        type(form, "张三", "13800000001", "110101199002020022");
        form.findViewById(R.id.add_staff_tv_add).performClick();
        settle();
        assertEquals("该员工已存在，请勿重复添加", toast());
        assertEquals(4, backend.list("staff").length());
    }

    @Test
    public void theDetailShowsAStaffMemberAndSavesChangesAndRightsSeenAtTheNextLogin() throws Exception {
        StaffManageActivity manage = open();
        tapGroup(manage, 1);
        ExpandableListView list = list(manage);
        int flat = childFlat(list, 1, 0);
        // Clicking a staff row, rather than long-pressing it, opens the detail screen filled from
        // that member's record.
        list.performItemClick(row(list, flat), flat, list.getItemIdAtPosition(flat));
        StaffDetailActivity detail = next(manage, StaffDetailActivity.class).get();
        assertEquals("李四|13800000002|110101199103030033", text(detail, R.id.add_staff_et_name) + "|"
                + text(detail, R.id.add_staff_et_phone) + "|" + text(detail, R.id.add_staff_et_certification));
        ((EditText) detail.findViewById(R.id.add_staff_et_name)).setText("");
        detail.findViewById(R.id.add_staff_tv_change).performClick();
        assertEquals(detail.getString(R.string.toast_add_staff_null), toast());
        ((EditText) detail.findViewById(R.id.add_staff_et_name)).setText("李思");
        // The detail passes the member's current purview 4 to the rights screen, and 2 | 4 = 6
        // replaces it.
        rights(detail, 4, 2 | 4);
        detail.findViewById(R.id.add_staff_tv_change).performClick();
        settle();
        assertEquals("修改成功", toast());
        assertTrue(detail.isFinishing());
        JSONObject changed = staff("uuid", "s102");
        assertEquals("李思|12|6", changed.getString("name") + "|" + changed.getString("departmentId") + "|"
                + changed.getInt("purview"));
        // The change reaches the next login's stored purview without any other step.
        login("13800000002");
        assertEquals(6, preference("purview"));
    }

    @Test
    public void aStoppedStaffMemberIsListedAsStoppedAndCannotLogIn() throws Exception {
        // The extra member goes into department 11, the first group, after the seeded staff.
        addQianQi("11");
        StaffManageActivity manage = open();
        tapGroup(manage, 0);
        // Child 1 is the second row of group 0.
        View row = longPress(manage, 0, 1); // 张三, drawn before 钱七 below him
        assertEquals(View.VISIBLE, row.findViewById(R.id.staff_manage_operate).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.staff_manage_recovery).getVisibility());
        row.findViewById(R.id.staff_manage_stop).performClick();
        settle();
        assertEquals("停用成功", toast());
        assertEquals(1, staff("uuid", "s101").getInt("state"));
        // Stopping removes only that member's row from the open group. The rows around it stay in
        // order.
        assertEquals("王经理,钱七", staffShown(manage, 0)); // only his row leaves the department
        // Tapping the open group collapses it, which also drops the long-press selection before
        // another group opens.
        tapGroup(manage, 0); // clears the selection
        tapGroup(manage, 2);
        // The stopped member now appears in the stopped group ahead of the member already there.
        assertEquals("张三,赵六", staffShown(manage, 2));
        assertLoginRefused("13800000001");
    }

    @Test
    public void aRecoveredStaffMemberReturnsToTheDepartmentAndLogsIn() throws Exception {
        StaffManageActivity manage = open();
        tapGroup(manage, 2);
        View row = longPress(manage, 2, 0);
        // A stopped member's row shows recovery and hides stop, the reverse of an active row.
        assertEquals(View.GONE, row.findViewById(R.id.staff_manage_stop).getVisibility());
        row.findViewById(R.id.staff_manage_recovery).performClick();
        settle();
        assertEquals("恢复成功", toast());
        tapGroup(manage, 2); // clears the selection
        tapGroup(manage, 1);
        // After recovery the member is listed in department 12's group after the staff already
        // there.
        assertEquals("李四,赵六", staffShown(manage, 1));
        login("13800000003");
        assertEquals(1, preference("purview"));
    }

    @Test
    public void aDeletedStaffMemberIsGone() throws Exception {
        addQianQi("12");
        StaffManageActivity manage = open();
        tapGroup(manage, 1);
        // Deleting the first row of group 1 must remove only that record from the backend.
        longPress(manage, 1, 0).findViewById(R.id.staff_manage_delete).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertNull(staff("uuid", "s102"));
        assertEquals("钱七", staffShown(manage, 1)); // only the deleted member's row goes
        // After the first delete, the remaining member has moved up to child 0.
        longPress(manage, 1, 0).findViewById(R.id.staff_manage_delete).performClick(); // the row left is his
        settle();
        assertEquals("删除成功", toast());
        assertNull(staff("uuid", "s104"));
        tapGroup(manage, 1); // clears the selection
        // Collapsing and reopening reloads the group. It is now empty, so no rows show and a toast
        // asks for staff to be added.
        tapGroup(manage, 1);
        assertEquals("", staffShown(manage, 1));
        assertEquals("无员工信息，请先添加！", toast());
        assertLoginRefused("13800000002");
    }
}
