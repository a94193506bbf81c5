/*
 * Runs as a Robolectric JUnit test but acts as a launcher that prints what the app shows. It finds
 * the launcher activity through the package manager, creates it once to print the permissions it
 * asks for, grants them, builds it again, and follows the started activities until it reaches the
 * home screen. When home shows either its image or its alarm list, print walks the window's view
 * tree depth first and writes one indented line for each visible view. It does the same for a
 * dialog if one is still showing.
 */
package com.teldetix.mobileapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app as its host does (README's start command): the manifest's launcher activity,
 * the permissions granted as a user would, then prints what the home screen shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        // Takes the first matching activity, so the manifest must declare a launcher activity for
        // this lookup to return one.
        ResolveInfo launcher = app().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // Only created, before any permission is granted, so the printed list is what the activity
        // asks for on a first start.
        Activity intro = Robolectric.buildActivity(cls, launch).create().get();
        System.out.println("Asked for: " + String.join(", ",
                shadowOf(intro).getLastRequestedPermission().requestedPermissions));
        grantPermissions();
        // A second instance, built after the grant, goes through the full start-up that leads on
        // to the next activity.
        Robolectric.buildActivity(cls, launch).setup();
        // Moves the looper's clock on by 1.1 s so that work the start-up posts with a delay runs
        // before the started intents are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(app()).getNextStartedActivity();
        // Drains the started-activity queue, skipping everything up to the home screen's intent.
        while (next != null && !next.getComponent().getClassName().equals(HomeActivity.class.getName())) {
            next = shadowOf(app()).getNextStartedActivity();
        }
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ImageView main = home.findViewById(R.id.main_img);
        View history = home.findViewById(R.id.alarm_history_list);
        // Home is ready once its request has made either the image or the alarm history visible.
        waitFor(() -> main.getVisibility() == View.VISIBLE || history.getVisibility() == View.VISIBLE);
        System.out.println("=== " + home.getClass().getSimpleName() + " ===");
        print(home.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog ===");
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    static void print(View view, String indent) {
        // An invisible view is skipped together with its whole subtree, so hidden children are
        // never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent + view.getClass().getSimpleName());
        // Only positive ids are looked up; a lookup that fails leaves the line without a name.
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                // an id of the framework's own
            }
        }
        // Empty text is left out, so a TextView with no text prints only its class and id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // Only bitmap drawables report a size; for example, a 640 by 480 bitmap adds " image
        // 640x480".
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable image = (BitmapDrawable) ((ImageView) view).getDrawable();
            line.append(" image ").append(image.getBitmap().getWidth()).append('x')
                    .append(image.getBitmap().getHeight());
        }
        System.out.println(line);
        // Children are printed with two more spaces of indent, so depth in the tree shows as
        // indentation.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
