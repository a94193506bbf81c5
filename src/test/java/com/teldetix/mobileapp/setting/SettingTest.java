/*
 * Robolectric tests that drive the settings screen and the screens it pushes: login and logout
 * against saved preferences, manual and automatic location, push options, quick-menu order and the
 * double-back exit. Each test builds a fresh activity through startSetting. Taps go through click,
 * which runs the main looper so fragment transactions finish before anything is asserted. view and
 * text look inside top(), the newest fragment, so they follow whichever screen was pushed last,
 * while status always reads the base fragment tagged "Setting". Server answers are awaited with
 * waitFor or awaitDialog before saved preferences are checked.
 */
package com.teldetix.mobileapp.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.teldetix.mobileapp.AppTestBase;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.SettingActivity;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SettingTest extends AppTestBase {

    /**
     * Kept next to the activity so a test can move it through lifecycle steps, such as pause,
     * before reading what was saved.
     */
    private ActivityController<SettingActivity> controller;
    private SettingActivity setting;

    private void startSetting() {
        grantPermissions();
        // setup() creates, starts and resumes the activity, so its views and first fragment exist
        // once this returns.
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        setting = controller.get();
        // Runs work the activity posted during startup, so the base "Setting" fragment is attached
        // before status reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap as the user makes it, after the 800 ms addFragment wants between screens. */
    /** Gives the device a last fix at the point, starts Setting and turns automatic location on. */
    private Location autoLocationAt(double lat, double lon) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        // The same fix is set for every provider, so whichever provider the screen asks for
        // returns this point.
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setLastKnownLocation(provider, here);
        }
        // Setting starts only after the fixes are in place, because it may read the last known
        // location as soon as automatic location is switched on.
        startSetting();
        ((SlidingDrawer) setting.findViewById(R.id.switch02)).close();
        return here;
    }

    private static void click(View view) {
        later();
        view.performClick();
        // Running posted work here lets fragment transactions and handlers triggered by the tap
        // finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment top() {
        List<Fragment> fragments = setting.getSupportFragmentManager().getFragments();
        // Relies on the newest fragment being last in the manager's list; with no fragments this
        // throws IndexOutOfBoundsException at index -1.
        return fragments.get(fragments.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (T) top().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Takes the activity explicitly and looks the base fragment up by tag, so it works whatever
     * screen is on top.
     */
    private static String status(SettingActivity activity, int id) {
        Fragment base = activity.getSupportFragmentManager().findFragmentByTag("Setting");
        return ((TextView) base.getView().findViewById(id)).getText().toString();
    }

    private static LoginSettingValues login() {
        // Reads preferences again on each call, so asserts see what was persisted rather than what
        // the screen shows.
        return PreferencesManager.getInstance().loadSettingLoginProperties(app());
    }

    private void typeAndLogIn(String id, String password) {
        ((EditText) view(R.id.login_id)).setText(id);
        ((EditText) view(R.id.login_pwd)).setText(password);
        // Only taps; any server answer arrives later, so callers wait for its toast, dialog or
        // back-stack change.
        click(view(R.id.btn_login));
    }

    private static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The detailed state is taken by name from the simple one, e.g. CONNECTED maps to
        // DetailedState.CONNECTED; the network is reported as mobile and available.
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_MOBILE, 0, true, state));
    }

    @Test
    public void logInSavesTheUserAndLogOutKeepsTheSavedId() {
        startSetting();
        assertEquals("Ver_1.0", status(setting, R.id.setting_version));
        assertEquals("Login", status(setting, R.id.setting_login_status));
        // While logged out, this entry pushes the login form.
        click(setting.findViewById(R.id.setting_login));
        assertEquals("Login", text(R.id.txt_title));
        ((EditText) view(R.id.login_id)).setText("tester");
        ((SlidingDrawer) view(R.id.switch01)).close();
        typeAndLogIn("tester", "test1234");

        // Success pops the login screen, which leaves an empty back stack.
        waitFor(() -> setting.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertEquals("tester", status(setting, R.id.setting_login_status));
        assertEquals("Welcome to Seaway Mobile App!", ShadowToast.getTextOfLatestToast());
        LoginSettingValues saved = login();
        assertTrue(saved.isLogin());
        assertEquals("tester", saved.getUserId());
        // The nation is never typed on the form; it is expected to come back with the login
        // answer.
        assertEquals("KR", saved.getNation());
        assertTrue(saved.isSaveId());

        // Once logged in, the same entry shows the account container instead of the form.
        click(setting.findViewById(R.id.setting_login));
        assertEquals(View.VISIBLE, view(R.id.setting_myinfo_container).getVisibility());
        assertEquals("tester", text(R.id.setting_user_id));
        click(view(R.id.setting_logout));
        assertEquals(View.VISIBLE, view(R.id.setting_login_container).getVisibility());
        // The id stays in the field after logout because saving the id was on.
        assertEquals("tester", text(R.id.login_id));
        assertEquals("Login", status(setting, R.id.setting_login_status));
        assertFalse(login().isLogin());

        click(view(R.id.visit_site));
        // The site link starts a browser view intent rather than pushing a fragment.
        Intent browse = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://www.seaway-lines.example/global", browse.getDataString());
    }

    @Test
    public void automaticLocationNamesACityStateAndStopsUpdatesAfterAFix() {
        Location here = autoLocationAt(1.35, 103.82);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // A city-state is shown by its name alone, unlike the "City, Nation" form used for Busan.
        assertEquals("Auto (Singapore)", status(setting, R.id.setting_local_status));
        // Listeners stay registered until a fix arrives.
        assertFalse(shadowOf(lm).getRequestLocationUpdateListeners().isEmpty());
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).simulateLocation(provider, here);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The first delivered fix removes every listener.
        assertTrue(shadowOf(lm).getRequestLocationUpdateListeners().isEmpty());

        // While another request still holds the background queue, the screen waits 4 s at most.
        CountDownLatch earlierRequest = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                // The bound keeps the executor thread from being held for good if the release
                // below is never reached.
                earlierRequest.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
        });
        SlidingDrawer auto = setting.findViewById(R.id.switch02);
        // Opening and then closing the drawer switches automatic location off and on again, which
        // starts a new request behind the blocked one.
        auto.open();
        long start = System.currentTimeMillis();
        auto.close();
        // Measures how long close() held the main thread while the queue was blocked.
        long frozen = System.currentTimeMillis() - start;
        // Released only after the timing so the new request stays queued for the whole
        // measurement.
        earlierRequest.countDown();
        assertTrue("screen frozen for " + frozen + " ms", frozen < 10000);
        assertEquals("Server is not accessible.\nPlease wait for a while and try again", messageOf(awaitDialog()));
    }

    @Test
    public void logInRefusesEmptyFieldsWrongPasswordAndNoNetwork() {
        startSetting();
        click(setting.findViewById(R.id.setting_login));
        typeAndLogIn("", "test1234");
        assertEquals("Enter your ID", ShadowToast.getTextOfLatestToast());
        // A single space is refused just like an empty field.
        typeAndLogIn("tester", " ");
        assertEquals("Enter your password", ShadowToast.getTextOfLatestToast());

        typeAndLogIn("tester", "wrong");
        waitFor(() -> "WRONG USER INFO".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login().isLogin());
        // One back-stack entry means the login form is still on top after the refusal.
        assertEquals(1, setting.getSupportFragmentManager().getBackStackEntryCount());

        setNetwork(false);
        typeAndLogIn("tester", "test1234");
        // With the network down the answer is a network dialog, and nothing is saved.
        assertEquals("Please check device network setting.", messageOf(awaitDialog()));
        assertFalse(login().isLogin());
    }

    @Test
    public void myInfoShowsTheAccount() {
        // Logging in before Setting starts makes the login entry lead to the account screen.
        logIn();
        startSetting();
        click(setting.findViewById(R.id.setting_login));
        click(view(R.id.setting_myinfo));
        // The account details load asynchronously, so the test waits for the name before reading
        // the other fields.
        waitFor(() -> text(R.id.myinfo_name).equals("Minho Kim"));
        assertEquals("tester", text(R.id.myinfo_id));
        assertEquals("Hanbit Trading Co., Ltd.", text(R.id.myinfo_company));
        assertEquals("KR", text(R.id.myinfo_nation));
        assertEquals("minho.kim@hanbit-trading.example", text(R.id.myinfo_email));
        assertEquals("2015-04-21", text(R.id.myinfo_regist_date));
        // Several codes or contracts are shown one per line.
        assertEquals("KR00123401\nKR00123402", text(R.id.myinfo_customer_code));
        assertEquals("SC4500123 / Asia - US West Coast\nSC4500187 / Asia - North Europe",
                text(R.id.myinfo_contract_no));
    }

    @Test
    public void myInfoOfAnUnknownUserIsRefused() {
        startSetting();
        // Opened directly with an id the server does not know, bypassing the login entry.
        open(setting, SettingMyinfoFragment.newInstance("nobody"), "");
        AlertDialog dialog = awaitDialog();
        assertEquals("Server is not accessible.\nPlease wait for a while and try again", messageOf(dialog));
        // After the refusal the fields stay empty.
        assertEquals("", text(R.id.myinfo_name));
    }

    @Test
    public void pushSettingsAreSavedOnLeaving() {
        startSetting();
        click(setting.findViewById(R.id.setting_push));
        assertEquals("Push Setting", text(R.id.txt_title));
        assertEquals("ON", text(R.id.push_onoff_text));
        click(view(R.id.push_onoff_check));
        assertEquals("OFF", text(R.id.push_onoff_text));
        ((SlidingDrawer) view(R.id.switch01)).close();
        // Values are written when the push screen is left, not when each control changes.
        click(view(R.id.btn_back));

        SharedPreferences push = app().getSharedPreferences(PreferencesManager.PUSH_ALARM, Context.MODE_PRIVATE);
        // Each default is the opposite of the expected value, so an assertion passes only if the
        // key was actually written.
        assertFalse(push.getBoolean(PreferencesManager.PUSH_ONOFF, true));
        assertTrue(push.getBoolean(PreferencesManager.NOTIFICATION_SOUND, false));
        assertFalse(push.getBoolean(PreferencesManager.NOTIFICATION_VIBRATE, true));
        // Reopening reads the saved state back into the checkbox and both drawers.
        click(setting.findViewById(R.id.setting_push));
        assertFalse(((CheckBox) view(R.id.push_onoff_check)).isChecked());
        assertFalse(((SlidingDrawer) view(R.id.switch01)).isOpened());
        assertTrue(((SlidingDrawer) view(R.id.switch02)).isOpened());
    }

    private int backgroundOf(int id) {
        // Returns the drawable resource the background was built from, which tells selected from
        // unselected rows apart.
        return shadowOf(((Button) view(id)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void quickMenuOrderIsSavedAndFollowedByHome() {
        startSetting();
        click(setting.findViewById(R.id.setting_allmenu));
        // Selecting a row marks it as the one the up and down arrows move.
        click(view(R.id.allmenu_menu05));
        assertEquals("Alarm", text(R.id.allmenu_menu05));
        click(view(R.id.menu_up));
        assertEquals("Alarm", text(R.id.allmenu_menu04));
        // Each row keeps its own image, list02 for row 4 and list01 for row 5, while the a and d
        // forms mark the selected and unselected row.
        assertEquals(R.drawable.allmenu_list02_a_btn, backgroundOf(R.id.allmenu_menu04));
        assertEquals(R.drawable.allmenu_list01_d_btn, backgroundOf(R.id.allmenu_menu05));
        click(view(R.id.menu_down));
        assertEquals("Alarm", text(R.id.allmenu_menu05));
        assertEquals(R.drawable.allmenu_list01_a_btn, backgroundOf(R.id.allmenu_menu05));
        assertEquals(R.drawable.allmenu_list02_d_btn, backgroundOf(R.id.allmenu_menu04));
        // Two moves up take Alarm from row 5 to row 3, which pushes Shipment from third to fourth.
        click(view(R.id.menu_up));
        click(view(R.id.menu_up));
        click(view(R.id.btn_back));

        // Home is started after leaving the menu screen so it reads the order that was just saved
        // and shows only the first four entries.
        ViewGroup quick = startHome().findViewById(R.id.quick_menu);
        String[] expected = {"Tracking", "Schedule", "Alarm", "Shipment"};
        assertEquals(expected.length, quick.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], quick.getChildAt(i).findViewById(R.id.quick_menu_btn).getTag());
        }
    }

    /** Taps the row of the location popup's list that reads the given text, once it shows. */
    private void pick(String title, String row) {
        // Waits until no progress dialog is showing, the popup shows the expected title and its
        // list has an adapter, since each level loads from the server.
        waitFor(() -> !CustomDialog.isShowing() && text(R.id.popup_local_title).equals(title)
                && ((ListView) view(R.id.popup_local_list)).getAdapter() != null);
        ListView list = view(R.id.popup_local_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are maps, and the shown text is under the key "title".
            if (((Map<?, ?>) list.getAdapter().getItem(i)).get("title").equals(row)) {
                waitFor(() -> !CustomDialog.isShowing());
                // A null view is passed; the position and the id are both the row index.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails loudly when the row is absent rather than leaving the popup open.
        throw new AssertionError(row + " not listed under " + title);
    }

    @Test
    public void manualLocationIsPickedContinentNationCity() {
        startSetting();
        assertEquals("Please select your location", status(setting, R.id.setting_local_status));
        click(setting.findViewById(R.id.setting_local_frame));
        pick("Continent", "Asia");
        pick("Nation", "Korea");
        pick("City", "Busan");
        // Picking a city closes the popups and returns to the base screen.
        waitFor(() -> setting.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertEquals("Busan, Korea", status(setting, R.id.setting_local_status));
        // The same "City, Nation" string is persisted as shown.
        assertEquals("Busan, Korea", PreferencesManager.getInstance().loadSettingLocalProperties(app()));
    }

    @Test
    public void automaticLocationNamesTheNearestCity() {
        autoLocationAt(35.10, 129.04);
        // The fix near Busan resolves to the nearest listed city, shown as "Auto (City, Nation)".
        assertEquals("Auto (Busan, Korea)", status(setting, R.id.setting_local_status));
        // Pausing is what persists the automatic-location flag.
        controller.pause();
        assertTrue(PreferencesManager.getInstance().loadSettingProperties(app()).isAutoLocal());
    }

    @Test
    public void automaticLocationWithoutAFixOrNetworkFallsBackToManual() {
        startSetting();
        SlidingDrawer auto = setting.findViewById(R.id.switch02);
        auto.close();
        AlertDialog dialog = awaitDialog();
        // No fix was set, so the screen asks for a device setting; the pattern accepts any single
        // word so the test holds whichever setting is named.
        assertTrue(messageOf(dialog), messageOf(dialog).matches("Please check device \\w+ setting"));
        // Confirming the dialog reopens the drawer, turning automatic location off again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(auto.isOpened());

        setNetwork(false);
        auto.close();
        // With the network down as well, the network message takes precedence.
        assertEquals("Please check device network setting.", messageOf(awaitDialog()));
    }

    @Test
    public void doubleBackWithAutoLoginOffLogsOut() throws Exception {
        logIn();
        startSetting();
        ((SlidingDrawer) setting.findViewById(R.id.switch01)).open();
        assertFalse(PreferencesManager.getInstance().loadSettingProperties(app()).isAutoLogin());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Sends key events directly; the first back press only warns and keeps the user logged in.
        setting.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Please touch on back button once again to close the app.", ShadowToast.getTextOfLatestToast());
        assertTrue(login().isLogin());
        // A second press right after the first logs out, because automatic login is off, and
        // finishes the activity.
        setting.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(login().isLogin());
        assertTrue(setting.isFinishing());
    }
}
