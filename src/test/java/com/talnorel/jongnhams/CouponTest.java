package com.talnorel.jongnhams;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ebanx.swipebtn.SwipeButton;
import com.facebook.share.widget.ShareButton;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.talnorel.jongnhams.controller.activity.FoodMenuSlideActivity;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.activity.RestaurantDetailActivity;
import com.talnorel.jongnhams.controller.fragment.CouponDetailFragment;
import com.talnorel.jongnhams.controller.fragment.CouponFragment;
import com.talnorel.jongnhams.controller.fragment.CouponLocationFragment;
import com.talnorel.jongnhams.controller.fragment.HomeFragment;
import com.talnorel.jongnhams.controller.fragment.HowToClaimFragment;
import com.talnorel.jongnhams.controller.fragment.SaveCouponFragment;
import com.talnorel.jongnhams.controller.fragment.SaveRestCouponFragment;
import com.talnorel.jongnhams.controller.fragment.SavedFragment;
import com.talnorel.jongnhams.model.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import apistub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J39-J46: the Saved tab and the coupons. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    private static final String[] BY_DISCOUNT = {"Sakura Sushi Bar 40% off", "Brown Bean Coffee 30% off",
            "Riverside Burger Co. 20% off", "Malis Garden 15% off", "Golden Dragon 10% off"};
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final long T = 1_750_000_000_000L;
    private static final long ALL_EXPIRED = 1_960_000_000_000L; // 2032: every coupon has expired
    private static final String API = "jongnhams.api.url";
    private ApiServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        server = Host.server();
        Host.locateAt(11.5560, 104.9280);
        home = Host.home();
    }

    /** J39: logged out, the Saved tab asks for login, then shows saved restaurants and coupons; unsave, expired, open. */
    @Test
    public void savedTab() throws Exception {
        tab(R.id.navigation_favorite);
        login("dara@example.com", "dara12345");
        RecyclerView saved = list(SavedFragment.class, R.id.rcl_restaurant_saved);
        assertEquals(Arrays.asList("Malis Garden", "Sakura Sushi Bar"), names(saved));
        row(saved, "Sakura Sushi Bar").findViewById(R.id.btn_unsave_saved).performClick();
        Host.settle(500);
        assertEquals(Arrays.asList("Malis Garden"), names(saved));
        assertFalse(Host.api("GET", "save/1?limit=20").contains("Sakura"));

        pageOf(1);
        RecyclerView coupons = list(SaveCouponFragment.class, R.id.rcl_coupon);
        assertEquals(Arrays.asList("Malis Garden 15% off Remove", "Expired Napoli Pizza 25% off Remove"), rows(coupons));
        row(coupons, "Napoli Pizza").performClick();
        assertEquals("This coupon was expired!", ShadowToast.getTextOfLatestToast());
        row(coupons, "Malis Garden").performClick();
        Host.settle(800);
        row(list(CouponLocationFragment.class, R.id.rcl_location), "Malis Garden").performClick();
        Host.settle(800);
        CouponDetailFragment detail = find(CouponDetailFragment.class);
        assertTrue(Host.texts(detail.getView()).contains("15% off all main dishes"));
        back(detail);
        assertFalse(detail.isAdded());
        assertNotNull(find(CouponLocationFragment.class));
        back(find(CouponLocationFragment.class));
        row(coupons, "Napoli Pizza").findViewById(R.id.btn_unsave_saved).performClick();
        Host.settle(500);
        assertEquals("Removed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Malis Garden 15% off Remove"), rows(coupons));
        assertFalse(Host.api("GET", "get-save-coupon/1").contains("Napoli"));
    }

    /** J39: reloaded with a coupon saved elsewhere, only the expired coupon has the expired mark; two quick unsaves remove their own rows. */
    @Test
    public void savedCouponsReloadAndQuickUnsaves() throws Exception {
        tab(R.id.navigation_favorite);
        login("dara@example.com", "dara12345");
        pageOf(1);
        assertEquals(Arrays.asList("Malis Garden 15% off Remove", "Expired Napoli Pizza 25% off Remove"),
                rows(list(SaveCouponFragment.class, R.id.rcl_coupon)));
        Host.api("POST", "save-coupon?userID=1&couponID=5"); // saved on another device
        resume();
        RecyclerView coupons = list(SaveCouponFragment.class, R.id.rcl_coupon);
        assertEquals(Arrays.asList("Golden Dragon 10% off Remove", "Malis Garden 15% off Remove",
                "Expired Napoli Pizza 25% off Remove"), rows(coupons));
        assertNull(((ImageView) at(coupons, 1).findViewById(R.id.img_coupon_thumbnail)).getColorFilter());

        long threads = Host.dispatchers();
        View first = at(coupons, 0), second = at(coupons, 1);
        first.findViewById(R.id.btn_unsave_saved).performClick();
        Thread.sleep(300); // the first answer is in, but waits in the main looper's queue
        second.findViewById(R.id.btn_unsave_saved).performClick();
        Host.settle(800);
        assertEquals("Removed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Expired Napoli Pizza 25% off Remove"), rows(coupons));
        String left = Host.api("GET", "get-save-coupon/1");
        assertTrue(left.contains("Napoli") && !left.contains("Malis") && !left.contains("Golden"));
        assertEquals(threads, Host.dispatchers());
    }

    /** J39: empty pages show no result until a save elsewhere, on this or another device; saved restaurants come by pages of six, a swipe removes one, a reload keeps the rows. */
    @Test
    public void savedPagesSwipeAndEmpty() throws Exception {
        tab(R.id.navigation_favorite);
        login("vanna@example.com", "vanna123");
        assertEquals(Arrays.asList("No result found"), Host.texts(find(SavedFragment.class).getView()));
        pageOf(1);
        assertEquals(Arrays.asList("No result"), Host.texts(find(SaveCouponFragment.class).getView()));
        Host.api("POST", "save-coupon?userID=3&couponID=1"); // saved on another device
        // the heart of a restaurant's detail, opened by its id as History and notifications do
        Intent byId = new Intent(home, RestaurantDetailActivity.class).putExtra("storeID", 6);
        RestaurantDetailActivity detail = Robolectric.buildActivity(RestaurantDetailActivity.class, byId).setup().get();
        Host.settle(800);
        detail.findViewById(R.id.ibtn_toggle_favorite).performClick();
        Host.settle(500);
        detail.finish();
        resume();
        assertEquals(Arrays.asList("Malis Garden"), names(list(SaveCouponFragment.class, R.id.rcl_coupon)));
        assertFalse(Host.texts(find(SaveCouponFragment.class).getView()).contains("No result"));
        pageOf(0);
        assertEquals(Arrays.asList("Golden Dragon"), names(list(SavedFragment.class, R.id.rcl_restaurant_saved)));
        assertFalse(Host.texts(find(SavedFragment.class).getView()).contains("No result found"));
        openDetail("Golden Dragon", "Golden Dragon").getView().findViewById(R.id.ibtn_toggle_favorite).performClick();
        Host.settle(500);
        tab(R.id.navigation_favorite);
        pageOf(1);
        assertEquals(Arrays.asList("Golden Dragon", "Malis Garden"), names(list(SaveCouponFragment.class, R.id.rcl_coupon)));

        for (int store = 1; store <= 8; store++) Host.api("POST", "save?userID=3&storeID=" + store);
        pageOf(0);
        resume();
        RecyclerView saved = list(SavedFragment.class, R.id.rcl_restaurant_saved);
        List<String> all = names(saved);
        assertEquals(8, all.size());
        resume();
        assertEquals(all, names(saved));
        drag(saved, saved.getWidth() - 10, at(saved, 0).getHeight() / 2f, -saved.getWidth(), 0); // swipe the first row away
        assertEquals(all.subList(1, 8), names(saved));
        assertTrue(Host.api("GET", "save/3?limit=20").endsWith("\"count\":7}"));
    }

    /** J39: a page of saved restaurants that fails to load leaves no loading row, and the next scroll loads it. */
    @Test
    public void savedPageAfterAFailure() throws Exception {
        tab(R.id.navigation_favorite);
        login("vanna@example.com", "vanna123");
        for (int store = 1; store <= 8; store++) Host.api("POST", "save?userID=3&storeID=" + store);
        RecyclerView saved = list(SavedFragment.class, R.id.rcl_restaurant_saved);
        resume();
        assertEquals(6, saved.getAdapter().getItemCount());
        Host.offline(() -> {
            at(saved, 5);
            Host.settle(500);
            assertEquals(6, saved.getAdapter().getItemCount());
        });
        at(saved, 0);
        assertEquals(8, names(saved).size());
        assertEquals(8, new java.util.HashSet<>(names(saved)).size());
    }

    /** J40: the Coupon tab lists coupons by highest discount, as a list or a grid; a short page ends; pull to refresh reloads. */
    @Test
    public void browseCoupons() {
        tab(R.id.navigation_coupon);
        CouponFragment coupons = find(CouponFragment.class);
        RecyclerView list = coupons.getView().findViewById(R.id.rcl_coupon);
        assertEquals(Arrays.asList(BY_DISCOUNT), rows(list));
        Host.settle(500);
        assertEquals(5, list.getAdapter().getItemCount());
        coupons.getView().findViewById(R.id.toggle_view).performClick();
        Host.settle(300);
        assertEquals(Arrays.asList("Sakura Sushi Bar", "Brown Bean Coffee", "Riverside Burger Co.", "Malis Garden", "Golden Dragon"), rows(list));
        coupons.getView().findViewById(R.id.toggle_view).performClick();
        server.setNow(1_909_200_000_000L); // 2030-07-02: Riverside's coupon (to 2030-06-30) has expired
        pull(list);
        assertEquals(Arrays.asList(BY_DISCOUNT[0], BY_DISCOUNT[1], BY_DISCOUNT[3], BY_DISCOUNT[4]), rows(list));
    }

    /** J40: a failed first or next page gives the list back and paging goes on, after a change of order too; no result gives way to coupons; back on the screen, the first page shows as a list. */
    @Test
    public void couponPagesAfterFailuresAndReturn() throws Exception {
        copyCoupon(1, 14); // 19 coupons: a page of 15 and one of 4
        Host.offline(() -> {
            tab(R.id.navigation_coupon);
        });
        View view = find(CouponFragment.class).getView();
        RecyclerView list = view.findViewById(R.id.rcl_coupon);
        assertFalse(view.findViewById(R.id.pgr).isShown());
        assertTrue(list.isShown());
        server.setNow(ALL_EXPIRED);
        pull(list);
        assertTrue(Host.texts(view).contains("No result"));
        server.setNow(0);
        pull(list);
        assertFalse(Host.texts(view).contains("No result"));
        assertEquals(15, list.getAdapter().getItemCount());

        Host.offline(() -> {
            at(list, 14); // the end asks for the next page
            Host.settle(800);
        });
        assertEquals(15, list.getAdapter().getItemCount());
        at(list, 0);
        at(list, 14);
        Host.settle(800);
        assertEquals(19, new HashSet<>(rows(list)).size());

        at(list, 0);
        view.findViewById(R.id.txt_newest_filter).performClick();
        Host.settle(800);
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty(API, "http://127.0.0.1:" + silent.getLocalPort());
            try {
                at(list, 14); // a next page that does not come
                Host.settle(300);
            } finally {
                System.setProperty(API, server.url());
            }
            at(list, 0);
            view.findViewById(R.id.txt_top_swipe_filter).performClick();
            Host.settle(800);
            assertEquals(15, list.getAdapter().getItemCount());
            at(list, 14);
            Host.settle(800);
            assertEquals(19, new HashSet<>(rows(list)).size());
        }
        Host.settle(300);

        at(list, 0);
        view.findViewById(R.id.toggle_view).performClick();
        Host.settle(300);
        resume();
        assertEquals(15, list.getAdapter().getItemCount());
    }

    /** J40: the chips order by top swipe or newest; tapping the active chip goes back to newest. */
    @Test
    public void sortChips() {
        tab(R.id.navigation_coupon);
        View view = find(CouponFragment.class).getView();
        RecyclerView list = view.findViewById(R.id.rcl_coupon);
        view.findViewById(R.id.txt_top_swipe_filter).performClick();
        Host.settle(800);
        assertEquals(Arrays.asList("Brown Bean Coffee", "Malis Garden", "Sakura Sushi Bar", "Riverside Burger Co.", "Golden Dragon"), names(list));
        view.findViewById(R.id.txt_top_swipe_filter).performClick();
        Host.settle(800);
        assertEquals(Arrays.asList("Golden Dragon", "Brown Bean Coffee", "Riverside Burger Co.", "Malis Garden", "Sakura Sushi Bar"), names(list));
        view.findViewById(R.id.txt_highest_discount_filter).performClick();
        Host.settle(800);
        assertEquals(Arrays.asList(BY_DISCOUNT), rows(list));
    }

    /** J41: the map toggle pins the coupons' locations with their slides (without location permission too, but with no my-location layer); a slide opens the detail. */
    @Test
    public void couponMap() {
        tab(R.id.navigation_coupon);
        CouponFragment coupons = find(CouponFragment.class);
        View view = coupons.getView();
        ViewPager slides = view.findViewById(R.id.view_pager_map);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
        view.findViewById(R.id.ibtn_toggle_map_list).performClick();
        Host.settle(300);
        assertEquals(6, coupons.googleMap.getMarkers().size());
        assertEquals(6, slides.getAdapter().getCount());
        assertFalse(coupons.googleMap.isMyLocationEnabled());
        view.findViewById(R.id.ibtn_toggle_map_list).performClick();
        assertTrue(view.findViewById(R.id.swipe_to_refresh).isShown());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        view.findViewById(R.id.ibtn_toggle_map_list).performClick();
        Host.settle(300);
        GoogleMap map = coupons.googleMap;
        assertTrue(map.isMyLocationEnabled());
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMarkers()) titles.add(m.getTitle());
        assertEquals(Arrays.asList("Brown Bean Coffee (BKK1)", "Malis Garden", "Sakura Sushi Bar", "Riverside Burger Co.",
                "Brown Bean Coffee (Toul Kork)", "Golden Dragon"), titles); // nearest first
        assertEquals(6, slides.getAdapter().getCount());
        map.clickMarker(map.getMarkers().get(titles.indexOf("Golden Dragon")));
        Host.settle(300);
        assertEquals(titles.indexOf("Golden Dragon"), slides.getCurrentItem());
        slide(slides, "Golden Dragon").performClick();
        Host.settle(800);
        assertTrue(Host.texts(find(CouponDetailFragment.class).getView()).containsAll(Arrays.asList("Golden Dragon", "10% off the dim sum breakfast")));
    }

    /** J41: with no coupon left the map opens empty; a store without coordinates gets no pin, and each slide, on both maps, highlights its own store's pin. */
    @Test
    public void couponMapEmptyOrUnplaced() {
        unplace(10); // Brown Bean Coffee (BKK1), the nearest to a user at 0.001, 0.001
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(0.001);
        here.setLongitude(0.001);
        MyApp.getInstance().setLastKnownLocation(here);
        MyApp.getInstance().setUpdatedLocation(here);
        server.setNow(ALL_EXPIRED);
        tab(R.id.navigation_coupon);
        CouponFragment coupons = find(CouponFragment.class);
        View view = coupons.getView();
        View toggle = view.findViewById(R.id.ibtn_toggle_map_list);
        toggle.performClick();
        Host.settle(300);
        assertTrue(coupons.googleMap.getMarkers().isEmpty());
        toggle.performClick();

        server.setNow(0);
        pull(view.findViewById(R.id.rcl_coupon));
        toggle.performClick();
        Host.settle(300);
        ViewPager slides = view.findViewById(R.id.view_pager_map);
        assertEquals(6, slides.getAdapter().getCount());
        List<Marker> markers = coupons.googleMap.getMarkers();
        assertEquals(5, markers.size());
        for (Marker m : markers) assertFalse(m.isInfoWindowShown());
        slides.setCurrentItem(5);
        Host.settle(300);
        assertTrue(markers.get(4).isInfoWindowShown());
        assertEquals(MyApp.getInstance().getCouponResponse().getStores().get(5).getName(), markers.get(4).getTitle());
        toggle.performClick();

        row(list(CouponFragment.class, R.id.rcl_coupon), "Brown Bean Coffee").performClick();
        Host.settle(800);
        CouponLocationFragment where = find(CouponLocationFragment.class);
        where.getView().findViewById(R.id.ibtn_toggle_map_list).performClick();
        Host.settle(300);
        Marker toulKork = where.googleMap.getMarkers().get(0);
        assertEquals(1, where.googleMap.getMarkers().size());
        assertFalse(toulKork.isInfoWindowShown());
        ((ViewPager) where.getView().findViewById(R.id.view_pager_map)).setCurrentItem(1);
        Host.settle(300);
        assertTrue(toulKork.isInfoWindowShown());
    }

    /** J42: a home carousel coupon shows its locations with distances, as a list or a map; a location's slide opens the detail. */
    @Test
    public void couponLocations() {
        RecyclerView carousel = find(HomeFragment.class).getView().findViewById(R.id.rcl_latest_coupon);
        at(carousel, 1).performClick(); // newest first: Golden Dragon, Brown Bean Coffee, ...
        Host.settle(800);
        CouponLocationFragment where = find(CouponLocationFragment.class);
        View toggle = where.getView().findViewById(R.id.ibtn_toggle_map_list);
        assertEquals("Brown Bean Coffee", ((TextView) where.getView().findViewById(R.id.txt_rest_name)).getText().toString());
        RecyclerView list = where.getView().findViewById(R.id.rcl_location);
        assertEquals(Arrays.asList("Brown Bean Coffee (BKK1) 0.28Km", "Brown Bean Coffee (Toul Kork) 2.99Km"), rows(list));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
        toggle.performClick();
        assertFalse(list.isShown());
        assertEquals(2, where.googleMap.getMarkers().size());
        assertFalse(where.googleMap.isMyLocationEnabled());
        toggle.performClick();
        assertTrue(list.isShown());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        toggle.performClick();
        Host.settle(300);
        assertEquals(2, where.googleMap.getMarkers().size());
        assertTrue(where.googleMap.isMyLocationEnabled());
        slide(where.getView().findViewById(R.id.view_pager_map), "Brown Bean Coffee (Toul Kork)").performClick();
        Host.settle(800);
        CouponDetailFragment detail = find(CouponDetailFragment.class);
        assertTrue(Host.texts(detail.getView()).contains("Brown Bean Coffee (Toul Kork), Russian Federation Blvd, Phsar Depo"));
        back(detail);
        assertFalse(detail.isAdded());
        assertTrue(where.isAdded());
    }

    /** J43: the detail shows the coupon; menu photos, call, reach-us, directions, share and how to claim. */
    @Test
    public void couponDetail() {
        CouponDetailFragment detail = openDetail("Malis Garden", "Malis Garden");
        View view = detail.getView();
        assertTrue(Host.texts(view).containsAll(Arrays.asList("Malis Garden", "Every day, 11:00AM-9:00PM", "15% off all main dishes",
                "Malis Garden, No. 136, Norodom Blvd, Tonle Bassac", "90.0")));
        RecyclerView menus = view.findViewById(R.id.rcl_menu_galleries);
        assertEquals(2, menus.getAdapter().getItemCount());
        at(menus, 1).performClick();
        Intent photo = shadowOf(home).getNextStartedActivity();
        assertEquals(FoodMenuSlideActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(1, photo.getIntExtra("index", -1));
        tap(view.findViewById(R.id.lyt_call_fixed));
        assertEquals("tel:023 221 022", shadowOf(home).getNextStartedActivity().getDataString());
        tap(view.findViewById(R.id.txt_phone));
        assertEquals("tel:023 000 000", shadowOf(home).getNextStartedActivity().getDataString());
        tap(view.findViewById(R.id.lyt_map_fixed));
        Intent directions = shadowOf(home).getNextStartedActivity();
        assertEquals("google.navigation:q=11.5545,104.9322&mode=d", directions.getDataString());
        assertEquals("com.google.android.apps.maps", directions.getPackage());
        view.findViewById(R.id.bttn_share).performClick();
        assertEquals("https://www.couponapp.example/restuarant-detail/Malis%20Garden/1",
                ((ShareButton) view.findViewById(R.id.bttn_fb_share)).getShareContent().getContentUrl().toString());
        tap(view.findViewById(R.id.lyt_how_to_claim));
        Host.settle(300);
        HowToClaimFragment how = find(HowToClaimFragment.class);
        assertEquals("How to claim", Host.texts(how.getView()).get(0));
        how.getView().findViewById(R.id.bttn_back).performClick();
        Host.settle(300);
        assertFalse(how.isAdded());
        assertTrue(detail.isAdded());
    }

    /** J44: logged out, a full swipe asks to log in, then the use goes on and counts down; reopened, it counts on. */
    @Test
    public void swipeAfterLogin() {
        server.setNow(T);
        CouponDetailFragment detail = openDetail("Malis Garden", "Malis Garden");
        swipe(detail);
        dialogView().findViewById(R.id.txt_login).performClick();
        login("dara@example.com", "dara12345");
        assertEquals(Long.valueOf(T), server.swipesOf(1).get(1));
        assertEquals(2 * 3600, countdown(detail), 1);
        assertEquals(100, ring(detail));
        server.setNow(T + 30 * 60_000);
        back(detail);
        row(list(CouponLocationFragment.class, R.id.rcl_location), "Malis Garden").performClick();
        Host.settle(800);
        detail = find(CouponDetailFragment.class);
        assertEquals(90 * 60, countdown(detail), 1);
        assertEquals(75, ring(detail), 1);
    }

    /** J44: cancel at the login prompt or "not yet" at the confirmation leaves the coupon unused; "yes" counts the coupon's own duration. */
    @Test
    public void swipeCancelAndConfirm() {
        server.setNow(T);
        CouponDetailFragment detail = openDetail("Sakura Sushi Bar", "Sakura Sushi Bar");
        swipe(detail);
        dialogView().findViewById(R.id.txt_cancel).performClick();
        Host.settle(300);
        assertNull(shadowOf(home).getNextStartedActivity());
        tab(R.id.navigation_favorite);
        login("dara@example.com", "dara12345");
        tab(R.id.navigation_coupon);
        detail = find(CouponDetailFragment.class);
        swipe(detail);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You will have 2 hours to show the coupon.", ((TextView) confirm.findViewById(R.id.txt_coupon_remain_time)).getText().toString().trim());
        confirm.findViewById(R.id.btn_not_yet).performClick();
        Host.settle(300);
        assertTrue(server.swipesOf(1).isEmpty());
        swipe(detail);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_yes).performClick();
        Host.settle(800);
        assertEquals(Arrays.asList(6), new ArrayList<>(server.swipesOf(1).keySet()));
        assertEquals(3600, countdown(detail), 1);
    }

    /** J44: back at the confirmation or a failed use leave the coupon unused and the screen clear; leaving before the answer or during the countdown is safe, and the use is kept. */
    @Test
    public void swipeBackFailureAndLeaving() {
        server.setNow(T);
        tab(R.id.navigation_favorite);
        login("dara@example.com", "dara12345");
        CouponDetailFragment detail = openDetail("Sakura Sushi Bar", "Sakura Sushi Bar");
        ViewGroup content = (ViewGroup) detail.getView().getParent();
        SwipeButton button = detail.getView().findViewById(R.id.bttn_swipe);
        swipe(detail);
        assertNotNull(content.findViewWithTag("Blurry"));
        ShadowDialog.getLatestDialog().cancel(); // back, or a tap outside
        Host.settle(300);
        assertNull(content.findViewWithTag("Blurry"));
        assertFalse(button.isActive());
        CouponDetailFragment swiped = detail;
        Host.offline(() -> {
            swipe(swiped);
            ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_yes).performClick();
            Host.settle(800);
        });
        assertNull(content.findViewWithTag("Blurry"));
        assertFalse(button.isActive());
        assertTrue(Host.texts(home.getWindow().getDecorView()).contains("Sorry, please try again"));
        assertTrue(server.swipesOf(1).isEmpty());

        swipe(detail);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_yes).performClick();
        back(detail); // before the answer
        Host.settle(800);
        assertFalse(detail.isAdded());
        assertNull(content.findViewWithTag("Blurry"));
        assertEquals(Arrays.asList(6), new ArrayList<>(server.swipesOf(1).keySet()));
        row(list(CouponLocationFragment.class, R.id.rcl_location), "Sakura Sushi Bar").performClick();
        Host.settle(800);
        detail = find(CouponDetailFragment.class);
        assertEquals(3600, countdown(detail), 1);
        back(detail);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61)); // the countdown ends after the screen has gone
        assertFalse(detail.isAdded());
    }

    /** J45: logged out, the heart asks to log in, then saves; again it unsaves; the saved coupons follow. */
    @Test
    public void saveCoupon() {
        CouponDetailFragment detail = openDetail("Brown Bean Coffee", "Brown Bean Coffee (BKK1)");
        detail.getView().findViewById(R.id.ibtn_toggle_favorite).performClick();
        login("dara@example.com", "dara12345");
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        tab(R.id.navigation_favorite);
        pageOf(1);
        assertEquals(Arrays.asList("Brown Bean Coffee", "Malis Garden", "Napoli Pizza"), names(list(SaveCouponFragment.class, R.id.rcl_coupon)));
        tab(R.id.navigation_coupon);
        find(CouponDetailFragment.class).getView().findViewById(R.id.ibtn_toggle_favorite).performClick();
        Host.settle(500);
        assertEquals("Removed from saved", ShadowToast.getTextOfLatestToast());
        tab(R.id.navigation_favorite);
        pageOf(1);
        assertEquals(Arrays.asList("Malis Garden", "Napoli Pizza"), names(list(SaveCouponFragment.class, R.id.rcl_coupon)));
    }

    /** J46: logged out, a vote asks to log in; a like or dislike shows the new percentage; the same vote again is refused. */
    @Test
    public void likeCoupon() {
        CouponDetailFragment detail = openDetail("Malis Garden", "Malis Garden");
        tap(detail.getView().findViewById(R.id.lbtn_like));
        login("dara@example.com", "dara12345");
        tap(detail.getView().findViewById(R.id.lbtn_like));
        Host.settle(500);
        assertTrue(Host.texts(home.getWindow().getDecorView()).containsAll(Arrays.asList("Sent", "90.48")));
        tap(detail.getView().findViewById(R.id.lbtn_like));
        Host.settle(500);
        assertTrue(Host.texts(home.getWindow().getDecorView()).contains("You already liked this coupon"));
        tap(detail.getView().findViewById(R.id.lbtn_not_like));
        Host.settle(500);
        assertTrue(Host.texts(home.getWindow().getDecorView()).contains("85.71"));
    }

    private void tab(int id) {
        home.findViewById(id).performClick();
        Host.settle(800);
    }

    /** Logs in on the login screen the app asked for; the home screen gets the result, then resumes. */
    private void login(String email, String password) {
        Host.logIn(home, email, password);
        resume();
    }

    /** The home screen goes to the background and comes back. */
    private void resume() {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        Host.settle(800);
    }

    private void pageOf(int index) {
        ((TabLayout) find(SaveRestCouponFragment.class).getView().findViewById(R.id.tab)).getTabAt(index).select();
        Host.settle(800);
    }

    /** From the Coupon tab: the coupon's row, then the location's row. */
    private CouponDetailFragment openDetail(String coupon, String location) {
        tab(R.id.navigation_coupon);
        row(list(CouponFragment.class, R.id.rcl_coupon), coupon).performClick();
        Host.settle(800);
        row(list(CouponLocationFragment.class, R.id.rcl_location), location).performClick();
        Host.settle(800);
        return find(CouponDetailFragment.class);
    }

    /** The screen's own back button (the toolbar's navigation button on the coupon detail). */
    private void back(Fragment screen) {
        View button = screen.getView().findViewById(R.id.bttn_back);
        ViewGroup toolbar = screen.getView().findViewById(R.id.toolbar);
        for (int i = 0; toolbar != null && i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) button = toolbar.getChildAt(i);
        }
        button.performClick();
        Host.settle(300);
    }

    /** A tap, then the frame that follows it (ButterKnife takes one click a frame). */
    private static void tap(View view) {
        view.performClick();
        Host.settle(0);
    }

    /** Slides the swipe button's knob past its end and lets go. */
    private static void swipe(CouponDetailFragment detail) {
        View button = detail.getView().findViewById(R.id.bttn_swipe);
        drag(button, 1, button.getHeight() / 2f, button.getWidth() + 100, 0);
    }

    /** Scrolls the list to its top and pulls it down as far as a thumb goes. */
    private void pull(RecyclerView list) {
        list.scrollToPosition(0);
        Host.settle(0);
        ViewGroup refresh = (ViewGroup) list.getParent();
        drag(refresh, refresh.getWidth() / 2f, 20, 0, 600);
        assertTrue(((SwipeRefreshLayout) refresh).isRefreshing());
        // Robolectric plays view animations apart from drawing, so the spinner's end, which the drawing reports, is reported here.
        ReflectionHelpers.callInstanceMethod(refresh.getChildAt(refresh.getChildCount() - 1), "onAnimationEnd");
        Host.settle(800);
    }

    private static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View dialogView() {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView();
    }

    /** The seconds the countdown shows (HH:MM:SS; a few milliseconds after its start it shows a second less). */
    private static int countdown(CouponDetailFragment detail) {
        String[] hms = ((TextView) detail.getView().findViewById(R.id.txt_countdown)).getText().toString().split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    private static int ring(CouponDetailFragment detail) {
        return (int) ReflectionHelpers.getField(detail.getView().findViewById(R.id.cir_progress), "progress");
    }

    /** The slide of the map's pager that shows this place. */
    private static View slide(ViewPager slides, String place) {
        for (int i = 0; i < slides.getChildCount(); i++) {
            View page = slides.getChildAt(i);
            if (Host.texts(page).contains(place)) return page.findViewById(R.id.lyt_main_wrapper);
        }
        throw new AssertionError("no slide " + place);
    }

    /** Volley's network threads alive now: a request queue that is never stopped keeps its four. */
    private <T extends Fragment> RecyclerView list(Class<T> type, int id) {
        return find(type).getView().findViewById(id);
    }

    /** The first text of each row, an expired mark aside. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            List<String> texts = Host.texts(at(list, i));
            texts.remove("Expired");
            names.add(texts.get(0));
        }
        return names;
    }

    private <T extends Fragment> T find(Class<T> type) {
        return find(home.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        List<Fragment> all = fm.getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            Fragment f = all.get(i);
            if (f == null || !f.isAdded() || f.getView() == null) continue;
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The texts of each row of the list, scrolling through it. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(String.join(" ", Host.texts(at(list, i))));
        return rows;
    }

    private static View at(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Host.settle(0);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Adds copies of a coupon to the server's data (new ids, names "name 2", "name 3", ...), so that the coupons run to more than one page. */
    private void copyCoupon(int id, int copies) {
        Map<Integer, Object> byId = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "couponById");
        Object original = byId.get(id);
        Gson gson = new Gson();
        int next = Collections.max(byId.keySet());
        for (int i = 2; i <= copies + 1; i++) {
            Object copy = gson.fromJson(gson.toJson(original), original.getClass());
            ReflectionHelpers.setField(copy, "id", ++next);
            ReflectionHelpers.setField(copy, "name", ReflectionHelpers.getField(original, "name") + " " + i);
            byId.put(next, copy);
        }
    }

    /** Takes a store's coordinates away in the server's data (0, 0). */
    private void unplace(int storeId) {
        Map<Integer, Object> byId = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "storeById");
        ReflectionHelpers.setField(byId.get(storeId), "maplat", 0.0);
        ReflectionHelpers.setField(byId.get(storeId), "maplon", 0.0);
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (Host.texts(at(list, i)).contains(text)) return at(list, i);
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }
}
