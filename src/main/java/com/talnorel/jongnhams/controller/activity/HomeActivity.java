/*
 * Hosts a bottom-navigation screen with four tabs. Each tab keeps its own stack of fragment tags
 * in backStacks, while every fragment sits in one container and one FragmentManager back stack.
 * Tab switches and back presses detach fragments that belong elsewhere and attach the target tab's
 * top fragment, so each tag must equal both a fragment tag and a back stack entry name. The same
 * activity turns login results into tab changes, checks for updates through Remote Config, keeps
 * the notification badge in step, saves restaurants and applies the user's locale. The static
 * context and txtBadge are set in onCreate, so the static badge helpers rely on onCreate having
 * run first.
 */
package com.talnorel.jongnhams.controller.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.fragment.CommentFragment;
import com.talnorel.jongnhams.controller.fragment.CouponFragment;
import com.talnorel.jongnhams.controller.fragment.FoodDetailFragment;
import com.talnorel.jongnhams.controller.fragment.FoodFragment;
import com.talnorel.jongnhams.controller.fragment.HomeFragment;
import com.talnorel.jongnhams.controller.fragment.ProfileFragment;
import com.talnorel.jongnhams.controller.fragment.SaveRestCouponFragment;
import com.talnorel.jongnhams.model.BaseActivity;
import com.talnorel.jongnhams.model.Food;
import com.talnorel.jongnhams.model.FoodCategory;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.Notification;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.model.net.GsonGetRequest;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.model.restuarant.RestaurantResponse;
import com.talnorel.jongnhams.utility.AuthUtils;
import com.talnorel.jongnhams.utility.CustomJsonObjectRequest;
import com.talnorel.jongnhams.utility.MyFirebaseMessagingService;
import com.talnorel.jongnhams.utility.Token;
import com.talnorel.jongnhams.utility.Utils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements View.OnFocusChangeListener {
    /**
     * Seconds passed to the Remote Config fetch. It stays 60 unless the fetched settings report
     * developer mode, in which case checkUpdate sets it to 0.
     */
    public static long cacheExpiration = 60L;
    /**
     * Request codes handed to LoginActivity through gotoLogin. onActivityResult switches on them,
     * so each value must stay distinct.
     */
    public static final int REQUEST_LOGIN_PROFILE = 111;
    public static final int REQUEST_LOGIN_SAVE = 222;
    public static final int REQUEST_LOGIN = 333;
    public static final int REQUEST_LOGIN_SAVE_REST = 444;
    public static final int REQUEST_LOGIN_SAVE_COUPON = 555;
    public static final int REQUEST_LOGIN_SWIPE_COUPON = 666;

    /**
     * Root of the food review flow. setRootToFoodReview replaces it, and chooseFoodCategory pops
     * the saved tab back down to it.
     */
    FoodFragment foodFragment = new FoodFragment();
    FoodDetailFragment foodDetailFragment = new FoodDetailFragment();

    /**
     * Tab whose stack back presses and the one-argument replaceFragment act on. Most paths also
     * copy it into MyApp.
     */
    TabName currentTabName = TabName.HOME;

    /**
     * Counter appended to a class name when a fragment of that class is already tagged. Starting
     * at 2 makes the second instance "_2". It is saved with the instance state so tags stay unique
     * after a restore.
     */
    int fragementSuffix = 2;

    private Fragment dynamicFragment;
    /**
     * Set when the activity is constructed and used alongside direct getSupportFragmentManager()
     * calls throughout the class.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();

    BottomNavigationView bottomNavigationView;

    BottomNavigationItemView tabHome;
    BottomNavigationItemView tabProfile;
    BottomNavigationItemView tabSave;

    /**
     * Static so that setBadge and removeBadge can be called without an instance. It is null until
     * onCreate inflates the badge into the profile tab.
     */
    static TextView txtBadge;

    // Map tab with each back stack fragment
    private HashMap<TabName, Stack<String>> backStacks;

    boolean gotoProfile = false;

    /**
     * Base context captured in onCreate. setBadge uses it for the launcher icon count, and
     * getContext exposes it.
     */
    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.showLog("Hello Home refresh token");
        // Token refresh and the user info update start before any UI exists. The notification path
        // further down polls User.isLogIn to learn when they have finished.
        Token.refreshToken(this);//get access token
        Utils.showLog("Hello Home get user info");
        Token.getUserInfo(this);//update local user login
        Utils.showLog("Hello Home Update language");
        // Runs before setContentView, so the layout inflates with the chosen locale's resources.
        updateLanguage();

        //Check for a newer application version
        Handler handler = new Handler();
        // The update check runs 5 seconds later on the main thread rather than delaying startup.
        handler.postDelayed(this::checkUpdate, 5000);

        Utils.showLog("Hello Home init splash screen");
        MyApp.getInstance().setCurrentTabName(TabName.HOME);

        //Handle if activity not from notification (not be kill).
        final Intent intent = getIntent();
        // A normal launch has no store_name extra, so LauncherActivity is started on top while
        // this activity keeps building underneath. A launch from a notification skips it.
        if (intent != null) {
            if (!intent.hasExtra("store_name")) {
                startActivity(new Intent(this, LauncherActivity.class));
            }
        }

        setContentView(R.layout.activity_home);

        // Must be set before any setBadge call, because that method reads this static field.
        context = getBaseContext();
        initUI();
        // Creates the four empty stacks and resets the suffix; replaceFragment below needs them.
        // On a restore, the saved values overwrite them right after.
        initData();
        MyApp.getInstance().clearSelectedItem();

        //clear notification bubble
        ShortcutBadger.applyCount(context, 0);
        //Auto register to server each time open the app
        AuthUtils.sendRegistrationToServer(this);

        requestQueue = Volley.newRequestQueue(this);

        // On restore the fragment manager brings the fragments back, so the tab stacks and the
        // current tab are taken from the saved state instead of adding a new home fragment.
        if (savedInstanceState != null) {
            backStacks = (HashMap<TabName, Stack<String>>) savedInstanceState.getSerializable("backStacks");
            currentTabName = (TabName) savedInstanceState.getSerializable("currentTabName");
            fragementSuffix = savedInstanceState.getInt("fragementSuffix");
            // Keeps MyApp's copy of the tab in step with the restored tab.
            MyApp.getInstance().setCurrentTabName(currentTabName);
        } else {
            dynamicFragment = new HomeFragment();
            // Tagged with its plain class name, which makes it the root of the HOME stack.
            replaceFragment(TabName.HOME, dynamicFragment);
        }

        bottomNavigationView = findViewById(R.id.navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Shift mode is turned off before the item views are read, so their layout is already
        // final.
        disableShiftMode(bottomNavigationView);

        final BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView)
                bottomNavigationView.getChildAt(0);

        // Item views are taken by position in menu order, with profile as the fourth. Changing the
        // menu order means changing these indices.
        tabHome = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(0);
        tabSave = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(1);
        tabProfile = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(3);

        final View notificationBadge = LayoutInflater.from(this).inflate(R.layout.notification_badge,
                bottomNavigationMenuView, false);

        // The badge lives inside the profile item view. removeBadge hides it until onResume
        // fetches the notification count.
        tabProfile.addView(notificationBadge);
        txtBadge = notificationBadge.findViewById(R.id.txt_badge);
        removeBadge();

        //Add controll notification
        Utils.showLog("Hello Home controll notification");
        // Only on a first creation started by a notification is the store detail opened.
        if (intent != null && savedInstanceState == null) {
            if (intent.hasExtra("store_name")) {
                Log.d("Test", "onCreate: have notification go to profile after get refresh token");
                final Handler handler2 = new Handler();
                handler2.postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Test", "run: wait");
                        // Polls every 500 ms until login completes. loginAttempt is a static
                        // counter that is not reset here; starting from 0, the check runs at most
                        // seven times, about 3.5 seconds, then stops silently. A non-numeric
                        // store_id makes parseInt throw.
                        if (User.isLogIn) {//wait for refresh token complete
                            goToRestDetail(intent.getStringExtra("store_name"), Integer.parseInt(intent.getStringExtra("store_id")), true);
                        } else if (User.loginAttempt <= 5) {
                            User.loginAttempt++;
                            handler2.postDelayed(this, 500);
                        }
                    }
                }), 500);
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys must match those read in onCreate. TabName and the HashMap of Stacks are
        // serializable, so the stacks survive as they are.
        super.onSaveInstanceState(outState);
        outState.putSerializable("backStacks", backStacks);
        outState.putSerializable("currentTabName", currentTabName);
        outState.putInt("fragementSuffix", fragementSuffix);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any keyboard left open by a screen that was just closed.
        HomeActivity.hideSoftKeyboard(this);
        Utils.showLog("On Resume Home Activity");

        //Fetch notifications and update the badge
        MyFirebaseMessagingService.getNotification(getContext(), response -> {
            Log.d("Test", "onResponse: " + response.getNumber() + ","
                    + (response.getNotifications() == null ? 0 : response.getNotifications().length));
            User.notification = response.getNumber();
            // Refreshes the count shown by the profile screen from the new User.notification.
            ProfileFragment.displayNotificationCount();
            if (response.getNotifications() == null)
                response.setNotifications(new Notification[0]);
            if (response.getNotifications().length > 0) {
                setBadge(response.getNumber());
                MyApp.getInstance().setNotification(response);
            } else {
                setBadge(0);
            }
        });
    }

    /**
     * One stack per TabName. A tab without an entry would make every backStacks.get return null
     * for it.
     */
    private void initData() {
        fragementSuffix = 2;
        // A new map is created on every call, so any previous stacks are dropped.
        backStacks = new HashMap<TabName, Stack<String>>();
        backStacks.put(TabName.HOME, new Stack<String>());
        backStacks.put(TabName.COUPON, new Stack<String>());
        backStacks.put(TabName.SAVED, new Stack<String>());
        backStacks.put(TabName.PROFILE, new Stack<String>());
    }

    /**
     * Records the country code of the configuration currently in use into MyApp for other screens.
     */
    private void initUI() {
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        Utils.showLog("Current locale: " + conf.locale.getCountry());
        MyApp.getInstance().setCurrentLocale(conf.locale.getCountry());
    }

    private void checkUpdate() {
        // Compares the remote build number with the installed versionCode and shows the update
        // dialog only when the remote value is greater. Values come from the XML defaults until a
        // fetch has been activated.
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        firebaseRemoteConfig.setConfigSettings(configSettings);
        firebaseRemoteConfig.setDefaults(R.xml.default_config);

        // A zero expiration would make the fetch skip the cache. That only happens if developer
        // mode is reported as enabled.
        if (firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            final int versionCode = pInfo.versionCode;
            Log.d("Test", "onCreate: current version " + versionCode);
            // The listener is bound to this activity, so it is dropped when the activity stops
            // instead of showing a dialog on a hidden screen.
            firebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(this,
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                // Fetched values are only visible to the getters after activation;
                                // without it, getLong would return the previous or default value.
                                firebaseRemoteConfig.activateFetched();
                                long latest_build = firebaseRemoteConfig.getLong("android_last_build_number");
                                Log.d("Test", "onComplete: firebase app build version " + latest_build);
                                // For example, installed build 41 and remote 42 shows the dialog.
                                // A remote 41 or 40 does nothing.
                                if (latest_build > versionCode) {

                                    MyApp.getInstance().setLatestVersion(latest_build);
                                    MyApp.getInstance().setCurrentVersion(versionCode);
                                    MyApp.getInstance().setVersionName(pInfo.versionName);

                                    // Read as a Boolean and unboxed in alertUpdateDialog.
                                    Boolean dismissable = firebaseRemoteConfig.getBoolean("android_dismissable");
                                    alertUpdateDialog(firebaseRemoteConfig.getString("android_force_update_message"), dismissable);

                                }
                            } else {
                                Log.d("Test", "fail fetch: ");
                            }
                        }
                    });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d("Test", "onCreate: error " + e.toString());
        }
    }

    /**
     * A dismissable dialog gets a "not now" button that just closes it. Otherwise back and outside
     * touches cannot cancel it. The Update button still closes the dialog once it has started the
     * store screen.
     */
    private void alertUpdateDialog(String message, Boolean dismissable) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message);
        if (!dismissable) {
            alertDialog.setCancelable(false);
        } else {
            alertDialog.setNegativeButton(getString(R.string.not_now), (dialog, which) -> {
            });
        }

        alertDialog.setPositiveButton(R.string.update, (dialog, which) -> {
            try {
                // The market scheme opens the store app. If no activity handles it,
                // ActivityNotFoundException sends the user to the web page instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talnorel.jongnhams")));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talnorel.jongnhams")));
            }
        });
        alertDialog.create().show();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if ("review".equals(intent.getStringExtra("fragment"))) {
                if (currentTabName == TabName.HOME) {
                    goToRestDetail(intent.getStringExtra("restaurant"), Integer.parseInt(intent.getStringExtra("restID")), true);
                } else {
                    tabHome.performClick();
                    goToRestDetail(intent.getStringExtra("restaurant"), Integer.parseInt(intent.getStringExtra("restID")), true);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Pops the current tab's top tag. If that leaves the stack empty, the activity finishes.
        // Otherwise it removes the popped fragment, detaches every other tab's fragments and
        // attaches the new top. For example, HOME [HomeFragment, X] removes X and shows
        // HomeFragment; a second back press finishes the activity.
        Stack<String> stack = backStacks.get(currentTabName);
        try {
            // pop current fragment from stack *Retrieve the top fragment
            String fragmentTag = stack.pop();
            Log.d("Test", "onBackPressed: " + fragmentTag + " current tab" + currentTabName + " size=" + stack.size() + "");
            // Checked after the pop, so a tab's root is never shown again once it has been popped.
            if (stack.isEmpty()) {
                // If current tab don't have any back stack after pop, finish it!
                finish();
            } else {
                // remove current fragment
                Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
                if (currentFragment.isAdded()) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.remove(currentFragment);
                    fragmentTransaction.detach(currentFragment).commit();
                }

                String fragmentTagBackToForm = stack.peek();
                Log.d("Test", "onBackPressed: go to" + fragmentTagBackToForm);

                final int lastIndex = fragmentManager.getBackStackEntryCount() - 1;
                // Detaches the fragments of every other tab, so their views cannot sit over the
                // one about to be attached.
                new DetachOverFragmentTask(lastIndex, fragmentTagBackToForm).run();

                Fragment fragmentBackToForm = getSupportFragmentManager().findFragmentByTag
                        (fragmentTagBackToForm);

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.attach(fragmentBackToForm);
                // Any exception, such as EmptyStackException or a tag with no fragment, is caught,
                // and the press then does nothing.
                fragmentTransaction.commit();
            }
        } catch (Exception e) {
        }
    }

    public TabName getCurrentTab() {
        return currentTabName;
    }

    public String getTopStackTag() {
        // Throws EmptyStackException if the current tab has no fragments.
        return backStacks.get(currentTabName).peek();
    }

    public void setRootToFoodReview() {
        // Pushes a new FoodFragment onto the PROFILE stack and makes PROFILE current. The bottom
        // bar selection is not changed here.
        foodFragment = new FoodFragment();
        replaceFragment(TabName.PROFILE, foodFragment);
        currentTabName = TabName.PROFILE;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // When arrow back click
        onBackPressed();
        return true;
    }

    /**
     * Keys of backStacks, also stored in the saved state. A new tab needs a stack in initData and
     * a check in DetachOverFragmentTask.
     */
    public enum TabName {
        HOME, COUPON, SAVED, PROFILE
    }

    /**
     * Each item builds the tab's root if its stack is empty, or otherwise shows its last fragment.
     * Saved and profile need a logged-in user with a non-zero id; without one they start login
     * with their request code, and onActivityResult finishes the switch. Returning true marks the
     * item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener
            mOnNavigationItemSelectedListener = new BottomNavigationView
            .OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Utils.showLog("click bottom");
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    // Show home fragment
                    dynamicFragment = new HomeFragment();
                    if (backStacks.get(TabName.HOME).isEmpty()) {
                        replaceFragment(TabName.HOME, dynamicFragment);
                    } else {
                        // Show last fragment of HOME
                        showLastFragment(TabName.HOME);
                    }
                    currentTabName = TabName.HOME;
                    MyApp.getInstance().setCurrentTabName(TabName.HOME);
                    return true;
                case R.id.navigation_coupon:
                    dynamicFragment = new CouponFragment();
                    if (backStacks.get(TabName.COUPON).isEmpty()) {
                        replaceFragment(TabName.COUPON, dynamicFragment);
                    } else {
                        // show last fragment of Tab COUPON
                        showLastFragment(TabName.COUPON);
                    }
                    currentTabName = TabName.COUPON;
                    MyApp.getInstance().setCurrentTabName(TabName.COUPON);
                    return true;
                case R.id.navigation_favorite:

                    // userID must also be non-zero, so a session without an id is sent to login as
                    // well.
                    if (User.isLogIn && User.userID != 0) {
                        dynamicFragment = new SaveRestCouponFragment();
                        if (backStacks.get(TabName.SAVED).isEmpty()) {
                            replaceFragment(TabName.SAVED, dynamicFragment);
                        } else {
                            // show last fragment of Tab SAVED
                            showLastFragment(TabName.SAVED);
                            // A root that other tabs' screens were only added over is rebuilt, so its
                            // pages resume and reload what was saved elsewhere.
                            Fragment root = fragmentManager.findFragmentByTag(backStacks.get(TabName.SAVED).get(0));
                            // Holds only when the saved tab has just its root and that root is
                            // still attached. Detach then attach in one transaction destroys and
                            // recreates the root's view.
                            if (backStacks.get(TabName.SAVED).size() == 1 && !root.isDetached()) {
                                fragmentManager.beginTransaction().detach(root).attach(root).commit();
                            }
                        }
                        currentTabName = TabName.SAVED;
                        MyApp.getInstance().setCurrentTabName(TabName.SAVED);
                    } else {
                        // The tab is set before login so the cancel path in onActivityResult knows
                        // where the user was. On success, selecting the item again shows the
                        // fragment.
                        currentTabName = TabName.SAVED;
                        MyApp.getInstance().setCurrentTabName(TabName.SAVED);
                        gotoLogin(REQUEST_LOGIN_SAVE);
                    }
                    return true;
                case R.id.navigation_profile:
                    if (User.isLogIn && User.userID != 0) {
                        dynamicFragment = new ProfileFragment();
                        if (backStacks.get(TabName.PROFILE).isEmpty()) {
                            replaceFragment(TabName.PROFILE, dynamicFragment);
                        } else {
                            // show last fragment of Tab PROFILE
                            showLastFragment(TabName.PROFILE);
                        }
                        currentTabName = TabName.PROFILE;
                        MyApp.getInstance().setCurrentTabName(TabName.PROFILE);
                    } else {
                        currentTabName = TabName.PROFILE;
                        MyApp.getInstance().setCurrentTabName(TabName.PROFILE);
                        gotoLogin(REQUEST_LOGIN_PROFILE);
                    }
                    return true;
            }
            return false;
        }
    };

    Food[] foods = new Food[]{};
    FoodCategory[] foodCategories = new FoodCategory[]{};

    public Food[] getFoods() {
        return foods;
    }

    public FoodCategory[] getFoodCategories() {
        return foodCategories;
    }

    /**
     * Uses the given view's window token, so it works even after that view has lost focus.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Closes the keyboard whenever a view this activity listens to loses focus.
        if (!hasFocus) {
            hideKeyboard(v);
        }
    }

    public void chooseFoodCategory(String category) {
        // Pops the saved tab back down to foodFragment and shows it.
        popTo(TabName.SAVED, foodFragment);
    }


    public void comment(int storeID, String storeName) {
        // Pushes a comment screen onto the SAVED stack. The store id and name travel as arguments
        // under the keys the fragment reads.
        CommentFragment commentFragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("storeID", storeID);
        bundle.putString("storeName", storeName);
        commentFragment.setArguments(bundle);
        replaceFragment(TabName.SAVED, commentFragment);
    }

    /**
     * Queue created in onCreate; the save method builds its own queue instead.
     */
    RequestQueue requestQueue;

    public void replaceFragment(TabName tabName, Fragment fragment) {
        // Tag choice: the plain class name if no fragment holds that tag yet, otherwise class
        // name, "_" and the suffix, which then increases. With the suffix at 2, a second
        // FoodDetailFragment becomes "FoodDetailFragment_2" and the suffix becomes 3. The same
        // name is the back stack entry name, which showLastFragment matches against stack tags.
        // The fragment is added over the previous one, not in place of it.
        Log.d("Test", "replaceFragment: fragment to add " + fragment.getClass().getName());

        // Add new Fragment on stack
        String name = null;
        if (fragmentManager.findFragmentByTag(fragment.getClass().getName()) == null) {
            Log.d("Test", "replaceFragment: fragment not exist! add new!");
            backStacks.get(tabName).add(fragment.getClass().getName());
            name = fragment.getClass().getName();
        } else {
            Log.d("Test", "replaceFragment: fragment already exist! rename fragment!");

            backStacks.get(tabName).add(fragment.getClass().getName() + "_" + fragementSuffix);
            name = fragment.getClass().getName() + "_" + fragementSuffix;

            fragementSuffix++;
        }
        // add and commit fragment
        fragmentManager.beginTransaction()
                .add(R.id.lyt_home_content, fragment, name)
                .addToBackStack(name)
                .commit();
    }

    public void replaceFragment(Fragment fragment) {
        // Adds under the plain class name and swaps the current tab's top tag for it. The current
        // tab's stack must not be empty, or the pop throws after the commit.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.lyt_home_content, fragment,
                        fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commit();
        // Skips the stack update only when the current tab has no stack in the map.
        if (backStacks.get(currentTabName) != null) {
            Log.d("Test", "current Tab: " + currentTabName);
            backStacks.get(currentTabName).pop();
            backStacks.get(currentTabName).add(fragment.getClass().getName());
        }
    }

    public void popTo(TabName tabName, Fragment fragment) {
        // Detaches the other tabs' fragments, then pops tags and removes their fragments until the
        // top tag equals the target's class name, then attaches the target. Stack [A, B, C] popped
        // to A removes C, then B. A suffixed tag never matches, so the popping empties the stack.
        // The resulting exception is caught, and nothing is attached.
        final Stack<String> currStack = backStacks.get(tabName);
        try {
            final int lastIndex = fragmentManager.getBackStackEntryCount() - 1;
            new DetachOverFragmentTask(lastIndex, fragment.getClass().getName()).run();

            while (true) {
                // Find top fragment in backstack
                if (currStack.peek().equals(fragment.getClass().getName())) {
                    break;
                }
                String pop = currStack.pop();

                fragmentManager.beginTransaction()
                        .remove(fragmentManager.findFragmentByTag(pop))
                        .commit();
            }
            fragmentManager.beginTransaction().attach(fragment).commit();
        } catch (Exception ex) {
        }
    }

    /**
     * Callers invoke run() directly, so it runs right away on the calling thread. It detaches
     * every fragment listed in the stacks of all tabs except the current one, leaving them in the
     * manager so they can be attached later.
     */
    public class DetachOverFragmentTask implements Runnable {

        int lastIndex;
        String tagToPop;

        public DetachOverFragmentTask(int lastIndex, String tagToPop) {
            this.lastIndex = lastIndex;
            this.tagToPop = tagToPop;
        }

        @Override
        public void run() {
            if (currentTabName != TabName.HOME) {
                Log.d("Test", "run: clear " + TabName.HOME);
                clearFragment(TabName.HOME);
            }
            if (currentTabName != TabName.COUPON) {
                Log.d("Test", "run: clear " + TabName.COUPON);
                clearFragment(TabName.COUPON);
            }
            if (currentTabName != TabName.SAVED) {
                Log.d("Test", "run: clear " + TabName.SAVED);
                clearFragment(TabName.SAVED);
            }
            if (currentTabName != TabName.PROFILE) {
                Log.d("Test", "run: clear " + TabName.PROFILE);
                clearFragment(TabName.PROFILE);
            }
        }
    }

    /**
     * For a different tab, walks the manager's back stack down from the top, detaching each
     * entry's fragment until the entry named with that tab's top tag, then attaches that fragment.
     * With entries [Home, Coupon, FoodDetail_2] and HOME top "Home", it detaches FoodDetail_2 and
     * Coupon, then attaches Home. That tag must be in the back stack, or the index falls below
     * zero and throws. Reselecting the current tab instead pops it back to its root.
     */
    public void showLastFragment(TabName tabName) {
        Log.d("Test", "Current Tab: " + currentTabName);
        if (currentTabName != tabName) {
            // *Retrieve the last fragment in back stack
            int lastIndex = fragmentManager.getBackStackEntryCount() - 1;
            int backstackSize = backStacks.get(tabName).size();
            String lastTag = backStacks.get(tabName).peek();
            Log.d("Test", "showLastFragment: " + lastTag);
            while (true) {
                // Entry names equal fragment tags because replaceFragment uses the same name for
                // both.
                if (!fragmentManager.getBackStackEntryAt(lastIndex).getName().equals(lastTag)) {
                    Log.d("Test", "top stack: " + fragmentManager.getBackStackEntryAt(lastIndex).getName());
                    fragmentManager.beginTransaction()
                            .detach(fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(lastIndex).getName())).commit();
                    lastIndex--;
                } else {
                    break;
                }
                Log.d("Test", "showLastFragment: detach");
            }


            fragmentManager.beginTransaction().attach(fragmentManager
                    .findFragmentByTag(fragmentManager.getBackStackEntryAt(lastIndex).getName())).commit();

            currentTabName = tabName;
        } else {
            Log.d("Test", "showLastFragment: go to first fragment " + backStacks.get(tabName).get(0));
            currentTabName = tabName;
            // The root tag is a plain class name, which is why popTo's class name match stops at
            // the root.
            popTo(tabName, fragmentManager.findFragmentByTag(backStacks.get(tabName).get(0)));
        }
    }

    /**
     * Disable animation bottom navigation view
     */
    @SuppressLint("RestrictedApi")
    public void disableShiftMode(BottomNavigationView view) {
        // Sets the menu view's private mShiftingMode field through reflection. If the support
        // library lacks that field, the error is logged and the default shifting stays.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShiftingMode(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            Log.e("BNVHelper", "Unable to get shift mode field", e);
        } catch (IllegalAccessException e) {
            Log.e("BNVHelper", "Unable to change value of shift mode", e);
        }
    }

    /**
     * A positive count shows the number on the profile tab and on the launcher icon. Zero or less
     * hides the text and clears the icon count. Exceptions are ignored, including a null txtBadge
     * before onCreate.
     */
    public static void setBadge(int number) {
        //set notification number display in bottom bar
        try {
            if (number > 0) {
                txtBadge.setVisibility(View.VISIBLE);
                txtBadge.setText(Integer.toString(number));
                ShortcutBadger.applyCount(context, number);
            } else {
                txtBadge.setVisibility(View.GONE);
                ShortcutBadger.applyCount(context, 0);
            }
        } catch (Exception ignore) {
        }

    }

    public static Context getContext() {
        // Returns the base context captured in onCreate, or null if no HomeActivity has been
        // created yet.
        return context;
    }

    public static void removeBadge() {
        // Hides only the tab text; the launcher icon count is left as it is.
        txtBadge.setVisibility(View.GONE);
    }

    public void gotoLogin(int requestCode) {
        final Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
        // The result comes back to onActivityResult under the given code.
        startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Test", "onActivityResult: resultCode " + resultCode + " requestCode " + requestCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN_PROFILE:
                    AuthUtils.sendRegistrationToServer(this);
                    // Detach then attach recreates the profile root's view so it reflects the user
                    // who just logged in.
                    if (!backStacks.get(TabName.PROFILE).isEmpty()) {
                        fragmentManager.beginTransaction()
                                .detach(fragmentManager.findFragmentByTag(backStacks.get(TabName.PROFILE).get(0)))
                                .attach(fragmentManager.findFragmentByTag(backStacks.get(TabName.PROFILE).get(0))).commit();
                    }
                    // Clicking the tab runs the navigation listener again, now with a logged-in
                    // user.
                    tabProfile.performClick();
                    break;
                case REQUEST_LOGIN_SAVE:
                    AuthUtils.sendRegistrationToServer(this);
                    // Selecting the item fires the listener, which now finds the user logged in
                    // and shows the saved tab.
                    bottomNavigationView.setSelectedItemId(R.id.navigation_favorite);
                    break;
                case REQUEST_LOGIN:
                    AuthUtils.sendRegistrationToServer(this);
                    break;
                case REQUEST_LOGIN_SAVE_REST:
                    // Sends the save request for the restaurant held in MyApp, which the login
                    // interrupted.
                    save(this);
                    break;
                case REQUEST_LOGIN_SAVE_COUPON:
                    AuthUtils.sendRegistrationToServer(this);
                    // Flags in MyApp let the coupon screens repeat the save or swipe that needed
                    // login.
                    MyApp.getInstance().setHasClickSave(true);
                    break;
                case REQUEST_LOGIN_SWIPE_COUPON:
                    AuthUtils.sendRegistrationToServer(this);
                    MyApp.getInstance().setHasSwiped(true);
                    break;
            }
        } else {
            if (requestCode == REQUEST_LOGIN_SAVE || requestCode == REQUEST_LOGIN_SAVE_COUPON) {
                bottomNavigationView.setSelectedItemId(R.id.navigation_home);
                currentTabName = TabName.HOME;
            } else {
                if (currentTabName == TabName.HOME) {
                    // Matches any tag containing the text, including suffixed tags. Other screens
                    // are closed with a back press, while a detail screen is rebuilt.
                    if (!backStacks.get(TabName.HOME).peek().contains("RestaurantDetail")) {
                        onBackPressed();
                    } else {
                        fragmentManager.beginTransaction()
                                .detach(fragmentManager.findFragmentByTag(backStacks.get(TabName.HOME).peek()))
                                .attach(fragmentManager.findFragmentByTag(backStacks.get(TabName.HOME).peek())).commit();
                    }
                    currentTabName = TabName.HOME;
                } else {
                    if (currentTabName == TabName.PROFILE) {
                        bottomNavigationView.setSelectedItemId(R.id.navigation_home);
                        currentTabName = TabName.HOME;
                    } else {
                        tabHome.performClick();
                        currentTabName = TabName.HOME;
                    }
                }
            }
        }
    }

    public static void save(final Activity activity) {
        // The user id and the id of MyApp's current restaurant go in the query string. The bearer
        // token goes in the headers. A success marks the restaurant as saved and shows a toast; a
        // failure is only logged.
        String url = "https://www.foodguide.example/api/v4/save" + "?userID=" + User.userID + "&storeID=" + MyApp.getInstance().getRestaurant().getId();
        // Each call builds a new queue rather than using the activity's requestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);

        CustomJsonObjectRequest request = new CustomJsonObjectRequest(activity, Request.Method.POST, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Exceptions here are swallowed, so a missing restaurant only skips the flag
                    // and the toast.
                    MyApp.getInstance().getRestaurant().setSaved(1);
                    Toast.makeText(activity, R.string.saved_successfully, Toast.LENGTH_SHORT).show();
                } catch (Exception ignore) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Test", "onErrorResponse: " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("Authorization", "Bearer " + User.token);

                return params;
            }
        };
        requestQueue.add(request);
    }

    public static void unsave(final Activity activity) {
        String message = activity.getResources().getString(R.string.remove_success);
        // Utils.unsave returns a boolean right away, and the saved flag is cleared only when it
        // reports success.
        boolean success = Utils.unsave(activity, MyApp.getInstance().getRestaurant().getId());
        if (success) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            MyApp.getInstance().getRestaurant().setSaved(0);
        } else {
            Toast.makeText(activity, R.string.problem_sending_request, Toast.LENGTH_SHORT).show();
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        // When no view has focus, getCurrentFocus returns null and the exception is caught, so
        // nothing happens.
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ignore) {

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch while some view has focus closes the keyboard before the event is passed on
        // normally.
        if (getCurrentFocus() != null) {
            hideSoftKeyboard(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void clearFragment(TabName tabname) {
        // Detaches each fragment in the tab's stack, one transaction per tag. The tags stay on the
        // stack so showLastFragment can attach them later.
        for (int i = 0; i < backStacks.get(tabname).size(); i++) {
            Log.d("Test", "clearFragment: "+  backStacks.get(tabname).get(i));
            fragmentManager.beginTransaction().detach(fragmentManager.findFragmentByTag(backStacks.get(tabname).get(i))).commit();
        }

    }

    public void goToRestDetail(final String storeName, final int storeID) {
        // Used when the caller has no notification to clear.
        goToRestDetail(storeName, storeID, false);
    }

    public void goToRestDetail(final String storeName, final int storeID, final boolean removeNotification) {
        String url = "";
        String searchStr = "";
        // The search keyword is the name up to the first "(", then up to the first apostrophe,
        // with spaces encoded. "Noodle House (Central)" becomes "Noodle%20House%20". No other
        // characters are encoded.
        if (storeName.contains("(")) {
            searchStr = storeName.substring(0, storeName.indexOf("("));
        } else {
            searchStr = storeName;
        }
        if (searchStr.contains("'")) {
            url = "https://www.foodguide.example/api/v4" + "?keyword=" + searchStr.substring(0, searchStr.indexOf("'")) + "&userID=" + User.userID;
        } else {
            url = "https://www.foodguide.example/api/v4" + "?keyword=" + searchStr + "&userID=" + User.userID;
        }
        url = url.replace(" ", "%20");
        Log.d("Test", "goToRestDetail: " + url);
        GsonGetRequest request = new GsonGetRequest<>(
                url, RestaurantResponse.class, new Response.Listener<RestaurantResponse>() {
            @Override
            public void onResponse(RestaurantResponse response) {
                // The detail screen starts only after the search succeeds. It receives the id and
                // two flags, not the response. On an error nothing opens.
                Intent intent = new Intent(HomeActivity.this, RestaurantDetailActivity.class);
                intent.putExtra("storeID", storeID);
                intent.putExtra("shouldLoadRestaurant", true);
                intent.putExtra("shouldRemoveNotification", removeNotification);
                startActivity(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        NetworkManager.getInstance(this).addRequest(request);
    }

    public Stack<String> getBackStacks() {
        // Returns the live stack of the current tab, so changes made by callers change navigation.
        return backStacks.get(currentTabName);
    }

    //----------------Language configuration----------------------
    private void updateLanguage() {
        // Applies whatever User.locale holds when this line runs; "en" leaves the current
        // configuration as it is.
        Token.getUserInfo(this);
        if (!User.locale.equals("en")) {
            setLocale(User.locale);
        }
    }

    public void setLocale(String lang) {
        // Replaces the resources' locale, which affects views inflated later, so onCreate calls
        // this before setContentView.
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }
}
