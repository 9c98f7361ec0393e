package com.talnorel.jongnhams;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.activity.LoginActivity;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** The phone's part for the start and the tests: runs the main looper, starts the activities the app asks for, reads and draws the screen. */
public class Host {

    /** Starts the API server stand-in, if it is not running, and sends the app's traffic to it. */
    public static ApiServer server() {
        return ApiServer.startLocal();
    }

    /**
     * A new start for each test: the server back to its seed data, nobody logged in, and the app's process-wide state
     * (User, MyApp) as after a cold start. Robolectric already gives each test a new application and preferences.
     */
    public static void reset() throws Exception {
        server().reset();
        User.logOut();
        User.locale = "en";
        User.notification = 0;
        User.loginAttempt = 0;
        Field app = MyApp.class.getDeclaredField("myApp");
        app.setAccessible(true);
        app.set(null, null);
        // ButterKnife's click debounce flag is process-wide: a tap pending from an earlier test would swallow the next one
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }

    /** Starts the app from the launcher: HomeActivity, with the language picker it opens on top left unshown. */
    public static HomeActivity home() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        settle(500);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        return home;
    }

    /** Hands the result that a finished activity set back to the activity that started it for result. */
    public static void returnResult(Activity finished, Activity parent) {
        shadowOf(parent).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Asks the API server stand-in directly and answers the body of its answer (of a refusal too). */
    public static String api(String method, String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().url() + "/api/v4/" + pathAndQuery).openConnection();
            c.setRequestMethod(method);
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the steps with the app's traffic sent to a closed port, so that every request fails, then back to the stand-in. */
    public static void offline(Runnable steps) {
        System.setProperty("jongnhams.api.url", "http://127.0.0.1:1");
        try {
            steps.run();
        } finally {
            System.setProperty("jongnhams.api.url", server().url());
        }
    }

    /** The Volley network threads running now: each request queue that was started and not stopped has its own. */
    public static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** The app's own settings file, where it keeps the tokens, the user id and the locale. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    /** Gives the app location permission and this last known location, as the device would. */
    public static void locateAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Signs in on the login screen that the caller asked for, and hands its result back to the caller. */
    public static void logIn(Activity caller, String email, String password) {
        LoginActivity login = startNext(caller);
        ((EditText) login.findViewById(R.id.txt_email)).setText(email);
        ((EditText) login.findViewById(R.id.txt_password)).setText(password);
        login.findViewById(R.id.bttn_sign_in).performClick();
        if (!idleUntil(5000, login::isFinishing)) throw new AssertionError("the login screen did not close");
        returnResult(login, caller);
    }

    /** Runs the main looper (not its clock) until the condition holds or maxMillis of real time have passed. */
    public static boolean idleUntil(long maxMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + maxMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets pending network answers arrive: runs the looper for the given real time. */
    public static void settle(long millis) {
        idleUntil(millis, () -> false);
    }

    /**
     * Starts, as the system would, the app's activity that the given one asked for last; null when it asked for none.
     * System screens it asked for (the permission dialog) are left unanswered.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) return null;
        } while (intent.getComponent() == null);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts the screen shows, top to bottom. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
