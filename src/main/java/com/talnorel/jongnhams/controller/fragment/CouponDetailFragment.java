/*
 * Shows one coupon's detail screen and drives its claim, save and like actions against the coupon
 * web API. loadCouponDetail fetches the coupon by the location id (adding the user id when logged
 * in) and fills the shared fields swiped, saved, remainingTime and onePercentValue, then calls
 * updateUI. updateUI shows either the swipe control or a running countdown, sets the favorite
 * icon, and replays a swipe or save that MyApp marks as pending. Swiping blurs the screen and
 * opens a confirm dialog, or a login prompt when logged out. Confirming posts the swipe and starts
 * a countdown of the coupon's duration. Cancelling or failing removes the blur and sends the swipe
 * button a synthetic release; setCouponLocation must be called before the view is created, because
 * the first load reads its id.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ebanx.swipebtn.SwipeButton;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.databinding.FragmentCouponDetailBinding;
import com.talnorel.jongnhams.model.Coupon;
import com.talnorel.jongnhams.model.CouponDetailResponse;
import com.talnorel.jongnhams.model.HomeActivityFragment;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.model.net.CouponLocation;
import com.talnorel.jongnhams.model.net.GsonGetRequest;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.utility.CustomJsonObjectRequest;
import com.talnorel.jongnhams.utility.Utils;
import com.talnorel.jongnhams.view.adapter.MenuGalleryAdapter;
import com.talnorel.jongnhams.view.animation.CircularProgressBar;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.blurry.Blurry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the app bar in initUI so that onOffsetChanged can restyle the toolbar as the
 * header collapses.
 */
public class CouponDetailFragment extends HomeActivityFragment implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Data-binding handle for the layout; setC pushes the current coupon into it, and it is called
     * again after every load and every like.
     */
    FragmentCouponDetailBinding binding;
    /**
     * ButterKnife fills these views in onCreateView and clears them when unbind runs in
     * onDestroyView, which is why several uses are null-checked.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.cir_progress)
    CircularProgressBar circularProgressBar;
    @BindView(R.id.lyt_gallery)
    LinearLayout lytGalleries;
    @BindView(R.id.txt_use_coupon)
    TextView txtShowCouponTo;

    @BindView(R.id.rcl_menu_galleries)
    RecyclerView rclMenuGalleries;

    @BindView(R.id.ibtn_toggle_favorite)
    ImageButton ibtnFavorite;

    @BindView(R.id.bttn_share)
    ImageView ibtnShare;

    @BindView(R.id.bttn_swipe)
    SwipeButton swipeButton;

    @BindView(R.id.lyt_how_to_claim)
    LinearLayout lytHowToClaim;


    /**
     * Horizontal list of the coupon's menus; updateUI replaces its contents after each load.
     */
    MenuGalleryAdapter menuGalleryAdapter;

    /**
     * Supplies the id for the detail and like URLs, and the latitude and longitude for the map
     * intent.
     */
    CouponLocation.Location couponLocation;
    /**
     * Replaced by response.coupon on every successful load, so a value given through setCoupon
     * lasts only until then.
     */
    Coupon coupon;

    /**
     * Both layouts are usually toggled as a pair: the swipe control shows before a claim, the
     * countdown while a claim is running.
     */
    View lytSwipe;
    View lytCountdown;

    View view;
    /**
     * Copied from coupon.getIsSwiped() on each load; updateUI treats 1 as already claimed.
     */
    int swiped;
    /**
     * 0 means not saved and 1 means saved; the favorite button reads it to choose between save and
     * unsave.
     */
    int saved = 0;
    // one percent of the default two-hour duration, in milliseconds
    int onePercentValue = 2 * 60 * 60 * 1000 / 100;
    /**
     * The server's remaining wait in milliseconds; with swiped == 1, a nonzero value restarts the
     * countdown from that point.
     */
    long remainingTime;
    /**
     * Only one timer exists at a time, because startCountdown cancels the previous one and
     * onDestroyView cancels the last.
     */
    CountDownTimer countDownTimer;
    Unbinder unbinder;

    public CouponDetailFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_coupon_detail, container, false);
        view = binding.getRoot();
        // Views are bound before initUI, which uses the bound toolbar, progress bar and list.
        unbinder = ButterKnife.bind(this, view);

        initUI(view);
        // Starts the load asynchronously; the layouts found just below are assigned before
        // updateUI runs in the response callback.
        initData();

        lytSwipe = view.findViewById(R.id.lyt_swipe_content);
        lytCountdown = view.findViewById(R.id.lyt_countdown);


        // Fires on both activation and deactivation, but only activation starts the flow: the
        // fragment's parent is blurred, then a confirm or login dialog follows, and each of these
        // later removes the blur.
        swipeButton.setOnStateChangeListener(active ->
        {
            if (swipeButton.isActive()) {

                try {
                    Blurry.with(getHomeActivity())
                            .radius(10)
                            .sampling(2)
                            .animate(500)
                            .onto((ViewGroup) getView().getParent());

                    if (User.isLogIn) {
                        confirmSwipeCoupon();
                    } else {
                        showLoginAlert();
                    }
                } catch (Exception e) {

                }
            }

        });


        // keep the parent from stealing the touch while the button is being swiped
        View child = swipeButton.getChildAt(1);
        // Returning false leaves the event to the swipe button itself; the listener only stops the
        // parent from intercepting until the finger lifts.
        child.setOnTouchListener((v, event) -> {
            child.getParent().requestDisallowInterceptTouchEvent(true);
            // ACTION_MASK strips the pointer-index bits, so multi-touch actions still compare
            // correctly against ACTION_UP.
            int action = event.getAction() & MotionEvent.ACTION_MASK;

            if (action == MotionEvent.ACTION_UP) {
                child.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });

        ImageView imgCoupon = view.findViewById(R.id.img_coupon);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getHomeActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = (displaymetrics.widthPixels * 19) / 40;
        ImageButton ibtnToggleFavorite = view.findViewById(R.id.ibtn_toggle_favorite);
        ibtnToggleFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (User.isLogIn) {
                    // When logged in, the current saved flag decides the direction; when logged
                    // out, login is opened with the save request code.
                    if (saved == 0) {
                        saveCoupon();
                    } else {
                        unsaveCoupon();
                    }
                } else {
                    getHomeActivity().gotoLogin(HomeActivity.REQUEST_LOGIN_SAVE_COUPON);
                }
            }
        });
        return view;
    }

    /**
     * Reloads on every resume, so the swipe and save state and any pending MyApp flags are checked
     * again; on first display this runs after the load started in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so onTick and onFinish no longer write into views that are being
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A blur left by a swipe whose answer has not come yet goes with the screen.
        Blurry.delete((ViewGroup) getView().getParent());
        unbinder.unbind();
    }


    private void initData() {
        loadCouponDetail();

    }

    /**
     * Sets up the toolbar's back navigation, styles the ring progress bar (hidden text, 15-wide
     * ring, brand color) and gives the menu list a horizontal layout.
     */
    private void initUI(View view) {
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(currentView -> {
            getHomeActivity().onBackPressed();
        });

        if (circularProgressBar != null) {
            circularProgressBar.setTextColor(getResources().getColor(R.color.colorTransparent));
            circularProgressBar.showProgressText(false);
            circularProgressBar.setProgressWidth(15);
            circularProgressBar.setProgressColor(getResources().getColor(R.color.jnColor));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
        rclMenuGalleries.setLayoutManager(layoutManager);

        menuGalleryAdapter = new MenuGalleryAdapter();
        rclMenuGalleries.setAdapter(menuGalleryAdapter);

        appBarLayout.addOnOffsetChangedListener(this);


    }

    /**
     * Expects coupon, view and both swipe layouts to be set; any exception aborts the remaining
     * steps silently, so a failure partway leaves the later state, such as the favorite icon,
     * unchanged.
     */
    private void updateUI() {
        try {
            binding.setC(coupon);

            if (lytGalleries != null) {
                // An empty menu array hides the whole gallery section.
                lytGalleries.setVisibility(coupon.getMenus().length > 0 ? View.VISIBLE : View.GONE);
            }
            menuGalleryAdapter.setFoodMenus(coupon.getMenus());

            String url = "https://www.couponapp.example/restuarant-detail/" + coupon.getName() + "/" + coupon.getId();
            // Only spaces are percent-encoded; for example, name "Pho Place" with id 7 gives
            // .../Pho%20Place/7.
            url = url.replace(" ", "%20");
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();

            ShareButton bttn_fb_share = view.findViewById(R.id.bttn_fb_share);
            bttn_fb_share.setShareContent(content);
            // The visible share icon forwards its click to the Facebook share button, which holds
            // the link content built above.
            view.findViewById(R.id.bttn_share).setOnClickListener(v -> {
                String url_share = "https://www.couponapp.example/restuarant-detail/" + coupon.getName() + "/" + coupon.getId();
                url_share = url_share.replace(" ", "%20");
                Log.d("Test", "share:  " + url_share);
                bttn_fb_share.performClick();
            });
            // 1 means swiped
            if (swiped == 1) {
                // A claim with time left resumes the countdown from remainingTime; a claim with
                // remainingTime 0 disables the swipe button instead.
                if (remainingTime != 0) {
                    lytSwipe.setVisibility(View.GONE);
                    lytCountdown.setVisibility(View.VISIBLE);
                    startCountdown(remainingTime);
                    swipeButton.setEnabled(true);
                } else {
                    swipeButton.setEnabled(false);
                }

                // A swipe marked pending in MyApp cannot be repeated on an already-claimed coupon,
                // so an alert is shown and the flag cleared.
                if (MyApp.getInstance().isHasSwiped()) {
                    showAlreadySwipeAlert();
                    MyApp.getInstance().setHasSwiped(false);
                }
            } else {
                // A pending swipe on an unclaimed coupon is sent at once, skipping the confirm
                // dialog.
                if (MyApp.getInstance().isHasSwiped()) {
                    swipeCoupon();
                    MyApp.getInstance().setHasSwiped(false);
                } else {
                    lytSwipe.setVisibility(View.VISIBLE);
                }
            }
            // A pending save is carried out only while the coupon is unsaved; a saved coupon just
            // gets the filled icon.
            if (saved == 0) {
                if (MyApp.getInstance().isHasClickSave()) {
                    saveCoupon();
                    MyApp.getInstance().setHasClickSave(false);
                }
            } else {
                toggleSave(saved);
            }
        } catch (Exception e) {

        }
    }

    @OnClick(R.id.lyt_how_to_claim)
    public void onHowToClaimClick(View view) {
        HowToClaimFragment howToClaimFragment = new HowToClaimFragment();
        // Opens the instructions in the tab that is currently shown.
        getHomeActivity().replaceFragment(getHomeActivity().getCurrentTab(), howToClaimFragment);
    }


    @OnClick(R.id.lbtn_not_like)
    public void unlike(View view) {
        // 0 is sent as a dislike and 1 as a like, in the like query parameter.
        likeDislikeCoupon(0);
    }

    @OnClick(R.id.lbtn_like)
    public void like(View view) {
        likeDislikeCoupon(1);
    }


    @OnClick(R.id.lyt_call_fixed)
    public void onCallClick(View view) {
        Utils.makePhoneCall(coupon.getPhone(), view);
    }

    @OnClick(R.id.txt_phone)
    public void onReachUsAtClick(View view) {

        Utils.makePhoneCall(getString(R.string.company_phone_number), view);

    }

    @OnClick(R.id.lyt_map_fixed)
    public void onMapClick(View view) {
        // Builds a Google Maps navigation request from the location's coordinates, with mode=d for
        // driving, and limits the intent to the Maps app package.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + couponLocation.getMaplat() + "," + couponLocation.getMaplon() + "&mode=d");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }


    /**
     * Switches the screen to its claimed look (instructions hidden, "show coupon to" text shown)
     * and replaces any running timer with one that ticks once a second.
     */
    private void startCountdown(long milliSecond) {
        TextView countDownTime = view.findViewById(R.id.txt_countdown);
        if (lytHowToClaim != null) {
            lytHowToClaim.setVisibility(View.GONE);
        }
        if (txtShowCouponTo != null) {
            txtShowCouponTo.setVisibility(View.VISIBLE);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(milliSecond, 1000) {

            public void onTick(long millisUntilFinished) {
                // Hours wrap at 24; for example, 5,400,000 ms left formats as 01:30:00.
                String hms = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 24,
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);

                countDownTime.setText(hms);
                try {
                    // Progress is the percentage left; with the default 72,000 ms per percent,
                    // 5,400,000 ms gives 75.
                    circularProgressBar.setProgress((int) (millisUntilFinished / onePercentValue));
                } catch (Exception e) {

                }
            }

            // When time runs out the swipe control returns, and a button still in its active state
            // is sent the synthetic release.
            public void onFinish() {
                countDownTime.setText("done!");
                lytSwipe.setVisibility(View.VISIBLE);
                lytCountdown.setVisibility(View.GONE);
                if (swipeButton.isActive()) {
                    performTouch(swipeButton);
                }

            }
        }.start();
    }


    /**
     * Builds a bare ACTION_UP at (0,0) stamped now, with an event time 100 ms later, and
     * dispatches it to the button; it is used wherever a swipe is abandoned.
     */
    private void performTouch(SwipeButton button) {
        MotionEvent motionEvent = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis() + 100,
                MotionEvent.ACTION_UP,
                0,
                0,
                0
        );
        button.dispatchTouchEvent(motionEvent);

    }


    /**
     * A short Snackbar anchored on the fragment's root view.
     */
    private void showFeedbackAlert(String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Dismissing it removes the blur and starts a countdown for the coupon's full duration.
     */
    private void showSuccessAlert() {

        AlertDialog.Builder alert = new AlertDialog.Builder(getHomeActivity());
        LayoutInflater inflater = getHomeActivity().getLayoutInflater();
        View alertSwipeCouponLayoutView = inflater.inflate(R.layout.alert_swipe_coupon, null);
        alert.setView(alertSwipeCouponLayoutView);
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Blurry.delete((ViewGroup) getView().getParent());
                lytCountdown.setVisibility(View.VISIBLE);
                lytSwipe.setVisibility(View.GONE);
                startCountdown(coupon.getDuration());
            }
        });
        final AlertDialog alertSuccess = alert.create();
        alertSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertSuccess.show();
        // The dialog is 70% of the screen width; for example, a 1080 px wide screen gives 756 px.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.70);
        alertSuccess.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertSuccess.getWindow().setGravity(Gravity.CENTER);

        ImageView imgOk = alertSwipeCouponLayoutView.findViewById(R.id.img_ok);
        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertSuccess.dismiss();
            }
        });
    }

    /**
     * Any dismissal, including the one after the login tap, removes the blur and releases the
     * swipe button.
     */
    private void showLoginAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getHomeActivity());
        LayoutInflater inflater = getHomeActivity().getLayoutInflater();
        View alertSwipeLoginLayoutView = inflater.inflate(R.layout.alert_swipe_login, null);
        alert.setView(alertSwipeLoginLayoutView);
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Blurry.delete((ViewGroup) getView().getParent());
                performTouch(swipeButton);
            }
        });
        final AlertDialog alertSwipeLogin = alert.create();
        alertSwipeLogin.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertSwipeLogin.show();
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.70);
        alertSwipeLogin.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertSwipeLogin.getWindow().setGravity(Gravity.CENTER);

        TextView txtCancel = alertSwipeLoginLayoutView.findViewById(R.id.txt_cancel);
        TextView txtLogin = alertSwipeLoginLayoutView.findViewById(R.id.txt_login);

        txtCancel.setOnClickListener(view -> {
            alertSwipeLogin.dismiss();
        });

        txtLogin.setOnClickListener(view -> {
            // The swipe request code is passed to login, and the dismissal that follows still
            // resets the button.
            getHomeActivity().gotoLogin(HomeActivity.REQUEST_LOGIN_SWIPE_COUPON);
            alertSwipeLogin.dismiss();
        });
    }

    /**
     * Dismissing it also removes the blur and releases the swipe button.
     */
    private void showAlreadySwipeAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getHomeActivity());
        LayoutInflater inflater = getHomeActivity().getLayoutInflater();
        View alertAlreadySwipeLayoutView = inflater.inflate(R.layout.alert_already_swipe, null);
        alert.setView(alertAlreadySwipeLayoutView);
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Blurry.delete((ViewGroup) getView().getParent());
                performTouch(swipeButton);
            }
        });
        final AlertDialog alertAlreadySwipe = alert.create();
        alertAlreadySwipe.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertAlreadySwipe.show();
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.70);
        alertAlreadySwipe.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertAlreadySwipe.getWindow().setGravity(Gravity.CENTER);

        ImageView imgAlert = alertAlreadySwipeLayoutView.findViewById(R.id.img_alert);
        imgAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertAlreadySwipe.dismiss();
            }
        });
    }

    /**
     * setOnCancelListener reacts only to back presses or outside touches, not to dismiss(). "Not
     * yet" therefore resets the blur and button itself. "Yes" leaves the blur in place until
     * swipeCoupon's response clears it.
     */
    public void confirmSwipeCoupon() {
        AlertDialog.Builder alert = new AlertDialog.Builder(view.getContext());
        alert.setView(getLayoutInflater().inflate(R.layout.layout_coupon_time_dialog, null, false));
        alert.setCancelable(true);
        alert.setOnCancelListener(dialogInterface -> {
            Blurry.delete((ViewGroup) getView().getParent());
            performTouch(swipeButton);
        });

        AlertDialog dialog = alert.create();
        dialog.show();
        // The views are looked up after show(), once the dialog's content view has been installed.
        TextView txtRemainTime = dialog.findViewById(R.id.txt_coupon_remain_time);
        Button button_yes = dialog.findViewById(R.id.btn_yes);
        Button button_not_yet = dialog.findViewById(R.id.btn_not_yet);
        // The two-hour phrase is set in bold between the other two string resources.
        txtRemainTime.setText(Html.fromHtml("<p>" + getString(R.string.you_will_have) + "<b style=\"color : #333;\"> " + getString(R.string.two_hours) + " </b><span>" + getString(R.string.to_show_the_coupon) + "</span></p>"));

        try {
            button_yes.setOnClickListener(view -> {

                swipeCoupon();
                dialog.dismiss();
            });

            button_not_yet.setOnClickListener(view -> {
                dialog.dismiss();
                Blurry.delete((ViewGroup) getView().getParent());
                performTouch(swipeButton);
            });
        } catch (Exception e) {

        }
    }

    /**
     * When logged out, login is opened and nothing is sent; otherwise the ids and the like value
     * travel in the query string of a POST with a bearer token.
     */
    private void likeDislikeCoupon(int like) {
        if (!User.isLogIn) {
            getHomeActivity().gotoLogin(HomeActivity.REQUEST_LOGIN);
            return;
        }
        String url = "https://www.couponapp.example/api/v4/like-coupon?" + "storeID=" + couponLocation.getId() + "&userID=" + User.userID + "&like=" + like;
        RequestQueue queue = Volley.newRequestQueue(getHomeActivity());
        CustomJsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest(getHomeActivity(), Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Utils.showLog("Like response: " + response);
                if (response != null) {
                    try {
                        String message = response.getString("message");
                        // Any message other than "success" is shown as "already liked/disliked",
                        // with the verb picked from the like value that was sent.
                        if (message.equals("success")) {
                            showFeedbackAlert(getString(R.string.sent));
                            // The server's new like percentage is stored on the coupon and
                            // rebound, so the display changes without a full reload.
                            coupon.setLikePercentage(response.getDouble("like_percentage"));
                            binding.setC(coupon);
                        } else {
                            String feedbackMsg = getString(R.string.you_already)
                                    + " "
                                    + (like == 1 ? getString(R.string.liked) : getString(R.string.disliked))
                                    + " "
                                    + getString(R.string.this_coupon);
                            showFeedbackAlert(feedbackMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + User.token);
                return headers;
            }
        };
        queue.add(jsonObjectRequest);
    }

    private void loadCouponDetail() {
        // The URL is /coupon/{locationId}, or /coupon/{locationId}/{userId} when logged in.
        String url = "https://www.couponapp.example/api/v4/coupon/" + couponLocation.getId();
        if (User.isLogIn) {
            url += "/" + User.userID;
        }
        Log.d("Test", "loadCouponDetail: " + url);
        GsonGetRequest<CouponDetailResponse> jsObjRequest = new GsonGetRequest<>(url, CouponDetailResponse.class,
                response -> {
                    // Reset first, so that if the response carries no usable coupon the fragment
                    // is treated as not swiped.
                    swiped = 0;
                    try {
                        Log.d("Test", "onResponse: swiped " + response);
                        coupon = response.coupon;
                        swiped = coupon.getIsSwiped();
                        remainingTime = coupon.getWait();
                        saved = coupon.getIsSaved();
                        if (coupon.getDuration() != 0) {
                            // A duration of 7,200,000 ms gives 72,000 per percent; a zero duration
                            // keeps the previous value.
                            onePercentValue = coupon.getDuration() / 100;
                        }
                        // The menus are also stored app-wide in MyApp before the screen is
                        // updated.
                        MyApp.getInstance().setMenus(coupon.getMenus());
                        binding.setC(coupon);
                        updateUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, error -> Utils.showLog("Error : " + error));
        NetworkManager.getInstance(getHomeActivity()).addRequest(jsObjRequest);
    }

    /**
     * Posts the user id and coupon id. Success removes the blur and runs the countdown for the
     * full duration. Failure removes the blur, releases the button and shows a retry message.
     * Either response is ignored once the view is gone.
     */
    public void swipeCoupon() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("userID", User.userID);
            jsonBody.put("storeID", coupon.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue queue = Volley.newRequestQueue(getHomeActivity());
        String url = "https://www.couponapp.example/api/v4/swipe-coupon";
        Log.d("Test", "loadCouponDetail: " + url);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> {
                    if (getView() == null) {
                        return;
                    }
                    Blurry.delete((ViewGroup) getView().getParent());
                    lytCountdown.setVisibility(View.VISIBLE);
                    lytSwipe.setVisibility(View.GONE);
                    startCountdown(coupon.getDuration());
                }, error -> {
                    if (getView() == null) {
                        return;
                    }
                    Blurry.delete((ViewGroup) getView().getParent());
                    performTouch(swipeButton);
                    showFeedbackAlert(getString(R.string.sorry_please_try_again));
                });
        queue.add(jsObjRequest);
    }

    /**
     * Only a successful response sets saved to 1 and fills the icon; errors leave both unchanged.
     */
    public void saveCoupon() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("userID", User.userID);
            jsonBody.put("storeID", coupon.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue queue = Volley.newRequestQueue(getHomeActivity());
        String url = "https://www.couponapp.example/api/v4/save-coupon";
        Log.d("Test", "loadCouponDetail: " + url);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> {
                    saved = 1;
                    toggleSave(saved);
                    Toast.makeText(getHomeActivity(), getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                }, error -> {
        });
        queue.add(jsObjRequest);
    }

    public void unsaveCoupon() {
        // Both ids travel in the path of a DELETE request with no body.
        String url = "https://www.couponapp.example/api/v4/unsave-coupon/" + coupon.getId() + "/" + User.userID;
        RequestQueue queue = Volley.newRequestQueue(getHomeActivity());
        Log.d("Test", "loadCouponDetail: " + url);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.DELETE, url, null,
                response -> {
                    saved = 0;
                    toggleSave(saved);
                    Toast.makeText(getHomeActivity(), R.string.unsave_success, Toast.LENGTH_SHORT).show();
                }, error -> {
            Log.d("Test", "onErrorResponse: unsave");
        });


        queue.add(jsObjRequest);
    }


    /**
     * verticalOffset is 0 when the header is fully expanded and grows negative as it collapses.
     * Past 300 px, for example -350, the toolbar turns solid and the round button backgrounds are
     * dropped.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset < -300) {
            toolbar.setBackgroundResource(R.color.jnColor);
            ibtnFavorite.setBackgroundResource(R.color.colorTransparent);
            ibtnShare.setBackgroundResource(R.color.colorTransparent);
        } else {
            toolbar.setBackgroundResource(R.color.colorTransparent);
            ibtnFavorite.setBackgroundResource(R.drawable.bg_circle_toolbar_button);
            ibtnShare.setBackgroundResource(R.drawable.bg_circle_toolbar_button);
        }
    }

    /**
     * Any value other than 1 shows the outline icon.
     */
    public void toggleSave(int saveState) {
        Log.d("Test", "toggleSave: " + saveState);
        // 1 means saved, 0 means not saved
        if (saveState == 1) {
            ((ImageView) view.findViewById(R.id.ibtn_toggle_favorite)).setImageResource(R.drawable.ic_favorite_white);
        } else {
            ((ImageView) view.findViewById(R.id.ibtn_toggle_favorite)).setImageResource(R.drawable.ic_favorite_outline_white);
        }
    }

    /**
     * Useful only until the next load, which overwrites coupon.
     */
    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    /**
     * Must be set before the view is created; loads, likes and the map intent all read from it.
     */
    public void setCouponLocation(CouponLocation.Location couponLocation) {
        this.couponLocation = couponLocation;
    }
}
