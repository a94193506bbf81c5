package com.teldetix.mobileapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.util.PreferencesManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs each test against the stand-in server, with the app's permissions granted. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.ensureRunning();
    }

    @Before
    public void resetServer() throws Exception {
        StubServer.resetRunning();
    }

    /** Each test starts as a new process would: the app's static singletons are dropped. */
    @Before
    public void freshProcess() throws Exception {
        clear(com.teldetix.mobileapp.db.DatabaseHelper.class, "instance");
        clear(com.teldetix.mobileapp.util.ProcessManager.class, "instance");
        clear(com.teldetix.mobileapp.util.CustomDialog.class, "dlgLoading");
        clear(AlarmNotification.class, "mNotiManager");
    }

    private static void clear(Class<?> owner, String field) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void grantPermissions() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
    }

    /** Saves the login state the login screen saves for the stand-in's user "tester". */
    protected static void logIn() {
        LoginSettingValues values = new LoginSettingValues();
        values.setLogin(true);
        values.setUserId("tester");
        values.setNation("KR");
        PreferencesManager.getInstance().saveSettingLoginProperties(app(), values);
    }

    /** The home screen after its first run, with the permissions granted, once its content is in. */
    protected static HomeActivity startHome() {
        grantPermissions();
        PreferencesManager.getInstance().saveInitInfo(app(), true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home's own request (recent alarms or the main image) ends by showing one of the two.
        waitFor(() -> home.findViewById(R.id.main_img).getVisibility() == android.view.View.VISIBLE
                || home.findViewById(R.id.alarm_history_list).getVisibility() == android.view.View.VISIBLE);
        return home;
    }

    /** Opens a screen as the app does. */
    protected static <T extends BaseFragment> T open(CommonActivity activity, T fragment, String tag) {
        later();
        activity.addFragment(fragment, tag);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return fragment;
    }

    /**
     * Lets the app's double-tap guards pass: addFragment drops a screen within 800 ms of the last,
     * and some screens a tap within 500 ms, by the real clock. The looper's clock runs on as far.
     */
    protected static void later() {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper and lets background work go on until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for an AlertDialog to show and returns it. */
    protected static AlertDialog awaitDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for an AlertDialog, dismisses it and returns its message. */
    protected static String awaitMessage() {
        AlertDialog dialog = awaitDialog();
        String message = messageOf(dialog);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    protected static String text(android.view.View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String messageOf(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }
}
