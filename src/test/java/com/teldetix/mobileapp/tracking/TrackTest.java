/*
 * Robolectric tests of tracking a number. They cover the home search box, the keyboard action, the
 * track search screen, a simulated QR scanner result, each error dialog or toast, and adding and
 * removing a bookmark in the TRACK table. Numbers typed here select the test server's replies: a
 * found B/L, a found container, no data, or a failure. `awaitScreen` waits until a track screen
 * has filled in its number, and HomeTest reuses it along with `text`.
 */
package com.teldetix.mobileapp.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.teldetix.mobileapp.AppTestBase;
import com.teldetix.mobileapp.HomeActivity;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.db.TableController;
import com.teldetix.mobileapp.db.TableFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


/** Tracking a number (typed, scanned, from the home screen or the track screen) and bookmarking it. */
public class TrackTest extends AppTestBase {

    /**
     * Same text as ShipmentTest's not-accessible message. Shared with callers in this package.
     */
    static final String SERVER_DOWN = "Server is not accessible.\nPlease wait for a while and try again";


    /** Waits for the screen under that tag to show; a track screen, for its number. */
    static Fragment awaitScreen(HomeActivity home, String tag, Class<?> cls) {
        // A track screen exists before its data arrives, so for the "Track" tag this also waits
        // for a non-empty B/L number. Other tags only need a view of the right type.
        waitFor(() -> {
            Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
            return cls.isInstance(f) && f.getView() != null
                    && (!tag.equals("Track") || text(f, R.id.text_bl_no).length() > 0);
        });
        // Looked up again because the lambda's local fragment can't be returned.
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static int color(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getCurrentTextColor();
    }

    /**
     * Types into the home search box and taps its track button. The outcome (new screen, dialog or
     * toast) is left for the caller to await.
     */
    static void search(HomeActivity home, String number) {
        later();
        ((EditText) home.findViewById(R.id.edt_search)).setText(number);
        home.findViewById(R.id.home_btn_track).performClick();
    }

    @Test
    public void typedNumberFromHomeAndFromTrackScreenShowsItsRoute() {
        HomeActivity home = startHome();
        later();
        EditText box = home.findViewById(R.id.edt_search);
        // Typed in lower case; the screen shows it in upper case.
        box.setText("swlu7654321");
        // The keyboard's action key, as the home layout declares it.
        box.onEditorAction(box.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        Fragment detail = awaitScreen(home, "Track", TrackDetailFragment.class);
        assertEquals("B/L No.", text(detail, R.id.txt_bl));
        assertEquals("SWLU7654321", text(detail, R.id.text_bl_no));
        assertEquals("TOKYO, JAPAN\n2024-03-14 06:10\nDeparted T/S port on SEAWAY STAR 0034E",
                text(detail, R.id.text_location));
        assertEquals("2024-03-27 10:00", text(detail, R.id.text_destination01));
        assertEquals("SEAWAY HOPE 0012E", text(detail, R.id.text_receipt04));
        LinearLayout ts = detail.getView().findViewById(R.id.tsport_container);
        assertEquals(View.VISIBLE, ts.getVisibility());
        // Children 1 and 4 of the transhipment container hold the port and the vessel; the other
        // children are not checked.
        assertEquals("TOKYO, JAPAN", ((TextView) ts.getChildAt(1)).getText().toString());
        assertEquals("SEAWAY STAR 0034E", ((TextView) ts.getChildAt(4)).getText().toString());
        assertEquals(app().getColor(R.color.status_blue), color(detail, R.id.text_loading03));
        assertEquals(app().getColor(R.color.status_red), color(detail, R.id.text_pod02));

        // The header's track button opens the track screen; a container number typed there.
        later();
        detail.getView().findViewById(R.id.btn_track).performClick();
        Fragment search = awaitScreen(home, "Tracking", TrackSearchFragment.class);
        EditText field = search.getView().findViewById(R.id.edt_search_track);
        field.setText("swcu2207785");
        later();
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The old detail stays under the "Track" tag until the container's screen replaces it, so
        // `awaitScreen` alone could return the old one.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("Track") != detail);
        Fragment container = awaitScreen(home, "Track", TrackDetailFragment.class);
        assertEquals("CNTR No.", text(container, R.id.txt_bl));
        assertEquals("SUZHOU, CHINA", text(container, R.id.text_receipt01));
        // A container route without some legs hides those fields and the transhipment block
        // (GONE).
        assertEquals(View.GONE, container.getView().findViewById(R.id.text_receipt03).getVisibility());
        assertEquals("SHANGHAI, CHINA", text(container, R.id.text_loading01));
        assertEquals(View.GONE, container.getView().findViewById(R.id.tsport_container).getVisibility());
        // The third line of the location text is the event description.
        assertEquals("Delivered to consignee", text(container, R.id.text_location).split("\n")[2]);
    }

    @Test
    public void trackErrorsAreReported() {
        HomeActivity home = startHome();
        // A number that is only spaces counts as empty and gives a toast, with no request sent.
        search(home, "  ");
        assertEquals("Please input booking or B/L no", ShadowToast.getTextOfLatestToast());
        search(home, "SWLU0000000");
        // Each number maps to a different server answer: no track data, a failure, and an empty
        // result.
        assertEquals("No Track Data.\nPlease Try Again.", awaitMessage());
        search(home, "SWLU2400219");
        assertEquals(SERVER_DOWN, awaitMessage());
        search(home, "SWLK2403015");
        assertEquals("No data", awaitMessage());

        TrackSearchFragment search = open(home, new TrackSearchFragment(), "Tracking");
        EditText field = search.getView().findViewById(R.id.edt_search_track);
        // Reset so that a missing toast after the button tap reads as null, not as the earlier
        // toast.
        ShadowToast.reset();
        search.getView().findViewById(R.id.btn_search_track).performClick();
        later();
        // On this screen the search button with an empty field does nothing, while the keyboard's
        // Done action shows the toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Please input booking or B/L no", ShadowToast.getTextOfLatestToast());
        field.setText("SWCU0000000");
        later();
        search.getView().findViewById(R.id.btn_search_track).performClick();
        assertEquals("No Track Data.\nPlease Try Again.", awaitMessage());
        field.setText("SWCU3031190");
        later();
        search.getView().findViewById(R.id.btn_search_track).performClick();
        assertEquals(SERVER_DOWN, awaitMessage());

        // A detail opened with a number alone (QR, alarm, bookmark) reports any failure as the server's.
        scan(home, "x?bno=SWLU0000000");
        assertEquals(SERVER_DOWN, awaitMessage());
        // After the failure the label stays empty, so no number type was decided.
        assertEquals("", text(home.getSupportFragmentManager().findFragmentByTag("Track"), R.id.txt_bl));
        scan(home, "x?bno=SWLU2400201");
        assertEquals("No data", awaitMessage());
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("Track").getView()
                .findViewById(R.id.chk_bookmark).isEnabled());

        scan(home, "SWLU1234567");
        // Scanned text without "bno=" is refused before any request.
        assertEquals("Invalid QR Code", awaitMessage());
    }

    /** Taps the QR button and answers the scanner's request with that text. */
    static void scan(HomeActivity home, String contents) {
        // Registers an activity for the ZXing scan intent in the shadow package manager, so the QR
        // button's scan request resolves to it.
        Intent scanner = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.google.zxing.client.android";
        info.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(scanner, info);
        later();
        home.findViewById(R.id.home_btn_qrcode).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // The QR button must start the scanner for a result with the integrator's request code,
        // and the fake result is sent back under that request.
        assertEquals(IntentIntegrator.REQUEST_CODE, request.requestCode);
        // The scanned text goes in the "SCAN_RESULT" extra, as a real scan would return it.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
        later();
    }

    @Test
    public void qrCodeWithBnoOpensThatTrack() {
        HomeActivity home = startHome();
        scan(home, "https://www.seaway-lines.example/m/track.jsp?bno=SWLU1234567");
        Fragment detail = awaitScreen(home, "Track", TrackDetailFragment.class);
        assertEquals("SWLU1234567", text(detail, R.id.text_bl_no));
        assertEquals("LOS ANGELES, CA", text(detail, R.id.text_pod01));
    }

    @Test
    public void bookmarkAndUnbookmarkATrack() throws Exception {
        HomeActivity home = startHome();
        search(home, "SWLU1234567");
        Fragment detail = awaitScreen(home, "Track", TrackDetailFragment.class);
        CheckBox box = detail.getView().findViewById(R.id.chk_bookmark);
        assertFalse(box.isChecked());
        // The row key the TRACK table is checked with: a "B/L No : " prefix before the number.
        String[] key = {"B/L No : SWLU1234567"};

        box.performClick();
        assertEquals("Bookmark is added", ShadowToast.getTextOfLatestToast());
        TableController track = TableFactory.createTableController(app(), "TRACK");
        // The click writes the row straight away. Each controller is closed after its check, and a
        // new one is opened later for the removal check.
        assertTrue(track.isExistData(key));
        track.close();

        // A detail opened again for that number shows it bookmarked.
        later();
        detail.getView().findViewById(R.id.btn_back).performClick();
        search(home, "SWLU1234567");
        // Waits for a new detail to replace the old one under the "Track" tag before reading its
        // box.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("Track") != detail);
        Fragment again = awaitScreen(home, "Track", TrackDetailFragment.class);
        CheckBox box2 = again.getView().findViewById(R.id.chk_bookmark);
        assertTrue(box2.isChecked());

        // Unticking deletes the row, so the same key is no longer found.
        box2.performClick();
        assertEquals("Bookmark is removed", ShadowToast.getTextOfLatestToast());
        track = TableFactory.createTableController(app(), "TRACK");
        assertFalse(track.isExistData(key));
        track.close();
    }
}
