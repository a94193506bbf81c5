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

    /** The home screen after its first run, with the permissions granted. */
    protected static HomeActivity startHome() {
        grantPermissions();
        PreferencesManager.getInstance().saveInitInfo(app(), true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Opens a screen as the app does; addFragment drops calls closer than 800 ms, so time moves on first. */
    protected static <T extends BaseFragment> T open(CommonActivity activity, T fragment, String tag) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.addFragment(fragment, tag);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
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

    protected static String messageOf(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }
}
