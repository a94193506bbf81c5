/*
 * Checks the intro screen's three outcomes. With the permissions granted, it starts the home
 * activity, whose resumed fragment tagged "Home" is a HomeFragment. With one permission denied, it
 * shows a dialog that names the app and finishes when the positive button is pressed. At start-up
 * it writes a density debug line both to logcat under "Microlog" and to a file for the day on
 * external storage.
 */
package com.teldetix.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.teldetix.mobileapp.home.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

public class StartTest extends AppTestBase {

    @Test
    public void startWithPermissionsReachesHome() {
        grantPermissions();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // 1.1 s of looper time lets the intro's posted work run before the next started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag("Home");
        assertTrue(fragment instanceof HomeFragment);
        assertTrue(fragment.isResumed());
        assertNotNull(home.findViewById(R.id.quick_menu));
    }

    @Test
    public void deniedPermissionShowsExitDialog() {
        // No grantPermissions here, so the intro has to ask for the permissions itself.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Six is the length of PERMISSIONS, so the intro asks for every permission in that list.
        assertEquals(6, shadowOf(intro).getLastRequestedPermission().requestedPermissions.length);

        int[] results = new int[PERMISSIONS.length];
        // Index 1 of PERMISSIONS is CAMERA. The other entries stay 0, which is PERMISSION_GRANTED,
        // so exactly one permission is reported as denied.
        results[1] = PackageManager.PERMISSION_DENIED;
        intro.onRequestPermissionsResult(1010, PERMISSIONS, results);

        AlertDialog dialog = awaitDialog();
        assertTrue(messageOf(dialog).contains(intro.getString(R.string.app_name)));
        // Pressing the dialog's positive button has to finish the intro.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void startLogsToLogcatAndToTheDayFile() throws Exception {
        grantPermissions();
        Robolectric.buildActivity(IntroActivity.class).setup();

        // The logcat line and the file line must both carry the same "[DEBUG] density=" text.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(
                log -> log.tag.equals("Microlog") && log.msg.contains("[DEBUG] density=")));
        // The file name carries the current date as yyyyMMdd, one file per day.
        File file = new File(Environment.getExternalStorageDirectory(),
                "/ESC/esc_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("[DEBUG] density="));
    }
}
