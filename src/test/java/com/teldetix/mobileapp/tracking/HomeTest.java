/*
 * Robolectric tests of HomeActivity's dashboard that start the activity, drive its views and then
 * check three things: the screens pushed onto its fragment back stack, the activities started by
 * the footer tabs, and the toast and finishing behaviour of Back. The content depends on login
 * state and on the first-run flag saved in preferences. `tap` pushes one screen and finds it under
 * the tapped button's view tag. `back` sends a single key press and then reads its toast. Track
 * screens are awaited through `TrackTest`'s shared helpers.
 */
package com.teldetix.mobileapp.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetix.mobileapp.AlarmActivity;
import com.teldetix.mobileapp.AppTestBase;
import com.teldetix.mobileapp.BookmarkActivity;
import com.teldetix.mobileapp.HomeActivity;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.SettingActivity;
import com.teldetix.mobileapp.alarm.AlarmFragment;
import com.teldetix.mobileapp.booking.BookingFragment;
import com.teldetix.mobileapp.bookmark.BookmarkFragment;
import com.teldetix.mobileapp.demdet.DemDetFragment;
import com.teldetix.mobileapp.information.InformationFragment;
import com.teldetix.mobileapp.office.OfficeFragment;
import com.teldetix.mobileapp.schedule.ScheduleFragment;
import com.teldetix.mobileapp.setting.SettingFragment;
import com.teldetix.mobileapp.setting.SettingLoginFragment;
import com.teldetix.mobileapp.shipment.ShipmentFragment;
import com.teldetix.mobileapp.util.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home dashboard: welcome, main image or recent alarms, drawer and quick menu. */
public class HomeTest extends AppTestBase {

    @Test
    public void firstRunWelcomesThenShowsTheServersMainImage() {
        // Built directly rather than through `startHome`, after granting permissions, so the
        // first-run path shows its welcome dialog and saves the init flag.
        grantPermissions();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(messageOf(awaitDialog()).startsWith("Thank you for using ESC Mobile App."));
        assertTrue(PreferencesManager.getInstance().loadInitInfo(home));

        ImageView main = home.findViewById(R.id.main_img);
        waitFor(() -> main.getVisibility() == View.VISIBLE);
        Bitmap image = ((BitmapDrawable) main.getDrawable()).getBitmap();
        // The image is scaled to the screen width; its corner pixel is compared with the colour
        // the test server's image holds there.
        assertEquals(home.getResources().getDisplayMetrics().widthPixels, image.getWidth());
        assertEquals(0xFF2F6DB5, image.getPixel(2, 2));
        assertEquals(View.GONE, home.findViewById(R.id.alarm_history_list).getVisibility());
    }

    @Test
    public void loggedInShowsTheThreeLatestAlarms() {
        logIn();
        HomeActivity home = startHome();
        ListView list = home.findViewById(R.id.alarm_history_list);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // The list is limited to three alarms even when there are more.
        assertEquals(3, list.getAdapter().getCount());
        // Asks the adapter for row 1 directly, so its text can be checked without waiting for the
        // list to lay out.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("SWLU7654321", ((TextView) row.findViewById(R.id.alarm_history_bl)).getText().toString());
        assertEquals("2024-03-14 06:10", ((TextView) row.findViewById(R.id.alarm_history_date)).getText().toString());
        assertEquals("Vessel departed TOKYO, JAPAN",
                ((TextView) row.findViewById(R.id.alarm_history_desc)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.main_img).getVisibility());
    }

    @Test
    public void recentAlarmOpensItsTrack() {
        logIn();
        HomeActivity home = startHome();
        ListView list = home.findViewById(R.id.alarm_history_list);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        later();
        // Tapping the newest alarm opens the track screen for that alarm's B/L, showing its latest
        // event.
        shadowOf(list).performItemClick(0);
        Fragment detail = TrackTest.awaitScreen(home, "Track", TrackDetailFragment.class);
        assertEquals("SWLU1234567", TrackTest.text(detail, R.id.text_bl_no));
        assertEquals("LOS ANGELES, CA\n2024-03-14 09:20\nDischarged at port of discharging",
                TrackTest.text(detail, R.id.text_location));
    }

    /** Taps a button and returns the screen it added, under its tag. */
    static Fragment tap(HomeActivity home, View button) {
        // Each button's view tag must equal the tag its screen is added under, because the lookup
        // below uses it.
        later();
        int before = home.getSupportFragmentManager().getBackStackEntryCount();
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Requires exactly one new back-stack entry. A tap that adds nothing, or adds two screens,
        // fails here instead of returning a stale fragment.
        assertEquals(before + 1, home.getSupportFragmentManager().getBackStackEntryCount());
        return home.getSupportFragmentManager().findFragmentByTag(button.getTag().toString());
    }

    @Test
    public void drawerAndQuickMenuOpenTheirScreensAndGateLogin() {
        HomeActivity home = startHome();
        View drawer = home.findViewById(R.id.home_drawer);
        home.findViewById(R.id.btn_open_drawer).performClick();
        later();
        assertEquals(View.VISIBLE, drawer.getVisibility());

        assertTrue(tap(home, home.findViewById(R.id.drawer_btn_tracking)) instanceof TrackSearchFragment);
        later();
        // Opening a screen from the drawer closes the drawer (GONE).
        assertEquals(View.GONE, drawer.getVisibility());
        // Logged out, the three gated entries open the login screen.
        int[] drawerIds = {R.id.drawer_btn_schedule, R.id.drawer_btn_shipment, R.id.drawer_btn_booking,
                R.id.drawer_btn_alarm, R.id.drawer_btn_office, R.id.drawer_btn_demdet, R.id.drawer_btn_info,
                R.id.drawer_btn_setting, R.id.drawer_btn_bookmark};
        // Parallel to `drawerIds` by index. Shipment, booking and alarm are gated, so they resolve
        // to the login screen while logged out.
        Class<?>[] screens = {ScheduleFragment.class, SettingLoginFragment.class, SettingLoginFragment.class,
                SettingLoginFragment.class, OfficeFragment.class, DemDetFragment.class, InformationFragment.class,
                SettingFragment.class, BookmarkFragment.class};
        for (int i = 0; i < drawerIds.length; i++) {
            assertTrue(screens[i].isInstance(tap(home, home.findViewById(drawerIds[i]))));
        }

        ViewGroup quick = home.findViewById(R.id.quick_menu);
        // Exactly four quick-menu entries are expected, checked in order against the titles below.
        assertEquals(4, quick.getChildCount());
        String[] titles = {"Tracking", "Schedule", "Shipment", "BKG, B/L"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) quick.getChildAt(i).findViewById(R.id.quick_menu_txt)).getText());
        }
        assertTrue(tap(home, quick.getChildAt(0).findViewById(R.id.quick_menu_btn)) instanceof TrackSearchFragment);
        // Entry 3 is gated, so it opens the login screen while logged out.
        assertTrue(tap(home, quick.getChildAt(3).findViewById(R.id.quick_menu_btn)) instanceof SettingLoginFragment);

        // After logging in, the same entry opens booking, and the drawer's alarm entry opens
        // AlarmFragment instead of the login screen.
        logIn();
        assertTrue(tap(home, quick.getChildAt(2).findViewById(R.id.quick_menu_btn)) instanceof ShipmentFragment);
        assertTrue(tap(home, quick.getChildAt(3).findViewById(R.id.quick_menu_btn)) instanceof BookingFragment);
        assertTrue(tap(home, home.findViewById(R.id.drawer_btn_alarm)) instanceof AlarmFragment);
    }

    @Test
    public void footerTabsSwitchActivitiesAndBackTwiceAtARootCloses() {
        HomeActivity home = startHome();
        int[] tabs = {R.id.tab_alarm, R.id.tab_bookmark, R.id.tab_setting};
        Class<?>[] activities = {AlarmActivity.class, BookmarkActivity.class, SettingActivity.class};
        Intent[] started = new Intent[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // Each tab starts an activity and does not switch fragments, so the started intent is
            // checked.
            started[i] = shadowOf(home).getNextStartedActivity();
            assertEquals(activities[i].getName(), started[i].getComponent().getClassName());
        }
        // Built from the intent the bookmark tab started, so the bookmark activity sees the same
        // extras the app would give it.
        BookmarkActivity bookmark = Robolectric.buildActivity(BookmarkActivity.class, started[1]).setup().get();
        bookmark.findViewById(R.id.tab_home).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(bookmark).getNextStartedActivity().getComponent().getClassName());

        // At the tab's root a first Back only asks again; a second within two seconds closes the app.
        back(bookmark);
        assertEquals("Please touch on back button once again to close the app.", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so the next Back counts as a first press again
        // and only repeats the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(bookmark);
        assertFalse(bookmark.isFinishing());
        assertEquals("Please touch on back button once again to close the app.", ShadowToast.getTextOfLatestToast());
        // A second press within the window finishes the bookmark activity and also finishes the
        // home activity.
        back(bookmark);
        assertTrue(bookmark.isFinishing());
        assertTrue(home.isFinishing());
    }

    private static void back(Activity activity) {
        // Clearing toasts first means the toast read after the call can only come from this press.
        ShadowToast.reset();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
