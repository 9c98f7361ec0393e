/*
 * Drives the Profile tab's screens end to end under Robolectric against the local API server, with
 * each test signing in through profile() and then tapping a Profile row to open its screen. The
 * app's answers arrive on the main looper, so assertions wait with Host.idleUntil and fail through
 * assertTrue when the time runs out. screen() takes a screen as the newest fragment of a class in
 * HomeActivity's fragment manager. rows() reads a list as one joined string per laid-out child, so
 * rows that were never laid out are not in it; where a full count matters, the tests ask the
 * adapter instead. setUp must run first, because User, MyApp and the server's data outlive a
 * single test.
 */
package com.talnorel.jongnhams;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.share.widget.ShareButton;
import com.talnorel.jongnhams.controller.activity.CommentActivity;
import com.talnorel.jongnhams.controller.activity.FoodCategoryActivity;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.activity.RestaurantDetailActivity;
import com.talnorel.jongnhams.controller.fragment.FeedBackFragment;
import com.talnorel.jongnhams.controller.fragment.FoodDetailFragment;
import com.talnorel.jongnhams.controller.fragment.FoodFragment;
import com.talnorel.jongnhams.controller.fragment.HelpFragment;
import com.talnorel.jongnhams.controller.fragment.HistoryFragment;
import com.talnorel.jongnhams.controller.fragment.NotificationFragment;
import com.talnorel.jongnhams.controller.fragment.WriteReviewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J47-J53: the Profile tab's screens: write-a-review hub, history, notifications, food blog, help, feedback, contact. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    /**
     * Runs before every test because the server's seed data, the signed-in user and MyApp's
     * singleton are process-wide, and this class's tests add views, notifications seen, feedback
     * and restaurants that would leak into the next test.
     */
    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /** J47: the hub's tabs list my reviews, recent views and the restaurants near me; search finds by name; rows open the review screen. */
    @Test
    public void writeReviewHub() {
        // The location and permission are set before the app starts, so the NEAR ME tab finds a
        // granted permission and a last known location on its first request.
        Host.locateAt(11.5530, 104.9250); // BKK1
        HomeActivity home = profile("dara@example.com", "dara12345");
        home.findViewById(R.id.lyt_write_review).performClick();
        View screen = screen(home, WriteReviewFragment.class);
        TabLayout tabs = screen.findViewById(R.id.tab);
        // Host.texts walks the TabLayout's children in order, so this fixes both the titles and
        // their left-to-right order.
        assertEquals(List.of("REVIEW HISTORY", "RECENT VIEW", "NEAR ME"), Host.texts(tabs));
        RecyclerView reviewed = page(home, 0);
        // Waiting on the row count rather than settling a fixed time makes the test as fast as the
        // answer; a timeout returns false and fails here instead of at a half-filled list.
        assertTrue(Host.idleUntil(5000, () -> rows(reviewed).size() == 2));
        assertEquals(List.of("Brown Bean Coffee (Toul Kork)", "Sakura Sushi Bar"), rows(reviewed));
        tabs.getTabAt(1).select();
        RecyclerView recent = page(home, 1);
        assertTrue(Host.idleUntil(5000, () -> rows(recent).size() == 2));
        assertEquals(List.of("Malis Garden", "Sakura Sushi Bar"), rows(recent));
        tabs.getTabAt(2).select();
        RecyclerView near = page(home, 2);
        assertTrue(Host.idleUntil(5000, () -> rows(near).size() > 2));
        // The condition above demands more than two rows so that subList(0, 3) is in range; only
        // the first three rows are pinned and any rows after them are free.
        assertEquals(List.of("Sakura Sushi Bar", "Brown Bean Coffee (BKK1)", "Malis Garden"), rows(near).subList(0, 3));
        // Child 1 is the second laid-out row, just shown to be "Brown Bean Coffee (BKK1)", so its
        // intent must carry that restaurant's id and name.
        near.getChildAt(1).performClick();
        // getNextStartedActivity takes the intent off the queue, so startNext below sees only what
        // the search row starts.
        Intent fromTab = shadowOf(home).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), fromTab.getComponent().getClassName());
        assertEquals(10, fromTab.getIntExtra("storeID", 0));
        assertEquals("Brown Bean Coffee (BKK1)", fromTab.getStringExtra("storeName"));

        ((SearchView) screen.findViewById(R.id.search_review)).setQuery("brown bean", false);
        // The search results have their own RecyclerView on the hub itself, not inside a tab page.
        RecyclerView found = screen.findViewById(R.id.search_recycler_view);
        assertTrue(Host.idleUntil(5000, () -> rows(found).size() == 2));
        assertEquals(List.of("Brown Bean Coffee (BKK1)", "Brown Bean Coffee (Toul Kork)"), rows(found));
        // The second result is the Toul Kork branch, which the server's data gives id 7, unlike
        // the BKK1 branch (10) opened from the tab.
        found.getChildAt(1).performClick();
        CommentActivity review = Host.startNext(home);
        assertEquals(7, review.getIntent().getIntExtra("storeID", 0));
        // The review screen is known to have loaded by that id only once the restaurant's name
        // appears in its window.
        assertTrue(Host.idleUntil(5000, () -> Host.texts(review.getWindow().getDecorView()).contains("Brown Bean Coffee (Toul Kork)")));
    }

    /** J47: a search past its first page of 10 asks for the next and drops the loading row; clearing the box hides the results. */
    @Test
    public void reviewSearchPagesAndClears() {
        Host.locateAt(11.5530, 104.9250);
        HomeActivity home = profile("dara@example.com", "dara12345");
        home.findViewById(R.id.lyt_write_review).performClick();
        View screen = screen(home, WriteReviewFragment.class);
        SearchView search = screen.findViewById(R.id.search_review);
        // A one-letter query matches enough restaurants to fill the first page of 10.
        search.setQuery("a", false);
        RecyclerView found = screen.findViewById(R.id.search_recycler_view);
        // getItemCount counts every adapter item, including any loading row, not only the rows
        // laid out on screen.
        assertTrue(Host.idleUntil(5000, () -> found.getAdapter().getItemCount() == 10));
        assertEquals("Bangkok Street Kitchen", rows(found).get(0));
        // Showing the tenth item asks for the next page; the count back at 10 after settling shows
        // that the loading row appended for it was removed and no rows were added.
        found.scrollToPosition(9);
        Host.settle(1000);
        assertEquals(10, found.getAdapter().getItemCount());
        assertEquals("Sen Sok BBQ Garden", rows(found).get(rows(found).size() - 1));
        // Checked straight after setQuery without idling, so hiding the search layout must happen
        // within the listener call itself.
        search.setQuery("", false);
        assertEquals(View.GONE, screen.findViewById(R.id.lyt_search).getVisibility());
    }

    /** J47: a row tapped just as a new search's answer replaces the results opens nothing; once the list shows them, a tap opens its restaurant. */
    @Test
    public void reviewSearchTapWhileTheResultsChange() throws Exception {
        // No location is given here; this test uses only the search list.
        HomeActivity home = profile("dara@example.com", "dara12345");
        home.findViewById(R.id.lyt_write_review).performClick();
        View screen = screen(home, WriteReviewFragment.class);
        SearchView search = screen.findViewById(R.id.search_review);
        search.setQuery("brown bean", false);
        RecyclerView found = screen.findViewById(R.id.search_recycler_view);
        assertTrue(Host.idleUntil(5000, () -> rows(found).size() == 2));
        // Earlier starts are dropped so that the null check further down can only be about the tap
        // on the stale row.
        shadowOf(home).clearNextStartedActivities();

        // The second query's answer replaces the two Brown Bean rows with one result.
        search.setQuery("sakura", false);
        long end = System.currentTimeMillis() + 5000;
        // Runs main-looper tasks one at a time instead of idle(), so that the loop stops as soon
        // as the adapter holds the new result, before later queued tasks can lay the row out
        // again. Example: with the count at 1, child 0 may still show an old Brown Bean row.
        while (found.getAdapter().getItemCount() != 1 && System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
            else Thread.sleep(10);
        }
        // If this fails, the answer did not arrive within 5 seconds of real time.
        assertEquals(1, found.getAdapter().getItemCount());
        found.getChildAt(0).performClick();
        // The tap that lands during the swap must start no activity at all, not even the old
        // restaurant.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Once the laid-out row really shows the new result, the same child position is tapped
        // again.
        assertTrue(Host.idleUntil(5000, () -> rows(found).equals(List.of("Sakura Sushi Bar"))));
        found.getChildAt(0).performClick();
        assertEquals("Sakura Sushi Bar", shadowOf(home).getNextStartedActivity().getStringExtra("storeName"));
    }

    /** J47: a next page that cannot be fetched drops its loading row; scrolling again fetches that same page. */
    @Test
    public void reviewSearchRefetchesAFailedPage() throws Exception {
        // Changes the server's data before the app starts, so that "sen sok bbq" below has a
        // second page; 15 items are expected once both pages are in.
        Host.server().copyRestaurant(8, 14);
        HomeActivity home = profile("dara@example.com", "dara12345");
        home.findViewById(R.id.lyt_write_review).performClick();
        View screen = screen(home, WriteReviewFragment.class);
        RecyclerView found = screen.findViewById(R.id.search_recycler_view);
        ((SearchView) screen.findViewById(R.id.search_review)).setQuery("sen sok bbq", false);
        Thread.sleep(3000); // the first page's answer waits on the main looper; the next page is asked for when it is shown
        // Only this settle runs offline. The next-page request made while the first page is shown
        // goes to the closed port and fails, and Host.offline points the app back at the server in
        // its finally block.
        Host.offline(() -> {
            Host.settle(1000);
        });
        // Still 10 items: the failed page added no rows and its loading row is gone.
        assertEquals(10, found.getAdapter().getItemCount());
        // Scrolling to the top and back to the tenth item shows the end of the list again, which
        // must ask for the same page; this time it is online, giving 10 + 5 = 15 items.
        found.scrollToPosition(0);
        Host.settle(300);
        found.scrollToPosition(9);
        assertTrue(Host.idleUntil(5000, () -> found.getAdapter().getItemCount() == 15));
        found.scrollToPosition(14);
        Host.settle(300);
        // After showing item 14, the last laid-out row is the last result of the second page.
        assertEquals("Sen Sok BBQ Garden 9", rows(found).get(rows(found).size() - 1));
    }

    /** J48: history lists the viewed restaurants newest first; a row opens the restaurant, which then heads the list. */
    @Test
    public void history() {
        // The server's seed data gives this user two viewed restaurants.
        HomeActivity home = profile("dara@example.com", "dara12345");
        home.findViewById(R.id.lyt_history).performClick();
        RecyclerView list = screen(home, HistoryFragment.class).findViewById(R.id.history_recycler_view);
        // Newest first: Malis Garden was viewed after Sakura Sushi Bar.
        assertTrue(Host.idleUntil(5000, () -> rows(list).size() == 2));
        assertEquals(List.of("Malis Garden", "Sakura Sushi Bar"), rows(list));
        // The second row is Sakura Sushi Bar, id 3 in the server's data.
        list.getChildAt(1).performClick();
        RestaurantDetailActivity detail = Host.startNext(home);
        assertEquals(3, detail.getIntent().getIntExtra("storeID", 0));
        assertTrue(Host.idleUntil(5000, () -> Host.texts(detail.getWindow().getDecorView()).contains("Sakura Sushi Bar")));
        // Closing the detail and pressing back leaves the history screen, so the next tap builds a
        // new HistoryFragment that fetches the list again.
        detail.finish();
        home.onBackPressed();
        home.findViewById(R.id.lyt_history).performClick();
        RecyclerView again = screen(home, HistoryFragment.class).findViewById(R.id.history_recycler_view);
        assertTrue(Host.idleUntil(5000, () -> rows(again).size() == 2));
        // Opening the detail recorded a new view on the server, which moves Sakura Sushi Bar to
        // the top.
        assertEquals(List.of("Sakura Sushi Bar", "Malis Garden"), rows(again));
    }

    /** J49: notifications show who did what where and when, newest first, unseen ones marked; a row opens the restaurant and marks it seen. */
    @Test
    public void notifications() {
        HomeActivity home = profile("dara@example.com", "dara12345");
        // The Profile badge shows the two unseen notifications that the list below marks.
        assertEquals("2", ((TextView) home.findViewById(R.id.txt_number_notification)).getText().toString());
        home.findViewById(R.id.lyt_notification).performClick();
        RecyclerView list = screen(home, NotificationFragment.class).findViewById(R.id.rcl_notification);
        assertTrue(Host.idleUntil(5000, () -> rows(list).size() == 3));
        assertEquals(List.of(
                "Vanna Lim liked your review on Sakura Sushi Bar's page 14 June, 2024",
                "Sophea Chan replied to your review on Sakura Sushi Bar's page 12 June, 2024",
                "Sophea Chan liked your review on Sakura Sushi Bar's page 12 June, 2024"), rows(list));
        // seen() reads each row's background: the first two rows are unseen and the third is seen.
        assertEquals(List.of(false, false, true), seen(list));
        list.getChildAt(0).performClick();
        // The row tap does not queue the start at once, so the test idles until an intent is
        // waiting; peek leaves it in the queue for startNext.
        assertTrue(Host.idleUntil(5000, () -> shadowOf(home).peekNextStartedActivity() != null));
        RestaurantDetailActivity detail = Host.startNext(home);
        assertEquals(3, detail.getIntent().getIntExtra("storeID", 0));
        // The detail is told to mark the notification seen, which the reopened list checks.
        assertTrue(detail.getIntent().getBooleanExtra("shouldRemoveNotification", false));
        assertTrue(Host.idleUntil(5000, () -> Host.texts(detail.getWindow().getDecorView()).contains("Sakura Sushi Bar")));
        detail.finish();
        home.onBackPressed();
        home.findViewById(R.id.lyt_notification).performClick();
        RecyclerView again = screen(home, NotificationFragment.class).findViewById(R.id.rcl_notification);
        // The child count is checked first so that seen() covers all three rows; one unseen row
        // keeps the wait going until the timeout.
        assertTrue(Host.idleUntil(5000, () -> again.getChildCount() == 3 && !seen(again).contains(false)));
    }

    /** J48, J49: a user with no history and no notifications sees the no-data and no-result views. */
    @Test
    public void emptyHistoryAndNotifications() {
        // This seed user has neither history nor notifications.
        HomeActivity home = profile("vanna@example.com", "vanna123");
        home.findViewById(R.id.lyt_history).performClick();
        View history = screen(home, HistoryFragment.class);
        assertTrue(Host.idleUntil(5000, () -> history.findViewById(R.id.lyt_no_data).isShown()));
        assertEquals(View.GONE, history.findViewById(R.id.scroll_content).getVisibility());
        // a restaurant viewed meanwhile shows when the history comes back
        Intent byId = new Intent(home, RestaurantDetailActivity.class).putExtra("storeID", 3).putExtra("shouldLoadRestaurant", true);
        RestaurantDetailActivity detail = Robolectric.buildActivity(RestaurantDetailActivity.class, byId).setup().get();
        assertTrue(Host.idleUntil(5000, () -> Host.texts(detail.getWindow().getDecorView()).contains("Sakura Sushi Bar")));
        detail.finish();
        // The same HistoryFragment view is reused, so only the pause and resume can make it fetch
        // the history again.
        resume(home);
        RecyclerView list = history.findViewById(R.id.history_recycler_view);
        // isShown is checked as well as the count because the no-data view and the list swap
        // visibility once the data arrives.
        assertTrue(Host.idleUntil(5000, () -> rows(list).size() == 1 && list.isShown()));
        assertEquals(List.of("Sakura Sushi Bar"), rows(list));
        assertFalse(history.findViewById(R.id.lyt_no_data).isShown());
        home.onBackPressed();
        home.findViewById(R.id.lyt_notification).performClick();
        View notes = screen(home, NotificationFragment.class);
        assertTrue(Host.idleUntil(5000, () -> notes.findViewById(R.id.no_result).isShown()));
        // An empty notification list lays out no children.
        assertEquals(0, ((RecyclerView) notes.findViewById(R.id.rcl_notification)).getChildCount());
    }

    /** J50: the blog shows posts in two columns, the category picker filters them, and a post opens its detail with the English text. */
    @Test
    public void foodBlog() {
        HomeActivity home = profile("dara@example.com", "dara12345");
        home.findViewById(R.id.lyt_food_blog).performClick();
        View blog = screen(home, FoodFragment.class);
        RecyclerView grid = blog.findViewById(R.id.food_recycler_view);
        // More than two children means the grid has laid out more than one row.
        assertTrue(Host.idleUntil(5000, () -> grid.getChildCount() > 2));
        // Two columns come from the GridLayoutManager's span count.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Num banh chok, Khmer noodles for breakfastនំបញ្ចុក", rows(grid).get(0));

        blog.findViewById(R.id.img_food_category).performClick();
        FoodCategoryActivity picker = Host.startNext(home);
        RecyclerView categories = picker.findViewById(R.id.food_category_recycler_view);
        assertTrue(Host.idleUntil(5000, () -> rows(categories).size() == 3));
        assertEquals(List.of("Khmer Recipes", "Street Food", "Cafe Reviews"), rows(categories));
        categories.getChildAt(1).performClick();
        // The picker finishes as soon as a category is tapped, and returnResult hands its result
        // to home, which filters the grid.
        assertTrue(picker.isFinishing());
        Host.returnResult(picker, home);
        // The Street Food category holds two posts.
        assertTrue(Host.idleUntil(5000, () -> rows(grid).size() == 2));
        assertEquals(List.of("Night market grill guideផ្សាររាត្រី", "Five noodle stalls worth the queueតូបគុយទាវប្រាំ"), rows(grid));

        // Opening the second post replaces the grid with its detail fragment.
        grid.getChildAt(1).performClick();
        View detail = screen(home, FoodDetailFragment.class);
        assertEquals("Five noodle stalls worth the queueតូបគុយទាវប្រាំ", text(detail, R.id.txt_title));
        assertEquals("Date: 20 Jul, 2018", text(detail, R.id.txt_date));
        assertEquals("Street Food", text(detail, R.id.txt_type_of_food));
        // The description is read from the data last passed to loadDataWithBaseURL: it must hold
        // the English paragraph and not the other-language text checked below.
        String html = shadowOf((WebView) detail.findViewById(R.id.txt_description)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<p>From Phsar Thmei to Phsar Depo, the best kuy teav is gone by nine.</p>"));
        assertFalse(html.contains("គុយទាវ។"));
        // The share button's content URL links the post's page on the blog.
        assertEquals("http://blog.foodguide.example/portfolio-item/five-noodle-stalls",
                ((ShareButton) detail.findViewById(R.id.bttn_fb_share)).getShareContent().getContentUrl().toString());
    }

    /** J50: typing a keyword lists the matching posts instead of the grid; clearing the box brings the grid back for good. */
    @Test
    public void foodBlogSearch() {
        HomeActivity home = profile("dara@example.com", "dara12345");
        home.findViewById(R.id.lyt_food_blog).performClick();
        View blog = screen(home, FoodFragment.class);
        RecyclerView grid = blog.findViewById(R.id.food_recycler_view);
        assertTrue(Host.idleUntil(5000, () -> grid.getChildCount() > 2));
        // Unlike the review hub, this screen uses the support SearchView.
        android.support.v7.widget.SearchView search = blog.findViewById(R.id.search_view);
        search.setQuery("noodle", false);
        RecyclerView suggestions = blog.findViewById(R.id.search_recycler_view);
        assertTrue(Host.idleUntil(5000, () -> rows(suggestions).size() == 2));
        // Suggestion rows show the posts' slugs, not their titles.
        assertEquals(List.of("num-banh-chok", "five-noodle-stalls"), rows(suggestions));
        // The grid hides while suggestions show, and these visibility checks run without idling.
        assertEquals(View.GONE, grid.getVisibility());
        search.setQuery("", false);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, suggestions.getVisibility());

        blog.findViewById(R.id.img_food_category).performClick();
        FoodCategoryActivity picker = Host.startNext(home);
        RecyclerView categories = picker.findViewById(R.id.food_category_recycler_view);
        assertTrue(Host.idleUntil(5000, () -> rows(categories).size() == 3));
        // Picking a category after clearing the search reloads the grid; it must stay visible with
        // the suggestions hidden.
        categories.getChildAt(0).performClick(); // Khmer Recipes
        Host.returnResult(picker, home);
        assertTrue(Host.idleUntil(5000, () -> grid.isShown() && rows(grid).size() == 3));
        assertEquals(View.GONE, suggestions.getVisibility());
    }

    /** J50: scrolling to the end of the first 15 posts appends the next page. */
    @Test
    public void foodBlogLoadsNextPage() {
        HomeActivity home = profile("dara@example.com", "dara12345");
        home.findViewById(R.id.lyt_food_blog).performClick();
        RecyclerView grid = screen(home, FoodFragment.class).findViewById(R.id.food_recycler_view);
        // Waiting for at least 15 and then asserting exactly 15 also catches a first page that is
        // too large.
        assertTrue(Host.idleUntil(5000, () -> grid.getAdapter().getItemCount() >= 15));
        assertEquals(15, grid.getAdapter().getItemCount());
        // Showing item 14 asks for page two, which fails offline; the assertion runs inside the
        // block, before the URL is restored.
        Host.offline(() -> {
            grid.scrollToPosition(14);
            Host.settle(500);
            assertEquals(15, grid.getAdapter().getItemCount()); // the failed page leaves no loading row
        });
        // Scrolling away and back to the last item asks for the same page again, now online, and
        // one more post arrives (16).
        grid.scrollToPosition(0);
        Host.settle(100);
        grid.scrollToPosition(14);
        assertTrue(Host.idleUntil(5000, () -> grid.getAdapter().getItemCount() == 16));
        // Item 15 is the new post; laying it out must not ask for a third page, so after another
        // settle the count stays at 16.
        grid.scrollToPosition(15);
        assertTrue(Host.idleUntil(3000, () -> rows(grid).get(rows(grid).size() - 1).equals("A guide to prahok")));
        Host.settle(500);
        assertEquals(16, grid.getAdapter().getItemCount());
    }

    /** J51: help opens the help page in the web view; terms of use and privacy show their texts from the server. */
    @Test
    public void helpTermsPrivacy() {
        HomeActivity home = profile("dara@example.com", "dara12345");
        home.findViewById(R.id.lyt_help).performClick();
        View help = screen(home, HelpFragment.class);
        // The help screen loads a fixed page by URL into its web view rather than loading data.
        assertEquals("https://www.dining-guide.example/help-info?formobile=1",
                shadowOf((WebView) help.findViewById(R.id.webview_help)).getLastLoadedUrl());
        // The back button returns to Profile so that the terms link can be tapped.
        help.findViewById(R.id.bttn_back).performClick();
        home.findViewById(R.id.txt_term_of_use).performClick();
        // Terms and privacy also live in HelpFragment; screen() takes the newest one, so each
        // lookup finds the screen just opened.
        View terms = screen(home, HelpFragment.class);
        assertEquals("Terms of Use", text(terms, R.id.txt_title));
        WebView termsView = terms.findViewById(R.id.web_view_term_of_use);
        // The terms text comes from the server and reaches the web view through loadData only
        // after the answer arrives.
        assertTrue(Host.idleUntil(5000, () -> shadowOf(termsView).getLastLoadData() != null));
        assertTrue(shadowOf(termsView).getLastLoadData().data.contains("Reviews must be your own experience."));
        home.onBackPressed();
        home.findViewById(R.id.txt_privacy).performClick();
        View privacy = screen(home, HelpFragment.class);
        WebView privacyView = privacy.findViewById(R.id.web_view_privacy);
        assertTrue(Host.idleUntil(5000, () -> shadowOf(privacyView).getLastLoadData() != null));
        assertTrue(shadowOf(privacyView).getLastLoadData().data.contains("We do not sell your data."));
        // The privacy screen hides the terms layout that shares its fragment.
        assertEquals(View.GONE, privacy.findViewById(R.id.lyt_term_of_use).getVisibility());
    }

    /** J52: the filled-in form reaches the server with the chosen option, thanks the user and closes. */
    @Test
    public void feedback() {
        HomeActivity home = profile("dara@example.com", "dara12345");
        home.findViewById(R.id.lyt_feedback).performClick();
        View form = screen(home, FeedBackFragment.class);
        type(form, R.id.txt_name, "Dara Sok");
        type(form, R.id.txt_email, "dara@example.com");
        type(form, R.id.txt_subject, "Opening hours");
        form.findViewById(R.id.lyt_option).performClick();
        // The options pop-up is taken as the dialog shown most recently.
        android.support.v7.app.AlertDialog options = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, options.getListView().getAdapter().getCount());
        // Position 1 is the second of the two options, shown afterwards as "Visitor".
        options.getListView().performItemClick(null, 1, 1);
        assertEquals("Visitor", text(form, R.id.txt_option));
        type(form, R.id.txt_feedback, "Sakura Sushi Bar is closed on Mondays.");
        form.findViewById(R.id.btn_submit).performClick();
        // The thank-you toast appears only after the server answers.
        assertTrue(Host.idleUntil(5000, () -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast())));
        List<Map<String, String>> kept = Host.server().feedback();
        assertEquals(1, kept.size());
        // Joining the fields with "|" checks all five in a single comparison, so a failure shows
        // every field at once.
        assertEquals("Dara Sok|dara@example.com|Opening hours|Visitor|Sakura Sushi Bar is closed on Mondays.",
                String.join("|", kept.get(0).get("name"), kept.get(0).get("email"), kept.get(0).get("subject"),
                        kept.get(0).get("chooseOption"), kept.get(0).get("description")));
        // After submitting, the form is gone and Profile's feedback row is shown again.
        assertTrue(home.findViewById(R.id.lyt_feedback).isShown());
    }

    /** J52: each missing or wrong field is refused with its message, in the code's order, and nothing is sent. */
    @Test
    public void feedbackRefusals() {
        HomeActivity home = profile("dara@example.com", "dara12345");
        home.findViewById(R.id.lyt_feedback).performClick();
        View form = screen(home, FeedBackFragment.class);
        List<String> messages = new ArrayList<>();
        // The first submit has every field empty, so only the first check's message is expected.
        submit(form, messages);
        type(form, R.id.txt_name, "Dara Sok");
        // An address without a dot after the at sign is refused as invalid.
        type(form, R.id.txt_email, "dara@example");
        submit(form, messages);
        type(form, R.id.txt_email, "dara@example.com");
        submit(form, messages);
        type(form, R.id.txt_subject, "Hello");
        submit(form, messages);
        form.findViewById(R.id.lyt_option).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Position 0 chooses the first option, which leaves only the feedback text empty for this
        // submit.
        submit(form, messages);
        assertEquals(List.of("Please fill in your name", "Please fill in a valid email", "Please fill in the subject",
                "Please choose an option", "Please write your feedback"), messages);
        // Settling gives any request time to reach the server before the check that nothing
        // arrived.
        Host.settle(300);
        assertTrue(Host.server().feedback().isEmpty());
    }

    /** J53: the contact pop-up dials the phone number, writes the e-mail, and cancel closes it. */
    @Test
    public void contactUs() {
        HomeActivity home = profile("dara@example.com", "dara12345");
        home.findViewById(R.id.lyt_contact_us).performClick();
        // Tapping Contact us shows a dialog, not a new screen.
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertTrue(popUp.isShowing());
        popUp.findViewById(R.id.lyt_phone).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent only fills in the number; no call permission is involved.
        assertEquals("tel:000000000", dial.getDataString());
        popUp.findViewById(R.id.lyt_email).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        // The e-mail is a mailto URI with the subject set and an empty body.
        assertEquals("mailto:info@foodapp.example?subject=Contact&body=", mail.getDataString());
        popUp.findViewById(R.id.btn_cancel).performClick();
        assertFalse(popUp.isShowing());
        // Cancel closes the pop-up and starts nothing more.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers

    /** Starts the app, taps the Profile tab, signs in on the login screen it opens and returns to Profile. */
    private static HomeActivity profile(String email, String password) {
        // Host.home drops any activities the launch asked for (the language picker), so the next
        // start is the login screen.
        HomeActivity home = Host.home();
        home.findViewById(R.id.navigation_profile).performClick();
        // Host.reset logged everyone out, so the Profile tab asks for the login screen, which
        // logIn fills in, waits for to finish and hands back to home.
        Host.logIn(home, email, password);
        // The wait's result is ignored; a Profile screen that never appears fails later, at its
        // first findViewById or click.
        Host.idleUntil(3000, () -> home.findViewById(R.id.lyt_history) != null && home.findViewById(R.id.lyt_history).isShown());
        // Lets Profile's own requests answer, such as the notification badge's count.
        Host.settle(300);
        return home;
    }

    /** The home screen goes to the background and comes back. */
    private static void resume(HomeActivity home) {
        // Pausing and resuming through the instrumentation runs the activity's and its fragments'
        // lifecycle code as a trip to the background would; the settle lets the requests made on
        // resume answer.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        Host.settle(800);
    }

    /** The view of the fragment of the given class that the app put on the screen last. */
    private static View screen(HomeActivity home, Class<? extends Fragment> type) {
        // Settling first lets pending fragment transactions commit; searching from the end returns
        // the newest matching fragment, and an AssertionError means none is there.
        Host.settle(100);
        List<Fragment> all = home.getSupportFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) if (type.isInstance(all.get(i))) return all.get(i).getView();
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The list of the hub's tab page at the given position. */
    private static RecyclerView page(HomeActivity home, int position) {
        Host.settle(100);
        // The hub is looked up by a tag equal to its class name, and each tab's list is read from
        // the fragment that the pager's adapter returns for that position.
        Fragment hub = home.getSupportFragmentManager().findFragmentByTag(WriteReviewFragment.class.getName());
        ViewPager pager = hub.getView().findViewById(R.id.viewpager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.rcl_review);
    }

    /** The texts of the list's rows, one string a row. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Each row's visible texts are joined with a space; hidden views and blank texts are left
        // out by Host.texts.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(String.join(" ", Host.texts(list.getChildAt(i))));
        return rows;
    }

    /** Whether each notification row has the plain (seen) background rather than the unseen one. */
    private static List<Boolean> seen(RecyclerView list) {
        List<Boolean> seen = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A seen row's background was created from border_bottom; any other background counts
            // as unseen.
            seen.add(shadowOf(list.getChildAt(i).findViewById(R.id.lyt_root).getBackground()).getCreatedFromResId()
                    == R.drawable.border_bottom);
        }
        return seen;
    }

    /**
     * Reads a TextView's current text as a String.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps submit and notes the toast it shows. */
    private static void submit(View form, List<String> messages) {
        // Clearing the toasts first means a submit that shows none records null instead of
        // repeating the previous message.
        ShadowToast.reset();
        form.findViewById(R.id.btn_submit).performClick();
        messages.add(ShadowToast.getTextOfLatestToast());
    }
}
