/*
 * Covers the schedule screens (service profile, sailing, port, route and vessel) against a stub
 * server, together with the tables behind their bookmarks and favourite ports. A screen is opened
 * either from the Schedule menu or directly through newInstance with the map that a bookmark
 * stores, and it is found again by its fragment tag. The port picker is always the fragment tagged
 * "NO_ANIMATION". Requests answer off the main thread, so most steps wait with waitFor until a
 * list fills or changes, while tap, tapRow and drag run the main looper by hand. The home field is
 * set by home(), which every test reaches directly or through menu or bookmarkedVessel, and screen
 * and week read it.
 */
package com.teldetix.mobileapp.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ListView;

import com.teldetix.mobileapp.AppTestBase;
import com.teldetix.mobileapp.HomeActivity;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.common.UrlInfo;
import com.teldetix.mobileapp.data.SchedulePortRegionData;
import com.teldetix.mobileapp.data.SettingValues;
import com.teldetix.mobileapp.db.BookmarkListTableController;
import com.teldetix.mobileapp.db.DatabaseHelper;
import com.teldetix.mobileapp.db.TableController;
import com.teldetix.mobileapp.db.TableFactory;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.DateUtil;
import com.teldetix.mobileapp.util.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

public class ScheduleTest extends AppTestBase {

    /**
     * Alert text expected when a sailing request is made with only a destination picked.
     */
    private static final String NOT_ACCESSIBLE = "Server is not accessible.\nPlease wait for a while and try again";
    private HomeActivity home;

    /** Home for the logged-in user, once its own screen has been added. */
    private HomeActivity home() {
        logIn();
        home = startHome();
        later();
        return home;
    }

    /** The Schedule menu as Home opens it. */
    private ListView menu() {
        // The menu fragment is added to home under the tag "Schedule", and its list is read from
        // that fragment's view.
        return open(home(), new ScheduleFragment(), "Schedule").getView().findViewById(R.id.schedule_list);
    }

    /** The voyage gallery is told of its selection after layout, as on a device; no loading is left. */
    @Before
    public void realGallerySelection() {
        // The property makes the gallery report its selection after layout. It is cleared after
        // each test so that it does not carry over into other tests in the same process.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        CustomDialog.hideLoading();
    }

    @After
    public void finishRequests() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // Waiting for the loading dialog to close lets a request still running finish before the
        // next test starts.
        waitFor(() -> !CustomDialog.isShowing());
    }


    private static void tap(View view) {
        // later() runs first, then the click, then idle, so the work the click posts on the main
        // thread is done before the caller reads the screen.
        later();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger dragged over a view from one x to another, slowly enough not to fling, then the
     * frames of any scroll it starts, each 16 ms later on the clock.
     */
    private static void drag(View view, int from, int to, int y) {
        // Every event shares down as its downTime, while t moves on by 100 ms per move so that the
        // drag speed stays low.
        long down = SystemClock.uptimeMillis(), t = down;
        view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int x = from; x != to; ) {
            // Steps of at most 4 px toward the target. From 200 to 190 the moves land on 196, 192
            // and 190, and the loop ends once x equals to.
            x += Math.max(-4, Math.min(4, to - x));
            view.dispatchTouchEvent(MotionEvent.obtain(down, t += 100, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The release comes 100 ms after the last move, at the target x.
        view.dispatchTouchEvent(MotionEvent.obtain(down, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        // Up to 500 frames then run, the clock advancing 16 ms before each task, until the main
        // looper is idle. This lets a scroll started by the release finish within at most 8 s of
        // clock time.
        for (int frame = 0; frame < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); frame++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Drags the voyage after the selected one onto its place, waits for its calls and returns it. */
    private static String nextVoyage(Gallery gallery, ListView list) {
        // The first row's arrival is kept, so the wait below can tell when the new voyage's calls
        // have replaced it.
        String arrival = text(list.getChildAt(0), R.id.vessel_item_arrival);
        View selected = gallery.getSelectedView();
        // The neighbour right after the selection. Dragging it from its centre to the selected
        // view's centre makes it the selection, and it must exist, since getChildAt returns null
        // past the last child.
        View next = gallery.getChildAt(gallery.indexOfChild(selected) + 1);
        drag(gallery, (next.getLeft() + next.getRight()) / 2, (selected.getLeft() + selected.getRight()) / 2,
                selected.getHeight() / 2);
        later();
        waitFor(() -> !text(list.getChildAt(0), R.id.vessel_item_arrival).equals(arrival));
        // The selection is now the voyage string dragged in, for example "011" after "010".
        return (String) gallery.getSelectedItem();
    }

    /** Taps a view and waits, the main thread held, until the request the tap starts has its answer. */
    private static void tapAndAwaitAnswer(View view, RequestServerFragment screen) throws Exception {
        later();
        view.performClick();
        // mRequestTask is private, so reflection reads the task the click started. get blocks the
        // main thread until the background work returns, or throws after 15 s, while the task's
        // onPostExecute is still queued on the held looper.
        java.lang.reflect.Field task = RequestServerFragment.class.getDeclaredField("mRequestTask");
        task.setAccessible(true);
        ((AsyncTask<?, ?, ?>) task.get(screen)).get(15, TimeUnit.SECONDS);
    }

    /** The vessel screen as a bookmark of SEAWAY HOPE's voyage 010 opens it, once its calls are in. */
    private ListView bookmarkedVessel() {
        home();
        // The keys are those a VESSEL_SCHEDULE bookmark hands to the vessel screen: title, code
        // and voy.
        HashMap<String, String> bookmark = new HashMap<String, String>();
        bookmark.put("title", "SEAWAY HOPE");
        bookmark.put("code", "SWHP010");
        bookmark.put("voy", "010");
        return filled(open(home, ScheduleVesselFragment.newInstance(bookmark), "ScheduleVessel").getView(), R.id.vessel_list);
    }

    private static void tapRow(ListView list, String text) {
        // The row is awaited first because the list fills from a request. Its index is then looked
        // up again for the click, and an idle runs what the click posts.
        waitFor(() -> shadowOf(list).findIndexOfItemContainingText(text) >= 0);
        later();
        shadowOf(list).performItemClick(shadowOf(list).findIndexOfItemContainingText(text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View screen(String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static ListView filled(View screen, int id) {
        ListView list = screen.findViewById(id);
        // The adapter must exist, hold an item and have a row laid out, so getChildAt(0) returns a
        // row afterwards.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    private String week() {
        Map<String, String> date = DateUtil.getDateInfo(home);
        // Joins year, month, week number and " Week" as the screens' week titles show them, e.g.
        // year + " Dec 52 Week".
        return date.get("year") + " " + date.get("month") + " " + date.get("week") + " Week";
    }

    private boolean stored(String name, String... key) throws Exception {
        TableController table = TableFactory.createTableController(home, name);
        try {
            // Asks the table's controller whether a row with these keys exists, and closes the
            // controller even when isExistData throws.
            return table.isExistData(key);
        } finally {
            table.close();
        }
    }

    /** The favourite ports, or null when there are none. */
    private Vector<SchedulePortRegionData.Region> favourites() throws Exception {
        BookmarkListTableController table = new BookmarkListTableController(home);
        try {
            return table.selectAll();
        } finally {
            table.close();
        }
    }

    /** Picks a nation, then one of its ports, in the picker on top. */
    private void pick(String nation, String port) {
        // The picker lists nations first, and a tapped nation reloads the same list view with its
        // ports, so both taps go to one list.
        ListView popup = screen("NO_ANIMATION").findViewById(R.id.popup_port_list);
        tapRow(popup, nation);
        tapRow(popup, port);
    }

    @Test
    public void menuOpensTheServiceProfilePageOfTheLinesServices() throws Exception {
        ListView menu = menu();
        // The menu holds five entries.
        assertEquals(5, menu.getAdapter().getCount());
        tapRow(menu, "Service Profile");

        View profile = screen("ScheduleServiceProfile");
        assertEquals("Service Profile", text(profile, R.id.txt_title));
        String url = shadowOf((WebView) profile.findViewById(R.id.wv_service_profile)).getLastLoadedUrl();
        assertEquals(UrlInfo.DEFAULT_URL + "ServiceProfile.jsp", url);
        // The page is also fetched through its URL, so the stub server is shown to serve the
        // services and not just the address that was loaded.
        String page = new String(StubServer.readAll(new URL(url).openStream()), StandardCharsets.UTF_8);
        assertTrue(page.contains("Trans-Pacific") && page.contains("QINGDAO - BUSAN - SEATTLE"));
    }

    /** A failed insert, here of one value too many, leaves the next bookmark of its kind to be saved. */
    @Test
    public void scheduleBookmarksAreSavedAfterAFailedInsert() throws Exception {
        home();
        BookmarkListTableController wrapped = new BookmarkListTableController(DatabaseHelper.getInstance(home).open());
        // Three values where a favourite port takes two, so the insert returns false on a
        // controller built on the open database.
        assertFalse(wrapped.insert(new String[] {"BUSAN", "KRPUS", "KR"}));
        wrapped.close();
        BookmarkListTableController ports = new BookmarkListTableController(home);
        assertTrue(ports.insert(new String[] {"BUSAN", "KRPUS"}));
        ports.close();
        // The port saved after the failed insert is read back as the first favourite.
        assertEquals("KRPUS", favourites().get(0).getPortcode());

        String[][] rows = {{"PORT_SCHEDULE", "BUSAN, KOREA", "2026-12-04 10:00", "KRPUS", "48", "2026"},
                {"SAILING_SCHEDULE", "BUSAN_ROTTERDAM", "2026-12-05 10:00", "KRPUS", "NLRTM", "49"},
                {"VESSEL_SCHEDULE", "HARBOR STAR", "2026-12-03 10:00", "HBST", "012"}};
        // Each key is the row's title followed by its week or voyage, the values isExistData is
        // asked about.
        String[][] keys = {{"BUSAN, KOREA", "48"}, {"BUSAN_ROTTERDAM", "49"}, {"HARBOR STAR", "012"}};
        for (int i = 0; i < rows.length; i++) {
            // values drops the table name, and Arrays.copyOf with one more slot adds a null. Each
            // first insert therefore has one value too many and fails.
            String[] values = Arrays.copyOfRange(rows[i], 1, rows[i].length);
            TableController table = TableFactory.createTableController(home, rows[i][0]);
            assertFalse(table.insert(Arrays.copyOf(values, values.length + 1)));
            table.close();
            table = TableFactory.createTableController(home, rows[i][0]);
            // The table name is the assertion message, so a failure names its kind.
            assertTrue(rows[i][0], table.insert(values));
            table.close();
            assertTrue(rows[i][0], stored(rows[i][0], keys[i]));
        }
    }

    @Test
    public void sailingScheduleBetweenPickedPortsIsBookmarked() throws Exception {
        // The saved local setting is what the picker shows as its location line.
        PreferencesManager.getInstance().saveSettingLocalProperties(app(), "Busan, Korea");
        tapRow(menu(), "Sailing Schedule");
        View sailing = screen("ScheduleSailing");

        tap(sailing.findViewById(R.id.btn_select_origin));
        assertEquals("Origin", text(screen("NO_ANIMATION"), R.id.txt_main_title));
        assertEquals("Busan, Korea", text(screen("NO_ANIMATION"), R.id.popup_location));
        pick("KOREA", "BUSAN");
        tap(sailing.findViewById(R.id.btn_select_destination));
        pick("UNITED STATES", "LOS ANGELES");

        ListView list = filled(sailing, R.id.sailing_list);
        String pol = text(list.getChildAt(0), R.id.sailing_pol);
        // The origin cell holds the port name, a line break and two two-digit numbers joined by a
        // dash.
        assertTrue(pol, pol.matches("BUSAN\n\\d\\d-\\d\\d"));
        assertTrue(text(list.getChildAt(0), R.id.sailing_pod).startsWith("LOS ANGELES\n"));
        assertTrue(text(list.getChildAt(0), R.id.sailing_vessel).matches("SEAWAY (OCEAN|PEARL|RAIN) \\d{3}E"));
        assertEquals("BUSAN", text(sailing, R.id.btn_select_origin));
        assertEquals(week(), text(sailing, R.id.sailing_week_title));

        tap(sailing.findViewById(R.id.chk_bookmark));
        assertEquals("Bookmark is added", ShadowToast.getTextOfLatestToast());
        // A sailing bookmark's key is ORIGIN_DESTINATION with the current week number.
        assertTrue(stored("SAILING_SCHEDULE", "BUSAN_LOS ANGELES", DateUtil.getDateInfo(home).get("week")));
    }

    @Test
    public void sailingWeekArrowsCrossTheYearEnd() {
        home();
        HashMap<String, String> bookmark = new HashMap<String, String>();
        bookmark.put("title", "BUSAN_LOS ANGELES");
        bookmark.put("originCode", "KRPUS");
        bookmark.put("destCode", "USLAX");
        // Week 52 is opened directly, so one right arrow crosses into week 1 of the next year.
        bookmark.put("week", "52");
        View sailing = open(home, ScheduleSailingFragment.newInstance(bookmark), "ScheduleSailing").getView();
        ListView list = filled(sailing, R.id.sailing_list);
        String year = DateUtil.getDateInfo(home).get("year");
        // The first origin cell of week 52 is kept. The waits below see it change for week 1 and
        // come back for week 52.
        String lastWeek = text(list.getChildAt(0), R.id.sailing_pol);

        tap(sailing.findViewById(R.id.img_week_right_arrow));
        assertEquals((Integer.parseInt(year) + 1) + " Jan 1 Week", text(sailing, R.id.sailing_week_title));
        waitFor(() -> !text(list.getChildAt(0), R.id.sailing_pol).equals(lastWeek));

        tap(sailing.findViewById(R.id.img_week_left_arrow));
        assertEquals(year + " Dec 52 Week", text(sailing, R.id.sailing_week_title));
        waitFor(() -> text(list.getChildAt(0), R.id.sailing_pol).equals(lastWeek));
    }

    @Test
    public void portScheduleOfPickedPortOpensVesselAndReopensThatNationsPorts() throws Exception {
        tapRow(menu(), "Port Schedule");
        View port = screen("SchedulePort");

        // A favourite toggled under CHINA, then KOREA picked: "Select Port" must list KOREA's ports.
        tap(port.findViewById(R.id.btn_select_nation));
        ListView popup = screen("NO_ANIMATION").findViewById(R.id.popup_port_list);
        tapRow(popup, "CHINA");
        // NINGBO appearing shows that CHINA's ports have replaced the nation list.
        waitFor(() -> shadowOf(popup).findIndexOfItemContainingText("NINGBO") >= 0);
        // Ticking SHANGHAI's box stores it as a favourite before SHANGHAI is picked.
        tap(shadowOf(popup).findItemContainingText("SHANGHAI").findViewById(R.id.cb_bookmark));
        assertEquals("SHANGHAI", favourites().get(0).getPortdesc());
        tapRow(popup, "SHANGHAI");
        filled(port, R.id.port_list);
        assertEquals("SHANGHAI", text(port, R.id.btn_select_port));

        tap(port.findViewById(R.id.btn_select_nation));
        pick("KOREA", "BUSAN");
        // The port button is awaited instead of read at once, because it changes only after the
        // picker closes.
        waitFor(() -> text(port, R.id.btn_select_port).equals("BUSAN"));
        ListView list = filled(port, R.id.port_list);
        assertEquals("KOREA", text(port, R.id.btn_select_nation));
        assertEquals(week(), text(port, R.id.port_week_title));
        tap(port.findViewById(R.id.btn_select_port));
        ListView ports = screen("NO_ANIMATION").findViewById(R.id.popup_port_list);
        // Select Port must now list KOREA's ports and none of CHINA's from the earlier pick.
        waitFor(() -> shadowOf(ports).findIndexOfItemContainingText("GWANGYANG") >= 0);
        assertEquals(-1, shadowOf(ports).findIndexOfItemContainingText("NINGBO"));
        tap(screen("NO_ANIMATION").findViewById(R.id.popup_close));

        tap(port.findViewById(R.id.chk_bookmark));
        assertTrue(stored("PORT_SCHEDULE", "BUSAN", DateUtil.getDateInfo(home).get("week")));

        String vessel = text(list.getChildAt(0), R.id.port_desc);
        tapRow(list, vessel);
        View detail = screen("ScheduleVessel");
        filled(detail, R.id.vessel_list);
        // The port row ends in a space and the voyage, and the vessel screen's button shows the
        // text before that last space.
        assertEquals(vessel.substring(0, vessel.lastIndexOf(' ')), text(detail, R.id.btn_select_vessel));
    }

    @Test
    public void routeScheduleOfAServicesRouteIsBookmarkedAndOpensItsVessel() throws Exception {
        tapRow(menu(), "Route Schedule");
        tapRow(filled(screen("ScheduleRoute"), R.id.route_list), "Trans-Pacific");
        // The route grid screen is found under an empty tag.
        View routes = screen("");
        ViewGroup grid = routes.findViewById(R.id.route_menulist_container);
        waitFor(() -> grid.getChildCount() > 0);
        assertEquals("Trans-Pacific", text(routes, R.id.route_menulist_title));
        ViewGroup row = (ViewGroup) grid.getChildAt(0);
        assertEquals("PNX", ((Button) row.getChildAt(0)).getText().toString());
        assertEquals("PSX", ((Button) row.getChildAt(1)).getText().toString());
        // The grid row keeps three slots, and with two services the third stays INVISIBLE instead
        // of being removed.
        assertEquals(View.INVISIBLE, row.getChildAt(2).getVisibility());
        tap(row.getChildAt(0));

        // The route detail is added under the tag "Tracking".
        View detail = screen("Tracking");
        ListView list = filled(detail, R.id.route_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("QINGDAO", text(list.getChildAt(0), R.id.port_item_route));
        assertEquals("SEATTLE", text(list.getChildAt(2), R.id.port_item_route));
        assertEquals("PNX", text(detail, R.id.btn_select_route));
        assertEquals(week(), text(detail, R.id.route_week_title));
        tap(detail.findViewById(R.id.chk_bookmark));
        // A route bookmark's key is the route code with the week.
        assertTrue(stored("ROUTE_SCHEDULE", "PNX", DateUtil.getDateInfo(home).get("week")));

        String vessel = text(list.getChildAt(0), R.id.port_desc);
        tapRow(list, vessel);
        filled(screen("ScheduleVessel"), R.id.vessel_list);
        assertEquals(vessel.substring(0, vessel.lastIndexOf(' ')), text(screen("ScheduleVessel"), R.id.btn_select_vessel));
    }

    @Test
    public void vesselScheduleShowsTheVoyageRotationAndBrowsesVoyages() throws Exception {
        tapRow(menu(), "Vessel Schedule");
        View vessel = screen("ScheduleVessel");
        View popup = vessel.findViewById(R.id.vessel_list_container);
        // The vessel chooser is a panel inside the screen, shown and hidden through its visibility
        // and not as a separate fragment.
        assertEquals(View.INVISIBLE, popup.getVisibility());
        tap(vessel.findViewById(R.id.btn_select_vessel));
        ListView vessels = filled(vessel, R.id.popup_vessel_list);
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals(11, vessels.getAdapter().getCount());
        tapRow(vessels, "SEAWAY HOPE");
        assertEquals(View.INVISIBLE, popup.getVisibility());

        ListView list = filled(vessel, R.id.vessel_list);
        assertEquals("QINGDAO", text(list.getChildAt(0), R.id.vessel_item_title));
        assertEquals(R.drawable.actual_ico, shadowOf(list.getChildAt(0).findViewById(R.id.vessel_arrival_icon)
                .getBackground()).getCreatedFromResId());
        Gallery gallery = vessel.findViewById(R.id.vessel_gallery);
        String voy = (String) gallery.getSelectedItem();
        // Gallery items are three-digit voyage strings.
        assertTrue(voy.matches("\\d{3}"));
        tap(vessel.findViewById(R.id.chk_bookmark));
        assertTrue(stored("VESSEL_SCHEDULE", "SEAWAY HOPE", voy));

        // The next voyage, once a finger has dragged it onto the selected voyage's place.
        assertEquals(String.format("%03d", Integer.parseInt(voy) + 1), nextVoyage(gallery, list));
        // The voyage browsed to has no bookmark, so the box is unchecked again.
        assertFalse(((CheckBox) vessel.findViewById(R.id.chk_bookmark)).isChecked());

        // The list again: every vessel, not only the one shown.
        tap(vessel.findViewById(R.id.btn_select_vessel));
        waitFor(() -> popup.getVisibility() == View.VISIBLE);
        // The chooser again lists all 11 vessels.
        assertEquals(11, vessels.getAdapter().getCount());
    }

    @Test
    public void favouritePortsLeadThePickerAndAreRemovedFromIt() throws Exception {
        tapRow(menu(), "Sailing Schedule");
        View sailing = screen("ScheduleSailing");
        tap(sailing.findViewById(R.id.btn_select_destination));
        ListView popup = screen("NO_ANIMATION").findViewById(R.id.popup_port_list);
        tapRow(popup, "UNITED STATES");
        waitFor(() -> shadowOf(popup).findIndexOfItemContainingText("OAKLAND") >= 0);
        // Ticking the box stores the port as a favourite, moves it to the top of the list, and
        // gives that row a tv_bookmark view in place of the box.
        tap(shadowOf(popup).findItemContainingText("OAKLAND").findViewById(R.id.cb_bookmark));
        assertEquals("USOAK", favourites().get(0).getPortcode());
        assertEquals("OAKLAND", text(popup.getChildAt(0), R.id.txt_list_item));
        assertTrue(popup.getChildAt(0).findViewById(R.id.tv_bookmark) != null);
        tap(screen("NO_ANIMATION").findViewById(R.id.popup_close));

        tap(sailing.findViewById(R.id.btn_select_origin));
        ListView nations = screen("NO_ANIMATION").findViewById(R.id.popup_port_list);
        waitFor(() -> shadowOf(nations).findIndexOfItemContainingText("KOREA") >= 0);
        // The favourite comes before every nation in the origin picker, and picking it sets the
        // origin and closes the picker with no port step.
        assertEquals("OAKLAND", text(nations.getChildAt(0), R.id.txt_list_item));
        tapRow(nations, "OAKLAND");
        assertEquals("OAKLAND", text(sailing, R.id.btn_select_origin));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("NO_ANIMATION"));

        tap(sailing.findViewById(R.id.btn_select_destination));
        pick("JAPAN", "KOBE");
        tap(sailing.findViewById(R.id.btn_select_destination));
        ListView ports = screen("NO_ANIMATION").findViewById(R.id.popup_port_list);
        tapRow(ports, "UNITED STATES");
        waitFor(() -> shadowOf(ports).findIndexOfItemContainingText("SEATTLE") >= 0);
        // Tapping tv_bookmark on the top row removes the only favourite, so favourites() returns
        // null and the row gets its cb_bookmark box back.
        tap(ports.getChildAt(0).findViewById(R.id.tv_bookmark));
        assertNull(favourites());
        waitFor(() -> ports.getChildAt(0).findViewById(R.id.cb_bookmark) != null);
    }

    @Test
    public void sailingRequestNeedsAnOriginAndAServedPair() throws Exception {
        tapRow(menu(), "Sailing Schedule");
        View sailing = screen("ScheduleSailing");
        tap(sailing.findViewById(R.id.btn_select_destination));
        pick("UNITED STATES", "NEW YORK");
        // With no origin chosen, the request made after the destination pick ends in the
        // not-accessible alert.
        assertEquals(NOT_ACCESSIBLE, awaitMessage());

        tap(sailing.findViewById(R.id.btn_select_origin));
        pick("KOREA", "BUSAN");
        // A pair with no sailings gives "No data" and disables the bookmark box, so the tap below
        // saves nothing.
        assertEquals("No data", awaitMessage());
        assertFalse(sailing.findViewById(R.id.chk_bookmark).isEnabled());
        tap(sailing.findViewById(R.id.chk_bookmark));
        assertFalse(stored("SAILING_SCHEDULE", "BUSAN_NEW YORK", DateUtil.getDateInfo(home).get("week")));
    }

    @Test
    public void portWithoutCallsResetsTheScreenAndSelectPortNeedsANation() {
        tapRow(menu(), "Port Schedule");
        View port = screen("SchedulePort");
        tap(port.findViewById(R.id.btn_select_port));
        // Select Port with no nation chosen opens no picker.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("NO_ANIMATION"));

        tap(port.findViewById(R.id.btn_select_nation));
        pick("KOREA", "BUSAN");
        ListView list = filled(port, R.id.port_list);
        tap(port.findViewById(R.id.btn_select_nation));
        pick("KOREA", "INCHEON");
        assertEquals("No data", awaitMessage());
        // INCHEON has no calls, so after "No data" the rows go and both buttons return to their
        // prompts with a blank week title.
        waitFor(() -> list.getChildCount() == 0);
        assertEquals("Select Nation", text(port, R.id.btn_select_nation));
        assertEquals("Select Port", text(port, R.id.btn_select_port));
        assertEquals("", text(port, R.id.port_week_title));
    }

    @Test
    public void routeWeekWithoutSailingClearsTheRows() throws Exception {
        home();
        // The route and the week go to newInstance as strings. Week 5 of this route lists three
        // rows, while week 6 comes back empty.
        ScheduleRouteDetailFragment screen = open(home, ScheduleRouteDetailFragment.newInstance("KJX", "5"), "ScheduleRouteDetail");
        View detail = screen.getView();
        ListView list = filled(detail, R.id.route_list);
        assertEquals(3, list.getChildCount());
        tapAndAwaitAnswer(detail.findViewById(R.id.img_week_right_arrow), screen);
        // The answer is in, but onPostExecute is still queued, so the list view's count still
        // equals its adapter's until the main thread runs it.
        assertEquals(list.getCount(), list.getAdapter().getCount());
        assertEquals("No data", awaitMessage());
        assertTrue(text(detail, R.id.route_week_title).endsWith(" 6 Week"));
        waitFor(() -> list.getChildCount() == 0);
        // Bookmarking is disabled for the empty week.
        assertFalse(detail.findViewById(R.id.chk_bookmark).isEnabled());

        // The empty week is left by the arrows as any other.
        tap(detail.findViewById(R.id.img_week_left_arrow));
        assertTrue(text(detail, R.id.route_week_title).endsWith(" 5 Week"));
        waitFor(() -> list.getChildCount() == 3);
    }

    @Test
    public void portWeekWithoutCallsEmptiesTheListOnlyOnTheMainThread() throws Exception {
        home();
        String year = DateUtil.getDateInfo(home).get("year");
        // Port code, port name, week and year go to newInstance in this order.
        SchedulePortFragment screen = open(home, SchedulePortFragment.newInstance("JPTYO", "TOKYO", "5", year), "SchedulePort");
        ListView list = filled(screen.getView(), R.id.port_list);
        // The answer is in, and until the main thread takes it the list view's rows are its adapter's.
        tapAndAwaitAnswer(screen.getView().findViewById(R.id.img_week_right_arrow), screen);
        assertEquals(list.getCount(), list.getAdapter().getCount());
        assertEquals("No data", awaitMessage());
        // The rows go only once the main looper has run the answer.
        waitFor(() -> list.getChildCount() == 0);
    }

    @Test
    public void bookmarkedVoyageBrowsedToAnotherIsBookmarkedAndRemovedAsShown() throws Exception {
        ListView list = bookmarkedVessel();
        View vessel = screen("ScheduleVessel");
        tap(vessel.findViewById(R.id.chk_bookmark));
        // Voyage 010 from the bookmark is saved when the box is checked.
        assertTrue(stored("VESSEL_SCHEDULE", "SEAWAY HOPE", "010"));

        // Browsing to 011 unchecks the box, checking it saves 011, and unchecking removes only
        // 011, so the 010 bookmark stays.
        assertEquals("011", nextVoyage(vessel.findViewById(R.id.vessel_gallery), list));
        tap(vessel.findViewById(R.id.chk_bookmark));
        assertTrue(stored("VESSEL_SCHEDULE", "SEAWAY HOPE", "011"));
        tap(vessel.findViewById(R.id.chk_bookmark));
        assertFalse(stored("VESSEL_SCHEDULE", "SEAWAY HOPE", "011"));
        assertTrue(stored("VESSEL_SCHEDULE", "SEAWAY HOPE", "010"));
    }

    @Test
    public void vesselPickedOverABookmarkedVoyageIsTheOneBrowsedAndBookmarked() throws Exception {
        ListView list = bookmarkedVessel();
        View vessel = screen("ScheduleVessel");
        String arrival = text(list.getChildAt(0), R.id.vessel_item_arrival);
        tap(vessel.findViewById(R.id.btn_select_vessel));
        tapRow(filled(vessel, R.id.popup_vessel_list), "SEAWAY STAR");
        // The first row's arrival changes once the picked vessel's calls replace those of the
        // bookmarked one.
        waitFor(() -> !text(list.getChildAt(0), R.id.vessel_item_arrival).equals(arrival));

        String voy = nextVoyage(vessel.findViewById(R.id.vessel_gallery), list);
        // The button shows the picked vessel, so the bookmark is saved under that name with the
        // voyage browsed to.
        assertEquals("SEAWAY STAR", text(vessel, R.id.btn_select_vessel));
        tap(vessel.findViewById(R.id.chk_bookmark));
        assertTrue(stored("VESSEL_SCHEDULE", "SEAWAY STAR", voy));
    }

    @Test
    public void automaticLocationLineFollowsTheDeviceAndAsksForTheNetwork() {
        SettingValues values = PreferencesManager.getInstance().loadSettingProperties(app());
        // With automatic location on, the location line follows the device position.
        values.setAutoLocal(true);
        PreferencesManager.getInstance().saveSettingProperties(app(), values);
        LocationManager locations = app().getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        // Every provider gets the same position, so whichever one is asked returns it.
        for (String provider : locations.getAllProviders()) {
            shadowOf(locations).setLastKnownLocation(provider, here);
        }
        tapRow(menu(), "Port Schedule");
        tap(screen("SchedulePort").findViewById(R.id.btn_select_nation));
        // The picker names the city and country for those coordinates.
        assertEquals("Shanghai, China", text(screen("NO_ANIMATION"), R.id.popup_location));
        tap(screen("NO_ANIMATION").findViewById(R.id.popup_close));

        ConnectivityManager connectivity = app().getSystemService(ConnectivityManager.class);
        // With no network of any of these three types, the location line asks for the network
        // setting instead of a place.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIMAX}) {
            shadowOf(connectivity).setNetworkInfo(type, null);
        }
        tap(screen("SchedulePort").findViewById(R.id.btn_select_nation));
        assertEquals("Please check device network setting.", text(screen("NO_ANIMATION"), R.id.popup_location));
    }
}
