/*
 * Drives the office screen that the home drawer opens. An office is picked through three stacked
 * lists (continent, nation, city), and each choice waits for the loading dialog to close before
 * the next. The tests then read the detail fields, the staff cards, the web page and the bookmark
 * icon. Every view helper reads from the office field that openOffice sets, so openOffice runs
 * first. Bookmark state is checked in the OFFICE table through officeRows, and failures come from
 * a trigger that skips deletes, an insert with one value too many, or cleared network info.
 */
package com.teldetix.mobileapp.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetix.mobileapp.AppTestBase;
import com.teldetix.mobileapp.CommonActivity;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.db.DatabaseHelper;
import com.teldetix.mobileapp.db.OfficeTableController;
import com.teldetix.mobileapp.util.CustomDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OfficeTest extends AppTestBase {

    /**
     * Base of the office web pages. The map page appends the nation and the city as query
     * parameters.
     */
    static final String PAGES = "http://www.shipping-office.example/otherSites/mobile/mobileApp/";
    /**
     * Toast text for an office bookmark that cannot be added or removed. BookmarkTest expects the
     * same text for a skipped delete.
     */
    static final String FAILED = "Failed to add due to network problem.";

    private Fragment office;

    /** The app keeps one database helper for the process: each test starts on a database of its own. */
    /** The Office screen as the home drawer opens it. */
    private void openOffice() {
        CommonActivity home = startHome();
        // A second of main-thread time lets home finish its posted startup work before the drawer
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.drawer_btn_office).performClick();
        // The click commits the office fragment, and idling runs that transaction so
        // findFragmentByTag sees it.
        shadowOf(Looper.getMainLooper()).idle();
        office = home.getSupportFragmentManager().findFragmentByTag("Office");
    }

    View view(int id) {
        return office.getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    int background(int id) {
        // Gives the drawable resource the background was created from, which tells the two
        // bookmark icons apart.
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    String webPage() {
        return shadowOf((WebView) view(R.id.webview)).getLastLoadedUrl();
    }

    /** The staff names shown, one per staff card. */
    List<String> staff() {
        ViewGroup cards = (ViewGroup) view(R.id.office_memberinfo);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            ViewGroup card = (ViewGroup) cards.getChildAt(i);
            // A card with fewer than three children adds an empty name, so the list always has one
            // entry per card.
            names.add(card.getChildCount() > 2 ? ((TextView) card.getChildAt(2)).getText().toString() : "");
        }
        return names;
    }

    static void settle() {
        // Returns once the shared loading dialog is no longer showing.
        waitFor(() -> !CustomDialog.isShowing());
    }

    void choose(int listId, String title) {
        ListView list = (ListView) view(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are maps, and the first whose "title" matches is clicked with its index as
            // both position and id and with no row view.
            if (title.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("title"))) {
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        // A title missing from the adapter fails with its name instead of clicking nothing.
        throw new AssertionError(title + " is not listed");
    }

    void pick(String continent, String nation, String city) {
        // The nation button opens the continent list, and each choice loads the next list, so the
        // three choices must come in this order.
        view(R.id.office_btn_forpopup).performClick();
        settle();
        choose(R.id.officecontinentlist_listview, continent);
        choose(R.id.officenationlist_listview, nation);
        choose(R.id.officelist_listview, city);
    }

    /** The OFFICE rows as "TITLE NATION CITY". */
    static List<String> officeRows() {
        // createOfficeTable runs on the same open database before the select. Rows come back in
        // cursor order, each as its three columns joined by spaces.
        SQLiteDatabase db = DatabaseHelper.getInstance(app()).open();
        DatabaseHelper.getInstance(app()).createOfficeTable(db);
        List<String> rows = new ArrayList<String>();
        try (Cursor c = db.rawQuery("select TITLE, NATION, CITY from OFFICE", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
            }
        }
        return rows;
    }

    @Test
    public void eachOfficeLookedUpShowsItsDetailsAndOnlyItsStaff() {
        openOffice();
        pick("Asia", "Korea", "Seoul");

        assertEquals(View.VISIBLE, view(R.id.office_linearlayout2).getVisibility());
        assertEquals("Korea", text(R.id.office_btn_forpopup));
        assertEquals("Seoul", text(R.id.office_city_title));
        assertEquals("12F Harbor Tower\n41 Sejong-daero, Jung-gu\nSeoul 04513, Korea", text(R.id.office_address_contents));
        assertEquals("+82-2-3700-1100", text(R.id.office_telnum_txt));
        assertEquals("+82-2-3700-1199", text(R.id.office_faxnum_txt));
        // The map page's query carries the chosen nation and city.
        assertEquals(PAGES + "OfficeMap.jsp?Nation=Korea&City=Seoul", webPage());
        assertEquals(List.of("Kim Minji", "Lee Junho"), staff());

        // Another office of the same nation replaces the staff cards instead of adding to them, so
        // a single card remains.
        pick("Asia", "Korea", "Busan");
        assertEquals("8F Port Center\n97 Jungang-daero, Jung-gu\nBusan 48939, Korea", text(R.id.office_address_contents));
        assertEquals(List.of("Park Sora"), staff());
    }

    /** A controller on an open database closes, and its failed insert leaves the next bookmark to be saved. */
    @Test
    public void anOfficeBookmarkIsSavedAfterAFailedInsert() {
        // The controller is built on a database that is already open. Five values are one more
        // than the four an office bookmark stores, so the insert returns false.
        OfficeTableController wrapped = new OfficeTableController(DatabaseHelper.getInstance(app()).open());
        assertFalse(wrapped.insert(new String[] {"Busan", "2026-12-02 10:00", "Korea", "Busan", "Busan"}));
        wrapped.close();

        openOffice();
        pick("Asia", "China", "Shanghai");
        view(R.id.office_bookmark_btn).performClick();
        assertEquals("Bookmark is added", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Shanghai China Shanghai"), officeRows());
    }

    @Test
    public void mapButtonShowsTheOfficeMapPageFullScreen() {
        openOffice();
        pick("America", "USA", "Los Angeles");
        later();
        view(R.id.office_map_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The map fragment takes the office fragment's place under the same "Office" tag, and back
        // puts the office fragment under that tag again.
        Fragment map = office.getFragmentManager().findFragmentByTag("Office");
        assertTrue(map instanceof OfficeMapFragment);
        WebView page = (WebView) map.getView().findViewById(R.id.office_map_webview);
        assertEquals(PAGES + "OfficeMap.jsp?Nation=USA&City=Los+Angeles", shadowOf(page).getLastLoadedUrl());
        assertEquals("Office", ((TextView) map.getView().findViewById(R.id.txt_title)).getText().toString());

        map.getView().findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(office, office.getFragmentManager().findFragmentByTag("Office"));
    }

    @Test
    public void bookmarkAnOfficeAndRemoveTheBookmark() {
        openOffice();
        pick("Asia", "China", "Shanghai");
        // The icon starts as bookmark_d_ico for an office with no saved row and turns to
        // bookmark_a_ico once the row is added.
        assertEquals(R.drawable.bookmark_d_ico, background(R.id.office_bookmark_btn));

        view(R.id.office_bookmark_btn).performClick();
        assertEquals("Bookmark is added", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.bookmark_a_ico, background(R.id.office_bookmark_btn));
        assertEquals(List.of("Shanghai China Shanghai"), officeRows());

        view(R.id.office_bookmark_btn).performClick();
        assertEquals("Bookmark is removed", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.bookmark_d_ico, background(R.id.office_bookmark_btn));
        assertEquals(List.of(), officeRows());
    }

    @Test
    public void anOfficeWithNoDetailsBlanksThemAndShowsTheOfficeList() {
        openOffice();
        pick("Asia", "Korea", "Seoul");
        // Tokyo has no details, so the fields that Seoul filled are cleared and not kept. The web
        // view falls back to the office list page, and no alert is raised.
        pick("Asia", "Japan", "Tokyo");

        assertEquals("Japan", text(R.id.office_btn_forpopup));
        assertEquals("Tokyo", text(R.id.office_city_title));
        assertEquals("", text(R.id.office_address_contents));
        assertEquals("", text(R.id.office_telnum_txt));
        assertEquals("", text(R.id.office_faxnum_txt));
        assertEquals(List.of(), staff());
        assertEquals(PAGES + "M_OfficeList.jsp", webPage());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        later();
        view(R.id.office_map_btn).performClick(); // no map of Seoul for Tokyo
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(office, office.getFragmentManager().findFragmentByTag("Office"));
    }

    @Test
    public void noAnswerSaysNoDataAndClearsTheChoice() {
        openOffice();
        pick("Asia", "Korea", "Seoul");
        view(R.id.office_btn_forpopup).performClick();
        settle();
        choose(R.id.officecontinentlist_listview, "Asia");
        choose(R.id.officenationlist_listview, "Korea");
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(ConnectivityManager.class);
        // Both network entries are cleared only after the continent and the nation were chosen, so
        // only the city request runs without a network.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        choose(R.id.officelist_listview, "Busan");

        AlertDialog dialog = awaitDialog();
        assertEquals("No data", messageOf(dialog));
        // The button goes back to its prompt and the detail panel is hidden, so the Seoul chosen
        // earlier no longer shows.
        assertEquals("Select Office", text(R.id.office_btn_forpopup));
        assertEquals(View.INVISIBLE, view(R.id.office_linearlayout2).getVisibility());
    }

    @Test
    public void aBookmarkThatCannotBeRemovedSaysSoAndStaysShown() {
        openOffice();
        pick("Asia", "Korea", "Seoul");
        view(R.id.office_bookmark_btn).performClick();
        // The trigger is created after the bookmark was added, so only the removal is skipped.
        DatabaseHelper.getInstance(app()).open().execSQL(
                "create trigger keep before delete on OFFICE begin select raise(ignore); end");

        view(R.id.office_bookmark_btn).performClick();
        // A delete that removes no row is reported as a failure, and both the icon and the row
        // stay.
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.bookmark_a_ico, background(R.id.office_bookmark_btn));
        assertEquals(List.of("Seoul Korea Seoul"), officeRows());
    }
}
