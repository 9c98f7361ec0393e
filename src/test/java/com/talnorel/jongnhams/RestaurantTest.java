/*
 * Robolectric tests that walk a user through the restaurant detail screen and the screens it
 * opens: tabs, dialing, directions, sharing, menu slides, saving, writing and editing reviews,
 * likes and replies. Each test starts from `Host.home()`, reaches a detail through the search
 * suggestions (`open`) or History (`fromHistory`), and then taps views with `click`. Each tap
 * idles the main looper. Anything slower is awaited with `waitFor`, which spins the looper for up
 * to 5 s. Results are checked twice: in the visible views, and in the server's JSON through the
 * `api`, `comments`, `repliesOf` and `savedIds` GET helpers. The tall-screen qualifier lets the
 * lists lay out more rows before any scrolling.
 */
package com.talnorel.jongnhams;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.share.widget.ShareButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnorel.jongnhams.controller.activity.CommentActivity;
import com.talnorel.jongnhams.controller.activity.FoodMenuSlideActivity;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.activity.RestaurantDetailActivity;
import com.talnorel.jongnhams.controller.fragment.CommentFragment;
import com.talnorel.jongnhams.controller.fragment.RestInfoFramgment;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.restuarant.Restaurant;
import com.talnorel.jongnhams.view.adapter.SearchAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.test.platform.app.InstrumentationRegistry;
import apistub.ApiServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28-J38: restaurant detail, call/directions/share, menu photos, save, reviews, likes and replies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class RestaurantTest {

    /**
     * Both names are matched against suggestion and row texts, so they must be spelled exactly as
     * the server serves them. The save and rate paths in the tests use 7 as the store id of BROWN,
     * and the comment paths use 2 as the store id of PSAR.
     */
    private static final String BROWN = "Brown Bean Coffee (Toul Kork)", PSAR = "Psar Thmei Noodle House";
    /**
     * The number of extra reviews that `longListKeepsLikesAndDeletesMyReview` posts. Newer reviews
     * are listed first, so the 30 guest reviews fill positions 0 to 29, and the signed-in user's
     * own review sits at position 30, which equals GUESTS.
     */
    private static final int GUESTS = 30;
    /**
     * Set fresh in `setUp` for every test. `closedRestaurantWithoutReviews` sets its clock, and
     * `lastPush` reads the pushes recorded on it.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // The server is fetched only after the reset, so the field refers to what Host holds once
        // the reset is done.
        Host.reset();
        server = Host.server();
    }

    /** Runs what is left queued, ButterKnife's re-enabling of taps (shared by all tests) among it. */
    /** J28: a suggestion opens the detail: header with the distance, then the info, menu and schedule tabs. */
    @Test
    public void detailShowsTheRestaurantAndItsTabs() {
        // The location must be set before the detail opens, because the header's distance is
        // computed when the detail loads.
        Host.locateAt(11.5564, 104.9282);
        // "Brown Bean" is only the text typed into the search box; the full name picks the
        // suggestion row to tap.
        RestaurantDetailActivity detail = open(Host.home(), "Brown Bean", BROWN);

        // The header reads name, category, area, distance, then open status. The expected distance
        // comes from `km` between the set location and the restaurant's coordinates, the same
        // coordinates that the directions intent carries in `callDirectionsAndShare`.
        assertEquals(asList(BROWN, "Coffee", "Phsar Depo", km(11.5564, 104.9282, 11.5702, 104.9047) + " km", "Open"),
                Host.texts(detail.findViewById(R.id.lyt_first_view)));
        assertEquals(asList("4.0", "1 rating", "1 Review"), Host.texts(detail.findViewById(R.id.lyt_reviews)));
        // On the info tab, "$1.5", "-" and "$5.0" are the low price, the separator and the high
        // price, in that order before the categories and the address.
        assertEquals(asList("6:00AM-9:00PM", "086 700 707", "$1.5", "-", "$5.0",
                "Coffee, Dessert, Cafe & Bakery", "Russian Federation Blvd, Phsar Depo"), Host.texts(page(detail, 0)));
        assertEquals(asList("Iced Latte", "$2.5", "Mango Cheesecake", "$3.0"), Host.texts(page(detail, 1)));
        // Tab 2 is the weekly schedule; the test samples Monday and Sunday only.
        View schedule = page(detail, 2);
        assertEquals("6:00AM-9:00PM", text(schedule.findViewById(R.id.txt_hour_1_mon_rest_detail)));
        assertEquals("6:00AM-9:00PM", text(schedule.findViewById(R.id.txt_hour_1_sun_rest_detail)));
    }

    /** J28: the shown info tab handed a restaurant without hours or phone, then one with them, shows both rows again. */
    @Test
    public void infoTabShowsTheRowsOfTheNextRestaurant() {
        RestaurantDetailActivity detail = open(Host.home(), "Brown Bean", BROWN);
        View info = page(detail, 0);
        ViewPager pager = detail.findViewById(R.id.view_pager);
        // For a page that already exists, `instantiateItem` hands back the fragment already
        // attached, so `tab` is the fragment whose view is `info`.
        RestInfoFramgment tab = (RestInfoFramgment) pager.getAdapter().instantiateItem(pager, 0);
        Restaurant brown = tab.getRestaurant();

        // An empty Restaurant hides the hours and phone rows. Handing the original back checks
        // that `setRestaurant` shows the rows again and does not only ever hide them.
        tab.setRestaurant(new Restaurant());
        assertFalse(info.findViewById(R.id.lyt_hours_today).isShown());
        assertFalse(info.findViewById(R.id.lyt_phones).isShown());
        tab.setRestaurant(brown);
        assertTrue(info.findViewById(R.id.lyt_hours_today).isShown());
        assertTrue(info.findViewById(R.id.lyt_phones).isShown());
        assertEquals(asList("6:00AM-9:00PM", "086 700 707", "$1.5", "-", "$5.0",
                "Coffee, Dessert, Cafe & Bakery", "Russian Federation Blvd, Phsar Depo"), Host.texts(info));
    }

    /** J28, J32: closed now, no location: "Closed", no distance; a day without hours "Closed"; no reviews; back closes. */
    @Test
    public void closedRestaurantWithoutReviews() {
        // Only the hour is changed; the date, minutes and seconds stay at the current time. At 9
        // in the morning the restaurant is not yet open, since the schedule shows Saturday opening
        // at 10:00AM.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 9);
        server.setNow(at.getTimeInMillis());
        RestaurantDetailActivity detail = open(Host.home(), "Bangkok", "Bangkok Street Kitchen");

        assertEquals("Closed", text(detail, R.id.txt_open_now_rest_detail));
        // This test sets no location, so the distance view is expected to be hidden.
        assertFalse(detail.findViewById(R.id.txt_distance_rest_detail).isShown());
        View schedule = page(detail, 2);
        assertEquals(asList("Saturday", "10:00AM-10:00PM"),
                Host.texts((View) schedule.findViewById(R.id.txt_sat).getParent()));
        assertEquals(asList("Sunday", "Closed"), Host.texts((View) schedule.findViewById(R.id.txt_sun).getParent()));
        View reviews = page(detail, 3);
        // Reviews load asynchronously; the empty view is only shown once the fetch has answered
        // with no reviews.
        waitFor(() -> reviews.findViewById(R.id.lyt_no_data).isShown());
        assertEquals(0, ((RecyclerView) reviews.findViewById(R.id.rcl)).getChildCount());
        ViewGroup toolbar = detail.findViewById(R.id.toolbar_rest_detail);
        // The toolbar's navigation button is an ImageButton child. Tapping each ImageButton in the
        // toolbar reaches it without knowing its id, and a back tap must finish the detail.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) click(toolbar.getChildAt(i));
        }
        assertTrue(detail.isFinishing());
    }

    /** J32: when the reviews cannot be fetched, the tab ends its spinner and shows the no-review view. */
    @Test
    public void reviewsTabEndsItsSpinnerWhenTheFetchFails() {
        RestaurantDetailActivity detail = open(Host.home(), "Bangkok", "Bangkok Street Kitchen");
        // The reviews tab is first selected inside the offline block, so its fetch fails. The
        // spinner must still be hidden, or the empty view would never appear.
        Host.offline(() -> {
            View reviews = page(detail, 3);
            waitFor(() -> !reviews.findViewById(R.id.pgr).isShown());
            assertTrue(reviews.findViewById(R.id.lyt_no_data).isShown());
        });
    }

    /** J29: one number dials at once; the map bar asks for driving directions; share holds the link, opened from History too. */
    @Test
    public void callDirectionsAndShare() {
        // The test signs in first, because the History list in the profile tab is reached later in
        // this test.
        HomeActivity home = homeAs("dara", "dara12345");
        RestaurantDetailActivity detail = open(home, "Brown Bean", BROWN);

        // BROWN has a single number, so the call bar starts the dial intent directly, with no
        // chooser dialog.
        click(detail.findViewById(R.id.lyt_call_fixed));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:086 700 707", dial.getDataString());
        click(detail.findViewById(R.id.lyt_map_fixed));
        Intent map = shadowOf(detail).getNextStartedActivity();
        // `mode=d` requests driving directions; the coordinates are the restaurant's own, as used
        // for the header distance.
        assertEquals("google.navigation:q=11.5702,104.9047&mode=d", map.getDataString());
        assertEquals("com.google.android.apps.maps", map.getPackage());
        click(detail.findViewById(R.id.ibtn_share));
        // The expected content URL holds the URL-encoded restaurant name followed by the store id
        // 7.
        String link = "https://www.foodguide.example/restuarant-detail/Brown%20Bean%20Coffee%20(Toul%20Kork)/7";
        assertEquals(link, ((ShareButton) detail.findViewById(R.id.btn_share_facebook)).getShareContent().getContentUrl().toString());
        // Finishing the detail first lets the History row start a new detail by id, so the test
        // checks that a detail opened that way builds the same share link.
        detail.finish();
        RestaurantDetailActivity byId = fromHistory(home);
        assertEquals(link, ((ShareButton) byId.findViewById(R.id.btn_share_facebook)).getShareContent().getContentUrl().toString());
    }

    /** J29: numbers split at " / " offer a chooser from the call bar and the info tab; a row or "Call" dials. */
    @Test
    public void severalNumbersOfferAChooser() {
        RestaurantDetailActivity detail = open(Host.home(), "Golden", "Golden Dragon");

        click(detail.findViewById(R.id.lyt_call_fixed));
        AlertDialog chooser = dialog();
        assertEquals("Choose a number", shadowOf(chooser).getTitle().toString());
        // The chooser rows hold the two numbers split from one " / "-separated string, in their
        // original order.
        assertEquals(asList("023 880 606", "012 880 606"),
                Host.texts((View) chooser.findViewById(R.id.lyt_phone_1).getParent()));
        click(chooser.findViewById(R.id.lyt_phone_2));
        assertEquals("tel:012 880 606", shadowOf(detail).getNextStartedActivity().getDataString());
        // The info tab's phone row opens the same chooser; its positive "Call" button dials the
        // first number.
        click(page(detail, 0).findViewById(R.id.lyt_phones));
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("tel:023 880 606", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    /** J30: a menu photo opens the slides at it, a dot a photo; no price for "0"; back steps pages, then closes. */
    @Test
    public void menuPhotoOpensTheSlides() {
        RestaurantDetailActivity detail = open(Host.home(), "Riverside", "Riverside Burger Co.");
        RecyclerView grid = page(detail, 1).findViewById(R.id.rcl);
        // Riverside has two menu photos, so two grid cells are laid out. Tapping the second must
        // open the slides at index 1, not at 0.
        assertEquals(2, grid.getChildCount());
        click(grid.getChildAt(1));
        FoodMenuSlideActivity slides = Host.startNext(detail);
        // The settle gives the slide pager time to lay out its pages and dots before they are
        // read.
        Host.settle(300);

        ViewPager pager = slides.findViewById(R.id.pager_menu_slide);
        ViewGroup dots = slides.findViewById(R.id.dots_indicator);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(1).isSelected());
        assertEquals(asList("Fries"), Host.texts(slide(pager, 1)));
        // Back on a later page steps one page back and does not finish. Only at page 0 does back
        // finish the slides.
        slides.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        // The first item keeps its price, while "Fries" shows its name alone because its price is
        // "0".
        assertEquals(asList("Double Smash Burger", "$7.5"), Host.texts(slide(pager, 0)));
        slides.onBackPressed();
        assertTrue(slides.isFinishing());
    }

    /** J31: logged out the heart logs in, then saves; again unsaves; the Saved list follows and its row opens it; from History the filled heart unsaves. */
    @Test
    public void saveAndUnsave() {
        HomeActivity home = Host.home();
        RestaurantDetailActivity detail = open(home, "Brown Bean", BROWN);
        View heart = detail.findViewById(R.id.ibtn_toggle_favorite);

        // Signed out, the heart first leads to login. After login the save happens without a
        // second tap, as the wait on user 2's saves then shows.
        click(heart);
        login(detail, "sophea", "sophea123");
        waitFor(() -> savedIds(2).equals(asList("7")));
        waitFor(() -> "Saved successfully".equals(toast()));
        // Each further tap flips the state: unsave, then save again. The final save leaves one
        // entry for the Saved tab to list.
        click(heart);
        waitFor(() -> savedIds(2).isEmpty());
        assertEquals("Removed successfully", toast());
        click(heart);
        waitFor(() -> savedIds(2).size() == 1);
        detail.finish();

        click(home.findViewById(R.id.navigation_favorite));
        RecyclerView saved = home.findViewById(R.id.rcl_restaurant_saved);
        // The Saved list loads asynchronously, so the test waits for its one row.
        waitFor(() -> saved.getChildCount() == 1);
        assertTrue(Host.texts(saved).contains(BROWN));
        click(saved.getChildAt(0));
        RestaurantDetailActivity again = Host.startNext(home);
        Host.settle(1000);
        assertEquals(BROWN, text(again, R.id.txt_rest_title_rest_detail));
        click(again.findViewById(R.id.ibtn_toggle_favorite));
        waitFor(() -> savedIds(2).isEmpty());
        again.finish();

        // The save is made directly on the server, so the detail opened from History starts with a
        // filled heart, and its first tap must unsave.
        Host.api("POST", "save?userID=2&storeID=7");
        View filled = fromHistory(home).findViewById(R.id.ibtn_toggle_favorite);
        click(filled);
        waitFor(() -> savedIds(2).isEmpty());
        assertEquals("Removed successfully", toast());
        click(filled);
        waitFor(() -> savedIds(2).size() == 1);
        waitFor(() -> "Saved successfully".equals(toast()));
    }

    /** J32: the reviews tab lists author, date, rating, text and likes; only my own review has the menu; tap unfolds. */
    @Test
    public void reviewsListed() {
        RecyclerView list = reviews(open(homeAs("vanna", "vanna123"), "Psar", PSAR));

        // Reviews are listed newest first: the signed-in user's review at 0, the older one at 1.
        assertEquals(2, list.getChildCount());
        assertEquals(asList("Vanna Lim", "(Jul 05, 2024)", "4.0", "Good broth but very busy at lunch.", "Like", "Reply"),
                Host.texts(list.getChildAt(0)));
        assertEquals(asList("Sophea Chan", "(Jul 01, 2024)", "4.7", "Best kuy teav in town, go before 8am.", "1 Like",
                "Reply"), Host.texts(list.getChildAt(1)));
        // Only the row written by the signed-in user shows the option menu.
        assertTrue(list.getChildAt(0).findViewById(R.id.ibtn_option).isShown());
        assertFalse(list.getChildAt(1).findViewById(R.id.ibtn_option).isShown());
        TextView body = list.getChildAt(1).findViewById(R.id.txt_comment_body);
        // A tap on the row toggles the body between 3 and 20 max lines.
        click(list.getChildAt(1));
        assertEquals(20, body.getMaxLines());
        click(list.getChildAt(1));
        assertEquals(3, body.getMaxLines());
    }

    /** J32 where numbers are written in Persian digits: the ratings show in them. */
    @Test
    public void reviewsListedInPersianDigits() {
        // The default FORMAT locale is JVM-wide, so it is saved here and restored in `finally`.
        // Later tests would otherwise format numbers with the Persian-digit locale.
        Locale format = Locale.getDefault(Locale.Category.FORMAT);
        Locale.setDefault(Locale.Category.FORMAT, new Locale("fa"));
        try {
            RecyclerView list = reviews(open(Host.home(), "Psar", PSAR));
            assertEquals(2, list.getChildCount());
            // The rating is compared with a string written in Persian-digit code points, which
            // shows that the app formats ratings with the FORMAT locale.
            assertEquals("\u06F4\u066B\u06F7", text(list.getChildAt(1).findViewById(R.id.txt_user_rate)));
        } finally {
            Locale.setDefault(Locale.Category.FORMAT, format);
        }
    }

    /** J33: the review button opens the form; ratings and text post the review and pre-fill it; the popup suggests more. */
    @Test
    public void writeAReview() {
        RestaurantDetailActivity detail = open(homeAs("sophea", "sophea123"), "Brown Bean", BROWN);
        click(detail.findViewById(R.id.ibtn_review));
        CommentActivity form = startComment(detail);

        // Setting a RatingBar in code also notifies its change listener, which is how the labels
        // under each bar update without a touch.
        rate(form, 4, 3, 5, "Strong coffee, friendly staff.");
        assertEquals(asList("Very good", "Average", "Excellent"), asList(text(form, R.id.txt_food_rate),
                text(form, R.id.txt_service_rate), text(form, R.id.txt_price_rate)));
        click(form.findViewById(R.id.btn_submit));
        // After a successful post the form shows a dialog suggesting other restaurants; its
        // appearance marks the end of the post.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Thank you, your review has been submitted", toast());
        // The server keys a review by user and store: user 2 is the signed-in account here and 7
        // is BROWN.
        JsonObject mine = api("rate/2/7");
        assertEquals("Strong coffee, friendly staff.", mine.get("comment_body").getAsString());
        assertEquals(asList(4, 3, 5), asList(mine.get("foodRating").getAsInt(),
                mine.get("serviceRating").getAsInt(), mine.get("priceRating").getAsInt()));
        ViewGroup more = ShadowDialog.getLatestDialog().findViewById(R.id.more_rest);
        assertEquals(asList("Sakura Sushi Bar", "Riverside Burger Co.", "Golden Dragon"), Host.texts(more));

        // A second form for the same store is pre-filled from the server with the review just
        // posted, including the service rating of 3.
        click(detail.findViewById(R.id.ibtn_review));
        CommentActivity again = startComment(detail);
        assertEquals("Strong coffee, friendly staff.", text(again, R.id.txt_comment));
        assertEquals(3f, ((RatingBar) again.findViewById(R.id.rating_service)).getRating(), 0);

        // `more` belongs to the first form's dialog. Tapping its second suggestion finishes that
        // form and starts a new review form for store 4.
        click(more.getChildAt(1));
        assertTrue(form.isFinishing());
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("storeID", 0));
        assertEquals("Riverside Burger Co.", next.getStringExtra("storeName"));
    }

    /** J33 from a row of the result list: the new review count reaches that row. */
    @Test
    public void reviewFromTheResultList() {
        HomeActivity home = homeAs("sophea", "sophea123");
        click(home.findViewById(R.id.lyt_goto_search_home));
        EditText box = home.findViewById(R.id.etxt_searchbox_search);
        box.setText("Brown Bean");
        Host.settle(300);
        // The search runs on the keyboard's search action, not on the text change alone; the short
        // settle lets the typed text be applied first.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = home.findViewById(R.id.rcl_restaurant_search);
        waitFor(() -> Host.texts(list).contains(BROWN));
        // Each row whose texts contain BROWN is tapped, so a row can be found without knowing its
        // position.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(BROWN)) click(list.getChildAt(i));
        }
        RestaurantDetailActivity detail = Host.startNext(home);
        waitFor(() -> ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter() != null);
        click(detail.findViewById(R.id.ibtn_review));
        CommentActivity form = startComment(detail);
        rate(form, 5, 5, 5, "Great cold brew.");
        click(form.findViewById(R.id.btn_submit));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        // The result list keeps its restaurants in a static list, and MyApp holds the index of the
        // row that opened the detail. The comment count there must have gone from 1 to 2 after the
        // post.
        Restaurant row = SearchAdapter.getRestaurants().get(MyApp.getInstance().getIndex());
        assertEquals(BROWN, row.getName());
        assertEquals(2, row.getCommentCount());
    }

    /** J33: the Saved tab's review form hides a bar's label when it goes back to no stars; a failed post keeps the form and its text. */
    @Test
    public void homeReviewFormZeroStarsAndFailedPost() {
        HomeActivity home = homeAs("sophea", "sophea123");
        click(home.findViewById(R.id.navigation_favorite));
        // This shows the review form inside the home screen for store 7; `homeForm` then finds
        // that form among the fragments.
        home.comment(7, BROWN);
        View form = homeForm(home).getView();
        RatingBar food = form.findViewById(R.id.rating_food);
        // A rating of 3 reads "Average". Setting 0 afterwards must hide both the label and the
        // text before it, not leave "Average" showing.
        food.setRating(3);
        assertEquals("Average", text(form.findViewById(R.id.txt_food_rate)));
        food.setRating(0);
        assertFalse(form.findViewById(R.id.txt_food_rate).isShown());
        assertFalse(form.findViewById(R.id.txt_food_before).isShown());

        ((EditText) form.findViewById(R.id.txt_comment)).setText("Strong coffee.");
        // The post fails offline, and the form then shows a snackbar. The form must stay, with its
        // text and with the loading view hidden.
        Host.offline(() -> {
            click(form.findViewById(R.id.btn_submit));
            waitFor(() -> form.findViewById(R.id.snackbar_text) != null);
        });
        assertEquals("Sorry, please try again", text(form.findViewById(R.id.snackbar_text)));
        assertFalse(form.findViewById(R.id.loading).isShown());
        // Even after the snackbar's action and a settle, the form is still shown with the text
        // that was typed.
        click(form.findViewById(R.id.snackbar_action));
        Host.settle(1000);
        assertTrue(form.isShown());
        assertEquals("Strong coffee.", text(form.findViewById(R.id.txt_comment)));
    }

    /** J33, J34: the home's review form opened from a detail posts and counts the review; an edit by its id says it is saved. */
    @Test
    public void homeReviewFormPostsAndEdits() {
        HomeActivity home = homeAs("sophea", "sophea123");
        RestaurantDetailActivity detail = open(home, "Brown Bean", BROWN);
        home.comment(7, BROWN);
        CommentFragment form = homeForm(home);
        // Linking the detail lets the home form update the detail's restaurant after posting; the
        // count read from MyApp must be 2.
        form.setRestaurantDetailActivity(detail);
        ((EditText) form.getView().findViewById(R.id.txt_comment)).setText("Strong coffee.");
        click(form.getView().findViewById(R.id.btn_submit));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(2, MyApp.getInstance().getRestaurant().getCommentCount());
        assertEquals("Strong coffee.", api("rate/2/7").get("comment_body").getAsString());
        ShadowDialog.getLatestDialog().dismiss();

        // A form created with an "ID" argument loads the existing review by that id instead of
        // starting empty, so it edits that review.
        CommentFragment edit = new CommentFragment();
        Bundle args = new Bundle();
        args.putInt("ID", api("rate/2/7").get("comment_id").getAsInt());
        edit.setArguments(args);
        home.replaceFragment(HomeActivity.TabName.SAVED, edit);
        Host.settle(300);
        View view = edit.getView();
        // The text arrives from the server after the fragment is shown, so the test waits for it
        // before overwriting it.
        waitFor(() -> "Strong coffee.".equals(text(view.findViewById(R.id.txt_comment))));
        ((EditText) view.findViewById(R.id.txt_comment)).setText("Strong coffee, quiet upstairs.");
        click(view.findViewById(R.id.btn_submit));
        waitFor(() -> view.findViewById(R.id.snackbar_text) != null);
        assertEquals("Changes saved successfully", text(view.findViewById(R.id.snackbar_text)));
        assertFalse(view.findViewById(R.id.loading).isShown());
        assertEquals("Strong coffee, quiet upstairs.", api("rate/2/7").get("comment_body").getAsString());
    }

    /** J33: logged out the button logs in first; with no stars the text goes alone; the form comes back with it. */
    @Test
    public void reviewAfterLoginWithoutStars() {
        RestaurantDetailActivity detail = open(Host.home(), "Brown Bean", BROWN);
        click(detail.findViewById(R.id.ibtn_review));
        // The review button signed out leads to login first. Afterwards the rating label also
        // opens the form.
        login(detail, "vanna", "vanna123");
        click(detail.findViewById(R.id.txt_rating_label));
        CommentActivity form = startComment(detail);
        // This account (user 3 on the server) has no review on store 7 yet, so the form opens
        // empty.
        assertEquals("", text(form, R.id.txt_comment));

        // With all bars at 0 the post still goes through, with the text and zero ratings. Store 7
        // then has 2 reviews.
        rate(form, 0, 0, 0, "Quiet place to work.");
        click(form.findViewById(R.id.btn_submit));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        JsonObject mine = api("rate/3/7");
        assertEquals("Quiet place to work.", mine.get("comment_body").getAsString());
        assertEquals(0, mine.get("foodRating").getAsInt());
        assertEquals(2, comments(7).size());

        // The rating bar in the header opens the form too, pre-filled with the text. The food
        // label is hidden because the rating is 0.
        click(detail.findViewById(R.id.rtb_rest_rating_rest_detail));
        CommentActivity again = startComment(detail);
        assertEquals("Quiet place to work.", text(again, R.id.txt_comment));
        assertFalse(again.findViewById(R.id.txt_food_rate).isShown());
    }

    /** J34: edit on my review opens its text alone; saving puts the new text, keeps the ratings, and the list shows it. */
    @Test
    public void editMyReviewText() {
        RestaurantDetailActivity detail = open(homeAs("dara", "dara12345"), "Brown Bean", BROWN);
        // The signed-in account (user 1) owns the only review on BROWN, at row 0.
        RecyclerView list = reviews(detail);
        menu(list.getChildAt(0), R.id.nav_edit);
        CommentActivity form = Host.startNext(detail);

        // Editing from the menu shows the text alone, with the rating block hidden. The server
        // must keep the food rating of 4 after the save.
        assertFalse(form.findViewById(R.id.lyt_rating).isShown());
        assertEquals("Nice iced latte and fast wifi.", text(form, R.id.txt_comment));
        ((EditText) form.findViewById(R.id.txt_comment)).setText("Nice iced latte, quiet upstairs.");
        click(form.findViewById(R.id.btn_submit));
        waitFor(() -> "Success".equals(toast()));
        assertEquals("Nice iced latte, quiet upstairs.", api("rate/1/7").get("comment_body").getAsString());
        assertEquals(4, api("rate/1/7").get("foodRating").getAsInt());

        // The detail reloads its reviews on resume, so the edited text appears only after the
        // pause and resume.
        uncover(detail);
        waitFor(() -> Host.texts(list).contains("Nice iced latte, quiet upstairs."));
        assertEquals("1 Review", text(detail, R.id.txt_review_label));
    }

    /** J35: delete on my review removes it from the server and the list; the other review stays. */
    @Test
    public void deleteMyReview() {
        RecyclerView list = reviews(open(homeAs("vanna", "vanna123"), "Psar", PSAR));
        // The count is read before the action and compared after it, so the delete must leave the
        // count Host reports unchanged.
        long threads = Host.dispatchers();
        menu(list.getChildAt(0), R.id.nav_delete);

        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Removed successfully", toast());
        assertTrue(Host.texts(list).contains("Sophea Chan"));
        // On the server only the other author's review remains on store 2.
        assertEquals(asList("Sophea Chan"), fields(comments(2), "username"));
        assertEquals(threads, Host.dispatchers());
    }

    /** J36: like on a review likes it and notifies its author; again unlikes; the count follows. */
    @Test
    public void likeAndUnlikeAReview() {
        RestaurantDetailActivity detail = open(homeAs("dara", "dara12345"), "Psar", PSAR);
        TextView like = reviews(detail).getChildAt(1).findViewById(R.id.tbtn_like);

        assertEquals("1 Like", text(like));
        long threads = Host.dispatchers();
        // The count and the color change at once on the tap, before the server answers. The
        // server's counts are then awaited separately.
        click(like);
        assertEquals("2 Likes", text(like));
        assertEquals(detail.getResources().getColor(R.color.colorLikeBlue), like.getCurrentTextColor());
        // `number_like` is read as strings per review in server order: the first review has none,
        // and the second goes from 1 to 2 and back.
        waitFor(() -> fields(comments(2), "number_like").equals(asList("0", "2")));
        // The push goes to the review's author (user id 2) and names the liker and the restaurant.
        assertEquals("2: Dara Sok liked your review on Psar Thmei Noodle House's page", lastPush());
        click(like);
        assertEquals("1 Like", text(like));
        waitFor(() -> fields(comments(2), "number_like").equals(asList("0", "1")));
        assertEquals(threads, Host.dispatchers());
    }

    /** J36, J35: in a long list a like still shows when its row scrolls back; my delete, answered after scrolling away, removes my review alone. */
    @Test
    public void longListKeepsLikesAndDeletesMyReview() {
        List<String> names = new ArrayList<>();
        // Each guest registers and reviews store 2. Each name is inserted at the front because
        // newer reviews are listed first, so `names` ends in list order: guest30 down to guest1.
        for (int i = 1; i <= GUESTS; i++) {
            JsonObject guest = JsonParser.parseString(Host.api("POST", "register?email=guest" + i
                    + "@example.com&password=guest123")).getAsJsonObject();
            Host.api("POST", "comment?userID=" + guest.get("id").getAsInt() + "&storeID=2&review=Tasty+bowl+" + i);
            names.add(0, "guest" + i);
        }
        // The older review stays last, after the signed-in user's own review is deleted.
        names.add("Sophea Chan");
        RecyclerView list = reviews(open(homeAs("vanna", "vanna123"), "Psar", PSAR));
        // Row 0 is the newest guest review. Scrolling far down and back forces the row to be
        // rebound, and the like count must survive the rebind.
        click(list.getChildAt(0).findViewById(R.id.tbtn_like));
        waitFor(() -> fields(comments(2), "number_like").get(0).equals("1"));
        scroll(list, 200);
        scroll(list, -200);
        assertEquals("1 Like", text(list.getChildAt(0).findViewById(R.id.tbtn_like)));

        // Position GUESTS is the signed-in user's own review, below all guest reviews. It is
        // scrolled into view so that its view holder exists.
        list.scrollToPosition(GUESTS);
        Host.settle(0);
        View mine = list.findViewHolderForAdapterPosition(GUESTS).itemView;
        click(mine.findViewById(R.id.ibtn_option));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The delete is chosen, and the list is then scrolled away before the answer is handled.
        // This checks that the answer removes that review and not whatever row now sits at the
        // tapped position.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.nav_delete));
        scroll(list, -200);
        waitFor(() -> "Removed successfully".equals(toast()));
        // Both the server and the rebuilt list must match `names`: every guest plus the older
        // review, with only the signed-in user's review gone.
        assertEquals(names, fields(comments(2), "username"));
        assertEquals(names, usernames(list));
    }

    /** J36, J32: logged out a review shows its replies and no menus, and a like asks for login; a reply's like toggles. */
    @Test
    public void likeNeedsLoginAndLikesReplies() {
        RestaurantDetailActivity detail = open(Host.home(), "Malis", "Malis Garden");
        // Malis is store 1 on the server; its first review carries one reply.
        RecyclerView list = reviews(detail), replies = replies(list.getChildAt(0));
        assertEquals(asList("Dara Sok", "(May 03, 2024)", "Agreed, try the lok lak too!", "Like"), Host.texts(replies));
        assertFalse(list.getChildAt(0).findViewById(R.id.ibtn_option).isShown());
        assertFalse(replies.getChildAt(0).findViewById(R.id.ibtn_option).isShown());
        // Signed out, a like on a review leads to login instead of liking.
        click(list.getChildAt(0).findViewById(R.id.tbtn_like));
        login(detail, "sophea", "sophea123");

        TextView likeReply = replies.getChildAt(0).findViewById(R.id.tbtn_like_reply);
        long threads = Host.dispatchers();
        // A like on a reply toggles just like a review's like: "1 Like" after the first tap, back
        // to "Like" after the second. Each change is confirmed on the server.
        click(likeReply);
        assertEquals("1 Like", text(likeReply));
        waitFor(() -> fields(repliesOf(1, 0), "number_like").equals(asList("1")));
        click(likeReply);
        assertEquals("Like", text(likeReply));
        waitFor(() -> fields(repliesOf(1, 0), "number_like").equals(asList("0")));
        assertEquals(threads, Host.dispatchers());
    }

    /** J37: the reply dialog posts only non-empty text; the reply shows, stays after a reload, and notifies the author. */
    @Test
    public void replyToAReview() {
        RestaurantDetailActivity detail = open(homeAs("dara", "dara12345"), "Psar", PSAR);
        RecyclerView list = reviews(detail);
        click(list.getChildAt(0).findViewById(R.id.tbtn_reply));

        AlertDialog dialog = dialog();
        View post = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        EditText input = dialog.findViewById(R.id.etxt_input_reply_comment);
        // The post button stays disabled while the input is empty. Clearing the text after typing
        // must disable it again, not only enable it once.
        assertFalse(post.isEnabled());
        String reply = "Go at 3pm & it's quiet";
        input.setText(reply);
        assertTrue(post.isEnabled());
        input.setText("");
        assertFalse(post.isEnabled());
        input.setText(reply);
        long threads = Host.dispatchers();
        click(post);
        // The reply is drawn at once; the server copy is awaited afterwards.
        assertTrue(Host.texts(replies(list.getChildAt(0))).containsAll(asList("Dara Sok", reply)));
        waitFor(() -> fields(repliesOf(2, 0), "comment_body").equals(asList(reply)));
        // The push goes to the review's author, user 3.
        assertEquals("3: Dara Sok replied to your review on Psar Thmei Noodle House's page", lastPush());
        assertEquals(threads, Host.dispatchers());

        // After a reload the reply is still there, so it comes from the server and not only from
        // the local insert.
        uncover(detail);
        waitFor(() -> Host.texts(replies(list.getChildAt(0))).contains(reply));
    }

    /** J37, J36: a posted reply redraws the replies with the like just given; a reply that cannot be sent is taken back, with a message. */
    @Test
    public void replyKeepsLikesAndAFailedReplyGoes() {
        RestaurantDetailActivity detail = open(homeAs("sophea", "sophea123"), "Malis", "Malis Garden");
        RecyclerView list = reviews(detail), replies = replies(list.getChildAt(0));
        // The like on the existing reply is given first. Redrawing the replies after the new post
        // must keep its "1 Like".
        click(replies.getChildAt(0).findViewById(R.id.tbtn_like_reply));
        waitFor(() -> fields(repliesOf(1, 0), "number_like").equals(asList("1")));
        reply(list.getChildAt(0), "Thank you both!");
        waitFor(() -> repliesOf(1, 0).size() == 2);
        assertEquals("1 Like", text(replies.getChildAt(0).findViewById(R.id.tbtn_like_reply)));

        // The offline reply fails with a toast. After settling, the server holds only the two
        // earlier replies, and the list has dropped the failed one.
        Host.offline(() -> {
            reply(list.getChildAt(0), "Lost on the way");
            waitFor(() -> "Sorry, please try again".equals(toast()));
        });
        Host.settle(200);
        assertEquals(asList("Agreed, try the lok lak too!", "Thank you both!"),
                fields(repliesOf(1, 0), "comment_body"));
        List<String> shown = Host.texts(replies(list.getChildAt(0)));
        assertTrue(shown.contains("Thank you both!"));
        assertFalse(shown.contains("Lost on the way"));
    }

    /** J38, J35: my reply's menu edits it (post enabled only after a change), then deletes it. */
    @Test
    public void editThenDeleteMyReply() {
        RecyclerView replies = replies(reviews(open(homeAs("dara", "dara12345"), "Malis", "Malis Garden")).getChildAt(0));
        long threads = Host.dispatchers();
        menu(replies.getChildAt(0), R.id.nav_edit);

        // The edit dialog is the same reply dialog, pre-filled with the reply's text.
        AlertDialog dialog = dialog();
        EditText input = dialog.findViewById(R.id.etxt_input_reply_comment);
        assertEquals("Agreed, try the lok lak too!", text(input));
        // The post button stays disabled until the text differs from the original.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        input.setText("Agreed, and the fish amok!");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> "Changes saved successfully".equals(toast()));
        assertTrue(Host.texts(replies).contains("Agreed, and the fish amok!"));
        assertEquals(asList("Agreed, and the fish amok!"), fields(repliesOf(1, 0), "comment_body"));

        // Deleting the only reply empties both the list and the server's reply array.
        menu(replies.getChildAt(0), R.id.nav_delete);
        waitFor(() -> replies.getChildCount() == 0);
        assertEquals("Removed successfully", toast());
        assertEquals(0, repliesOf(1, 0).size());
        assertEquals(threads, Host.dispatchers());
    }

    // ------------------------------------------------------------------ helpers

    /** Home → search → keyword → the suggestion of that name → its detail. */
    private static RestaurantDetailActivity open(HomeActivity home, String keyword, String name) {
        // Types the keyword into the search box and waits for the suggestion list to show the full
        // name.
        click(home.findViewById(R.id.lyt_goto_search_home));
        ((EditText) home.findViewById(R.id.etxt_searchbox_search)).setText(keyword);
        RecyclerView list = home.findViewById(R.id.rcl_keyword);
        waitFor(() -> Host.texts(list).contains(name));
        // Every row whose texts contain the name is tapped, which finds the suggestion whatever
        // its position.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(name)) click(list.getChildAt(i));
        }
        RestaurantDetailActivity detail = Host.startNext(home);
        // The pager's adapter is set once the detail has loaded. The settle then lets the first
        // pages lay out before tests read them.
        waitFor(() -> ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter() != null);
        Host.settle(200);
        return detail;
    }

    /** Profile → History → its newest row → that restaurant's detail, which the row starts by id. */
    private static RestaurantDetailActivity fromHistory(HomeActivity home) {
        // History is reached through the Profile tab; row 0 is the newest entry, which is the
        // restaurant opened last.
        click(home.findViewById(R.id.navigation_profile));
        click(home.findViewById(R.id.lyt_history));
        RecyclerView list = home.findViewById(R.id.history_recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        click(list.getChildAt(0));
        RestaurantDetailActivity detail = Host.startNext(home);
        waitFor(() -> ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter() != null);
        return detail;
    }

    /** Selects the detail's tab and answers its page. */
    private static View page(RestaurantDetailActivity detail, int tab) {
        ((TabLayout) detail.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Selecting a tab and settling lets the pager create that page's fragment view. `slide`
        // then reads that view.
        Host.settle(300);
        return slide(detail.findViewById(R.id.view_pager), tab);
    }

    /** The reviews tab's list, once loaded. */
    private static RecyclerView reviews(RestaurantDetailActivity detail) {
        // Waits until at least one review is laid out, so it only suits restaurants that have
        // reviews; the empty case uses `page` directly.
        RecyclerView list = page(detail, 3).findViewById(R.id.rcl);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /**
     * For a page already created, `instantiateItem` returns that page's fragment. Its view is null
     * unless the page has been laid out, which `page` arranges.
     */
    private static View slide(ViewPager pager, int position) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /**
     * The nested list of replies inside one review row.
     */
    private static RecyclerView replies(View reviewRow) {
        return reviewRow.findViewById(R.id.rcl_reply_comment_rest_detail);
    }

    /** Posts a reply to the review of this row through its reply dialog. */
    private static void reply(View reviewRow, String text) {
        // `dialog()` is called twice, and both calls return the latest alert dialog: the reply
        // dialog opened by this tap.
        click(reviewRow.findViewById(R.id.tbtn_reply));
        ((EditText) dialog().findViewById(R.id.etxt_input_reply_comment)).setText(text);
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Drags the list by steps of this many pixels until it can go no further that way. */
    private static void scroll(RecyclerView list, int step) {
        while (list.canScrollVertically(step)) list.scrollBy(0, step);
    }

    /** The author of each review in the list, scrolling through it. */
    private static List<String> usernames(RecyclerView list) {
        // The adapter's count covers every review, not just the laid-out rows. Each position is
        // scrolled to and settled first, because `findViewHolderForAdapterPosition` only finds
        // rows that are laid out.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Host.settle(0);
            names.add(text(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txt_username)));
        }
        return names;
    }

    /** Opens the row's option menu and picks the item. */
    private static void menu(View row, int item) {
        // The popup is not really shown, so the item is chosen by calling the shadow's click
        // listener directly with the menu item found by id.
        click(row.findViewById(R.id.ibtn_option));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        Host.settle(200);
    }

    /** The review form the home screen shows last. */
    private static CommentFragment homeForm(HomeActivity home) {
        // Fragments are searched from the newest end, so the last review form added wins. The
        // method throws if none is present.
        Host.settle(500);
        List<Fragment> all = home.getSupportFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i) instanceof CommentFragment) return (CommentFragment) all.get(i);
        throw new AssertionError("no review form shown");
    }

    /** The review screen the detail starts from a thread. */
    private static CommentActivity startComment(RestaurantDetailActivity detail) {
        // The detail starts the form off the main thread, so the test waits for the started intent
        // to be recorded before starting it. The settle then lets the form fill in.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        CommentActivity form = Host.startNext(detail);
        Host.settle(800);
        return form;
    }

    /**
     * Sets the three bars and the text without touching the submit button. A 0 leaves that bar
     * without stars.
     */
    private static void rate(CommentActivity form, int food, int service, int price, String text) {
        ((RatingBar) form.findViewById(R.id.rating_food)).setRating(food);
        ((RatingBar) form.findViewById(R.id.rating_service)).setRating(service);
        ((RatingBar) form.findViewById(R.id.rating_price)).setRating(price);
        ((EditText) form.findViewById(R.id.txt_comment)).setText(text);
    }

    /** The login screen the activity asked for: signs in and hands the result back. */
    private static void login(Activity from, String user, String password) {
        Host.logIn(from, user + "@example.com", password);
        Host.settle(500);
    }

    /** Home, signed in from the Profile tab, back on the Home tab. */
    private static HomeActivity homeAs(String user, String password) {
        // Signs in from the Profile tab, then returns to the Home tab, where `open` expects to
        // find the search entry.
        HomeActivity home = Host.home();
        click(home.findViewById(R.id.navigation_profile));
        login(home, user, password);
        click(home.findViewById(R.id.navigation_home));
        return home;
    }

    /** As the system does when the screen over the activity closes. */
    private static void uncover(Activity activity) {
        // Pause then resume is enough for the screens that reload their data on resume. The settle
        // lets that reload lay out.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        Host.settle(300);
    }

    /** Runs the looper until the condition holds; fails after 5 s. */
    private static void waitFor(BooleanSupplier condition) {
        // A condition still false after 5 s fails the test here instead of letting a later
        // assertion fail for a less clear reason.
        assertTrue(Host.idleUntil(5000, condition));
    }

    private static AlertDialog dialog() {
        // Returns the most recent alert dialog, so it must be called after the tap that opens the
        // wanted one.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The last push the server would have sent: "user id: text". */
    private String lastPush() {
        // Takes the last recorded push, so a test must read it right after the action that sends
        // it.
        Map<String, Object> push = server.pushes().get(server.pushes().size() - 1);
        return push.get("user_id") + ": " + push.get("body");
    }

    /** Volley's network threads alive now: a request queue that is never stopped keeps its four. */
    private static String toast() {
        // Returns the latest toast, which can be one left from an earlier step. Tests that reuse a
        // text therefore wait for it only after another toast has replaced it.
        return ShadowToast.getTextOfLatestToast();
    }

    /** A tap, then what it queued (ButterKnife takes no second tap before that). */
    private static void click(View view) {
        // Idling the main looper after each tap runs what the tap queued, so the next tap is
        // accepted.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        // Also works for EditText, which extends TextView.
        return ((TextView) view).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** GET on the API server stand-in. */
    private static JsonObject api(String path) {
        // Parses the server's answer to a GET on the path as a JSON object.
        return JsonParser.parseString(Host.api("GET", path)).getAsJsonObject();
    }

    private static List<String> fields(JsonArray rows, String field) {
        List<String> values = new ArrayList<>();
        // Values are read with `getAsString`, so numeric fields such as `number_like` come back as
        // strings like "2". Tests compare against strings for that reason.
        rows.forEach(row -> values.add(row.getAsJsonObject().get(field).getAsString()));
        return values;
    }

    private static List<String> savedIds(int user) {
        // Ids of the restaurants the user has saved, as strings; an empty list means nothing is
        // saved.
        return fields(api("save/" + user).getAsJsonArray("user_saves"), "id");
    }

    private static JsonArray comments(int store) {
        // The reviews of one store, in the server's order.
        return api("rest-comment/" + store).getAsJsonArray("comments");
    }

    private static JsonArray repliesOf(int store, int review) {
        // `review` indexes the server's review array, so 0 is the first review the server lists
        // for that store.
        return comments(store).get(review).getAsJsonObject().getAsJsonArray("reply");
    }

    /** Great-circle distance, rounded as the server (2 places) and then the app (1 place) do. */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        // Haversine formula on a sphere of radius 6371 km, with all angles converted from degrees
        // to radians.
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        // The rounding happens twice. Example: 2.946 km becomes 294.6, rounded to 295, divided to
        // 29.5, rounded to 30, giving 3.0. Rounding 2.946 once to one place would give 2.9, so the
        // double rounding matches the shown distance where a single rounding would not.
        return Math.round(Math.round(6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 100) / 10.0) / 10.0;
    }
}
