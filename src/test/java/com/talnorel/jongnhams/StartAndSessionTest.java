/*
 * Drives the app's start, session restore, push handling, update prompt and tab navigation end to
 * end under Robolectric. Each test builds HomeActivity and asserts what it starts, shows or sends.
 * The fake server, shared preferences, logins and the wait loops are reached through Host. The
 * private helpers at the end advance the main looper's clock in 500 ms steps and drain the intents
 * an activity queued. Because several helpers consume those queued intents, calling one changes
 * what the next one sees.
 */
package com.talnorel.jongnhams;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.activity.LauncherActivity;
import com.talnorel.jongnhams.controller.activity.LoginActivity;
import com.talnorel.jongnhams.controller.activity.RestaurantDetailActivity;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.utility.FirebaseIDService;
import com.talnorel.jongnhams.utility.MyFirebaseMessagingService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1-J8: start, session, push, update prompt, tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSessionTest {

    /**
     * Used twice: unreadBadge registers a receiver filter for this action, and launcherCount
     * matches recorded broadcasts against the same string.
     */
    private static final String BADGE_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // An empty map is published before each test so every test starts from the remote
        // defaults. updatePromptRules depends on this, since its first part expects no prompt
        // before its own publish calls.
        FirebaseRemoteConfig.publish(Collections.emptyMap());
    }

    /** J1: the start shows the picker over Home; a flag saves the locale and opens Home in Khmer, whose picker then raises it. */
    @Test
    public void pickLanguage() {
        // The launch carries ACTION_MAIN but no launcher category, and with it Home is expected to
        // start the language picker over itself.
        Intent launch = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        LauncherActivity picker = Host.startNext(home);
        // An elevation of 8 marks the selected flag. With no locale saved yet, English is the
        // raised card.
        assertEquals(8f, ((CardView) picker.findViewById(R.id.cv_english_flag)).getCardElevation(), 0.01f);
        picker.findViewById(R.id.img_khmer_flag).performClick();
        assertTrue(picker.isFinishing());
        // The choice is already written to the "preference" file under "locale" once the picker is
        // finishing.
        assertEquals("km", picker.getSharedPreferences("preference", 0).getString("locale", null));
        Activity next = Host.startNext(picker);
        assertTrue(next instanceof HomeActivity);
        Host.settle(300);
        assertTrue(Host.texts(next.getWindow().getDecorView()).contains("គូប៉ុងថ្មីៗ")); // Latest coupons
        LauncherActivity again = Host.startNext(next);
        // The second picker reflects the saved "km" locale: the Khmer card is raised and the
        // English card sits below 8.
        assertEquals(8f, ((CardView) again.findViewById(R.id.cv_khmer_flag)).getCardElevation(), 0.01f);
        assertTrue(((CardView) again.findViewById(R.id.cv_english_flag)).getCardElevation() < 8f);
        // clock(3500) runs seven 500 ms steps. After them the online picker has closed by itself,
        // unlike the offline picker in the next test.
        clock(3500);
        assertTrue(again.isFinishing());
    }

    /** J1: offline the picker shows the no-connection view and stays; Retry does nothing until connected, then opens Home. */
    @Test
    public void noConnectionThenRetry() {
        Intent launch = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        ConnectivityManager cm = (ConnectivityManager) HomeActivity.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the test can go back online later.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is how the shadow reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        LauncherActivity picker = Host.startNext(home);
        View offline = picker.findViewById(R.id.lyt_no_internet_connection);
        assertEquals(View.VISIBLE, offline.getVisibility());
        // The same 3500 ms that closes the online picker leaves this one open.
        clock(3500);
        assertFalse(picker.isFinishing());
        picker.findViewById(R.id.btn_retry).performClick();
        assertEquals(View.VISIBLE, offline.getVisibility());
        // Retry while still offline keeps the offline view and starts nothing.
        assertNull(shadowOf(picker).getNextStartedActivity());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The settle gives the restored connection a chance to be seen before the second Retry.
        Host.settle(100);
        picker.findViewById(R.id.btn_retry).performClick();
        assertEquals(View.GONE, offline.getVisibility());
        // Once connected, Retry hides the offline view, starts Home and finishes the picker.
        assertEquals(HomeActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    /** J2: a stored login is refreshed at a cold start: logged in with the unread count; Saved and Profile open at once. */
    @Test
    public void coldStartRestoresSession() throws Exception {
        // The login is stored before Host.home so the tokens are already there when Home starts.
        storeLogin("dara@example.com", "dara12345");
        HomeActivity home = Host.home();
        // The wait is up to 5000 ms; userID 1 is the account whose tokens were stored.
        assertTrue(Host.idleUntil(5000, () -> User.isLogIn));
        assertEquals(1, User.userID);
        // "2" is this account's unread count on the fake server at the start.
        assertTrue(Host.idleUntil(5000, () -> "2".equals(badge(home).getText().toString())));
        tab(home, R.id.navigation_favorite);
        assertEquals("SaveRestCouponFragment", showing(home));
        tab(home, R.id.navigation_profile);
        assertEquals("ProfileFragment", showing(home));
        // started drains the queued intents. No LoginActivity among them means Saved and Profile
        // opened without asking for login.
        assertFalse(started(home).contains(LoginActivity.class.getName()));
        assertTrue(Host.idleUntil(5000, () -> Host.texts(home.getWindow().getDecorView()).contains("Dara Sok")));
    }

    /** J2: a refresh token the server refuses logs the user out, and Profile then asks for login. */
    @Test
    public void refusedRefreshLogsOut() throws Exception {
        storeLogin("dara@example.com", "dara12345");
        // Overwrites the refresh token that storeLogin saved, so the restore at start uses one the
        // server refuses.
        Host.prefs().edit().putString("refreshToken", "no-longer-valid").commit();
        HomeActivity home = Host.home();
        // userID returning to 0 is the logged-out state this test waits for.
        assertTrue(Host.idleUntil(5000, () -> User.userID == 0));
        assertFalse(User.isLogIn);
        tab(home, R.id.navigation_profile);
        // peek leaves the intent queued, so started(home) on the next line still sees
        // LoginActivity first.
        assertEquals(HomeActivity.REQUEST_LOGIN_PROFILE, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        assertEquals(LoginActivity.class.getName(), started(home).get(0));
    }

    /** J3: the device's push token is sent at Home's start with the stored user; a login later moves it to that user. */
    @Test
    public void registerDeviceForPush() throws Exception {
        // Calling onTokenRefresh by hand stores the device token under "pushToken" before any user
        // logs in.
        Robolectric.setupService(FirebaseIDService.class).onTokenRefresh();
        String device = FirebaseInstanceId.getInstance().getToken();
        assertEquals(device, Host.prefs().getString("pushToken", null));
        storeLogin("sophea@example.com", "sophea123");
        // The second account's id is looked up so the token can be checked against it after the
        // start.
        int sophea = Host.server().userIdOf("sophea@example.com");
        HomeActivity home = Host.home();
        assertTrue(Host.idleUntil(5000, () -> device.equals(Host.server().pushTokenOf(sophea))));
        assertTrue(Host.idleUntil(5000, () -> Host.prefs().getBoolean("pushAlreadySaved", false)));
        // User 1 must not hold the token while the stored login belongs to the other account.
        assertNull(Host.server().pushTokenOf(1));

        // After logout the test logs in as user 1 through Profile. The token then moves to user 1,
        // and the previous account loses it.
        User.logOut();
        tab(home, R.id.navigation_profile);
        Host.logIn(home, "dara@example.com", "dara12345");
        assertTrue(Host.idleUntil(5000, () -> device.equals(Host.server().pushTokenOf(1))));
        assertNull(Host.server().pushTokenOf(sophea));
    }

    /** J3: without a push token (no onTokenRefresh yet) the start registers nothing. */
    @Test
    public void noPushTokenRegistersNothing() throws Exception {
        storeLogin("dara@example.com", "dara12345");
        Host.home();
        // "pushAlreadySaved" still turns true even though onTokenRefresh never ran, while user 1
        // gets no token on the server.
        assertTrue(Host.idleUntil(5000, () -> Host.prefs().getBoolean("pushAlreadySaved", false)));
        assertNull(Host.server().pushTokenOf(1));
    }

    /** J4: two pushes post two "Jongnhams" notifications and raise the badge; a tap opens that restaurant from Home. */
    @Test
    public void receivePush() throws Exception {
        storeLogin("dara@example.com", "dara12345");
        HomeActivity home = Host.home();
        TextView badge = badge(home);
        assertTrue(Host.idleUntil(5000, () -> "2".equals(badge.getText().toString())));
        // User 3 likes this user's reviews 2 and 7, which queues two pushes on the fake server.
        // The loop below replays each one through the messaging service.
        Host.api("POST", "like-comment?id=2&userID=3");
        Host.api("POST", "like-comment?id=7&userID=3");
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        for (Map<String, Object> push : Host.server().pushes()) fcm.onMessageReceived(message(push));
        List<Notification> posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Keying by text makes the checks independent of posting order. A size of 2 then shows the
        // two notifications are distinct.
        Map<String, Notification> byText = new HashMap<>();
        for (Notification n : posted) {
            assertEquals("Jongnhams", n.extras.getString(Notification.EXTRA_TITLE));
            byText.put(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString(), n);
        }
        assertEquals(2, byText.size());
        assertTrue(byText.containsKey("Vanna Lim liked your review on Malis Garden's page"));
        Notification brownBean = byText.get("Vanna Lim liked your review on Brown Bean Coffee (Toul Kork)'s page");
        // The unread count goes from 2 to 4, one step per like.
        assertTrue(Host.idleUntil(5000, () -> "4".equals(badge.getText().toString())));

        Intent tap = shadowOf(brownBean.contentIntent).getSavedIntent();
        // The saved tap intent is delivered as onNewIntent to the Home that is already running.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, tap);
        Intent detail = nextDetail(home, 5000);
        // The push's "7" arrives as the int extra storeID 7, with shouldRemoveNotification set.
        assertEquals(7, detail.getIntExtra("storeID", 0));
        assertTrue(detail.getBooleanExtra("shouldRemoveNotification", false));
        // the older notification keeps its own restaurant
        Notification malis = byText.get("Vanna Lim liked your review on Malis Garden's page");
        // The other notification still holds store_id "1", so each tap keeps its own restaurant
        // instead of the latest push's.
        assertEquals("1", shadowOf(malis.contentIntent).getSavedIntent().getStringExtra("store_id"));
    }

    /** J5: Home started cold from a notification waits for the session, opens its restaurant, whose notifications turn seen. */
    @Test
    public void coldStartFromNotificationOpensRestaurant() throws Exception {
        storeLogin("dara@example.com", "dara12345");
        Host.api("POST", "like-comment?id=7&userID=3");
        // One like raises user 1's unread count from 2 to 3.
        assertEquals(3, unread(1));
        // These extras are what a tray tap on a push delivers to Home.
        Intent tray = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("store_name", "Brown Bean Coffee (Toul Kork)").putExtra("store_id", "7");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tray).setup().get();
        // A start from a notification skips the language picker.
        assertFalse(started(home).contains(LauncherActivity.class.getName()));
        // The longer 8000 ms window covers waiting for the session before the restaurant opens.
        Intent detail = nextDetail(home, 8000);
        assertEquals(7, detail.getIntExtra("storeID", 0));
        RestaurantDetailActivity screen = Robolectric.buildActivity(RestaurantDetailActivity.class, detail).setup().get();
        assertTrue(Host.idleUntil(5000, () -> Host.texts(screen.getWindow().getDecorView()).contains("Brown Bean Coffee (Toul Kork)")));
        // Opening restaurant 7 marks its notification seen, so the count drops from 3 to 2.
        assertEquals(2, unread(1));
    }

    /** J5: the app's own notification switches a running Home from Profile to Home and opens the restaurant; tapped cold, it opens it too. */
    @Test
    public void appNotificationOpensRestaurant() throws Exception {
        storeLogin("dara@example.com", "dara12345");
        HomeActivity home = Host.home();
        // Waiting for the session first lets the later tap open the restaurant at once.
        assertTrue(Host.idleUntil(5000, () -> User.isLogIn));
        tab(home, R.id.navigation_profile);
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        fcm.onMessageReceived(new RemoteMessage("server", Map.of("store_name", "Sakura Sushi Bar", "store_id", "3"), "Sophea Chan replied"));
        Notification posted = shadowOf((NotificationManager) fcm.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        // The notification the app posts itself uses different extras, "fragment" and "restID",
        // from the server push's store_id.
        assertEquals("review", tap.getStringExtra("fragment"));
        assertEquals("3", tap.getStringExtra("restID"));

        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, tap);
        // Home switches from Profile back to the HOME tab before it opens the restaurant.
        assertEquals(HomeActivity.TabName.HOME, home.getCurrentTab());
        assertEquals(3, nextDetail(home, 5000).getIntExtra("storeID", 0));

        // The same tap intent also starts a fresh Home, which opens restaurant 3 once its session
        // is restored.
        HomeActivity cold = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        assertEquals(3, nextDetail(cold, 8000).getIntExtra("storeID", 0));
    }

    /** J4: a push with data alone, no notification part, still posts a "Jongnhams" notification that opens its restaurant. */
    @Test
    public void dataOnlyPushNotifies() throws Exception {
        storeLogin("dara@example.com", "dara12345");
        Host.home();
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A null body makes this a data-only message.
        fcm.onMessageReceived(new RemoteMessage("server", Map.of("store_name", "Sakura Sushi Bar", "store_id", "3"), null));
        List<Notification> posted = shadowOf((NotificationManager) fcm.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Jongnhams", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("3", shadowOf(posted.get(0).contentIntent).getSavedIntent().getStringExtra("store_id"));
    }

    /** J5: with no session to restore, a notification start gives up after its tries and opens nothing. */
    @Test
    public void notificationWithoutSessionOpensNothing() {
        // With no storeLogin, there is no session to restore.
        Intent tray = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("store_name", "Sakura Sushi Bar").putExtra("store_id", "3");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tray).setup().get();
        // nextDetail gives up after 11 rounds covering 5000 ms and returns null.
        assertNull(nextDetail(home, 5000));
    }

    /** J6: a higher remote build number shows a forced update dialog and the update card in Notifications. */
    @Test
    public void forcedUpdatePrompt() throws Exception {
        // Build "2" with dismissable "false" must force an update. Build "1" counts as the same
        // build in updatePromptRules.
        publish("2", "false", "Version 2 is out. Please update Jongnhams.");
        storeLogin("dara@example.com", "dara12345");
        HomeActivity home = Host.home();
        // The update check fires on a delay, and 5000 ms of clock is enough for it.
        clock(5000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 2 is out. Please update Jongnhams.", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // When not dismissable, the dialog cannot be cancelled and its negative button is hidden.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(100);
        // The positive button opens the store page through a market URI for the app's package.
        assertEquals("market://details?id=com.talnorel.jongnhams", shadowOf(home).getNextStartedActivity().getDataString());

        assertTrue(Host.idleUntil(5000, () -> User.isLogIn));
        View card = openNotifications(home);
        // The Notifications screen shows the same message in its update card once the card becomes
        // visible.
        assertTrue(Host.idleUntil(5000, () -> card.getVisibility() == View.VISIBLE));
        assertEquals("Version 2 is out. Please update Jongnhams.", ((TextView) card.findViewById(R.id.txt_description)).getText().toString());
    }

    /** J6: an account without notifications gets the update card instead of the empty view. */
    @Test
    public void updateCardWithoutNotifications() throws Exception {
        // Dismissable "true" gives a negative button, which the test uses to close the dialog. The
        // stored account has no notifications.
        publish("2", "true", "Version 2 is out.");
        storeLogin("vanna@example.com", "vanna123");
        HomeActivity home = Host.home();
        clock(5000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Host.idleUntil(5000, () -> User.isLogIn));
        View card = openNotifications(home);
        assertTrue(Host.idleUntil(5000, () -> card.getVisibility() == View.VISIBLE));
        assertEquals("Version 2 is out.", ((TextView) card.findViewById(R.id.txt_description)).getText().toString());
        // The update card takes the place of the empty view, so no_result is not shown.
        assertFalse(home.findViewById(R.id.no_result).isShown());
    }

    /** J6: the notifications' answer and the update check that come after the app was closed are let go. */
    @Test
    public void updateCheckAfterTheAppClosed() throws Exception {
        publish("2", "true", "Version 2 is out.");
        storeLogin("dara@example.com", "dara12345");
        // With the launcher category, this launch does not go through the picker assertions, and
        // the loop below clears whatever Home did start.
        ActivityController<HomeActivity> app = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        HomeActivity home = app.get();
        clock(5000);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Host.idleUntil(5000, () -> User.isLogIn));
        View card = openNotifications(home);
        assertTrue(Host.idleUntil(5000, () -> card.getVisibility() == View.VISIBLE));
        // The activity runs through its whole lifecycle to destroy while the notifications answer
        // may still be pending. The settle then lets late answers arrive, and the test passes if
        // that causes no failure.
        app.pause().resume().pause().stop().destroy();
        Host.settle(1000);
        assertTrue(home.isDestroyed());
    }

    /** J6: with the defaults or an equal build number nothing prompts; a dismissable prompt offers "not now". */
    @Test
    public void updatePromptRules() throws Exception {
        storeLogin("dara@example.com", "dara12345");
        HomeActivity home = Host.home();
        clock(5000);
        // With the defaults published in setUp, no dialog exists at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(Host.idleUntil(5000, () -> User.isLogIn));
        View card = openNotifications(home);
        Host.settle(1000);
        // After a full second, the update card is still GONE when no newer build is published.
        assertEquals(View.GONE, card.getVisibility());

        // Build "1" equals the installed build, so no dialog appears.
        publish("1", "false", "Same build");
        Host.home();
        clock(5000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Build "3" with dismissable "true" gives a cancelable dialog.
        publish("3", "true", "Version 3 is out.");
        HomeActivity third = Host.home();
        clock(5000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        // The negative button carries the not_now string from resources.
        assertEquals(third.getString(R.string.not_now), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle(100);
        assertFalse(dialog.isShowing());
        // Dismissing the dialog closes it and starts no activity.
        assertNull(shadowOf(third).getNextStartedActivity());
    }

    /** J7: the profile tab badge, Profile's count and the launcher badge show the unread count; zero hides them. */
    @Test
    public void unreadBadge() throws Exception {
        // A fake launcher receiver with a filter for the badge action gives the badge broadcasts a
        // destination.
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForReceiver(launcher, new IntentFilter(BADGE_ACTION));
        storeLogin("dara@example.com", "dara12345");
        HomeActivity home = Host.home();
        TextView badge = badge(home);
        assertTrue(Host.idleUntil(5000, () -> badge.getVisibility() == View.VISIBLE));
        assertEquals("2", badge.getText().toString());
        // The launcher count matches the tab badge's 2.
        assertEquals(2, launcherCount());
        tab(home, R.id.navigation_profile);
        TextView count = home.findViewById(R.id.txt_number_notification);
        // Profile's own counter shows the same 2 and is visible.
        assertTrue(Host.idleUntil(5000, () -> "2".equals(count.getText().toString()) && count.isShown()));

        User.logOut();
        // The second account has no unread notifications, so every badge should be hidden or zero.
        storeLogin("vanna@example.com", "vanna123");
        HomeActivity next = Host.home();
        assertTrue(Host.idleUntil(5000, () -> User.isLogIn));
        Host.settle(500);
        assertEquals(View.GONE, badge(next).getVisibility());
        // A count of 0 is broadcast to the launcher rather than no broadcast at all, which would
        // give -1.
        assertEquals(0, launcherCount());
        tab(next, R.id.navigation_profile);
        Host.settle(1000);
        assertEquals(View.GONE, next.findViewById(R.id.txt_number_notification).getVisibility());
    }

    /** J8: each tab keeps its own stack; re-tapping a tab shows its root; back pops the current tab and leaves at its root. */
    @Test
    public void tabsKeepTheirStacks() throws Exception {
        storeLogin("dara@example.com", "dara12345");
        HomeActivity home = Host.home();
        assertTrue(Host.idleUntil(5000, () -> User.isLogIn));
        // This opens TypeOfFoodFragment on the Home tab's stack.
        home.findViewById(R.id.lbtn_type_of_food).performClick();
        assertEquals("TypeOfFoodFragment", showing(home));
        tab(home, R.id.navigation_coupon);
        assertEquals("CouponFragment", showing(home));
        tab(home, R.id.navigation_profile);
        home.findViewById(R.id.lyt_notification).performClick();
        assertEquals("NotificationFragment", showing(home));
        tab(home, R.id.navigation_home);
        // Returning to the Home tab shows the top of its stack, not its root.
        assertEquals("TypeOfFoodFragment", showing(home));
        home.onBackPressed();
        // Back pops only the current tab's stack.
        assertEquals("HomeFragment", showing(home));
        tab(home, R.id.navigation_profile);
        assertEquals("NotificationFragment", showing(home));
        tab(home, R.id.navigation_profile);
        // Tapping the tab that is already current drops back to its root.
        assertEquals("ProfileFragment", showing(home));
        tab(home, R.id.navigation_coupon);
        assertEquals("CouponFragment", showing(home));
        home.onBackPressed();
        // Back at the Coupon tab's root finishes Home.
        assertTrue(home.isFinishing());
    }

    /** J8: logged out, Profile asks for login and a cancel goes back to Home; Saved asks for login and opens after it. */
    @Test
    public void loggedOutTabsAskForLogin() throws Exception {
        // No storeLogin is made, so the user starts logged out.
        HomeActivity home = Host.home();
        tab(home, R.id.navigation_profile);
        assertEquals(HomeActivity.REQUEST_LOGIN_PROFILE, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        LoginActivity login = Host.startNext(home);
        login.findViewById(R.id.txt_not_now).performClick();
        // Choosing not now returns a result that puts Home back on the HOME tab.
        Host.returnResult(login, home);
        assertEquals(HomeActivity.TabName.HOME, home.getCurrentTab());
        assertEquals("HomeFragment", showing(home));

        tab(home, R.id.navigation_favorite);
        // Saved asks for login with its own request code, REQUEST_LOGIN_SAVE, separate from
        // Profile's.
        assertEquals(HomeActivity.REQUEST_LOGIN_SAVE, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        Host.logIn(home, "sophea@example.com", "sophea123");
        assertEquals("SaveRestCouponFragment", showing(home));
        // After the login, the SAVED tab and its fragment are shown.
        assertEquals(HomeActivity.TabName.SAVED, home.getCurrentTab());
    }

    /** J8: Home rebuilt (a configuration change) while Profile's login is open keeps its stacks and opens Profile after the login. */
    @Test
    public void rebuiltHomeTakesTheLoginResult() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        Host.settle(500);
        controller.get().findViewById(R.id.lbtn_type_of_food).performClick();
        assertEquals("TypeOfFoodFragment", showing(controller.get()));
        tab(controller.get(), R.id.navigation_profile);
        // The login screen is taken from the first instance before Home is recreated.
        LoginActivity login = Host.startNext(controller.get());

        // Home is rebuilt while the login is open, and the login's result then goes to the new
        // instance.
        HomeActivity home = controller.recreate().get();
        Host.settle(500);
        ((EditText) login.findViewById(R.id.txt_email)).setText("sophea@example.com");
        ((EditText) login.findViewById(R.id.txt_password)).setText("sophea123");
        login.findViewById(R.id.bttn_sign_in).performClick();
        assertTrue(Host.idleUntil(5000, login::isFinishing));
        Host.returnResult(login, home);
        assertEquals("ProfileFragment", showing(home));
        assertEquals(HomeActivity.TabName.PROFILE, home.getCurrentTab());
        // The Home tab's stack from before the rebuild is still there, with TypeOfFoodFragment on
        // top.
        tab(home, R.id.navigation_home);
        assertEquals("TypeOfFoodFragment", showing(home));
        home.onBackPressed();
        assertEquals("HomeFragment", showing(home));
    }

    // ------------------------------------------------------------------ helpers

    /** What an earlier run's login left on the device: the tokens and locale LoginActivity stores. */
    private static void storeLogin(String email, String password) throws Exception {
        // The fake server answers auth with JSON. getString throws JSONException if token,
        // refreshToken or locale is missing, which fails the calling test.
        JSONObject o = new JSONObject(Host.api("POST", "auth?email=" + email + "&password=" + password));
        Host.prefs().edit().putString("token", o.getString("token")).putString("refreshToken", o.getString("refreshToken"))
                .putString("locale", o.getString("locale")).commit();
    }

    private static int unread(int userId) throws Exception {
        // The unread count is read from the "number" field of the user's notification answer.
        return new JSONObject(Host.api("GET", "get-notification/" + userId)).getInt("number");
    }

    /**
     * Turns a fake-server push map into a RemoteMessage. String.valueOf turns numeric ids into
     * text, so 7 becomes "7", and the body is cast to String.
     */
    private static RemoteMessage message(Map<String, Object> push) {
        Map<String, String> data = new HashMap<>();
        data.put("store_name", String.valueOf(push.get("store_name")));
        data.put("store_id", String.valueOf(push.get("store_id")));
        return new RemoteMessage("server", data, (String) push.get("body"));
    }

    /**
     * Sets the three remote keys the update check reads. Each value is passed as a string,
     * including the build number and the flag.
     */
    private static void publish(String build, String dismissable, String message) {
        Map<String, String> values = new HashMap<>();
        values.put("android_last_build_number", build);
        values.put("android_dismissable", dismissable);
        values.put("android_force_update_message", message);
        FirebaseRemoteConfig.publish(values);
    }

    /** Runs the main looper's clock forward (delayed posts), letting network answers in between. */
    private static void clock(long millis) {
        // The clock runs in whole 500 ms steps: clock(5000) is ten steps, and any value from 1 to
        // 500 is one step.
        for (long t = 0; t < millis; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Host.settle(100);
        }
    }

    /** Waits, running the clock, for the restaurant detail the activity starts; null if none within maxMillis of clock. */
    private static Intent nextDetail(Activity from, long maxMillis) {
        // Each round drains the queued intents before advancing 500 ms. Intents that are not the
        // detail screen are consumed and lost. With maxMillis 5000 there are 11 checks and up to
        // 5500 ms of clock.
        for (long t = 0; t <= maxMillis; t += 500) {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(RestaurantDetailActivity.class.getName())) return next;
            }
            clock(500);
        }
        return null;
    }

    private static void tab(HomeActivity home, int item) {
        home.findViewById(item).performClick();
        // The 300 ms settle lets the tab's fragment transaction and any request it starts complete
        // before the caller asserts.
        Host.settle(300);
    }

    private static TextView badge(HomeActivity home) {
        // The badge is looked up inside the bottom navigation view, so only the tab badge matches.
        return home.findViewById(R.id.navigation).findViewById(R.id.txt_badge);
    }

    /** The fragment on top of Home's content area: the last one added there that is attached and shown. */
    private static String showing(HomeActivity home) {
        Host.settle(300);
        String top = null;
        // getFragments is walked in order, keeping the last visible one; the result is null when
        // none is visible.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) top = f.getClass().getSimpleName();
        }
        return top;
    }

    /** The classes of the activities the activity asked to start (consumed). */
    private static List<String> started(Activity from) {
        List<String> names = new ArrayList<>();
        Intent next;
        // Intents with no component, such as the market URI one, are consumed but not listed.
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) names.add(next.getComponent().getClassName());
        }
        return names;
    }

    private static View openNotifications(HomeActivity home) {
        // Notifications is reached through Profile's notification row. The returned card may still
        // be GONE until its answer arrives.
        tab(home, R.id.navigation_profile);
        home.findViewById(R.id.lyt_notification).performClick();
        Host.settle(300);
        return home.findViewById(R.id.notification_update);
    }

    /** The count of the last badge broadcast ShortcutBadger sent to the launcher. */
    private static int launcherCount() {
        // The result is -1 when no badge broadcast was sent. When several were sent, the last
        // one's count wins.
        int count = -1;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (BADGE_ACTION.equals(i.getAction())) count = i.getIntExtra("badge_count", -1);
        }
        return count;
    }
}
