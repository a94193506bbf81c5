/*
 * Robolectric tests drive the home activity through the DEM/DET tariff and B/L inquiry screens and
 * the information menu, checking what each screen shows and which message each bad input raises.
 * Each test opens a menu fragment with openMenu, taps a row, then moves between screens with
 * click, clickRow and pick. It reads results once awaitScreen finds the next fragment resumed. The
 * static lastClick is shared by click and clickRow so the app's wall-clock throttle never drops a
 * tap. openMenu sets home, which awaitScreen reads, so openMenu must run before any screen is
 * awaited.
 */
package com.teldetix.mobileapp.demdet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetix.mobileapp.AppTestBase;
import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.HomeActivity;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.information.AboutUsFragment;
import com.teldetix.mobileapp.information.ContainerSearchFragment;
import com.teldetix.mobileapp.information.ContainerSearchResultFragment;
import com.teldetix.mobileapp.information.ContainerSpecFragment;
import com.teldetix.mobileapp.information.InformationFragment;
import com.teldetix.mobileapp.setting.SettingLoginFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

public class DemDetTest extends AppTestBase {

    /**
     * Expected whenever a tariff request fails; tariffScreenErrors compares it after both the
     * free-time and the tariff buttons.
     */
    static final String NOT_ACCESSIBLE = "Server is not accessible.\nPlease wait for a while and try again";

    /**
     * Assigned by openMenu; awaitScreen and the tests search its support fragment manager for
     * screens.
     */
    HomeActivity home;

    // ---- helpers: the app drops clicks within 500 ms and screens within 800 ms of the last, by
    // the wall clock, so each click waits until 850 ms have passed since the one before ----

    static long lastClick;

    /**
     * Sleeps only for what is left of the 850 ms gap, then stamps the time, so back-to-back taps
     * are spaced but a tap after a long wait goes at once.
     */
    static void pause() {
        try {
            // With lastClick at 1000 and now 1300 it sleeps 550 ms; with now 2000 the sum is
            // negative and max clamps it to 0.
            Thread.sleep(Math.max(0, lastClick + 850 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure rather than letting the click go early into the
            // app's drop window.
            throw new AssertionError(e);
        }
        // Stamped after the sleep, so the next gap counts from when this click really happened.
        lastClick = System.currentTimeMillis();
    }

    static View view(Fragment f, int id) {
        // getView is null until the fragment's view is built, so callers only use this after
        // awaitScreen or openMenu has returned the fragment.
        return f.getView().findViewById(id);
    }

    static void click(View v) {
        pause();
        v.performClick();
        // Idling the main looper runs whatever the click posted before the test reads any view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickRow(Fragment f, int listId, int position) {
        pause();
        ((ListView) view(f, listId)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends Fragment> T awaitScreen(Class<T> type) {
        // A one-slot array carries the match out of the lambda, which can only capture effectively
        // final locals.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // Requiring isResumed skips a fragment still being added or one paused behind the
                // new screen, so the returned screen is the live one.
                if (type.isInstance(f) && f.isResumed()) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    /** Waits for the popup list and picks the row showing the text. */
    static void pick(Fragment f, String item) {
        // The popup container and its list belong to the fragment passed in, so pick works on any
        // screen that hosts this popup.
        View popup = view(f, R.id.dem_det_list_container);
        ListView list = (ListView) view(f, R.id.popup_vessel_list);
        // The list fills in after the button's work runs, so both its visibility and its adapter
        // are awaited before the rows are read.
        waitFor(() -> popup.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh from the adapter with no recycled view, and its text
            // must match exactly, case and spacing included.
            if (text(list.getAdapter().getView(i, null, list), R.id.txt_list_item).equals(item)) {
                // Only the first matching row is clicked; the idle lets the popup move on before
                // the next pick.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails with the missing text when no row matches, instead of silently leaving the
        // selection unchanged.
        throw new AssertionError("no row " + item);
    }

    <T extends BaseFragment> T openMenu(BaseFragment menu, String tag, int listId, int row, Class<T> screen) {
        // Each call starts a new home activity, so a test calling openMenu twice would replace
        // home.
        home = startHome();
        open(home, menu, tag);
        lastClick = System.currentTimeMillis(); // the menu screen was just added
        clickRow(menu, listId, row);
        return awaitScreen(screen);
    }

    /**
     * Opens row 0 of the DEM/DET menu. With picks, it taps the nation button once and picks each
     * item in order, relying on the popup to offer the next list after each pick.
     */
    DemDetTariffFragment tariffScreen(String... picks) {
        DemDetTariffFragment tariff = openMenu(new DemDetFragment(), "DEM/DET", R.id.dem_det_list, 0, DemDetTariffFragment.class);
        // With no picks the screen stays empty, which tariffScreenErrors needs in order to see the
        // missing-selection messages.
        if (picks.length > 0) {
            click(view(tariff, R.id.btn_select_nation));
            for (String item : picks) {
                pick(tariff, item);
            }
        }
        return tariff;
    }

    // ---- J1, J2: free time and tariff ----

    @Test
    public void freeTimeOfThePicksForTheQuantity() {
        DemDetTariffFragment tariff = tariffScreen("UNITED STATES", "LOS ANGELES", "Inbound", "Demurrage", "Dry");
        ((EditText) view(tariff, R.id.et_select_quantity)).setText("12");
        click(view(tariff, R.id.btn_see_free_time));

        DemDetTariffResultFreeTimeFragment result = awaitScreen(DemDetTariffResultFreeTimeFragment.class);
        assertEquals("UNITED STATES > LOS ANGELES > Inbound > Demurrage > Dry > Quantity 12",
                text(result.getView(), R.id.tv_title));
        ListView rows = (ListView) view(result, R.id.lv_freetime);
        // Two free-time rows come back for this selection.
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("6", text(first, R.id.tv_day_day)); // 12 containers reach the 10-container step
        assertEquals("Discharge", text(first, R.id.tv_day_name));
        assertEquals("Transpacific", text(first, R.id.tv_day_trade));
        assertEquals("20/40/40HC/45", text(first, R.id.tv_day_size));
        // The second row shows 3 days for the same picks and quantity.
        assertEquals("3", text(rows.getAdapter().getView(1, null, rows), R.id.tv_day_day));
    }

    @Test
    public void tariffCardPerTradeWithItsDayBands() {
        DemDetTariffFragment tariff = tariffScreen("UNITED STATES", "LOS ANGELES", "Inbound", "Demurrage", "Dry");
        click(view(tariff, R.id.btn_see_tariff));

        DemDetTariffResultTariffFragment result = awaitScreen(DemDetTariffResultTariffFragment.class);
        assertEquals("UNITED STATES > LOS ANGELES > Inbound > Demurrage > Dry", text(result.getView(), R.id.tv_title));
        ViewGroup cards = (ViewGroup) view(result, R.id.layout_tariff);
        // One card per trade; this selection yields two trades.
        assertEquals(2, cards.getChildCount());
        View card = cards.getChildAt(0);
        // The key text carries its numbering prefix and trailing spaces, and the comparison is
        // exact.
        assertEquals("1.    Trade  ", text(card, R.id.tv_title_key));
        assertEquals("Transpacific", text(card, R.id.tv_title_value));
        assertEquals("USD", text(card, R.id.tv_currency_value));
        ViewGroup bands = card.findViewById(R.id.layout_data);
        // The first trade card holds three day-band rows, read here by index.
        assertEquals(3, bands.getChildCount());
        assertEquals("5-8", text(bands.getChildAt(1), R.id.tv_days));
        assertEquals("270", text(bands.getChildAt(1), R.id.tv_40));
        // The second card's mode is Rail while the first is checked for trade and currency.
        assertEquals("Rail", text(cards.getChildAt(1), R.id.tv_mode_value));
    }

    @Test
    public void freeTimeAfterTheNationIsChangedAndAQuantityWithSpaces() {
        DemDetTariffFragment tariff = tariffScreen("UNITED STATES", "LOS ANGELES", "Inbound", "Demurrage", "Dry");
        click(view(tariff, R.id.btn_select_nation));
        pick(tariff, "KOREA");
        // Picking KOREA opens the location list again; the test waits for it before closing it
        // unpicked.
        waitFor(() -> view(tariff, R.id.dem_det_list_container).getVisibility() == View.VISIBLE);
        click(view(tariff, R.id.popup_close)); // no port of Korea chosen
        ((EditText) view(tariff, R.id.et_select_quantity)).setText(" 12 ");
        click(view(tariff, R.id.btn_see_free_time));
        // The quantity is set, but the cleared location is what stops the request.
        assertEquals("Please Select Location", awaitMessage());

        click(view(tariff, R.id.btn_select_nation));
        pick(tariff, "UNITED STATES");
        pick(tariff, "LOS ANGELES");
        // No bound, kind or type is picked again: the title below shows the earlier picks survived
        // the nation change and the padded quantity was read as 12.
        click(view(tariff, R.id.btn_see_free_time));
        DemDetTariffResultFreeTimeFragment result = awaitScreen(DemDetTariffResultFreeTimeFragment.class);
        assertEquals("UNITED STATES > LOS ANGELES > Inbound > Demurrage > Dry > Quantity 12",
                text(result.getView(), R.id.tv_title));
    }

    @Test
    public void tariffScreenErrors() {
        DemDetTariffFragment tariff = tariffScreen();
        click(view(tariff, R.id.btn_see_free_time));
        // The nation is checked first, and even the location button refuses until a nation is
        // chosen.
        assertEquals("Please Select Nation", awaitMessage());
        click(view(tariff, R.id.btn_select_location));
        assertEquals("Please Select Nation", awaitMessage());

        click(view(tariff, R.id.btn_select_nation));
        for (String item : new String[] {"UNITED STATES", "LOS ANGELES", "Inbound", "Detention"}) {
            pick(tariff, item);
        }
        // After Detention the popup shows the container-type list; closing it leaves the type
        // empty for the next check.
        waitFor(() -> view(tariff, R.id.dem_det_list_container).getVisibility() == View.VISIBLE);
        click(view(tariff, R.id.popup_close));
        click(view(tariff, R.id.btn_see_tariff));
        assertEquals("Please Select Cntr Type", awaitMessage());

        click(view(tariff, R.id.btn_select_cntr_type));
        pick(tariff, "Reefer");
        click(view(tariff, R.id.btn_see_free_time));
        // An empty quantity and 0 both fall outside 1 to 9999 and give the same message.
        assertEquals("Please Input Quantity(1~9999)", awaitMessage());
        EditText quantity = (EditText) view(tariff, R.id.et_select_quantity);
        quantity.setText("0");
        click(view(tariff, R.id.btn_see_free_time));
        assertEquals("Please Input Quantity(1~9999)", awaitMessage());

        quantity.setText("5"); // no detention tariff for reefers there
        click(view(tariff, R.id.btn_see_free_time));
        assertEquals("No data", awaitMessage());
        click(view(tariff, R.id.btn_see_tariff));
        assertEquals("No data", awaitMessage());

        click(view(tariff, R.id.btn_select_nation));
        pick(tariff, "KOREA");
        pick(tariff, "INCHEON"); // a port with no tariff: the server's own message
        click(view(tariff, R.id.btn_see_tariff));
        // Only the start is compared, since the server's message may go on.
        assertTrue(awaitMessage().startsWith("No DEM/DET tariff is registered for this port."));

        click(view(tariff, R.id.btn_select_nation));
        pick(tariff, "CHINA");
        pick(tariff, "SHANGHAI"); // its tariff system answers an error code
        click(view(tariff, R.id.btn_see_free_time));
        assertEquals(NOT_ACCESSIBLE, awaitMessage());
        click(view(tariff, R.id.btn_see_tariff));
        assertEquals(NOT_ACCESSIBLE, awaitMessage());
        // A failed free-time request adds no result screen under that tag.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("DEM/DET Free Time Result"));

        // Clearing both the Wi-Fi and the mobile network info leaves the app seeing no connection.
        ConnectivityManager network = app().getSystemService(ConnectivityManager.class);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        click(view(tariff, R.id.btn_select_kind)); // no list comes: the buttons come back
        // The test ends once the button row is visible again.
        waitFor(() -> view(tariff, R.id.layout_dem_det_btn_parent).getVisibility() == View.VISIBLE);
    }

    // ---- J3: a B/L's charges ----

    @Test
    public void chargesOfTheBlPerContainer() {
        // Logging in first lets row 1 of the menu open the inquiry screen instead of the login
        // screen.
        logIn();
        DemDetInquiryFragment inquiry = openMenu(new DemDetFragment(), "DEM/DET", R.id.dem_det_list, 1, DemDetInquiryFragment.class);
        ((EditText) view(inquiry, R.id.et_bl)).setText("SWLU1234567");
        click(view(inquiry, R.id.btn_search));

        DemDetInquiryResultFragment result = awaitScreen(DemDetInquiryResultFragment.class);
        View v = result.getView();
        assertEquals("Inbound", text(v, R.id.tv_bound_value));
        assertEquals("USD 6,080.00 (DEM)", text(v, R.id.tv_bl_total_amount_dem_value));
        assertEquals("USD 1,500.00 (DET)", text(v, R.id.tv_bl_total_amount_det_value));
        assertEquals("2024-03-14", text(v, R.id.tv_starting_date_value));
        assertEquals("DEM:2024-03-17", text(v, R.id.tv_expiry_dem_date_value));
        ViewGroup rows = (ViewGroup) view(result, R.id.layout_inquiry_detail);
        // The detail rows fill in after the result screen appears, so their count is awaited
        // before they are read.
        waitFor(() -> rows.getChildCount() == 4);
        assertEquals(View.VISIBLE, view(result, R.id.layout_detail).getVisibility());
        assertEquals("SWCU3012345 (DR/40HC)", text(v, R.id.btn_container_number));
        assertEquals("DET", text(rows.getChildAt(3), R.id.tv_kind_value));
        assertEquals("2024-03-25", text(rows.getChildAt(3), R.id.tv_from_value));
        // Amounts show the number, a line break and the currency in brackets.
        assertEquals("1000\n(USD)", text(rows.getChildAt(3), R.id.tv_amount_value));

        // Choosing another container from the popup reloads the detail rows; that container has
        // three charges, not four.
        click(view(result, R.id.btn_container_number));
        pick(result, "SWCU3012351 (DR/40)");
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("SWCU3012351 (DR/40)", text(v, R.id.btn_container_number));
        assertEquals("10", text(rows.getChildAt(2), R.id.tv_day_value));
        assertEquals("5000\n(USD)", text(rows.getChildAt(2), R.id.tv_amount_value));
    }

    @Test
    public void inquiryNeedsLoginNumberAndKnownBl() {
        // The menu is kept so its row can be clicked again after login without openMenu restarting
        // the activity.
        DemDetFragment menu = new DemDetFragment();
        // Without login, row 1 leads to the login screen and no inquiry screen is added.
        openMenu(menu, "DEM/DET", R.id.dem_det_list, 1, SettingLoginFragment.class);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("DEM/DET inquiry"));

        logIn();
        clickRow(menu, R.id.dem_det_list, 1);
        DemDetInquiryFragment inquiry = awaitScreen(DemDetInquiryFragment.class);
        click(view(inquiry, R.id.btn_search));
        assertEquals("Please Input B/L Number", awaitMessage());
        ((EditText) view(inquiry, R.id.et_bl)).setText("SWLU7654321"); // an outbound B/L, asked as inbound
        click(view(inquiry, R.id.btn_search));
        assertEquals("No data", awaitMessage());

        click(view(inquiry, R.id.rb_out_bound)); // asked as outbound after the app was left and resumed
        // Pausing and resuming the activity checks that the outbound choice survives.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        // The search is only clicked once the inquiry fragment is resumed again.
        waitFor(inquiry::isResumed);
        click(view(inquiry, R.id.btn_search));
        assertEquals("Outbound", text(awaitScreen(DemDetInquiryResultFragment.class).getView(), R.id.tv_bound_value));
    }

    // ---- J4 to J6: information ----

    @Test
    public void aboutUsStacksItsPictures() {
        AboutUsFragment about = openMenu(new InformationFragment(), "Information", R.id.information_listview, 0, AboutUsFragment.class);
        ViewGroup pictures = (ViewGroup) view(about, R.id.information_aboutus_linearlayout);
        // The about screen stacks five picture containers.
        assertEquals(5, pictures.getChildCount());
        Bitmap first = ((BitmapDrawable) ((ImageView) ((ViewGroup) pictures.getChildAt(0)).getChildAt(0)).getDrawable()).getBitmap();
        int width = about.getResources().getDisplayMetrics().widthPixels;
        // Each picture's container height is the screen width scaled by the bitmap's height over
        // width: width 1080 and a 540x300 bitmap give 1080*300/540 = 600.
        assertEquals(width * first.getHeight() / first.getWidth(), pictures.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void containerSpecByNumber() {
        ContainerSearchFragment search = openMenu(new InformationFragment(), "Information", R.id.information_listview, 1, ContainerSearchFragment.class);
        Spanned header = (Spanned) ((TextView) view(search, R.id.title_cn_txt)).getText();
        // Exactly one colour span falls within the header's first four characters.
        assertEquals(1, header.getSpans(0, 4, ForegroundColorSpan.class).length);
        ((EditText) view(search, R.id.edt_container_search)).setText("SWCU3012345");
        click(view(search, R.id.button_container_search));

        View v = awaitScreen(ContainerSearchResultFragment.class).getView();
        assertEquals("SWCU3012345", text(v, R.id.cnsearh_num_content));
        assertEquals("40',  HIGH CUBE DRY", text(v, R.id.cnsearh_size_content));
        // The width is split into feet and inches, 7 and 8 here.
        assertEquals("7", text(v, R.id.cnsearhdo_width_ft));
        assertEquals("8", text(v, R.id.cnsearhdo_width_inch));
        assertEquals("28600", text(v, R.id.cnsearh_payload_kg));
        // The pound figure is the kilogram payload converted: 28600 kg at about 2.2046 lb per kg
        // rounds to 63052.
        assertEquals("63052", text(v, R.id.cnsearh_payload_ibs));
    }

    @Test
    public void unknownContainerShowsNoData() {
        ContainerSearchFragment search = openMenu(new InformationFragment(), "Information", R.id.information_listview, 1, ContainerSearchFragment.class);
        ((EditText) view(search, R.id.edt_container_search)).setText("ABCU1111111");
        click(view(search, R.id.button_container_search));
        View v = awaitScreen(ContainerSearchResultFragment.class).getView();
        // An unknown number still opens the result screen, showing "No data" and dashes in the
        // measure fields.
        assertEquals("No data", text(v, R.id.cnsearh_num_content));
        assertEquals("-", text(v, R.id.cnsearh_mgw_kg));
    }

    @Test
    public void typeButtonShowsItsSpecSheet() {
        ContainerSearchFragment search = openMenu(new InformationFragment(), "Information", R.id.information_listview, 1, ContainerSearchFragment.class);
        // The expected bitmap is decoded from the same drawable the button's sheet is meant to
        // show.
        Bitmap expected = BitmapFactory.decodeResource(search.getResources(), R.drawable.info09_40garment);
        click(view(search, R.id.information_sucn_btn7));

        ContainerSpecFragment spec = awaitScreen(ContainerSpecFragment.class);
        ViewGroup sheet = (ViewGroup) view(spec, R.id.information_conspec_linearlayout);
        // The spec screen holds a single picture container for one type button.
        assertEquals(1, sheet.getChildCount());
        Bitmap shown = ((BitmapDrawable) ((ImageView) ((ViewGroup) sheet.getChildAt(0)).getChildAt(0)).getDrawable()).getBitmap();
        // sameAs compares size, config and every pixel, so the sheet must show exactly that
        // drawable.
        assertTrue(shown.sameAs(expected));
    }
}
