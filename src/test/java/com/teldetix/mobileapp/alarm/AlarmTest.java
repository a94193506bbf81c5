/*
 * Drives the alarm tab under Robolectric against the server that the base class starts. It covers
 * the menu and its login gate, the B/L alarm list with opening and deleting, the date-grouped
 * history with paging and deletion, the all-shipments setting, and push notifications and what
 * tapping them does. Tests build AlarmActivity through startAlarm, open screens with the base
 * class's open, and read results from views, toasts and dialogs. top waits until no loading dialog
 * shows before it reads the top fragment. holdRequests swaps the AsyncTask executor so a test can
 * hold requests back and check the screen in the meantime.
 */
package com.teldetix.mobileapp.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.google.firebase.messaging.RemoteMessage;
import com.teldetix.mobileapp.AlarmActivity;
import com.teldetix.mobileapp.AppTestBase;
import com.teldetix.mobileapp.HomeActivity;
import com.teldetix.mobileapp.MyFirebaseMessagingService;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.data.AlarmHistoryData.AlarmHistory;
import com.teldetix.mobileapp.data.AlarmListData.AlarmList;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.PushSettingValues;
import com.teldetix.mobileapp.setting.SettingLoginFragment;
import com.teldetix.mobileapp.tracking.TrackDetailFragment;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AlarmTest extends AppTestBase {

    /**
     * The message the screens show when a request fails. These tests expect it whenever no user is
     * saved as logged in, because the user id is then empty.
     */
    private static final String NOT_ACCESSIBLE = "Server is not accessible.\nPlease wait for a while and try again";
    /**
     * Set by startAlarm and by tapNotification; top reads its fragment manager.
     */
    private AlarmActivity activity;

    @After
    public void finishRequests() {
        // The loading dialog is process-wide: a test must not leave one showing for the next.
        waitFor(() -> !CustomDialog.isShowing());
    }

    /**
     * Grants the permissions, runs the activity through its full start-up and then idles the
     * looper, so the alarm menu is laid out when this returns.
     */
    private AlarmActivity startAlarm() {
        grantPermissions();
        activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The screen on top of the alarm tab, once its request has been answered. */
    private Fragment top() {
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !CustomDialog.isShowing());
        // findFragmentById on the container returns the fragment added most recently, which is the
        // screen on top.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }


    private static View row(AbsListView list, int position) {
        // getChildAt counts laid-out children, so position means a visible row and not an adapter
        // index; the wait lasts until that row exists.
        waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /**
     * Keeps the saved user id and nation and clears only the logged-in flag.
     */
    private static void logOut() {
        LoginSettingValues values = PreferencesManager.getInstance().loadSettingLoginProperties(app());
        values.setLogin(false);
        PreferencesManager.getInstance().saveSettingLoginProperties(app(), values);
    }

    /**
     * Saves the push settings and then hands one notification message straight to the messaging
     * service, carrying the title and body the push tests check. setSwingOn carries the vibrate
     * choice.
     */
    private static void push(boolean pushOn, boolean sound, boolean vibrate) {
        PushSettingValues values = new PushSettingValues();
        values.setPushOn(pushOn);
        values.setSoundOn(sound);
        values.setSwingOn(vibrate);
        PreferencesManager.getInstance().savePushProperties(app(), values);
        // A new service is set up for each push. The empty data map means the message has only its
        // notification part.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(Collections.<String, String>emptyMap(),
                new RemoteMessage.Notification("Cargo alarm", "SWLU1234567 discharged at LOS ANGELES, CA")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Notification> notifications() {
        // Reads what the shadow notification manager has recorded as posted.
        return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void menuOpensEachAlarmScreen() {
        logIn();
        startAlarm();
        ListView menu = activity.findViewById(R.id.alarm_main_menu);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Alarm") instanceof AlarmFragment);
        // Three rows, which open in order the B/L list, the history and the setting.
        assertEquals(3, menu.getCount());
        assertEquals("Alarm History", text(row(menu, 1), R.id.menu_list_item));
        Class<?>[] screens = {AlarmListFragment.class, AlarmHistoryFragment.class, AlarmSettingFragment.class};
        for (int i = 0; i < 3; i++) {
            // Waits out addFragment's 800 ms guard before each tap, or the tap would be dropped.
            later();
            menu.performItemClick(row(menu, i), i, i);
            assertEquals(screens[i], top().getClass());
        }
    }

    @Test
    public void menuOpensLoginForEveryRowWhenLoggedOut() {
        // No logIn here, so each row leads to the login screen. Popping it returns to the menu for
        // the next row.
        startAlarm();
        ListView menu = activity.findViewById(R.id.alarm_main_menu);
        for (int i = 0; i < 3; i++) {
            later();
            menu.performItemClick(row(menu, i), i, i);
            assertTrue(top() instanceof SettingLoginFragment);
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void alarmListShowsOpensAndStopsBLs() {
        logIn();
        startAlarm();
        AlarmListFragment list = open(activity, new AlarmListFragment(), "");
        ListView rows = list.getView().findViewById(R.id.alarm_list_menu);
        View first = row(rows, 0);
        // The server has two B/Ls for "tester". The first row's index is 1-based and padded to two
        // digits, so position 0 shows "01".
        assertEquals(2, rows.getCount());
        assertEquals("01", text(first, R.id.alarm_list_index));
        assertEquals("B/L : SWLU1234567", text(first, R.id.alarm_list_bl));
        assertEquals("2024-03-04", text(first, R.id.alarm_list_date));

        later();
        // Tapping the row opens that B/L's tracking detail; the pop returns to the list with the
        // same views.
        first.performClick();
        assertTrue(top() instanceof TrackDetailFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();

        // A long press shows the row's delete button. Its click sends a stop request, and the
        // adapter drops the row once the answer comes, which leaves SWLU7654321 alone.
        first.performLongClick();
        View delete = first.findViewById(R.id.alarm_list_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("SWLU7654321", ((AlarmList) rows.getAdapter().getItem(0)).getBlNo());

        // The stand-in keeps the change: with the last B/L stopped too, a new list has none.
        row(rows, 0).performLongClick();
        // After the rebind, the first visible child is the row of the remaining B/L.
        rows.getChildAt(0).findViewById(R.id.alarm_list_delete).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 0);
        later();
        // A new list fragment asks the server again. The server now has no B/L and answers with
        // the message.
        open(activity, new AlarmListFragment(), "");
        assertEquals("No available B/L", awaitMessage());
    }

    @Test
    public void alarmListErrors() {
        // Nobody has logged in yet: the user id is empty and the server refuses it.
        startAlarm();
        // startAlarm saved no login, so the request goes out with an empty user id and fails.
        open(activity, new AlarmListFragment(), "");
        assertEquals(NOT_ACCESSIBLE, awaitMessage());

        // Logged out with the list showing: delete leads to the login screen.
        logIn();
        later();
        AlarmListFragment list = open(activity, new AlarmListFragment(), "");
        ListView rows = list.getView().findViewById(R.id.alarm_list_menu);
        View first = row(rows, 0);
        // Logs out after the rows are in. The delete then leads to the login screen, and both rows
        // stay in the adapter.
        logOut();
        later();
        first.performLongClick();
        first.findViewById(R.id.alarm_list_delete).performClick();
        assertTrue(top() instanceof SettingLoginFragment);
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void historyGroupsByDatePagesAndDeletes() {
        logIn();
        startAlarm();
        AlarmHistoryFragment history = open(activity, new AlarmHistoryFragment(), "");
        ExpandableListView list = history.getView().findViewById(R.id.alarm_history_list);
        // The adapter is set only once the history request has been answered.
        waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        // Groups are dates in yyyyMMdd form, newest first, and the first date holds three entries.
        assertEquals("[20240314, 20240311, 20240310]", titles(groups));
        assertEquals(3, groups.getChildrenCount(0));
        // Row 0 is the first date's header, so row 1 is its first entry.
        assertEquals("SWLU1234567", text(row(list, 1), R.id.alarm_history_bl));

        waitFor(() -> !CustomDialog.isShowing());
        // Deleting an entry removes it alone, not the B/L's entries of other kinds; a drag while the
        // delete is pending asks for no page, and later drags still do.
        View second = row(list, 2);
        assertEquals("SWLU7654321", text(second, R.id.alarm_history_bl));
        second.performLongClick();
        CountDownLatch answer = new CountDownLatch(1);
        // Holds the delete request back so the drag that follows happens while it is still
        // pending.
        holdRequests(answer);
        second.findViewById(R.id.alarm_history_delete).performClick();
        dragUp(list);
        // Three seconds of looper time, during which any page request the drag caused would be
        // posted while the delete is still held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Opening the latch lets the held delete go out.
        answer.countDown();
        waitFor(() -> "Alarm is removed".equals(ShadowToast.getTextOfLatestToast()) && !CustomDialog.isShowing());
        // The first date lost only the deleted entry, going from 3 entries to 2; the second date
        // keeps its single entry.
        assertEquals(2, groups.getChildrenCount(0));
        assertEquals("Discharged at TOKYO, JAPAN", ((AlarmHistory) groups.getChild(0, 1)).getSendMsg());
        assertEquals(1, groups.getChildrenCount(1));

        // Dragged to the end, the list asks for the page after its last entry; the deleted one stays out.
        dragUp(list);
        // Paging adds three older dates, making six in all. The first date still has two entries,
        // so the deleted one did not come back.
        waitFor(() -> groups.getGroupCount() == 6);
        assertEquals("[20240314, 20240311, 20240310, 20240308, 20240307, 20240305]", titles(groups));
        assertEquals(2, groups.getChildrenCount(0));
    }

    @Test
    public void historyShowsAgainOnItsNewView() {
        logIn();
        startAlarm();
        AlarmHistoryFragment history = open(activity, new AlarmHistoryFragment(), "");
        top();
        // Another screen replaces it and back comes the history on a new view.
        later();
        // Replacing the history and then popping back builds a new view for the same fragment
        // object, which must fill it again.
        activity.replaceFragment(TrackSearchFragment.newInstance(), "");
        // Runs the replace first, so that the pop finds it on the back stack.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().popBackStackImmediate();
        ExpandableListView list = history.getView().findViewById(R.id.alarm_history_list);
        waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals("[20240314, 20240311, 20240310]", titles(list.getExpandableListAdapter()));
    }

    /** Requests go out only once the latch opens, or after 5 s; the flag says they waited that long. */
    private static AtomicBoolean holdRequests(CountDownLatch open) {
        // Once the latch is open, later requests run at once because await returns straight away.
        AtomicBoolean timedOut = new AtomicBoolean();
        // Each task gets a new thread that first waits on the latch, so the thread that started
        // the task does not block.
        ShadowPausedAsyncTask.overrideExecutor(r -> new Thread(() -> {
            try {
                // await returns false only when 5 s pass with the latch still closed, so timedOut
                // is set exactly then.
                timedOut.set(!open.await(5, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            r.run();
        }).start());
        return timedOut;
    }

    /** A finger drags the list up by more than its height. */
    private static void dragUp(View list) {
        // Twenty moves of 30 px each over 200 ms, starting at height − 10 and ending 600 px
        // higher. For a list shorter than 600 px, the finger goes past its top.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 10;
        // All events share t as their down time, so the list reads them as one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /**
     * Builds "[a, b, c]" from the group titles. With no groups, the loop never writes "[" and the
     * result is "]" alone.
     */
    private static String titles(ExpandableListAdapter groups) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < groups.getGroupCount(); i++) {
            sb.append(i == 0 ? "[" : ", ").append(groups.getGroup(i));
        }
        return sb.append("]").toString();
    }

    @Test
    public void historyErrors() {
        startAlarm();
        open(activity, new AlarmHistoryFragment(), "");
        // With no login saved, the history request fails in the same way the list request does.
        assertEquals(NOT_ACCESSIBLE, awaitMessage());

        logIn();
        later();
        AlarmHistoryFragment history = open(activity, new AlarmHistoryFragment(), "");
        ExpandableListView list = history.getView().findViewById(R.id.alarm_history_list);
        // Row 1 is the first entry under the first date header.
        View first = row(list, 1);
        logOut();
        later();
        first.performLongClick();
        first.findViewById(R.id.alarm_history_delete).performClick();
        assertTrue(top() instanceof SettingLoginFragment);
        // Still three entries, because the logged-out delete sent nothing.
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void settingForAllShipmentsLoadsAndSaves() {
        logIn();
        startAlarm();
        AlarmSettingFragment setting = open(activity, new AlarmSettingFragment(), "");
        top();
        View v = setting.getView();
        // Clicking a drawer's handle flips it, so switch01 and switch03 end up closed, which the
        // screen reads as on.
        for (int id : new int[] {R.id.switch01, R.id.switch03}) {
            v.findViewById(id).findViewById(R.id.handle).performClick();
        }
        // Lets the drawers settle and the screen's tap guard pass before saving.
        later();
        assertFalse(((SlidingDrawer) v.findViewById(R.id.switch01)).isOpened());
        v.findViewById(R.id.btn_save).performClick();
        AlertDialog confirm = awaitDialog();
        assertEquals("Alarm setting will be changed for all shipments. Do you want to continue?", messageOf(confirm));
        // The save goes out once the tap has been handled: a tap that waits for the answer waits out the hold.
        CountDownLatch tapped = new CountDownLatch(1);
        AtomicBoolean tapWaited = holdRequests(tapped);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapped.countDown();
        assertEquals("Setting is updated", awaitMessage());
        // tapWaited is true only if the hold ran out its 5 s. That means the tap's own thread
        // stayed blocked on the request until the latch opened too late.
        assertFalse("the tap waited for the server's answer", tapWaited.get());

        // A new screen shows what was saved.
        later();
        AlarmSettingFragment again = open(activity, new AlarmSettingFragment(), "");
        top();
        int[] ids = {R.id.switch01, R.id.switch02, R.id.switch03, R.id.switch04, R.id.switch05};
        StringBuilder on = new StringBuilder();
        for (int id : ids) {
            // A closed drawer counts as "Y" and an open one as "N", matching how the switches were
            // set.
            on.append(((SlidingDrawer) again.getView().findViewById(id)).isOpened() ? "N" : "Y");
        }
        // Switches 1 and 3 are on and the rest are off, as saved.
        assertEquals("YNYNN", on.toString());

        // With alarms on for all shipments, the B/L list says so.
        later();
        open(activity, new AlarmListFragment(), "");
        // With alarms on for all shipments, the list request returns this error instead of rows.
        assertEquals("Alarm Setting Error\nAlarm is already activated for all events", awaitMessage());
    }

    @Test
    public void settingErrors() {
        // The server refuses an empty user id, both when loading and when saving (all off: no confirmation).
        startAlarm();
        AlarmSettingFragment setting = open(activity, new AlarmSettingFragment(), "");
        assertEquals(NOT_ACCESSIBLE, awaitMessage());
        // The server refuses the save for the same reason it refused the load.
        setting.getView().findViewById(R.id.btn_save).performClick();
        assertEquals(NOT_ACCESSIBLE, awaitMessage());
    }

    @Test
    public void pushShowsNotificationAsPushSettingsSay() {
        push(true, true, false);
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("Cargo alarm", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("SWLU1234567 discharged at LOS ANGELES, CA", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        NotificationChannel channel = app().getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId());
        // Sound on and vibrate off are read from the notification's channel, because on Android 8
        // and later these settings live on the channel.
        assertTrue(channel.getSound() != null && !channel.shouldVibrate());
    }

    @Test
    public void pushOffShowsNoNotification() {
        // With push off, the message posts no notification at all.
        push(false, true, true);
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void swipedPushIsNotReplayedOnResume() throws Exception {
        grantPermissions();
        // The isPush extra makes this instance act as a screen opened from a push.
        Intent fromPush = new Intent(app(), AlarmActivity.class).putExtra("isPush", true);
        ActivityController<AlarmActivity> alarm = Robolectric.buildActivity(AlarmActivity.class, fromPush).setup();
        activity = alarm.get();
        // Clears the starts made during setup, so only starts made on resume are counted below.
        shadowOf(activity).clearNextStartedActivities();
        // The user swipes a later push away: the screen an earlier push opened opens no other when it comes back.
        push(true, false, false);
        Notification n = notifications().get(0);
        // Fires the delete intent, as the system does when the user swipes a notification away.
        if (n.deleteIntent != null) {
            n.deleteIntent.send();
        }
        // Removes the notification so that none is left showing.
        app().getSystemService(NotificationManager.class).cancelAll();
        shadowOf(Looper.getMainLooper()).idle();
        // A full pause and resume, which gives the activity its chance to pass on a push.
        alarm.pause().resume().postResume();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A push still showing is passed on as before.
        push(true, false, false);
        // This time the push stays showing, so resuming starts AlarmActivity again for it.
        alarm.pause().resume().postResume();
        assertEquals(AlarmActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the notification with the app not running: the home screen starts, then the alarm screen. */
    private Fragment tapNotification() {
        push(true, false, false);
        // A tap would send the intent saved in the notification's PendingIntent; here it starts
        // the home activity.
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        grantPermissions();
        // Marks the first run as done, as startHome does, so home goes on to the alarm screen.
        PreferencesManager.getInstance().saveInitInfo(app(), true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Skips other started activities until the alarm screen's intent, leaving next null if
        // there is none.
        while (next != null && !AlarmActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertTrue("the alarm screen is started", next != null && next.getBooleanExtra("isPush", false));
        activity = Robolectric.buildActivity(AlarmActivity.class, next).setup().get();
        return top();
    }

    @Test
    public void tappingPushOpensHistory() {
        logIn();
        // With a login saved, a push opens the history.
        assertTrue(tapNotification() instanceof AlarmHistoryFragment);
        ExpandableListView list = activity.findViewById(R.id.alarm_history_list);
        waitFor(() -> list.getExpandableListAdapter() != null);
        // The newest date comes first in the history.
        assertEquals("20240314", list.getExpandableListAdapter().getGroup(0));
    }

    @Test
    public void tappingPushLoggedOutOpensLogin() {
        // With no login saved, the same tap leads to the login screen.
        assertTrue(tapNotification() instanceof SettingLoginFragment);
    }
}
