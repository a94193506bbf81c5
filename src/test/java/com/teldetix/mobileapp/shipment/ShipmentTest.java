/*
 * Robolectric tests for the Shipment screens: the shipper list, the summary's status groups, the
 * detail list of B/Ls, its alarm selection mode, and the alarm popup that saves five switch
 * letters. The helpers share the `home` field, which `openSummary` or `startHome` must set before
 * `top()` is called. Each tap is followed by `top()` so pending fragment transactions run and the
 * request dialog has closed before anything is read. Errors come back as dialogs, which
 * `dialogMessage` reads and dismisses, or as toasts. A logged-out user who taps any gated control
 * gets the login screen.
 */
package com.teldetix.mobileapp.shipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.teldetix.mobileapp.AppTestBase;
import com.teldetix.mobileapp.HomeActivity;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.dialog.AlarmSettingDialog;
import com.teldetix.mobileapp.setting.SettingLoginFragment;
import com.teldetix.mobileapp.tracking.TrackDetailFragment;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

@Config(qualifiers = "w360dp-h960dp")
public class ShipmentTest extends AppTestBase {

    /**
     * Server-failure text, asserted for unknown codes, bad session ids and failed event loads.
     */
    private static final String NOT_ACCESSIBLE = "Server is not accessible.\nPlease wait for a while and try again";
    /**
     * Dialog text expected once `allAlarmsOn` has switched alarms on for every shipment; both the
     * detail and group alarm buttons then refuse to open the popup.
     */
    private static final String ALL_ON = "Alarm Setting Error\nAlarm is already activated for all events";
    /**
     * Popup switches in the order their letters are saved, so index 0 is the first letter of
     * strings such as "YYNNN".
     */
    private static final int[] SWITCHES = {R.id.switch01, R.id.switch02, R.id.switch03, R.id.switch04, R.id.switch05};
    private HomeActivity home;

    /**
     * Runs after every test and waits until `CustomDialog` no longer shows, the same condition
     * `top()` waits on.
     */
    @After
    public void finishRequests() {
        waitFor(() -> !CustomDialog.isShowing());
    }


    /** The screen on top, once its request has been answered. */
    private Fragment top() {
        // Idling the main looper runs queued fragment transactions first, so the lookup below sees
        // the screen that the last tap added.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !CustomDialog.isShowing());
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * A list only has child views for its visible rows, so the adapter position is turned into a
     * child index. For example, position 3 with first visible position 1 gives child 2, and the
     * wait holds until at least three children exist.
     */
    private static View row(AbsListView list, int position) {
        waitFor(() -> list.getChildCount() > position - list.getFirstVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Reads the message first, then presses the positive button and idles the looper, so the
     * dialog is gone before the test's next step.
     */
    private static String dialogMessage() {
        AlertDialog dialog = awaitDialog();
        String message = messageOf(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /**
     * Saves login settings directly with nation "KR". Passing false stores the user as logged out,
     * which `loggedOutTapsOpenTheLogin` uses mid-test to make gated controls open the login
     * screen.
     */
    private static void logIn(String userId, boolean login) {
        LoginSettingValues values = new LoginSettingValues();
        values.setLogin(login);
        values.setUserId(userId);
        values.setNation("KR");
        PreferencesManager.getInstance().saveSettingLoginProperties(app(), values);
    }

    /** The popup's switches as the letters it saves: a closed drawer is on. */
    private static String switches(Fragment popup) {
        StringBuilder letters = new StringBuilder();
        for (int id : SWITCHES) {
            letters.append(((SlidingDrawer) popup.getView().findViewById(id)).isOpened() ? "N" : "Y");
        }
        return letters.toString();
    }

    /**
     * Each id names a switch's container, and the click goes to the handle inside it, which flips
     * that drawer and so flips its letter.
     */
    private static void toggle(Fragment popup, int... ids) {
        for (int id : ids) {
            popup.getView().findViewById(id).findViewById(R.id.handle).performClick();
        }
        later();
    }

    /**
     * Sets `home` as a side effect. Later helpers such as `top()` and `openDetail` depend on it,
     * so tests that don't start with this must assign `home` themselves.
     */
    private ExpandableListView openSummary(String code) {
        logIn();
        home = startHome();
        open(home, ShipmentSummaryFragment.newInstance("S", code), "ShipmentSummary");
        return top().getView().findViewById(R.id.shipment_summary_list);
    }

    /**
     * Packs the group and child indexes, flattens them to the list's adapter position, then waits
     * for that row through `row`.
     */
    private static View child(ExpandableListView list, int group, int child) {
        return row(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
    }

    /** Taps a status row of the summary and returns the detail screen's list once loaded. */
    private ListView openDetail(ExpandableListView summary, int group, int child) {
        // `later()` runs after the row is found and before the click, matching the order used
        // before every other tap in these tests.
        View row = child(summary, group, child);
        later();
        summary.performItemClick(row, summary.getPositionForView(row), 0);
        Fragment detail = top();
        // Fails fast if the tap opened the login screen or nothing at all instead of the detail.
        assertTrue(detail instanceof ShipmentDetailFragment);
        return detail.getView().findViewById(R.id.shipment_detail_list);
    }

    /** Turns alarms on for all shipments, as the Alarm tab's setting does. */
    private static void allAlarmsOn() throws Exception {
        // Posts straight to the alarm-setting endpoint, bypassing the UI, with settingType ALL and
        // all five switches on for user "tester".
        HttpURLConnection c = (HttpURLConnection) new URL(
                "https://www.carrier.example/otherSites/mobile/mobileApp/SaveAlarmSetting.jsp").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("userId=tester&settingType=ALL&alarmSetting=YYYYY".getBytes("UTF-8"));
        // Reads the whole reply and fails the test unless it contains "000".
        assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("000"));
    }

    @Test
    public void myShipmentListsShippersAndOpensTheirSummary() {
        logIn();
        home = startHome();
        ListView list = open(home, new ShipmentFragment(), "Shipment").getView().findViewById(R.id.shipname_listview);
        View first = row(list, 0);
        // Counted after `row` has waited for the first row, so the adapter has been filled.
        assertEquals(2, list.getCount());
        assertEquals("ACME TRADING CO", text(first, R.id.menu_list_item));
        later();
        // Opening shipper 1 should push the summary under the "ShipmentSummary" tag, which the
        // next assertion checks by identity.
        list.performItemClick(row(list, 1), 1, 1);
        Fragment summary = top();
        assertSame(summary, home.getSupportFragmentManager().findFragmentByTag("ShipmentSummary"));
        ExpandableListView groups = summary.getView().findViewById(R.id.shipment_summary_list);
        assertEquals("1", text(child(groups, 2, 3), R.id.menu_list_num));
        // A child whose count is hidden (INVISIBLE) is how the summary shows a status with no
        // shipments.
        assertEquals(View.INVISIBLE, child(groups, 1, 0).findViewById(R.id.menu_list_num).getVisibility());
    }

    @Test
    public void summaryCountsOpenTheStatusListAndItsTrack() {
        ExpandableListView summary = openSummary("KR000123");
        assertEquals("1", text(child(summary, 0, 0), R.id.menu_list_num));
        assertEquals("2", text(child(summary, 1, 0), R.id.menu_list_num));
        assertEquals("1", text(child(summary, 2, 0), R.id.menu_list_num));
        assertEquals(View.INVISIBLE, child(summary, 0, 1).findViewById(R.id.menu_list_num).getVisibility());
        // Loading the summary stores a session id that begins with "S"; `shipmentErrors` reuses it
        // to open detail screens directly.
        assertTrue(PreferencesManager.getInstance().loadSessionId(app()).startsWith("S"));

        // Group 1, child 0 is the status row titled "On sail", which has two B/Ls.
        ListView list = openDetail(summary, 1, 0);
        View detail = top().getView();
        assertEquals("On sail", text(detail, R.id.shipment_group_title));
        assertEquals(2, list.getCount());
        View first = row(list, 0);
        assertEquals("SWLU7654321", text(first, R.id.txt_bl_no));
        assertEquals("VANCOUVER, BC", text(first, R.id.txt_destination));
        // The alarm icon shows only on B/Ls that already have an alarm, so the first row shows it
        // and the second does not.
        assertEquals(View.VISIBLE, first.findViewById(R.id.shipment_detail_alarm).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.shipment_detail_alarm).getVisibility());

        later();
        list.performItemClick(first, 0, 0);
        // The track screen loads on its own, so this waits for it instead of reading `top()` once.
        waitFor(() -> top() instanceof TrackDetailFragment);
        assertEquals("SWLU7654321", text(top().getView(), R.id.text_bl_no));
    }

    @Test
    public void alarmsForSelectedBlsLoadTheFirstAndSaveForAll() {
        ExpandableListView summary = openSummary("KR000123");
        ListView list = openDetail(summary, 1, 0);
        View detail = top().getView();
        // Enters alarm selection mode, which shows the footer with the next and cancel buttons.
        detail.findViewById(R.id.btn_shipment_alarm).performClick();
        top();
        later();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.shipment_footer).getVisibility());
        // In alarm mode a row tap checks the row instead of opening its track; both B/Ls are
        // selected here.
        list.performItemClick(row(list, 0), 0, 0);
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.shipment_detail_check).getVisibility());
        later();
        detail.findViewById(R.id.btn_next).performClick();
        Fragment popup = top();
        assertTrue(popup instanceof AlarmSettingDialog);
        // The popup loads the saved setting of the first selected B/L, which starts with every
        // switch on.
        assertEquals("YYYYY", switches(popup));
        // Turning off switch 5 turns "YYYYY" into "YYYYN"; OK saves that for every selected B/L
        // and goes back to the summary.
        toggle(popup, R.id.switch05);
        popup.getView().findViewById(R.id.btn_ok).performClick();
        assertEquals("Setting is updated", dialogMessage());
        assertTrue(top() instanceof ShipmentSummaryFragment);

        // Both B/Ls now have alarms; the track detail's alarm button loads what was saved.
        list = openDetail(summary, 1, 0);
        // The second B/L, which had no alarm before, now shows the icon because the save applied
        // to it as well.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.shipment_detail_alarm).getVisibility());
        later();
        open(home, TrackDetailFragment.newInstance("SWLU7654321"), "Track");
        top();
        later();
        top().getView().findViewById(R.id.btn_alarm).performClick();
        popup = top();
        assertTrue(popup instanceof AlarmSettingDialog);
        assertEquals("YYYYN", switches(popup));
    }

    @Test
    public void groupAlarmOpensWithTheGroupSettingAndSavesIt() {
        ExpandableListView summary = openSummary("KR000123");
        later();
        // Flat position 0 is the first group header, and its alarm button sets alarms for the
        // whole group.
        row(summary, 0).findViewById(R.id.btn_shipment_alarm).performClick();
        Fragment popup = top();
        assertTrue(popup instanceof AlarmSettingDialog);
        // This group has no saved setting yet, so all five letters are "N".
        assertEquals("NNNNN", switches(popup));
        // Turning on switches 1 and 2 gives "YYNNN", which the popup must show again when
        // reopened.
        toggle(popup, R.id.switch01, R.id.switch02);
        popup.getView().findViewById(R.id.btn_ok).performClick();
        assertEquals("Setting is updated", dialogMessage());
        assertTrue(top() instanceof ShipmentSummaryFragment);

        later();
        row(summary, 0).findViewById(R.id.btn_shipment_alarm).performClick();
        assertEquals("YYNNN", switches(top()));
    }

    @Test
    public void shipmentErrors() {
        // User "guest" has no shipments, so the shipper list reports "No data".
        logIn("guest", true);
        home = startHome();
        open(home, new ShipmentFragment(), "Shipment");
        assertEquals("No data", dialogMessage());

        logIn();
        later();
        // Code "KR999999" gets a failed answer from the server, which is shown as the
        // not-accessible dialog.
        open(home, ShipmentSummaryFragment.newInstance("S", "KR999999"), "ShipmentSummary");
        assertEquals(NOT_ACCESSIBLE, dialogMessage());
        later();
        open(home, ShipmentSummaryFragment.newInstance("S", "KR000123"), "ShipmentSummary");
        top();
        // Read after `top()` so the summary's request has finished and stored its session id.
        String session = PreferencesManager.getInstance().loadSessionId(app());
        later();
        // Status "010" has no B/Ls for this session, so the detail shows "No data" but keeps its
        // alarm button working.
        View empty = open(home, ShipmentDetailFragment.newInstance(session, "010"), "").getView();
        assertEquals("No data", dialogMessage());
        empty.findViewById(R.id.btn_shipment_alarm).performClick();
        top();
        later();
        // Pressing next with nothing selected gives a toast, not a dialog, because no row can be
        // checked.
        empty.findViewById(R.id.btn_next).performClick(); // alarm mode with no rows
        assertEquals("Check Please", ShadowToast.getTextOfLatestToast());
        later();
        // Session "S0" is not the stored one and the server rejects it.
        open(home, ShipmentDetailFragment.newInstance("S0", "050"), "");
        assertEquals(NOT_ACCESSIBLE, dialogMessage());

        // A B/L whose events cannot be had.
        later();
        ListView list = open(home, ShipmentDetailFragment.newInstance(session, "050"), "").getView()
                .findViewById(R.id.shipment_detail_list);
        top();
        // Row 1 of status "050" is a B/L whose events can't be loaded, so tapping it shows the
        // server error instead of a track screen.
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals(NOT_ACCESSIBLE, dialogMessage());
    }

    @Test
    public void alarmErrors() throws Exception {
        ExpandableListView summary = openSummary("KR000123");
        openDetail(summary, 1, 0);
        View detail = top().getView();
        detail.findViewById(R.id.btn_shipment_alarm).performClick();
        top();
        later();
        // No row is selected, so next only shows a toast and the detail stays on top.
        detail.findViewById(R.id.btn_next).performClick();
        assertEquals("Check Please", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof ShipmentDetailFragment);

        // Cancel leaves alarm mode; with alarms on for all shipments it cannot be entered again.
        detail.findViewById(R.id.btn_cancel).performClick();
        later();
        // The footer is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.shipment_footer).getVisibility());
        allAlarmsOn();
        detail.findViewById(R.id.btn_shipment_alarm).performClick();
        assertEquals(ALL_ON, dialogMessage());
        // Pops the detail so the summary's group alarm button can be tested against the same
        // all-on state.
        home.getSupportFragmentManager().popBackStackImmediate();
        row(summary, 0).findViewById(R.id.btn_shipment_alarm).performClick();
        assertEquals(ALL_ON, dialogMessage());
        assertTrue(top() instanceof ShipmentSummaryFragment);
    }

    /**
     * Called right after a tap that should have been refused. It pops the login screen and calls
     * `later()`, leaving the screen that was tapped ready for the next tap.
     */
    private void assertLoginThenBack() {
        assertTrue(top() instanceof SettingLoginFragment);
        home.getSupportFragmentManager().popBackStackImmediate();
        later();
    }

    @Test
    public void loggedOutTapsOpenTheLogin() {
        ExpandableListView summary = openSummary("KR000123");
        ListView list = openDetail(summary, 1, 0);
        View detail = top().getView();
        detail.findViewById(R.id.btn_shipment_alarm).performClick();
        top();
        list.performItemClick(row(list, 0), 0, 0);
        later();
        detail.findViewById(R.id.btn_next).performClick();
        // The popup was opened while logged in; the logout below happens while it is showing.
        Fragment popup = top();
        // Keeps user "tester" but marks them logged out, so from here on every gated tap should
        // give the login screen.
        logIn("tester", false);
        later();
        popup.getView().findViewById(R.id.btn_ok).performClick();
        assertLoginThenBack();
        // Pops the alarm popup, which is still on the back stack under the login screen that was
        // just removed.
        home.getSupportFragmentManager().popBackStackImmediate();
        detail.findViewById(R.id.btn_next).performClick();
        assertLoginThenBack();
        detail.findViewById(R.id.btn_shipment_alarm).performClick();
        assertLoginThenBack();
        // Pops the detail so the summary's status row and group alarm button can be tried while
        // logged out.
        home.getSupportFragmentManager().popBackStackImmediate();
        View row = child(summary, 1, 0);
        summary.performItemClick(row, summary.getPositionForView(row), 0);
        assertLoginThenBack();
        row(summary, 0).findViewById(R.id.btn_shipment_alarm).performClick();
        assertLoginThenBack();
        ListView shippers = open(home, new ShipmentFragment(), "Shipment").getView().findViewById(R.id.shipname_listview);
        top();
        later();
        shippers.performItemClick(row(shippers, 0), 0, 0);
        // The login screen is left open here because the test ends with this check.
        assertTrue(top() instanceof SettingLoginFragment);
    }
}
