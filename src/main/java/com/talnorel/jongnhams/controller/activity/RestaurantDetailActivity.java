/*
 * Shows one restaurant's detail screen: it starts from the restaurant held by MyApp, or from an
 * empty one given an id by the intent, asks the server for fresh data, and binds the answer to the
 * layout and a tabbed pager. onCreate runs initData, which reads the intent extras and queues the
 * reload request, and then initUI, which sets the toolbar and the share link. When the answer
 * comes, the restaurant field is replaced, the UI and share link are rebuilt, and the pager is
 * created once. The favorite, review, call, map and share actions all read that shared restaurant
 * field. Actions that need a login go through LoginActivity and finish in onActivityResult, chosen
 * by request code, while isSaved carries the heart state between the tap handler, the server
 * answer and the login result.
 */
package com.talnorel.jongnhams.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.databinding.ActivityRestaurantDetailBinding;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.model.net.GsonGetRequest;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.model.restuarant.Restaurant;
import com.talnorel.jongnhams.model.restuarant.RestaurantResponse;
import com.talnorel.jongnhams.utility.AuthUtils;
import com.talnorel.jongnhams.utility.MyFirebaseMessagingService;
import com.talnorel.jongnhams.utility.Utils;
import com.talnorel.jongnhams.view.adapter.RestDetailPagerAdapter;
import com.talnorel.jongnhams.view.adapter.SearchAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Listens to the app bar's offset so the toolbar and its buttons change style as the header
 * collapses.
 */
public class RestaurantDetailActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Created by DataBindingUtil in onCreate; updateUI hands it the restaurant through setR so the
     * layout's bound expressions show the latest data.
     */
    ActivityRestaurantDetailBinding binding;

    @BindView(R.id.toolbar_rest_detail)
    Toolbar toolbar;

    @BindView(R.id.txt_type_of_food_name)
    TextView txtTypeOfFood;

    @BindView(R.id.txt_rating_label)
    TextView txtRatingLabel;

    @BindView(R.id.rtb_rest_rating_rest_detail)
    RatingBar rtbarRating;

    @BindView(R.id.ibtn_toggle_favorite)
    ImageButton ibtnToggleFavorite;

    @BindView(R.id.ibtn_share)
    ImageButton ibtnShareFacebook;

    @BindView(R.id.ibtn_review)
    ImageButton ibtnReview;

    @BindView(R.id.txt_review_label)
    TextView txtReviewLabel;

    @BindView(R.id.img_main_image_rest_detail)
    ImageView mainImage;

    @BindView(R.id.txt_rest_title_rest_detail)
    TextView txtRestTitle;

    @BindView(R.id.txt_open_now_rest_detail)
    TextView txtOpenNow;

    @BindView(R.id.txt_distance_rest_detail)
    TextView txtDistance;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.txt_location)
    TextView txtLocation;

    @BindView(R.id.lyt_first_view)
    LinearLayout lytFirstView;

    @BindView(R.id.btn_share_facebook)
    ShareButton btnShareFacebook;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;


    // global object
    private Restaurant restaurant;
    /**
     * Heart state: a value of 1 or more counts as saved and toggles to 0, and anything below 1
     * toggles to 1. It is seeded from the cached restaurant in initData and replaced by the
     * server's value in reload.
     */
    private int isSaved;


    /**
     * Taken from MyApp in initData or given through setSearchAdapter.
     */
    SearchAdapter searchAdapter = null;

    /**
     * Login started for comments; REQUEST_LOGIN_SAVE_REST is the login started from the favorite
     * button, and onActivityResult tells them apart by these codes.
     */
    public static final int REQUEST_LOGIN = 333;

    private boolean shouldLoadRestaurant = false; // this is to reload restaurant or not
    /**
     * When true, reload adds the srn=1 parameter to its request.
     */
    private boolean shouldRemoveNotification = false; // this is for remove notification

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be inflated before ButterKnife.bind, because bind looks the
        // annotated views up in it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_restaurant_detail);
        ButterKnife.bind(this);


        //retrieve restaurant object
        if (MyApp.getInstance().getRestaurant() != null) {
            restaurant = MyApp.getInstance().getRestaurant();
        } else {
            restaurant = new Restaurant();
        }

        // initData must run first because it sets the id from the intent, which the share link
        // built in initUI uses.
        initData();
        initUI();

        //view events
        ibtnToggleFavorite.setOnClickListener(view -> {
            // Logged-out users see the filled icon and go to login with REQUEST_LOGIN_SAVE_REST, so
            // the save runs in onActivityResult after a successful login.
            if (!User.isLogIn) {
                ibtnToggleFavorite.setImageResource(R.drawable.ic_favorite_white);
                gotoLogin(HomeActivity.REQUEST_LOGIN_SAVE_REST);
                return;
            }
            // Example: isSaved 0 calls save, becomes 1 and shows the filled heart; isSaved 1 calls
            // unsave and becomes 0.
            if (isSaved < 1) {
                HomeActivity.save(this);
            } else {
                HomeActivity.unsave(this);
            }
            isSaved = isSaved>=1 ?0 : 1;
            adjustSaveIcon(isSaved);

            MyApp.getInstance().updateRestaurant();
        });

        ibtnReview.setOnClickListener(view -> gotoComment());
        rtbarRating.setOnClickListener(view -> gotoComment());
        txtRatingLabel.setOnClickListener(view -> gotoComment());

        // Registers this activity so onOffsetChanged runs while the app bar scrolls.
        appBarLayout.addOnOffsetChangedListener(this);

        MyFirebaseMessagingService.getNotification(this, null);

        // At this point isSaved still holds the cached value; reload's answer may change it later.
        adjustSaveIcon(isSaved);
        HomeActivity.hideSoftKeyboard(this);
    }

    private void setupShareToFacebook() {
        // Looks up the same button ButterKnife already bound.
        btnShareFacebook = findViewById(R.id.btn_share_facebook);

        String name = restaurant.getName();
        if (name != null) {
            // replace already swaps every space in one pass, so the loop ends after it; "Khmer
            // Kitchen" becomes "Khmer%20Kitchen". A detail started by id has no name yet; reload
            // builds the link again once the server's answer has come.
            while (name.contains(" ")) {
                name = name.replace(" ", "%20");
            }
        }

        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://www.foodguide.example/restuarant-detail/" + name + "/" + restaurant.getId()))
                .build();
        btnShareFacebook.setShareContent(shareLinkContent);

        // The visible toolbar icon forwards its click to the ShareButton, so sharing uses the
        // content set just above.
        ibtnShareFacebook.setOnClickListener(view -> btnShareFacebook.performClick());
    }


    @OnClick(R.id.lyt_reviews)
    public void onRatingClick() {
        gotoComment();
    }

    @OnClick(R.id.lyt_map_fixed)
    public void onMapClick() {
        // The navigation URI gives latitude,longitude and mode=d for driving directions, and
        // setPackage sends the intent only to the Google Maps app.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + restaurant.getMapLatitude() + "," + restaurant.getMapLongitude() + "&mode=d");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }


    /**
     * Filled by onPhoneClick and read by makePhoneCall and its dialog listeners; each click with a
     * phone field builds a new list, so earlier numbers don't carry over.
     */
    private ArrayList<String> phoneNumbers = new ArrayList<>();

    @OnClick(R.id.lyt_call_fixed)
    public void onPhoneClick() {
        if (!Utils.isEmpty(restaurant.getPhone())) {
            phoneNumbers = new ArrayList<>();
            try {
                // Splits on commas, slashes and hyphens: "012 345 678, 098 765 432" gives two
                // entries after trimming, and pieces that Utils.isEmpty rejects are skipped.
                String[] nums = restaurant.getPhone().split("[,/-]");

                for (String num : nums
                        ) {
                    if (!Utils.isEmpty(num)) {
                        phoneNumbers.add(num.trim());
                    }
                }

            } catch (Exception e) {

            }

        }
        if (phoneNumbers != null) {
            // With an empty list makePhoneCall does nothing, since it acts only on sizes of one or
            // more.
            makePhoneCall();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        HomeActivity.hideSoftKeyboard(this);
        // Rebinds the current restaurant each time the screen comes back, so changes made to the
        // field while away are shown.
        updateUI();
    }


    private boolean shouldReloadImage = true;

    private void reload() {
        // For id 12 and user 7 with a known location, the path ends in 12/7?lat=…&long=…; with no
        // user, no location and shouldRemoveNotification set, it ends in 12?srn=1.
        String url = "https://www.foodguide.example/api/v4/restaurant-detail/" + restaurant.getId();
        if (User.isLogIn && User.userID != 0) {
            url += "/" + User.userID;
        }
        if (MyApp.getInstance().getLastKnownLocation() != null) {
            url += "?lat=" + MyApp.getInstance().getLastKnownLocation().getLatitude() + "&long=" + MyApp.getInstance().getLastKnownLocation().getLongitude();
        }

        if (shouldRemoveNotification) {
            // start the query string if no location parameters were added
            url += (url.contains("?") ? "&" : "?") + "srn=1";
        }
        Log.d("Test", "reload url: " + url);
        GsonGetRequest<RestaurantResponse> request = new GsonGetRequest<RestaurantResponse>(url, RestaurantResponse.class, response -> {
            try {
                // Only the first restaurant in the answer is used, and it also replaces MyApp's
                // copy. Any exception here, such as an empty list, is caught, so the screen keeps
                // its old data.
                restaurant = response.restaurants.get(0);
                MyApp.getInstance().setRestaurant(restaurant);
                updateUI();
                setupShareToFacebook();
                // The answer carries this user's saved state, which the heart's next tap reads.
                isSaved = restaurant.isSaved();
                adjustSaveIcon(isSaved);
                // The pager is built only on the first successful answer; later reloads reuse the
                // adapter and its tabs.
                if (viewPager.getAdapter() == null) {
                    setupViewPager();
                }
            } catch (Exception e) {

            }
        }, error -> {

        });

        NetworkManager.getInstance(this).addRequest(request);
    }

    /**
     * A positive value shows the filled heart, while zero or a negative value shows the outline.
     */
    private void adjustSaveIcon(int isFavorite) {
        if (isFavorite > 0) {
            ibtnToggleFavorite.setImageResource(R.drawable.ic_favorite_white);
        } else {
            ibtnToggleFavorite.setImageResource(R.drawable.ic_favorite_outline);
        }
    }


    private void initUI() {
        setSupportActionBar(toolbar);
        // The link built here uses whatever name and id exist at startup; reload rebuilds it
        // later.
        setupShareToFacebook();
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(view -> finish());

    }

    private void setupViewPager() {
        RestDetailPagerAdapter pagerAdapter = new RestDetailPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setContext(this);
        pagerAdapter.setRestaurant(restaurant);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorJongnhams));
        // Converts 4 dp to pixels, so a density of 3.0 gives a 12 px indicator.
        tabLayout.setSelectedTabIndicatorHeight((int) (4 * getResources().getDisplayMetrics().density));
        tabLayout.setPadding(0, 0, 0, 0);
        // Icons are picked by tab position; tabs 1 and 3 get their own layouts, and every other
        // tab uses the default one.
        int[] drawables = {R.drawable.ic_store_info, R.drawable.ic_food_menu, R.drawable.ic_rest_schedule, R.drawable.ic_rest_review};
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            LinearLayout tab = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab, null);
            if (i == 1) {
                tab = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_food, null);
            }

            if (i == 3) {
                tab = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_no_margin, null);
            }

            tab.setDividerPadding(0);
            tab.setClipToPadding(true);

            ImageView tabImage = tab.findViewById(R.id.nav_icon);
            tabImage.setImageResource(drawables[i]);
            tabImage.setColorFilter(getResources().getColor(R.color.colorAccent));
            // Tab 0 starts out selected, so its icon gets the brand color; getColor(int) on
            // Context exists only from API 23, so older devices keep the accent color until the
            // listener recolors it.
            if (i == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tabImage.setColorFilter(getColor(R.color.colorJongnhams));
            }
            tabLayout.getTabAt(i).setCustomView(tab);


        }

        // Recolors the icons on selection changes: the selected tab gets the brand color and the
        // unselected one the accent color. Each custom tab layout must contain nav_icon for this
        // lookup.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                ImageView tabImage = tab.getCustomView().findViewById(R.id.nav_icon);
                tabImage.setColorFilter(getResources().getColor(R.color.colorJongnhams));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ImageView tabImage = tab.getCustomView().findViewById(R.id.nav_icon);
                tabImage.setColorFilter(getResources().getColor(R.color.colorAccent));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initData() {

        // shouldLoadRestaurant defaults to true when the extra is missing, and
        // shouldRemoveNotification defaults to false.
        shouldLoadRestaurant = getIntent().getBooleanExtra("shouldLoadRestaurant", true);
        shouldRemoveNotification = getIntent().getBooleanExtra("shouldRemoveNotification", false);
        // A storeID of 0 counts as absent, so the id of the restaurant taken from MyApp stays.
        if (getIntent().getIntExtra("storeID", 0) != 0) {
            restaurant.setId(getIntent().getIntExtra("storeID", 0));
        }


        searchAdapter = MyApp.getInstance().getSearchAdapter();


        // Uses the cached saved state until the server answer replaces it.
        isSaved = restaurant.getIsSaved();
        reload();
    }


    private void updateUI() {
        MyApp.getInstance().setStoreName(restaurant.getName());
        adjustBackButton();
        // The image path is appended to the site base; the loading placeholder shows until Picasso
        // finishes.
        Picasso.with(this).load("https://www.foodguide.example/" + restaurant.getImages())
                .placeholder(R.drawable.img_loading).into(mainImage);

        binding.setR(restaurant);

    }

    private void adjustBackButton() {
        // Casts whatever drawable the main image holds at the moment, placeholder or loaded
        // picture, to BitmapDrawable and passes its bitmap to Utils.isDark.
        Utils.isDark(((BitmapDrawable) mainImage.getDrawable()).getBitmap());
    }

    private void makePhoneCall() {
        String tel = "tel:";
        // One number dials at once, several open a chooser dialog, and zero does nothing.
        if (phoneNumbers.size() == 1) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(tel + phoneNumbers.get(0))));
        } else if (phoneNumbers.size() > 1) {
            final View dialogView = getLayoutInflater().inflate(R.layout.layout_choose_phone_dialog, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(R.string.choose_a_number);
            dialogBuilder.setView(dialogView);

            dialogBuilder.setCancelable(true);
            // The dialog's Call button always dials the first number; the other numbers are dialed
            // from their rows below.
            dialogBuilder.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    String tel = "tel:";
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(tel + phoneNumbers.get(0))));
                }
            });
            dialogBuilder.setNegativeButton(getString(R.string.not_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface adDialog) {

                }
            });
            final AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
            // getButton returns the button only after show(), so the coloring has to follow it.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#00a652"));

            // These rows exist only after the dialog is shown; the layout has four of them, so
            // numbers after the fourth aren't listed.
            final View lytPhone1 = alertDialog.findViewById(R.id.lyt_phone_1);
            final View lytPhone2 = alertDialog.findViewById(R.id.lyt_phone_2);
            final View lytPhone3 = alertDialog.findViewById(R.id.lyt_phone_3);
            final View lytPhone4 = alertDialog.findViewById(R.id.lyt_phone_4);
            TextView txtPhone = null;
            // The first row depends on the first entry being non-null, while rows two to four
            // depend on the list size; "tel:" is removed only from the shown text.
            if (phoneNumbers.get(0) != null) {
                lytPhone1.setVisibility(View.VISIBLE);
                txtPhone = alertDialog.findViewById(R.id.txt_phone_1);
                txtPhone.setText(phoneNumbers.get(0).replace("tel:", ""));
                lytPhone1.setOnClickListener(view -> {
                    alertDialog.dismiss();
                    String tel1 = "tel:";
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(tel1 + phoneNumbers.get(0))));
                });
            }
            if (phoneNumbers.size() > 1) {
                lytPhone2.setVisibility(View.VISIBLE);
                txtPhone = alertDialog.findViewById(R.id.txt_phone_2);
                txtPhone.setText(phoneNumbers.get(1).replace("tel:", ""));
                lytPhone2.setOnClickListener(view -> {
                    alertDialog.dismiss();
                    String tel1 = "tel:";
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(tel1 + phoneNumbers.get(1))));
                });
            }

            if (phoneNumbers.size() > 2) {
                lytPhone3.setVisibility(View.VISIBLE);
                txtPhone = alertDialog.findViewById(R.id.txt_phone_3);
                txtPhone.setText(phoneNumbers.get(2).replace("tel:", ""));
                lytPhone3.setOnClickListener(view -> {
                    alertDialog.dismiss();
                    String tel1 = "tel:";
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(tel1 + phoneNumbers.get(2))));
                });
            }
            if (phoneNumbers.size() > 3) {
                lytPhone4.setVisibility(View.VISIBLE);
                txtPhone = alertDialog.findViewById(R.id.txt_phone_4);
                txtPhone.setText(phoneNumbers.get(3).replace("tel:", ""));
                lytPhone4.setOnClickListener(view -> {
                    alertDialog.dismiss();
                    String tel1 = "tel:";
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(tel1 + phoneNumbers.get(3))));
                });
            }

        }


    }

    /**
     * Sends the store's id and name as extras and stores the restaurant and the main coordinator
     * layout in MyApp before it starts CommentActivity.
     */
    public class GoToCommentTask implements Runnable {

        @Override
        public void run() {
            // proceed with the new activity
            Intent intent = new Intent(RestaurantDetailActivity.this, CommentActivity.class);
            intent.putExtra("storeID", restaurant.getId());
            intent.putExtra("storeName", restaurant.getName());

            MyApp.getInstance().setRestaurant(restaurant);

            CoordinatorLayout coordinatorLayout = findViewById(R.id.lyt_main_wrapper);
            MyApp.getInstance().setCoordinatorLayout(coordinatorLayout);

            startActivity(intent);
        }
    }

    public void gotoComment() {

        // A logged-out user goes to login with REQUEST_LOGIN; after a successful login,
        // onActivityResult only registers with the server and does not open comments.
        if (!User.isLogIn) {
            gotoLogin(REQUEST_LOGIN);
        } else {
            // The task runs on a new thread rather than directly on the caller's thread.
            new Thread(
                    this.new GoToCommentTask()
            ).start();
        }


    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
        // collapses. Beyond 300 px the toolbar gets a solid color and the buttons become
        // transparent; otherwise the toolbar is transparent and the buttons get circle
        // backgrounds.
        if (verticalOffset < -300) {
            toolbar.setBackgroundResource(R.color.jnColor);
            ibtnToggleFavorite.setBackgroundResource(R.color.colorTransparent);
            ibtnReview.setBackgroundResource(R.color.colorTransparent);
            ibtnShareFacebook.setBackgroundResource(R.color.colorTransparent);
        } else {
            toolbar.setBackgroundResource(R.color.colorTransparent);
            ibtnToggleFavorite.setBackgroundResource(R.drawable.bg_circle_toolbar_button);
            ibtnReview.setBackgroundResource(R.drawable.bg_circle_toolbar_button);
            ibtnShareFacebook.setBackgroundResource(R.drawable.bg_circle_toolbar_button);
            adjustBackButton();
        }


    }


    public void gotoLogin(int requestCode) {
        Intent intent = new Intent(this, LoginActivity.class);
        // The result comes back to onActivityResult with this same code, which decides what
        // follows.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful login acts; a cancelled one leaves isSaved unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN: {
                    AuthUtils.sendRegistrationToServer(this);
                    break;
                }
                case HomeActivity.REQUEST_LOGIN_SAVE_REST: {
                    // save store
                    if (isSaved < 1) {
                        HomeActivity.save(this);
                    } else {
                        HomeActivity.unsave(this);
                    }
                    isSaved = isSaved >= 1 ? 0 : 1;
                    adjustSaveIcon(isSaved);
                    MyApp.getInstance().updateRestaurant();
                    break;
                }

            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch while any view has focus hides the keyboard, and the event is still passed on.
        if (getCurrentFocus() != null) {
            HomeActivity.hideSoftKeyboard(RestaurantDetailActivity.this);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns the intent's shouldLoadRestaurant flag, which defaults to true, unless the setter
     * below has changed it.
     */
    public boolean isShouldLoadRestaurant() {
        return shouldLoadRestaurant;
    }

    public void setShouldLoadRestaurant(boolean shouldLoadRestaurant) {
        this.shouldLoadRestaurant = shouldLoadRestaurant;
    }

    public void setSearchAdapter(SearchAdapter searchAdapter) {
        this.searchAdapter = searchAdapter;
    }
}
