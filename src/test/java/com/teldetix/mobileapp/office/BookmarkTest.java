/*
 * Exercises the bookmark tab from the stored rows to the screen: rows go straight into the
 * per-kind tables through the table controllers, the bookmark activity is started, and its
 * expandable list is read back group by group. The helpers share the activity and fragment fields
 * that startBookmarks sets, so each test calls it before list, groupTitle or row. Failed deletes
 * are forced with a SQLite trigger whose RAISE(IGNORE) skips every delete on OFFICE without an
 * error. Row clicks are captured through the fragment's add-fragment callback, which shows the
 * screen and arguments each bookmark would open.
 */
package com.teldetix.mobileapp.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.teldetix.mobileapp.AppTestBase;
import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.BookmarkActivity;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.bookmark.BookmarkFragment;
import com.teldetix.mobileapp.db.DatabaseHelper;
import com.teldetix.mobileapp.db.TableController;
import com.teldetix.mobileapp.db.TableFactory;
import com.teldetix.mobileapp.schedule.SchedulePortFragment;
import com.teldetix.mobileapp.schedule.ScheduleRouteDetailFragment;
import com.teldetix.mobileapp.schedule.ScheduleSailingFragment;
import com.teldetix.mobileapp.schedule.ScheduleVesselFragment;
import com.teldetix.mobileapp.tracking.TrackDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookmarkTest extends AppTestBase {

    private BookmarkActivity activity;
    private BookmarkFragment bookmarks;

    /**
     * Inserts one row through the controller that the factory picks for the table name, with the
     * values in column order: title, saved time, then the kind's own keys. A false return fails
     * the test at once, and the controller is closed after every insert.
     */
    static void save(String table, String... row) {
        TableController controller = TableFactory.createTableController(app(), table);
        assertTrue(controller.insert(row));
        controller.close();
    }

    /** Saves one bookmark of each kind, as the screens that add them do. */
    static void saveOneOfEach() {
        // The six tables match the six list groups 0 to 5 that the tests index, in this order.
        save("TRACK", "B/L No. SEAU1234567", "2026-12-01 10:00", "SEAU1234567");
        save("OFFICE", "Busan", "2026-12-02 10:00", "Korea", "Busan");
        save("VESSEL_SCHEDULE", "HARBOR STAR", "2026-12-03 10:00", "HBST", "012");
        save("PORT_SCHEDULE", "BUSAN, KOREA", "2026-12-04 10:00", "KRPUS", "48", "2026");
        // A sailing title joins the origin and the destination with an underscore, and the sailing
        // row splits it into its two titles.
        save("SAILING_SCHEDULE", "BUSAN_ROTTERDAM", "2026-12-05 10:00", "KRPUS", "NLRTM", "49");
        save("ROUTE_SCHEDULE", "Asia - North Europe", "2026-12-06 10:00", "Asia - North Europe", "7");
    }

    void startBookmarks() {
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // runs the fragment transaction that was posted, so the fragment tagged "Bookmark" can be
        // found.
        activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        bookmarks = (BookmarkFragment) activity.getSupportFragmentManager().findFragmentByTag("Bookmark");
    }

    ExpandableListView list() {
        return (ExpandableListView) bookmarks.getView().findViewById(R.id.bookmark_list);
    }

    /**
     * Advances the clock by 100 ms and runs each main-thread task due by then. Rows changed by
     * expand, collapse or a reload are therefore laid out before getChildAt reads them.
     */
    static void layOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    String groupTitle(int group) {
        // The group index becomes a packed position, then a flat position among the visible rows.
        // getChildAt takes that as a child index, which only holds while the list sits at its top
        // with the row on screen.
        View row = list().getChildAt(list().getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)));
        return ((TextView) row.findViewById(R.id.bookmark_group_title)).getText().toString();
    }

    /** The row of one bookmark, its group alone expanded. */
    View row(int group, int child) {
        ExpandableListView list = list();
        // Every group is collapsed first, so a child's flat position depends only on the headers
        // above it. For group 4, child 0, headers 0 to 4 take flat positions 0 to 4 and the child
        // is at 5.
        for (int g = 0; g < 6; g++) {
            list.collapseGroup(g);
        }
        list.expandGroup(group);
        layOut();
        return list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
    }

    @Test
    public void theBookmarkTabListsEveryKindOfBookmarkInItsGroup() {
        saveOneOfEach();
        save("TRACK", "Container No. SEAU7654321", "2026-12-07 10:00", "SEAU7654321");
        startBookmarks();
        layOut();

        // Tracking counts 2 because a second TRACK row was saved besides the one from
        // saveOneOfEach.
        String[] titles = {"Tracking (2)", "Office (1)", "Vessel Schedule (1)", "Port Schedule (1)",
                "Sailing Schedule (1)", "Route Schedule (1)"};
        for (int g = 0; g < 6; g++) {
            assertEquals(titles[g], groupTitle(g));
        }
        // Child 1 of group 0 is the second tracking row, and its index is shown with two digits,
        // so 2 reads "02".
        View track = row(0, 1);
        assertEquals("02", text(track, R.id.bookmark_index));
        assertEquals("Container No. SEAU7654321", text(track, R.id.bookmark_title));
        assertEquals("2026-12-07 10:00", text(track, R.id.bookmark_date));
        View sailing = row(4, 0);
        assertEquals("BUSAN", text(sailing, R.id.bookmark_origin_title));
        assertEquals("ROTTERDAM", text(sailing, R.id.bookmark_dest_title));
    }

    @Test
    public void aBookmarkThatCannotBeDeletedSaysSoAndStaysListed() {
        saveOneOfEach();
        startBookmarks();
        // The trigger is created after the tab has loaded, so Busan is still listed when its
        // delete is skipped and no row is removed.
        DatabaseHelper.getInstance(app()).open().execSQL(
                "create trigger keep before delete on OFFICE begin select raise(ignore); end");
        View busan = row(1, 0);
        busan.performLongClick();
        busan.findViewById(R.id.bookmark_delete).performClick();
        layOut();

        // The tab reports the skipped delete with the same text as the office screen's failure
        // toast.
        assertEquals(OfficeTest.FAILED, ShadowToast.getTextOfLatestToast());
        assertEquals("Office (1)", groupTitle(1));
        // The row is still in OFFICE, so the count and the table agree.
        assertEquals(List.of("Busan Korea Busan"), OfficeTest.officeRows());
    }

    /** Rebuilding the tables stops, keeping every row, when one table's layout cannot be copied. */
    @Test
    public void updatingTheTablesKeepsTheBookmarksOfAnOlderLayout() {
        save("TRACK", "B/L No. SEAU1234567", "2026-12-01 10:00", "SEAU1234567");
        DatabaseHelper helper = DatabaseHelper.getInstance(app());
        SQLiteDatabase db = helper.open();
        // OFFICE is created by hand before the helper creates it, with only TITLE, NOWTIME and
        // CITY as columns, and it is given one row.
        db.execSQL("create table OFFICE (_id INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, NOWTIME TEXT, CITY TEXT)");
        db.execSQL("insert into OFFICE (TITLE, NOWTIME, CITY) values ('Busan', '2026-12-02 10:00', 'Busan')");

        // updateTable throws on this table, and both the TRACK row and the hand-made OFFICE row
        // must still show in their groups afterwards.
        assertThrows(SQLException.class, () -> helper.updateTable(db));
        startBookmarks();
        layOut();
        assertEquals("Tracking (1)", groupTitle(0));
        assertEquals("Office (1)", groupTitle(1));
    }

    @Test
    public void eachBookmarkOpensItsScreenWithWhatWasStored() {
        saveOneOfEach();
        startBookmarks();
        List<Fragment> opened = new ArrayList<Fragment>();
        List<String> tags = new ArrayList<String>();
        // The callback records the fragment and the tag each click passes on, so every row in the
        // loop below is clicked on the same tab.
        bookmarks.mAddFragmentCallback = (BaseFragment fragment, String tag) -> {
            opened.add(fragment);
            tags.add(tag);
        };
        // Group 1 (Office) is left out here. Office bookmarks are checked in their own test
        // through the fragment manager's "Office" tag.
        for (int group : new int[] {0, 2, 3, 4, 5}) {
            row(group, 0).performClick();
        }

        assertEquals(List.of("Track", "ScheduleVessel", "SchedulePort", "ScheduleSailing", "ScheduleRouteDetail"), tags);
        assertOpened(opened.get(0), TrackDetailFragment.class, Map.of("blNo", "SEAU1234567"));
        assertOpened(opened.get(1), ScheduleVesselFragment.class,
                Map.of("title", "HARBOR STAR", "code", "HBST", "voy", "012"));
        assertOpened(opened.get(2), SchedulePortFragment.class,
                Map.of("portCode", "KRPUS", "portDesc", "BUSAN, KOREA", "week", "48", "year", "2026"));
        assertOpened(opened.get(3), ScheduleSailingFragment.class,
                Map.of("title", "BUSAN_ROTTERDAM", "originCode", "KRPUS", "destCode", "NLRTM", "week", "49"));
        assertOpened(opened.get(4), ScheduleRouteDetailFragment.class,
                Map.of("item", "Asia - North Europe", "week", "7"));
    }

    /**
     * The key sets must be equal, so an extra or a missing bundle entry fails, and each value is
     * read back with getString.
     */
    static void assertOpened(Fragment fragment, Class<?> screen, Map<String, String> arguments) {
        assertEquals(screen, fragment.getClass());
        assertEquals(arguments.keySet(), fragment.getArguments().keySet());
        for (Map.Entry<String, String> argument : arguments.entrySet()) {
            assertEquals(argument.getValue(), fragment.getArguments().getString(argument.getKey()));
        }
    }

    @Test
    public void anOfficeBookmarkOpensTheOfficeWithItsInfo() {
        saveOneOfEach();
        startBookmarks();
        // A second of main-thread time runs the tab's delayed work before the row is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(1, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment office = activity.getSupportFragmentManager().findFragmentByTag("Office");
        assertTrue(office instanceof OfficeFragment);
        // Waits until the loading dialog has closed, so the details requested for the stored
        // nation and city are on screen before they are read.
        OfficeTest.settle();

        View view = office.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.office_linearlayout2).getVisibility());
        assertEquals("Korea", text(view, R.id.office_btn_forpopup));
        assertEquals("Busan", text(view, R.id.office_city_title));
        assertEquals("+82-51-460-2200", text(view, R.id.office_telnum_txt));
        // The office opened matches a saved OFFICE row, so its bookmark button shows
        // bookmark_a_ico.
        assertEquals(R.drawable.bookmark_a_ico,
                shadowOf(view.findViewById(R.id.office_bookmark_btn).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aLongPressOffersDeleteAndDeleteRemovesTheBookmark() {
        saveOneOfEach();
        save("OFFICE", "Hamburg", "2026-12-08 10:00", "Germany", "Hamburg");
        startBookmarks();
        View busan = row(1, 0);
        // The delete button stays GONE until the row gets a long press.
        assertEquals(View.GONE, busan.findViewById(R.id.bookmark_delete).getVisibility());
        busan.performLongClick();
        assertEquals(View.VISIBLE, busan.findViewById(R.id.bookmark_delete).getVisibility());

        busan.findViewById(R.id.bookmark_delete).performClick();
        layOut();
        assertEquals("Bookmark is removed", ShadowToast.getTextOfLatestToast());
        assertEquals("Office (1)", groupTitle(1));
        // With Busan deleted, Hamburg moves up to child 0 of the office group.
        assertEquals("Hamburg", text(row(1, 0), R.id.bookmark_title));
        assertEquals(List.of("Hamburg Germany Hamburg"), OfficeTest.officeRows());
    }
}
