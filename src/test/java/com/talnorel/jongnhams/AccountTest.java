/*
 * Drives the account screens end to end under Robolectric with native graphics. Each test opens
 * HomeActivity, reaches the login, sign-up or reset-password screens by tapping, and then checks
 * views, toasts, saved preferences and what the server kept. Host supplies the activities, the
 * server, the preferences and the waiting helpers, and setUp resets it before each test. Network
 * effects are awaited with idleUntil instead of being assumed to be immediate. The private helpers
 * at the end turn repeated steps, such as logging in, finding a fragment or signing out, into
 * single calls.
 */
package com.talnorel.jongnhams;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.activity.LoginActivity;
import com.talnorel.jongnhams.controller.activity.ResetPasswordActivity;
import com.talnorel.jongnhams.controller.activity.SignUpActivity;
import com.talnorel.jongnhams.controller.fragment.AccountFragment;
import com.talnorel.jongnhams.controller.fragment.ProfileFragment;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.utility.FirebaseIDService;
import com.talnorel.jongnhams.utility.JWTUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9-J17: log in, Facebook, sign up, forgot and change password, profile, account, log out, language. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the tests assert fixed ids such as 1, 2 and 4 and exact counts,
        // so they depend on each one starting from this reset state.
        Host.reset();
    }

    @After
    public void tearDown() {
        // The social sign-in test sets these properties; clearing them after every test, including
        // one that fails, keeps them from reaching later tests in the same JVM.
        System.clearProperty("facebook.user.id");
        System.clearProperty("facebook.user.name");
        System.clearProperty("facebook.user.email");
    }

    /** J9: the Profile tab asks for login; Sophea's email and password log in, tokens and locale are kept, Profile opens. */
    @Test
    public void logInFromProfileTab() throws Exception {
        // Triggers a token refresh first so a device push token exists; the last assertion waits
        // until the server has stored that token for user 2.
        Robolectric.setupService(FirebaseIDService.class).onTokenRefresh();
        HomeActivity home = Host.home();
        LoginActivity login = loginFrom(home, R.id.navigation_profile);
        logIn(login, "sophea@example.com", "sophea123");
        // Login completes asynchronously, so the test waits up to 5000 ms for the activity to
        // finish instead of checking at once.
        assertTrue(Host.idleUntil(5000, login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        SharedPreferences prefs = Host.prefs();
        // The stored access token must decode to 2, the id of the account that just logged in.
        assertEquals(2, JWTUtils.decoded(prefs.getString("token", null)));
        assertNotNull(prefs.getString("refreshToken", null));
        // After login the saved locale is km, this account's language.
        assertEquals("km", prefs.getString("locale", null));
        // Hands the login screen's result back to Home, which then shows Profile.
        Host.returnResult(login, home);
        assertEquals("Sophea Chan", profileName(home));
        assertTrue(Host.idleUntil(5000, () -> FirebaseInstanceId.getInstance().getToken().equals(Host.server().pushTokenOf(2))));
    }

    /** J9: the email and password go to the server in the request's body, not in its URL. */
    @Test
    public void logInSendsThePasswordInTheBody() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        // Port 0 lets the OS choose a free port; this recorder replaces the API for this test and
        // saves the URI and the body of each request.
        HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().toString());
            seen.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Answers 401 with no body (length -1), so the app takes its failed-login path and
            // shows its toast.
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        recorder.start();
        HomeActivity home = Host.home();
        LoginActivity login = loginFrom(home, R.id.navigation_profile);
        // The API URL is restored in the finally block, so a failed assertion cannot leave later
        // tests pointed at the stopped recorder.
        System.setProperty("jongnhams.api.url", "http://127.0.0.1:" + recorder.getAddress().getPort());
        try {
            logIn(login, "sophea@example.com", "sophea123");
            assertTrue(Host.idleUntil(5000, () -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            System.setProperty("jongnhams.api.url", Host.server().url());
            recorder.stop(0);
        }
        // seen holds the URI and then the body, so index 0 must be the plain auth path and index 1
        // must carry both credentials.
        assertEquals("/api/v4/auth", seen.get(0));
        assertTrue(seen.get(1), seen.get(1).contains("sophea@example.com") && seen.get(1).contains("sophea123"));
    }

    /** J9: from Saved, the checks come in order, a wrong password is refused, and "Not now" goes back to Home. */
    @Test
    public void logInChecksAndNotNow() {
        HomeActivity home = Host.home();
        LoginActivity login = loginFrom(home, R.id.navigation_favorite);
        EditText email = login.findViewById(R.id.txt_email);
        EditText password = login.findViewById(R.id.txt_password);
        // Each row holds the email, the password, the field expected to show the error, and the
        // message. The order tests precedence: an empty email is reported even with a short
        // password, and an email that passes the form check but has a 4-character password is
        // reported on the password.
        String[][] cases = {{"", "dara", "email", "Email is required"},
                {"dara@example", "", "email", "Email seems invalid"},
                {"dara.example.com", "dara", "email", "Email seems invalid"},
                {"dara@example.org", "dara", "password", "Password must be at least 5 characters"},
                {"dara@example.com", "", "password", "Password is required"},
                {"dara@example.com", "dara", "password", "Password must be at least 5 characters"}};
        for (String[] c : cases) {
            // Both errors are cleared first, so each case sees only the error it produced, and the
            // other field is asserted to have none.
            email.setError(null);
            password.setError(null);
            logIn(login, c[0], c[1]);
            assertEquals(c[3], String.valueOf((c[2].equals("email") ? email : password).getError()));
            assertNull((c[2].equals("email") ? password : email).getError());
        }
        // Well-formed input passes the local checks, so this password reaches the server and is
        // refused there, and the screen stays open.
        logIn(login, "dara@example.com", "sophea123");
        assertTrue(Host.idleUntil(5000, () -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        login.findViewById(R.id.txt_not_now).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        Host.returnResult(login, home);
        // Declining the login from Saved brings Home back to the Home tab instead of leaving Saved
        // selected.
        assertEquals(R.id.navigation_home, ((BottomNavigationView) home.findViewById(R.id.navigation)).getSelectedItemId());
        assertFalse(User.isLogIn);
    }

    /** J10: Facebook signs in a new account with its name; after signing out, Facebook again finds the same account. */
    @Test
    public void logInWithFacebook() {
        // The sign-in below is expected to create an account with this email and name, so these
        // properties describe the account it signs in.
        System.setProperty("facebook.user.id", "100000000000042");
        System.setProperty("facebook.user.name", "Bopha Keo");
        System.setProperty("facebook.user.email", "bopha@example.com");
        HomeActivity home = Host.home();
        LoginActivity login = loginFrom(home, R.id.navigation_profile);
        login.findViewById(R.id.lyt_fb_sign_in).performClick();
        assertTrue(Host.idleUntil(5000, login::isFinishing));
        int id = Host.server().userIdOf("bopha@example.com");
        // The new account is expected to get id 4, and User.userID must match it.
        assertEquals(4, id);
        assertEquals(id, User.userID);
        Host.returnResult(login, home);
        assertEquals("Bopha Keo", profileName(home));
        signOut(home, true);
        LoginActivity again = Host.startNext(home);
        // After signing out, a second sign-in must reuse the same id rather than register the
        // email again.
        again.findViewById(R.id.lyt_fb_sign_in).performClick();
        assertTrue(Host.idleUntil(5000, again::isFinishing));
        assertEquals(id, User.userID);
        assertEquals(id, Host.server().userIdOf("bopha@example.com"));
    }

    /** J11: a new account with a picked photo is registered and uploaded, logs in, and Profile shows its name and photo. */
    @Test
    public void signUpWithPhoto() throws Exception {
        HomeActivity home = Host.home();
        LoginActivity login = loginFrom(home, R.id.navigation_profile);
        login.findViewById(R.id.txt_new_user).performClick();
        SignUpActivity signUp = Host.startNext(login);
        signUp.findViewById(R.id.img_upload_profile).performClick();
        // The photo tap must start a GET_CONTENT picker with request code 203; the test then
        // answers that request itself.
        ShadowActivity.IntentForResult picker = shadowOf(signUp).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(203, picker.requestCode);
        // A solid red 40x30 PNG is registered under a content URI as the picked file, so its size
        // and colour can be checked after the upload.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Apicked.png");
        shadowOf(signUp.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(signUp).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        signUp(signUp, "bopha@example.com", "bopha555", "bopha555");
        assertTrue(Host.idleUntil(5000, signUp::isFinishing));
        assertTrue(ShadowToast.showedToast("Registered successfully, please confirm your email address"));
        // Uploaded photos are stored under avatars/<user id>-, so the prefix is built from the id
        // the server gave the new email.
        String avatar = "avatars/" + Host.server().userIdOf("bopha@example.com") + "-";
        // The photo upload finishes after the registration toast, so the test waits for User.photo
        // to take the new path.
        assertTrue(Host.idleUntil(5000, () -> User.photo != null && User.photo.startsWith(avatar)));
        assertEquals("Changes saved successfully", ShadowToast.getTextOfLatestToast());
        byte[] file = Host.server().uploadedFile(User.photo);
        Bitmap uploaded = BitmapFactory.decodeByteArray(file, 0, file.length);
        // The uploaded bytes must decode to the same 40x30 size, which shows the image was not
        // scaled or cropped on the way.
        assertEquals(Arrays.asList(40, 30), Arrays.asList(uploaded.getWidth(), uploaded.getHeight()));
        logIn(login, "bopha@example.com", "bopha555");
        assertTrue(Host.idleUntil(5000, login::isFinishing));
        Host.returnResult(login, home);
        // No name is entered at sign-up, and Profile shows the part of the email before the @.
        assertEquals("bopha", profileName(home));
        ImageView photo = shown(home, ProfileFragment.class).getView().findViewById(R.id.img_profile);
        // Profile loads the photo asynchronously, and drawUntil advances frames until a bitmap is
        // set.
        assertTrue(drawUntil(() -> photo.getDrawable() instanceof BitmapDrawable));
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // The centre pixel is checked within ranges rather than exactly, because the image may be
        // rescaled and smoothed when shown.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
    }

    /** J11: the sign-up checks come in order with their toasts, a used email is refused, "log in" goes back. */
    @Test
    public void signUpChecks() {
        HomeActivity home = Host.home();
        LoginActivity login = loginFrom(home, R.id.navigation_profile);
        login.findViewById(R.id.txt_new_user).performClick();
        SignUpActivity signUp = Host.startNext(login);
        // Rows hold the email, password, confirmation and expected toast, in the order the checks
        // run: empty field, email form, password length, then match.
        String[][] cases = {{"bopha", "bo55", "", "You have to complete all fields"},
                {"bopha@example", "bo55", "bo56", "Email seems invalid"},
                {"bopha@example.org", "bo55", "bo56", "Password must be at least 5 characters"},
                {"bopha@example.com", "bo55", "bo56", "Password must be at least 5 characters"},
                {"bopha@example.com", "bopha555", "bopha556", "Passwords do not match"}};
        for (String[] c : cases) {
            signUp(signUp, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        signUp(signUp, "dara@example.com", "bopha555", "bopha555");
        assertTrue(Host.idleUntil(5000, () -> "Sorry, this email is already used".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(signUp.isFinishing());
        // userIdOf gives 0 here, so refusing the used email created no account for the new one.
        assertEquals(0, Host.server().userIdOf("bopha@example.com"));
        signUp.findViewById(R.id.txt_goto_login).performClick();
        assertTrue(signUp.isFinishing());
    }

    /** J12: forgot password refuses an empty and a malformed email, an unknown one fails, a known one sends the email. */
    @Test
    public void forgotPassword() {
        HomeActivity home = Host.home();
        LoginActivity login = loginFrom(home, R.id.navigation_profile);
        ResetPasswordActivity reset = forgot(login);
        // Forgot mode hides the old-password block and asks only for the email.
        assertEquals(View.GONE, reset.findViewById(R.id.lyt_old_password).getVisibility());
        EditText email = reset.findViewById(R.id.txt_email);
        reset.findViewById(R.id.btn_submit).performClick();
        assertEquals("Email is required", String.valueOf(email.getError()));
        email.setText("dara@example");
        reset.findViewById(R.id.btn_submit).performClick();
        assertEquals("Email seems invalid", String.valueOf(email.getError()));
        email.setText("nobody@example.org");
        reset.findViewById(R.id.btn_submit).performClick();
        // An unknown email still closes the screen, but with the general failure toast.
        assertTrue(Host.idleUntil(5000, reset::isFinishing));
        assertEquals("Sorry, something went wrong", ShadowToast.getTextOfLatestToast());
        ResetPasswordActivity again = forgot(login);
        ((EditText) again.findViewById(R.id.txt_email)).setText("dara@example.com");
        again.findViewById(R.id.btn_submit).performClick();
        assertTrue(Host.idleUntil(5000, again::isFinishing));
        assertEquals("A reset-password email has been sent", ShadowToast.getTextOfLatestToast());
        // The server recorded exactly one reset, for the known email; the unknown email left no
        // entry.
        assertEquals(Collections.singletonList("dara@example.com"), Host.server().passwordResets());
    }

    /** J13: from Account, the old password is checked, the new one's length and match, then only the new one logs in. */
    @Test
    public void changePassword() {
        HomeActivity home = loggedIn("vanna@example.com", "vanna123");
        account(home).getView().findViewById(R.id.ic_change_password).performClick();
        ResetPasswordActivity change = Host.startNext(home);
        // Change mode opens with the email and new-password blocks hidden; the new-password block
        // appears only after the old password is accepted.
        assertEquals(View.GONE, change.findViewById(R.id.lyt_email).getVisibility());
        assertEquals(View.GONE, change.findViewById(R.id.lyt_new_password).getVisibility());
        // A short password is caught locally before any request, while a wrong old password is
        // known only after the server answers, hence the wait on the next check.
        submitPassword(change, R.id.txt_old_password, "vann");
        assertEquals("Password must be at least 5 characters", ShadowToast.getTextOfLatestToast());
        submitPassword(change, R.id.txt_old_password, "dara12345");
        assertTrue(Host.idleUntil(5000, () -> "Wrong password".equals(ShadowToast.getTextOfLatestToast())));
        submitPassword(change, R.id.txt_old_password, "vanna123");
        assertTrue(Host.idleUntil(5000, () -> change.findViewById(R.id.lyt_new_password).isShown()));
        ((EditText) change.findViewById(R.id.txt_conpassword)).setText("vanna456");
        submitPassword(change, R.id.txt_new_password, "vann");
        assertEquals("Password must be at least 5 characters", ShadowToast.getTextOfLatestToast());
        submitPassword(change, R.id.txt_new_password, "vanna457");
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        submitPassword(change, R.id.txt_new_password, "vanna456");
        assertTrue(Host.idleUntil(5000, change::isFinishing));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // logsIn opens a fresh login screen, so the server must now refuse the old password and
        // accept the new one.
        assertFalse(logsIn("vanna@example.com", "vanna123"));
        assertTrue(logsIn("vanna@example.com", "vanna456"));
    }

    /** J14: Profile shows Dara's name, the photo from /mobile-user and her two unread notifications. */
    @Test
    public void profileShowsAccount() {
        HomeActivity home = loggedIn("dara@example.com", "dara12345");
        View profile = shown(home, ProfileFragment.class).getView();
        TextView unread = profile.findViewById(R.id.txt_number_notification);
        // The badge must be visible and read 2, the unread count for this account.
        assertTrue(Host.idleUntil(5000, () -> unread.isShown() && unread.getText().toString().equals("2")));
        ImageView photo = profile.findViewById(R.id.img_profile);
        assertTrue(drawUntil(() -> photo.getDrawable() instanceof BitmapDrawable));
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // The centre pixel must be exactly 0xFFDDDDDD, the opaque grey expected from this
        // account's photo.
        assertEquals(0xFFDDDDDD, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /** J15: the account row opens Account with Dara's fields; each icon focuses its field; the password icon opens J13. */
    @Test
    public void accountScreen() {
        HomeActivity home = loggedIn("dara@example.com", "dara12345");
        View account = account(home).getView();
        // The account fields fill in after a request, so the phone is awaited first and the other
        // fields are then read together.
        assertTrue(Host.idleUntil(5000, () -> text(account, R.id.txt_phone).equals("012 345 678")));
        assertEquals(Arrays.asList("Dara Sok", "dara@example.com", "1992-04-17", "St. 51, Phnom Penh"),
                Arrays.asList(text(account, R.id.txt_username), text(account, R.id.txt_email),
                        text(account, R.id.txt_dob), text(account, R.id.txt_address)));
        // Each pair is an edit icon and the field its click must focus; idling the main looper
        // lets the focus request run before the check.
        int[][] iconAndField = {{R.id.ic_phone, R.id.txt_phone}, {R.id.ic_address, R.id.txt_address},
                {R.id.ic_username, R.id.txt_username}, {R.id.ic_email, R.id.txt_email}, {R.id.ic_dob, R.id.txt_dob}};
        for (int[] pair : iconAndField) {
            account.findViewById(pair[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(account.findViewById(pair[1]).isFocused());
        }
        account.findViewById(R.id.ic_change_password).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The change-password row starts ResetPasswordActivity with purpose "change password", the
        // same extra that forgot() checks for "forgot password".
        assertEquals("change password", next.getStringExtra("purpose"));
    }

    /** J14, J15: an account without details and notifications: no unread count, empty fields. */
    @Test
    public void accountWithoutDetails() {
        HomeActivity home = loggedIn("vanna@example.com", "vanna123");
        // Settling first gives a late notification count time to appear, so the hidden badge
        // proves that none came.
        Host.settle(500);
        assertFalse(shown(home, ProfileFragment.class).getView().findViewById(R.id.txt_number_notification).isShown());
        View account = account(home).getView();
        assertTrue(Host.idleUntil(5000, () -> text(account, R.id.txt_email).equals("vanna@example.com")));
        // Only the name and email come back for this account, and the other fields stay empty
        // strings.
        assertEquals(Arrays.asList("Vanna Lim", "", "", ""), Arrays.asList(text(account, R.id.txt_username),
                text(account, R.id.txt_phone), text(account, R.id.txt_dob), text(account, R.id.txt_address)));
    }

    /** J16: sign-out asks first (Cancel keeps the session), OK drops the push token and tokens; Saved and Profile ask again. */
    @Test
    public void signOut() {
        Robolectric.setupService(FirebaseIDService.class).onTokenRefresh();
        HomeActivity home = loggedIn("dara@example.com", "dara12345");
        String device = FirebaseInstanceId.getInstance().getToken();
        // Waits until the server holds the device token for user 1, so its removal at sign-out can
        // be observed.
        assertTrue(Host.idleUntil(5000, () -> device.equals(Host.server().pushTokenOf(1))));
        // Cancel must leave the session in place; OK then clears the server's push token and both
        // stored tokens.
        signOut(home, false);
        assertTrue(User.isLogIn);
        signOut(home, true);
        assertNull(Host.server().pushTokenOf(1));
        assertNull(Host.prefs().getString("token", null));
        assertNull(Host.prefs().getString("refreshToken", null));
        assertFalse(User.isLogIn);
        // Signing out opens the login screen, and Not now returns to Home before the tabs are
        // tried.
        LoginActivity login = Host.startNext(home);
        login.findViewById(R.id.txt_not_now).performClick();
        Host.returnResult(login, home);
        home.findViewById(R.id.navigation_favorite).performClick();
        // Saved and Profile each ask for login again, with request codes 222 and 111.
        assertEquals(222, shadowOf(home).getNextStartedActivityForResult().requestCode);
        home.findViewById(R.id.navigation_profile).performClick();
        ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(111, next.requestCode);
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
    }

    /** J17: a flag on Profile saves the locale, sends it for the user, and Home restarts in Japanese; English brings English back. */
    @Test
    public void languageFromProfile() throws Exception {
        HomeActivity home = loggedIn("sophea@example.com", "sophea123");
        shown(home, ProfileFragment.class).getView().findViewById(R.id.img_japanese_flag).performClick();
        // Picking a flag finishes Home so that it restarts in the new locale.
        assertTrue(home.isFinishing());
        assertEquals("ja", Host.prefs().getString("locale", null));
        // The user record read back from the server must carry the new locale.
        assertTrue(Host.idleUntil(5000, () -> Host.api("GET", "mobile-user/2").contains("\"locale\":\"ja\"")));
        HomeActivity next = Host.startNext(home);
        assertEquals("ja", next.getResources().getConfiguration().locale.getLanguage());
        while (shadowOf(next).getNextStartedActivity() != null) ;
        next.findViewById(R.id.navigation_profile).performClick();
        Host.settle(300);
        View profile = shown(next, ProfileFragment.class).getView();
        CardView japanese = profile.findViewById(R.id.cv_japanese_flag);
        // The card of the selected language is raised to elevation 8.
        assertEquals(8f, japanese.getCardElevation(), 0.01f);
        assertTrue(Host.texts(profile).contains("グルメブログ")); // Food blog
        profile.findViewById(R.id.img_english_flag).performClick();
        HomeActivity english = Host.startNext(next);
        while (shadowOf(english).getNextStartedActivity() != null) ;
        english.findViewById(R.id.navigation_profile).performClick();
        Host.settle(300);
        // After the English flag restarts Home, the Profile labels are in English again.
        assertTrue(Host.texts(shown(english, ProfileFragment.class).getView()).contains("Food blog"));
    }

    // ------------------------------------------------------------------ helpers

    private static LoginActivity loginFrom(HomeActivity home, int tab) {
        home.findViewById(tab).performClick();
        // Returns the login screen that the tab tap started while logged out.
        return Host.startNext(home);
    }

    private static void logIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.txt_email)).setText(email);
        ((EditText) login.findViewById(R.id.txt_password)).setText(password);
        login.findViewById(R.id.bttn_sign_in).performClick();
    }

    /** Home with the account logged in through the Profile tab, Profile showing. */
    private static HomeActivity loggedIn(String email, String password) {
        HomeActivity home = Host.home();
        LoginActivity login = loginFrom(home, R.id.navigation_profile);
        logIn(login, email, password);
        assertTrue(Host.idleUntil(5000, login::isFinishing));
        Host.returnResult(login, home);
        // A non-empty profile name confirms that the login reached Profile before the test goes
        // on.
        assertFalse(profileName(home).isEmpty());
        return home;
    }

    /** Whether a new login screen logs the account in. */
    private static boolean logsIn(String email, String password) {
        // Built on its own rather than from Home; not finishing within 3000 ms counts as a refused
        // login.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, email, password);
        return Host.idleUntil(3000, login::isFinishing);
    }

    private static String profileName(HomeActivity home) {
        // Waits for Profile to be attached and to show a name, but returns "" if it never does, so
        // callers fail on their own assertion rather than on a null fragment.
        Host.idleUntil(5000, () -> shown(home, ProfileFragment.class) != null
                && text(shown(home, ProfileFragment.class).getView(), R.id.txt_name).length() > 0);
        ProfileFragment profile = shown(home, ProfileFragment.class);
        return profile == null ? "" : text(profile.getView(), R.id.txt_name);
    }

    private static AccountFragment account(HomeActivity home) {
        // Tapping the profile row brings up AccountFragment; settling lets that transaction run
        // before the lookup.
        shown(home, ProfileFragment.class).getView().findViewById(R.id.lyt_profile).performClick();
        Host.settle(300);
        return shown(home, AccountFragment.class);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(HomeActivity home, Class<T> type) {
        // Fragments are looked up by a tag equal to their class name; the result is null when no
        // fragment carries that tag.
        return (T) home.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps sign-out on Profile and answers the confirmation with OK or Cancel. */
    private static void signOut(HomeActivity home, boolean ok) {
        shown(home, ProfileFragment.class).getView().findViewById(R.id.lyt_sign_out).performClick();
        // The confirmation must show exactly this title, message and button order.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Are you sure?", "You are about to sign out.", "Cancel", "OK"),
                Host.texts(dialog.getWindow().getDecorView()));
        dialog.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        // OK waits until the logout has taken effect; Cancel only settles, since nothing should
        // change.
        if (ok) Host.idleUntil(5000, () -> !User.isLogIn);
        else Host.settle(300);
    }

    private static void signUp(SignUpActivity signUp, String email, String password, String confirm) {
        ((EditText) signUp.findViewById(R.id.txt_signup_email)).setText(email);
        ((EditText) signUp.findViewById(R.id.txt_signup_password)).setText(password);
        ((EditText) signUp.findViewById(R.id.txt_signup_conpassword)).setText(confirm);
        signUp.findViewById(R.id.bttn_signup).performClick();
    }

    private static ResetPasswordActivity forgot(LoginActivity login) {
        login.findViewById(R.id.txt_forgot_password).performClick();
        ResetPasswordActivity reset = Host.startNext(login);
        // The extra must show that the reset screen was opened in forgot mode.
        assertEquals("forgot password", reset.getIntent().getStringExtra("purpose"));
        return reset;
    }

    private static void submitPassword(ResetPasswordActivity screen, int field, String password) {
        ((EditText) screen.findViewById(field)).setText(password);
        screen.findViewById(R.id.btn_submit).performClick();
    }

    /** Lets frames pass (the clock moves a frame at a time) until the condition holds, for at most 5 s of real time. */
    private static boolean drawUntil(java.util.function.BooleanSupplier condition) {
        // The limit is wall time, not emulated time, because each pass moves the emulated clock by
        // only 16 ms.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            // Advances one 16 ms frame, then settles briefly so that work posted during that frame
            // can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Host.settle(20);
        }
        return true;
    }

}
