/*
 * Shows a one-button or two-button alert over an activity, with an optional title. Each overload
 * first hides the shared loading indicator, then, only if the activity is non-null, builds and
 * shows the AlertDialog inside runOnUiThread, so callers on any thread can use it.
 */
package com.teldetix.mobileapp.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.teldetix.mobileapp.util.CustomDialog;

public class DialogManager {

    public static void openDialog(final Activity context, final String msg, final DialogInterface.OnClickListener listener) {
        // The loading indicator is hidden even when the activity is null and no alert follows.
        CustomDialog.hideLoading();
        if (context != null) { // activity not null
            context.runOnUiThread(new Runnable() {
                public void run() {
                    // The listener runs when OK is pressed, and the alert closes either way.
                    new AlertDialog.Builder(context)
                    .setMessage(msg)
                    .setPositiveButton("OK", listener)
                    .show();
                }
            });
        }
    }

    public static void openDialog(final Activity context, final String title, final String msg, final DialogInterface.OnClickListener listener) {
        CustomDialog.hideLoading();
        if (context != null) { // activity not null
            context.runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton("OK", listener)
                    .show();
                }
            });
        }
    }
    
    /**
     * CANCEL calls cancelListener, so callers can tell the two answers apart.
     */
    public static void openDialog(final Activity context, final String msg, final DialogInterface.OnClickListener okListener, final DialogInterface.OnClickListener cancelListener) {
        CustomDialog.hideLoading();
        if (context != null) { // activity not null
            context.runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(context)
                    .setMessage(msg)
                    .setPositiveButton("OK", okListener)
                    .setNegativeButton("CANCEL", cancelListener)
                    .show();
                }
            });
        }
    }
}
