package com.talnorel.jongnhams;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.model.Marker;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.activity.RestaurantDetailActivity;
import com.talnorel.jongnhams.controller.fragment.CouponFragment;
import com.talnorel.jongnhams.controller.fragment.SearchFragment;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.model.restuarant.Restaurant;
import com.talnorel.jongnhams.view.adapter.SearchAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18-J27: home, browse by type and area, near me, keyword search, filter, sort, paging, map. */
@RunWith(RobolectricTestRunner.class)
public class BrowseAndSearchTest {

    private static final String PSAR = "Psar Thmei Noodle House", BEAN_TK = "Brown Bean Coffee (Toul Kork)",
            MALIS = "Malis Garden", SAKURA = "Sakura Sushi Bar", DRAGON = "Golden Dragon",
            BURGER = "Riverside Burger Co.", BANGKOK = "Bangkok Street Kitchen", NAPOLI = "Napoli Pizza",
            BEAN_BKK = "Brown Bean Coffee (BKK1)", BBQ = "Sen Sok BBQ Garden";

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /** J18: Home shows the latest coupons, the recommendation cards and the entries, keeps the lookup data and sends the device location. */
    @Test
    public void homeShowsCouponsCardsAndEntries() {
        Host.locateAt(11.5625, 104.92);
        home = Host.home();
        View screen = top();
        RecyclerView coupons = screen.findViewById(R.id.rcl_latest_coupon);
        until(() -> coupons.getAdapter().getItemCount() > 0 && recycler(R.id.rcl_recommend).getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Jongnhams", "Search", "NEAR ME", "Type of Food", "Location", "Latest coupons",
                "Recommended", "Coupons people use most", "Most viewed restaurants", "Top reviewed restaurants"),
                Host.texts(screen));
        assertEquals(5, coupons.getAdapter().getItemCount()); // six asked for, one of the six seeded has expired
        assertEquals("BBQ", MyApp.getInstance().getAllTypeOfFoods()[4].getName());
        assertEquals("Sen Sok", MyApp.getInstance().getAllAreas()[3].getName());
        assertEquals(11.5625, MyApp.getInstance().getUpdatedLocation().getLatitude(), 1e-9);
        // opened again while the app lives, Home sends the location with the coupon request
        home = Host.home();
        until(() -> MyApp.getInstance().getCouponResponse().getStores().get(0).getDistance() > 0);
        assertEquals(11.5625, User.maplat, 1e-9);
        assertEquals(104.92, User.maplong, 1e-9);
    }

    /** J18: with GPS off and no location permission, Home asks to open the location settings and for the permission. */
    @Test
    public void homeAsksForGpsAndPermission() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        home = Host.home();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.gps_provider_not_enabled), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(99, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(null, MyApp.getInstance().getUpdatedLocation());
        // denied once, Android wants an explanation shown: Home still asks again when it comes back
        ShadowActivity.PermissionsRequest first = shadowOf(home).getLastRequestedPermission();
        for (String permission : first.requestedPermissions) {
            shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        settle();
        assertNotSame(first, shadowOf(home).getLastRequestedPermission());
        assertEquals(Arrays.asList(first.requestedPermissions), Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
    }

    /** J19: "Top reviewed" lists by reviews; then "Most viewed" lists by views and its chips sort locally (a re-tap: by distance); "Used-Coupon" opens the coupons with a back button. */
    @Test
    public void recommendationCardsOpenTheirLists() {
        Host.locateAt(11.5625, 104.92);
        home = Host.home();
        until(() -> recycler(R.id.rcl_recommend).getAdapter().getItemCount() == 3);
        tapCard(2);
        assertEquals(Arrays.asList(PSAR, SAKURA, MALIS, BURGER, BEAN_TK, DRAGON, BEAN_BKK, BANGKOK, NAPOLI, BBQ), results());
        click(R.id.ibtn_back_search);
        tapCard(1);
        assertEquals(Arrays.asList(PSAR, BEAN_TK, MALIS, SAKURA, DRAGON, BURGER, BANGKOK, NAPOLI, BEAN_BKK, BBQ), results());
        assertEquals("", count());
        click(R.id.txt_price_filter);
        assertEquals(Arrays.asList(PSAR, BEAN_TK, BEAN_BKK, DRAGON, BANGKOK, BURGER, MALIS, BBQ, NAPOLI, SAKURA), results());
        click(R.id.txt_price_filter);
        assertEquals(Arrays.asList(PSAR, BEAN_BKK, SAKURA, BURGER, BANGKOK, MALIS, BEAN_TK, NAPOLI, DRAGON, BBQ), results());
        click(R.id.ibtn_back_search);
        tapCard(0);
        assertTrue(topFragment() instanceof CouponFragment);
        assertEquals(View.VISIBLE, top().findViewById(R.id.btn_back).getVisibility());
        assertEquals(View.GONE, top().findViewById(R.id.lyt_black_bar).getVisibility());
    }

    /** J20: a type without sub-types lists its restaurants; one with sub-types opens them, and a sub-type lists by both. */
    @Test
    public void typeOfFoodNarrowsTheList() {
        home = Host.home();
        click(R.id.lbtn_type_of_food);
        RecyclerView grid = recycler(R.id.rcl);
        until(() -> grid.getChildCount() == 5);
        assertEquals(Arrays.asList("Khmer Food", "Asian Food", "Western Food", "Cafe & Bakery", "BBQ"), Host.texts(grid));
        tapRow(grid, "BBQ");
        assertEquals(Arrays.asList(BBQ), results());
        assertEquals("1 restaurants found", count());
        click(R.id.ibtn_back_search);
        tapRow(recycler(R.id.rcl), "Cafe & Bakery");
        assertEquals(Arrays.asList("Cafe & Bakery", "Coffee", "Dessert"), Host.texts(top()));
        tapRow(recycler(R.id.rcl), "Coffee");
        assertEquals(Arrays.asList(BEAN_TK, BEAN_BKK), results());
        assertEquals("2 restaurants found", count());
    }

    /** J21: an area without sub-areas lists its restaurants; one with sub-areas opens them, and a sub-area lists by both. */
    @Test
    public void areaNarrowsTheList() {
        home = Host.home();
        click(R.id.lbtn_location);
        RecyclerView areas = recycler(R.id.rcl);
        until(() -> areas.getChildCount() == 4);
        assertEquals(Arrays.asList("Location", "Daun Penh", "Chamkar Mon", "Toul Kork", "Sen Sok"), Host.texts(top()));
        tapRow(areas, "Sen Sok");
        assertEquals(Arrays.asList(BBQ), results());
        click(R.id.ibtn_back_search);
        tapRow(recycler(R.id.rcl), "Chamkar Mon");
        assertEquals(Arrays.asList("Chamkar Mon", "BKK1", "Tonle Bassac", "Toul Tom Poung"), Host.texts(top()));
        tapRow(recycler(R.id.rcl), "BKK1");
        assertEquals(Arrays.asList(SAKURA, BEAN_BKK), results());
        assertEquals("2 restaurants found", count());
    }

    /** J20, J21: the sub-types and the sub-areas come back when the system recreates the screen (after a rotation). */
    @Test
    public void subListsComeBackAfterRecreation() {
        ActivityController<HomeActivity> controller = launch();
        click(R.id.lbtn_type_of_food);
        until(() -> recycler(R.id.rcl).getChildCount() == 5);
        tapRow(recycler(R.id.rcl), "Cafe & Bakery");
        controller.recreate();
        home = controller.get();
        settle();
        assertEquals(Arrays.asList("Cafe & Bakery", "Coffee", "Dessert"), Host.texts(top()));

        controller = launch();
        click(R.id.lbtn_location);
        until(() -> recycler(R.id.rcl).getChildCount() == 4);
        tapRow(recycler(R.id.rcl), "Chamkar Mon");
        controller.recreate();
        home = controller.get();
        settle();
        assertEquals(Arrays.asList("Chamkar Mon", "BKK1", "Tonle Bassac", "Toul Tom Poung"), Host.texts(top()));
    }

    /** J22: "Near me" lists the restaurants within 2 km of the device, nearest first, with their distances. */
    @Test
    public void nearMeListsRestaurantsWithinTwoKm() {
        Host.locateAt(11.5530, 104.9250);
        home = Host.home();
        click(R.id.lbtn_near_me);
        assertEquals(Arrays.asList(SAKURA, BEAN_BKK, MALIS, NAPOLI, PSAR), results());
        assertEquals("5 restaurants found", count());
        List<String> shown = Host.texts(recycler(R.id.rcl_restaurant_search).getChildAt(0));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(SAKURA, "BKK1", "0.1 km")));
    }

    /** J23: typing shows suggestions and matching areas, a suggestion opens its restaurant, "see all" shows the list with its count. */
    @Test
    public void keywordShowsSuggestionsAndResults() {
        home = Host.home();
        click(R.id.lyt_goto_search_home);
        type("bkk");
        RecyclerView suggestions = recycler(R.id.rcl_keyword);
        until(() -> suggestions.getChildCount() == 2);
        assertEquals(Arrays.asList(BEAN_BKK, SAKURA), Host.texts(suggestions));
        assertEquals(Arrays.asList("BKK1"), Host.texts(recycler(R.id.rcl_location)));
        assertEquals(View.GONE, top().findViewById(R.id.txt_see_all).getVisibility()); // fewer than 10: the whole list
        tapRow(suggestions, SAKURA);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(RestaurantDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(SAKURA, MyApp.getInstance().getSelectedSearchKeyword().getName());
        type("fish & chips"); // the whole text is the keyword: no restaurant has chips
        until(() -> top().findViewById(R.id.txt_no_result_typing).isShown());
        assertEquals(0, suggestions.getAdapter().getItemCount());
        type("a");
        until(() -> suggestions.getAdapter().getItemCount() == 10);
        click(R.id.txt_see_all);
        assertEquals(10, results().size());
        assertEquals("10 restaurants found", count());
    }

    /** J23: the keyboard's search with an empty box asks for a keyword, with one it lists the matches; a matching area lists its restaurants. */
    @Test
    public void keyboardSearchAndAreaSuggestion() {
        home = Host.home();
        click(R.id.lyt_goto_search_home);
        EditText box = top().findViewById(R.id.etxt_searchbox_search);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        TextView prompt = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(str(R.string.prompt_search_keyword), prompt.getText().toString());
        type("bkk");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList(SAKURA, BEAN_BKK), results());
        assertEquals("2 restaurants found", count());
        type("phsar");
        RecyclerView areas = recycler(R.id.rcl_location);
        until(() -> areas.getChildCount() == 2);
        assertEquals(Arrays.asList("Phsar Thmei", "Phsar Depo"), Host.texts(areas));
        tapRow(areas, "Phsar Depo");
        assertEquals(Arrays.asList(BEAN_TK), results());
        assertEquals("", box.getText().toString());
    }

    /** J24: the sheet's type and area chips and "open now" narrow the list (a second tap on a chip drops it); reset clears them. */
    @Test
    public void filterSheetNarrowsAndResets() {
        Host.locateAt(11.5625, 104.92);
        home = Host.home();
        click(R.id.lbtn_near_me);
        List<String> near = Arrays.asList(PSAR, BEAN_BKK, SAKURA, BURGER, BANGKOK, MALIS, BEAN_TK);
        assertEquals(near, results());
        View sheet = openFilter();
        RecyclerView bigTypes = sheet.findViewById(R.id.rcl_big_type_of_food), smallTypes = sheet.findViewById(R.id.rcl_small_type_of_food);
        tapRow(bigTypes, "Khmer Food");
        assertEquals(3, smallTypes.getAdapter().getItemCount());
        tapRow(bigTypes, "Khmer Food");
        assertEquals(12, smallTypes.getAdapter().getItemCount());
        tapRow(bigTypes, "Cafe & Bakery");
        assertEquals(Arrays.asList("Coffee", "Dessert"), Host.texts(smallTypes));
        tapRow(sheet.findViewById(R.id.rcl_big_area), "Toul Kork");
        assertEquals(Arrays.asList("Boeung Kak", "Phsar Depo"), Host.texts(sheet.findViewById(R.id.rcl_small_area)));
        sheet.findViewById(R.id.btn_ok_filter).performClick();
        assertEquals(Arrays.asList(BEAN_TK), results());
        assertEquals("1 restaurants found", count());
        Host.server().setNow(wednesdayAt(21, 30)); // Brown Bean in Toul Kork closes at 9 PM
        sheet = openFilter();
        sheet.findViewById(R.id.btn_open_now).performClick();
        sheet.findViewById(R.id.btn_ok_filter).performClick();
        until(() -> top().findViewById(R.id.lyt_no_result_search).isShown());
        assertEquals(View.GONE, recycler(R.id.rcl_restaurant_search).getVisibility());
        assertEquals("", count());
        openFilter().findViewById(R.id.btn_reset_filter).performClick();
        assertEquals(near, results());
    }

    /** J25: rating, views and price order the list; tapping the active chip again goes back to distance. */
    @Test
    public void sortChipsOrderTheList() {
        Host.locateAt(11.5625, 104.92);
        ActivityController<HomeActivity> controller = launch();
        click(R.id.lbtn_near_me);
        List<String> near = Arrays.asList(PSAR, BEAN_BKK, SAKURA, BURGER, BANGKOK, MALIS, BEAN_TK);
        assertEquals(near, results());
        click(R.id.txt_rating_filter);
        List<Double> ratings = new ArrayList<>();
        for (Restaurant r : SearchAdapter.getRestaurants()) ratings.add(r.getRating());
        assertEquals(Arrays.asList(4.3, 4.3, 4.3, 4.0, 3.7, 0.0, 0.0), ratings);
        click(R.id.txt_view_filter);
        assertEquals(Arrays.asList(PSAR, BEAN_TK, MALIS, SAKURA, BURGER, BANGKOK, BEAN_BKK), results());
        click(R.id.txt_price_filter);
        assertEquals(Arrays.asList(PSAR, BEAN_TK, BEAN_BKK, BANGKOK, BURGER, MALIS, SAKURA), results());
        click(R.id.txt_price_filter);
        assertEquals(near, results());
        // the screen is closed while the list is loading: the late answer meets no views
        top().findViewById(R.id.txt_rating_filter).performClick();
        controller.pause().stop().destroy();
        settle();
        assertTrue(home.isDestroyed());
    }

    /** J26: scrolling near the end loads the next page of 15 until a short page ends it. */
    @Test
    public void scrollingLoadsPagesUntilAShortOne() {
        Host.server().copyRestaurant(8, 34);
        home = Host.home();
        click(R.id.lbtn_location);
        tapRow(recycler(R.id.rcl), "Sen Sok");
        assertEquals(15, results().size());
        assertEquals("35 restaurants found", count());
        RecyclerView list = recycler(R.id.rcl_restaurant_search);
        list.scrollToPosition(14);
        until(() -> SearchAdapter.getRestaurants().size() == 30 && SearchAdapter.getRestaurants().get(29).getName() != null);
        list.scrollToPosition(29);
        until(() -> SearchAdapter.getRestaurants().size() == 35 && SearchAdapter.getRestaurants().get(34).getName() != null);
        list.scrollToPosition(34);
        settle();
        List<String> names = results();
        assertEquals(35, names.size());
        assertEquals(BBQ + " 35", names.get(34));
        assertEquals(35, new java.util.HashSet<>(names).size());
        // reset after paging: the first page of all restaurants replaces the list
        openFilter().findViewById(R.id.btn_reset_filter).performClick();
        assertEquals(15, results().size());
        assertEquals("44 restaurants found", count());
    }

    /** J26: a page that fails to load leaves no loading row, and the next scroll loads it. */
    @Test
    public void scrollingAfterAFailedPageLoadsIt() {
        Host.server().copyRestaurant(8, 34);
        home = Host.home();
        click(R.id.lbtn_location);
        tapRow(recycler(R.id.rcl), "Sen Sok");
        assertEquals(15, results().size());
        RecyclerView list = recycler(R.id.rcl_restaurant_search);
        Host.offline(() -> {
            list.scrollToPosition(14);
            settle();
            assertEquals(15, SearchAdapter.getRestaurants().size());
        });
        list.scrollToPosition(0);
        settle();
        list.scrollToPosition(14);
        until(() -> SearchAdapter.getRestaurants().size() == 30 && SearchAdapter.getRestaurants().get(29).getName() != null);
        List<String> names = results();
        assertEquals(BBQ + " 16", names.get(15));
        assertEquals(30, new java.util.HashSet<>(names).size());
    }

    /** J27: the map shows a marker and a slide per result; a marker selects its slide, a slide its marker, a slide opens its restaurant. */
    @Test
    public void mapMarkersAndSlidesFollowEachOther() {
        Host.locateAt(11.5625, 104.92);
        home = Host.home();
        click(R.id.lbtn_near_me);
        List<String> near = Arrays.asList(PSAR, BEAN_BKK, SAKURA, BURGER, BANGKOK, MALIS, BEAN_TK);
        assertEquals(near, results());
        click(R.id.ibtn_toggle_map_list);
        List<Marker> markers = SearchFragment.googleMap.getMarkers();
        List<String> titles = new ArrayList<>();
        for (Marker m : markers) titles.add(m.getTitle());
        assertEquals(near, titles);
        ViewPager slides = top().findViewById(R.id.view_pager_map);
        assertEquals(7, slides.getAdapter().getCount());
        SearchFragment.googleMap.clickMarker(markers.get(3));
        settle();
        assertEquals(3, slides.getCurrentItem());
        slides.setCurrentItem(5);
        settle();
        assertTrue(markers.get(5).isInfoWindowShown());
        assertEquals(markers.get(5).getPosition().latitude, SearchFragment.googleMap.getCameraPosition().target.latitude, 1e-9);
        for (int i = 0; i < slides.getChildCount(); i++) {
            View slide = slides.getChildAt(i);
            if (((TextView) slide.findViewById(R.id.txt_rest_title)).getText().toString().equals(MALIS)) slide.findViewById(R.id.lyt_main_wrapper).performClick();
        }
        assertEquals(RestaurantDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MALIS, MyApp.getInstance().getRestaurant().getName());
        click(R.id.ibtn_toggle_map_list);
        assertEquals(View.VISIBLE, recycler(R.id.rcl_restaurant_search).getVisibility());
    }

    /** J27 (J26): on the map, reaching the last slide loads the next page of 15, none skipped. */
    @Test
    public void mapLoadsTheNextPage() {
        Host.server().copyRestaurant(8, 34);
        Host.locateAt(11.6052, 104.888);
        home = Host.home();
        click(R.id.lbtn_near_me);
        assertEquals(15, results().size());
        click(R.id.ibtn_toggle_map_list);
        ViewPager slides = top().findViewById(R.id.view_pager_map);
        slides.setCurrentItem(14, false); // a swipe that comes to rest on the last slide
        until(() -> SearchFragment.googleMap.getMarkers().size() == 30);
        assertEquals(BBQ + " 16", SearchFragment.googleMap.getMarkers().get(15).getTitle());
        assertEquals(15, ((ViewPager) top().findViewById(R.id.view_pager_map)).getCurrentItem());
        // a reset brings the first page back on the map, from its first slide
        openFilter().findViewById(R.id.btn_reset_filter).performClick();
        until(() -> SearchFragment.googleMap.getMarkers().size() == 15);
        assertEquals(0, ((ViewPager) top().findViewById(R.id.view_pager_map)).getCurrentItem());
    }

    /** J22, J27: without location permission, "Near me" lists every restaurant and the map offers the settings or the default location. */
    @Test
    public void withoutLocationPermission() {
        home = Host.home();
        click(R.id.lbtn_near_me);
        assertEquals(10, results().size());
        click(R.id.ibtn_toggle_map_list);
        assertEquals(0, SearchFragment.googleMap.getMarkers().size());
        View options = top().findViewById(R.id.lyt_location_options);
        assertEquals(View.VISIBLE, options.getVisibility());
        click(R.id.btn_goto_settings);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.talnorel.jongnhams", settings.getDataString());
        click(R.id.btn_use_default_location);
        assertEquals(View.GONE, options.getVisibility());
    }

    // ------------------------------------------------------------------ helpers


    /** Runs the main looper and its clock (so that layout passes run) until the condition holds, at most 5 s. */
    private static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached in 5 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the app from the launcher as Host.home() does, keeping the controller that can recreate it. */
    private ActivityController<HomeActivity> launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        home = controller.get();
        settle();
        while (shadowOf(home).getNextStartedActivity() != null) ;
        return controller;
    }

    private static void settle() {
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Host.settle(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The fragment on top of Home's content. */
    private Fragment topFragment() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return home.getSupportFragmentManager().findFragmentById(R.id.lyt_home_content);
    }

    private View top() {
        return topFragment().getView();
    }

    private RecyclerView recycler(int id) {
        return top().findViewById(id);
    }

    private void click(int id) {
        top().findViewById(id).performClick();
        settle();
    }

    /** Taps the row showing the text. */
    private static void tapRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            final int p = i;
            until(() -> list.findViewHolderForAdapterPosition(p) != null);
            if (Host.texts(list.findViewHolderForAdapterPosition(i).itemView).contains(text)) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private void tapCard(int position) {
        RecyclerView cards = recycler(R.id.rcl_recommend);
        cards.scrollToPosition(position);
        until(() -> cards.findViewHolderForAdapterPosition(position) != null);
        cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_background).performClick();
        settle();
    }

    private void type(String text) {
        ((EditText) top().findViewById(R.id.etxt_searchbox_search)).setText(text);
        settle();
    }

    private View openFilter() {
        click(R.id.lyt_filter_btn);
        return ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_filter).getRootView();
    }

    /** A Wednesday at the given time of the default time zone, as epoch ms. */
    private static long wednesdayAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(2025, Calendar.JANUARY, 1, hour, minute, 0);
        return c.getTimeInMillis();
    }

    /** Names in the result list, once the search answer is in. */
    private List<String> results() {
        until(() -> top().findViewById(R.id.lyt_placeholder).getVisibility() != View.VISIBLE);
        List<String> names = new ArrayList<>();
        for (Restaurant r : SearchAdapter.getRestaurants()) names.add(r.getName());
        return names;
    }

    private String count() {
        TextView count = top().findViewById(R.id.txt_result_count);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }
}
