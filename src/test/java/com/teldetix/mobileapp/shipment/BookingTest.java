/*
 * Robolectric tests for the booking and bill-of-lading search opened inside Home. A logged-in
 * search lists rows from the stub server, and tapping a row loads its detail page into a WebView
 * shown over the list; back hides the page first and then leaves the list. The error cases cover a
 * search with no match, a stored login without a nation, and a logged-out user, who is sent to the
 * login screen. saveLogin rewrites the stored login between steps to change how the next search is
 * handled, and finishRequests waits after each test so that a request still running does not reach
 * the next one.
 */
package com.teldetix.mobileapp.shipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.teldetix.mobileapp.AppTestBase;
import com.teldetix.mobileapp.HomeActivity;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.booking.BookingFragment;
import com.teldetix.mobileapp.booking.BookingListFragment;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.setting.SettingLoginFragment;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.PreferencesManager;

import org.junit.After;
import org.junit.Test;

import java.net.URL;

import stubserver.StubServer;

public class BookingTest extends AppTestBase {

    private HomeActivity home;

    @After
    public void finishRequests() {
        // Waits until no progress dialog is showing, which marks the end of the last request.
        waitFor(() -> !CustomDialog.isShowing());
    }

    private View openBooking() {
        logIn();
        home = startHome();
        // Logs in before Home starts, then pushes the search screen and returns its root view.
        return open(home, new BookingFragment(), "BKG, B/L").getView();
    }


    private static void saveLogin(boolean login, String nation) {
        // Loads the stored values and changes only the login flag and the nation, so every other
        // saved field is written back unchanged.
        LoginSettingValues values = PreferencesManager.getInstance().loadSettingLoginProperties(app());
        values.setLogin(login);
        values.setNation(nation);
        PreferencesManager.getInstance().saveSettingLoginProperties(app(), values);
    }

    @Test
    public void searchListsBookingsAndRowOpensItsDetailPage() throws Exception {
        View v = openBooking();
        ((Spinner) v.findViewById(R.id.booking_spinner)).setSelection(1);
        // Lets the pause between screens pass before the tap, as click does in the settings tests.
        later();
        v.findViewById(R.id.btn_booking_search).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("BookingList") != null);
        later();
        BookingListFragment list = (BookingListFragment) home.getSupportFragmentManager().findFragmentByTag("BookingList");
        assertEquals("Booking", ((TextView) list.getView().findViewById(R.id.txt_title)).getText().toString());
        ListView rows = list.getView().findViewById(R.id.booking_list);
        // The count comes from the adapter, but row views are only laid out later, which is why
        // the next line waits.
        assertEquals(3, rows.getCount());
        waitFor(() -> rows.getChildCount() > 0);
        View first = rows.getChildAt(0);
        assertEquals("SWLK2403001", ((TextView) first.findViewById(R.id.txt_booking_no)).getText().toString());
        assertEquals("Booking No.", ((TextView) first.findViewById(R.id.booking_type)).getText().toString());

        rows.performItemClick(first, 0, 0);
        WebView web = list.getView().findViewById(R.id.booking_web);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page is fetched straight from the stub server to check its content, because
        // Robolectric's WebView records the URL but renders nothing.
        String page = new String(StubServer.readAll(new URL(url).openStream()), "UTF-8");
        assertTrue(page.contains("SWLK2403001") && page.contains("SEAWAY GRACE 0021E"));
        // The page-finished callback is called by hand; it is what shows the page and hides the
        // list.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.INVISIBLE, rows.getVisibility());

        // Back hides the page first, then leaves the list.
        home.onBackPressed();
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, rows.getVisibility());
        // The second back press pops the list itself.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("BookingList"));
    }

    @Test
    public void searchErrors() throws Exception {
        View v = openBooking();
        ((EditText) v.findViewById(R.id.txt_bl)).setText("swlu999");
        v.findViewById(R.id.btn_bl_search).performClick();
        AlertDialog dialog = awaitDialog();
        assertEquals("Information", String.valueOf(shadowOf(dialog).getTitle()));
        // A bill-of-lading number with no match gets an information dialog.
        assertEquals("No data", messageOf(dialog));
        dialog.dismiss();

        // Without the user's nation the server refuses the search (an error code).
        saveLogin(true, "");
        v.findViewById(R.id.btn_bl_search).performClick();
        dialog = awaitDialog();
        assertEquals("No data", messageOf(dialog));
        // Without a nation the same message appears, but under an error title instead of the
        // information one.
        assertNotEquals("Information", String.valueOf(shadowOf(dialog).getTitle()));
        dialog.dismiss();

        // Logged out: the search and a row of a list shown before both lead to the login screen.
        saveLogin(true, "KR");
        ((EditText) v.findViewById(R.id.txt_bl)).setText("");
        later();
        v.findViewById(R.id.btn_bl_search).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("BookingList") != null);
        later();
        BookingListFragment list = (BookingListFragment) home.getSupportFragmentManager().findFragmentByTag("BookingList");
        ListView rows = list.getView().findViewById(R.id.booking_list);
        // With an empty field the search still lists one row.
        assertEquals(1, rows.getCount());
        saveLogin(false, "KR");
        // The row is tapped after logging out, so it pushes the login screen and the page is never
        // loaded.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingLoginFragment);
        assertNull(shadowOf((WebView) list.getView().findViewById(R.id.booking_web)).getLastLoadedUrl());
        // Two pops remove the login screen and then the list, which returns to the search screen.
        home.getSupportFragmentManager().popBackStackImmediate();
        home.getSupportFragmentManager().popBackStackImmediate();
        later();
        // A search made while logged out also leads to the login screen.
        v.findViewById(R.id.btn_booking_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingLoginFragment);
    }
}
