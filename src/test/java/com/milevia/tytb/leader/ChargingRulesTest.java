/*
 * Tests the leader's charging rules screen, opened from the rules tile, by checking its visible
 * rows and the park's managementDescript in the backend. The stored value is a semicolon-joined
 * list, and each row shows one entry as a numbered space type. Added and deleted rules stay on the
 * phone until the confirm or back icon saves them. The toast then tells an update, a first add, a
 * deletion and a refusal apart.
 */
package com.milevia.tytb.leader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.milevia.tytb.AppTest;
import com.milevia.tytb.MainActivity;
import com.milevia.tytb.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The leader's charging rules screen (issue 10), from the leader home tab's rules tile. */
public class ChargingRulesTest extends AppTest {

    private JSONObject park() {
        // Reads park 1's record from the backend on each call, so it reflects the latest save.
        return backend.park(1);
    }

    /** Logs the leader in and taps the rules tile of the home tab. */
    private MainActivity tapRulesTile() {
        MainActivity main = login("13800000000").get();
        // The home tab fragment is found by its tag; the tile lives in its view.
        main.getSupportFragmentManager().findFragmentByTag("首页").getView()
                .findViewById(R.id.home_leader_charging_rules).performClick();
        return main;
    }

    /** The charging rules the rules tile opens, after their load. */
    private ChargingRulesActivity open() {
        return next(tapRulesTile(), ChargingRulesActivity.class).get();
    }

    /** The list's rows, laid out afresh. */
    private static ListView list(ChargingRulesActivity rules) {
        ListView list = (ListView) rules.findViewById(R.id.rent_rules_listview);
        // A ListView creates child views only after measure and layout; a 720 by 1600 area is laid
        // out so getChildCount covers the rows these tests make.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1600);
        return list;
    }

    /** The texts of the rows shown, joined by "|". */
    private static String shown(ChargingRulesActivity rules) {
        ListView list = list(rules);
        StringBuilder texts = new StringBuilder();
        // Joins the row texts in order; with no rows the result is the empty string.
        for (int i = 0; i < list.getChildCount(); i++)
            texts.append(i == 0 ? "" : "|").append(text(list.getChildAt(i), R.id.rent_out_item_name_rules));
        return texts.toString();
    }

    private static void delete(ChargingRulesActivity rules, int row) {
        // The row index counts laid-out children, which after the fresh layout match adapter
        // positions.
        list(rules).getChildAt(row).findViewById(R.id.delete_iv).performClick();
    }

    /** The add icon's dialog with text typed in and confirmed; the dialog is returned. */
    private static Dialog add(ChargingRulesActivity rules, String text) {
        rules.findViewById(R.id.add_rules_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.add_dialog_edit)).setText(text);
        // Valid text closes the dialog; returning it lets callers check isShowing either way.
        dialog.findViewById(R.id.add_dialog_confirm).performClick();
        return dialog;
    }

    private void click(ChargingRulesActivity rules, int id) {
        rules.findViewById(id).performClick();
        settle();
    }

    @Test
    public void theRulesAreListedChangedAndUpdated() throws Exception {
        ChargingRulesActivity rules = open();
        // The stored "300元/月;500元/月" splits into two rows numbered from 1.
        assertEquals("第1车位类型：300元/月|第2车位类型：500元/月", shown(rules));

        assertFalse(add(rules, "800").isShowing());
        // After adding 800, deleting row 0 renumbers the rows: the old second rule becomes the
        // first.
        delete(rules, 0);
        assertEquals("第1车位类型：500元/月|第2车位类型：800元/月", shown(rules));
        assertEquals("300元/月;500元/月", park().getString("managementDescript")); // kept on the phone until saved

        // Confirm sends the whole list; on success the screen finishes and the backend holds the
        // joined list.
        click(rules, R.id.addrules_confirm);
        assertEquals("修改成功", toast());
        assertTrue(rules.isFinishing());
        assertEquals("500元/月;800元/月", park().getString("managementDescript"));
    }

    @Test
    public void anEmptyRuleIsRefusedAndCancelAddsNothing() throws Exception {
        ChargingRulesActivity rules = open();
        Dialog dialog = add(rules, "");
        // An empty entry is refused with a toast and the dialog stays open.
        assertEquals("请输入收费规则", toast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.add_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("第1车位类型：300元/月|第2车位类型：500元/月", shown(rules));
    }

    @Test
    public void aParkWithoutRulesGetsThemAddedByTheBackIcon() throws Exception {
        // With no stored rules the list starts empty, and the later save reports an add rather
        // than an update.
        park().put("managementDescript", "");
        ChargingRulesActivity rules = open();
        assertEquals("", shown(rules));
        add(rules, "260");
        assertEquals("第1车位类型：260元/月", shown(rules));
        // The back icon saves pending rules as well as closing the screen.
        click(rules, R.id.leader_addrules_iv_back);
        assertEquals("添加成功", toast());
        assertTrue(rules.isFinishing());
        assertEquals("260元/月", park().getString("managementDescript"));
    }

    @Test
    public void deletingTheLastRuleDeletesTheParksRules() throws Exception {
        ChargingRulesActivity rules = open();
        // Deleting row 1 before row 0 keeps the second index valid.
        delete(rules, 1);
        delete(rules, 0);
        assertEquals("", shown(rules));
        // With no rules left, the save is reported as a deletion and the stored value becomes
        // empty.
        click(rules, R.id.addrules_confirm);
        assertEquals("删除成功", toast());
        assertTrue(rules.isFinishing());
        assertEquals("", park().getString("managementDescript"));
        // opened again, the park has none
        backend.clockOffset += 61_000;
        assertEquals("", shown(open()));
    }

    @Test
    public void leavingBeforeTheRulesHaveComeKeepsThem() throws Exception {
        MainActivity main = tapRulesTile();
        // While the block holds the backend's lock, the rules have not arrived, so back closes the
        // screen before any rules are shown.
        synchronized (backend) { // the server is busy: the park's rules have not come yet
            ChargingRulesActivity rules = Robolectric.buildActivity(ChargingRulesActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            rules.findViewById(R.id.leader_addrules_iv_back).performClick();
            assertTrue(rules.isFinishing());
        }
        // After the lock is released the late answer must not cause a save: the stored rules are
        // unchanged.
        settle();
        assertEquals("300元/月;500元/月", park().getString("managementDescript"));
    }

    @Test
    public void aRefusedSaveKeepsTheScreen() throws Exception {
        ChargingRulesActivity rules = open();
        // Emptying the stored rules after the load makes the update refused; the screen stays open
        // and nothing is written.
        park().put("managementDescript", ""); // deleted meanwhile elsewhere: there is nothing to update
        add(rules, "900");
        click(rules, R.id.addrules_confirm);
        assertEquals("修改失败", toast());
        assertFalse(rules.isFinishing());
        assertEquals("", park().getString("managementDescript"));
    }
}
