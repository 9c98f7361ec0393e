/*
 * Shows a screen where the current user writes a text review and three star ratings for one
 * restaurant, or edits only the text of an existing comment. The launching Intent picks the mode:
 * a storeID extra loads fresh restaurant details and the user's earlier comment and ratings, while
 * an ID extra hides the rating area and makes submit send a text-only PUT. Moving a rating bar
 * fills in a word label for that category. Submitting POSTs the review, then shows a dialog of
 * suggested restaurants, and tapping one reopens this screen for that store. State is shared
 * through the MyApp singleton, which caches the current restaurant, and the static User fields
 * that supply the id and bearer token.
 */
package com.talnorel.jongnhams.controller.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.databinding.FragmentCommentBinding;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.model.net.GsonGetRequest;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.model.restuarant.Restaurant;
import com.talnorel.jongnhams.model.restuarant.RestaurantResponse;
import com.talnorel.jongnhams.model.restuarant.Review;
import com.talnorel.jongnhams.model.restuarant.ReviewComment;
import com.talnorel.jongnhams.utility.CustomJsonObjectRequest;
import com.talnorel.jongnhams.utility.Utils;
import com.talnorel.jongnhams.view.adapter.ReviewCommentAdapter;
import com.talnorel.jongnhams.view.adapter.SearchAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the submit button, the three rating bars and the comment field's
 * focus, so clicks, rating changes and focus changes all arrive in the methods of this instance.
 */
public class CommentActivity extends AppCompatActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener,View.OnFocusChangeListener {

    /**
     * The fields below are assigned by ButterKnife.bind in onCreate through
     * CommentActivity_ViewBinding; they are null until that call and must stay non-private for it
     * to reach them.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rating_food)
    RatingBar foodRating;
    @BindView(R.id.rating_service)
    RatingBar serviceRating;
    @BindView(R.id.rating_price)
    RatingBar priceRating;
    @BindView(R.id.txt_comment)
    TextView txtComment;
    @BindView(R.id.txt_food_rate)
    TextView txtFoodRate;
    /**
     * Each *Before label starts hidden and is shown together with the matching rate label once
     * that category has a rating above zero.
     */
    @BindView(R.id.txt_food_before)
    TextView foodBefore;
    @BindView(R.id.txt_service_rate)
    TextView txtServiceRate;
    @BindView(R.id.txt_price_rate)
    TextView txtPriceRate;
    @BindView(R.id.txt_service_before)
    TextView serviceBefore;
    @BindView(R.id.txt_price_before)
    TextView priceBefore;
    @BindView(R.id.lyt_coordinator)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.lyt_content)
    View lytContent;

    @BindView(R.id.btn_submit)
    Button btnSubmit;
    /**
     * Overlay shown while a submit request is running and hidden again in its response or error
     * callback.
     */
    @BindView(R.id.loading)
    View loading;


    /**
     * Stays 0 unless the Intent carries storeID, or edit mode reads it from the cached restaurant;
     * it goes into every request path and body here.
     */
    int storeID= 0;
    String storeName;
    String tag;
    FragmentCommentBinding binding;
    HomeActivity.TabName tabName;
    Restaurant restaurant;
    /**
     * Indexed by star count minus one, so it turns 1 to 5 stars into the five labels that initUI
     * fills in.
     */
    String[] rateStatus = new String[5];
    ReviewCommentAdapter reviewCommentAdapter = null;
    ReviewComment[] reviewComments = new ReviewComment[]{};
    /**
     * Rating bar owned by the caller and set through setRtbarRating; while it is null, a rate
     * value in a server response is not applied to it or to the cached restaurant.
     */
    RatingBar rtbarRating = null;
    String tagToRefresh;
    SearchAdapter searchAdapter = null;
    /**
     * Comes from the ID extra in edit mode or from comment_id returned by getOldRating.
     */
    int commentID = 0;
    /**
     * Set true when a comment already exists, either in edit mode or when getOldRating returns a
     * nonzero comment id.
     */
    boolean hasReviewedBefore = false;
    /**
     * Set only in edit mode; it makes submit hand off to updateCommentOnly instead of posting a
     * full review.
     */
    boolean shouldUpdateOnlyComment = false;
    /**
     * Suggestions dialog created by showReviewSuccess; getOldRating dismisses it if it exists when
     * the earlier data arrives.
     */
    AlertDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView inflates the layout and returns the binding, so ButterKnife must bind
        // after it for the views to exist, and initUI must run before initData because initData
        // writes to the bound toolbar and text views.
        binding = DataBindingUtil.setContentView(this,R.layout.fragment_comment);
        ButterKnife.bind(this);
        initUI();
        initData();
    }

    private void initData() {
        // Any exception in the block below, including a missing extras Bundle, is caught and
        // ignored, leaving the screen in its default empty state.
        Intent intent = getIntent();

        try {
            // Review mode: a storeID extra selects a full review of that restaurant with ratings.
            if(intent.getExtras().containsKey("storeID")){
                storeID = intent.getExtras().getInt("storeID");
                storeName = intent.getExtras().getString("storeName");
                tagToRefresh = intent.getExtras().getString("tag");
                // Shows the cached restaurant at once; getRestDetail replaces it with server data
                // when its response arrives.
                restaurant = MyApp.getInstance().getRestaurant();
                if (binding != null) {
                    binding.setR(restaurant);
                }
                // Both requests are asynchronous, so their callbacks may arrive in either order.
                getRestDetail();
                toolbar.setTitle(R.string.review);// set title in toolbar
                getOldRating();
            }else{
                // Edit mode: only the comment text changes, so the rating layout is hidden and the
                // existing text and the store id are taken from the MyApp cache.
                if(intent.getExtras().containsKey("ID")){
                    Log.d("Test", "onCreateView: comment id "+intent.getExtras().getInt("ID"));
                    commentID = intent.getExtras().getInt("ID");
                    findViewById(R.id.lyt_rating).setVisibility(View.GONE);//hide review part (not review)
                    //set title in toolbar
                    toolbar.setTitle(R.string.update);
                    hasReviewedBefore = true;
                    shouldUpdateOnlyComment = true;
                    txtComment.setText(MyApp.getInstance().getReviewComment().getCommentBody());
                    storeID = MyApp.getInstance().getRestaurant().getId();
                }
            }
        }catch (Exception e){
        }

    }

    private void initUI() {
        // add toolbar
        try {
            // Toolbar setup failures are caught so the rest of initUI still runs.
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back_arrow);// set icon in toolbar
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }catch (Exception e){

        }


        // Labels run from worst to best so index stars-1 gives the matching word; for example, 4
        // stars gives very_good.
        rateStatus[0] = getString(R.string.terrible);
        rateStatus[1] = getString(R.string.poor);
        rateStatus[2] = getString(R.string.average);
        rateStatus[3] = getString(R.string.very_good);
        rateStatus[4] = getString(R.string.excellent);

        //set rating
        ((LayerDrawable)foodRating.getProgressDrawable()).getDrawable(2)
                .setColorFilter(ContextCompat.getColor(this, android.R.color.holo_orange_light), PorterDuff.Mode.SRC_ATOP);
        ((LayerDrawable)serviceRating.getProgressDrawable()).getDrawable(2)
                .setColorFilter(ContextCompat.getColor(this, android.R.color.holo_orange_light), PorterDuff.Mode.SRC_ATOP);
        ((LayerDrawable)priceRating.getProgressDrawable()).getDrawable(2)
                .setColorFilter(ContextCompat.getColor(this, android.R.color.holo_orange_light), PorterDuff.Mode.SRC_ATOP);
        // The lines above tint layer 2 of each bar's LayerDrawable, the progress layer, orange
        // with SRC_ATOP. All three bars then report changes to onRatingChanged.
        foodRating.setOnRatingBarChangeListener(this);
        serviceRating.setOnRatingBarChangeListener(this);
        priceRating.setOnRatingBarChangeListener(this);

        btnSubmit.setOnClickListener(this);

        // Rate labels start hidden and appear only after a positive rating, either from the user
        // or from getOldRating.
        txtFoodRate.setVisibility(View.GONE);
        txtServiceRate.setVisibility(View.GONE);
        txtPriceRate.setVisibility(View.GONE);

        foodBefore.setVisibility(View.GONE);
        serviceBefore.setVisibility(View.GONE);
        priceBefore.setVisibility(View.GONE);

        // When the comment field loses focus, onFocusChange hides the soft keyboard.
        txtComment.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only losing focus hides the keyboard; gaining focus leaves it as it is.
        if(!hasFocus)
            HomeActivity.hideSoftKeyboard(this);
    }

    /**
     * Fetches this store's details, adding the user id to the path only when logged in with a
     * nonzero id. For example, storeID 12 and user 7 append /12/7 to the detail path before the
     * query string, and a logged-out user appends only /12.
     */
    private void getRestDetail() {
        String url = "";
        if(User.isLogIn && User.userID != 0){
            url = "https://www.foodreview.example/api/v4/restaurant-detail/"+storeID +"/"+User.userID;
        }else {
            url = "https://www.foodreview.example/api/v4/restaurant-detail/"+storeID;
        }
        // srn=0 is always added first, so the optional location parameters can start with an
        // ampersand.
        url += "?srn=0";
        if (MyApp.getInstance().getLastKnownLocation() != null) {
            url += "&lat=" + MyApp.getInstance().getLastKnownLocation().getLatitude()
                    + "&long=" + MyApp.getInstance().getLastKnownLocation().getLongitude();
        }


        Log.d("Test", "reload url: "+ url);
        GsonGetRequest<RestaurantResponse> request  = new GsonGetRequest<RestaurantResponse>(
                url,
                RestaurantResponse.class,
                response -> {
                    // The first restaurant in the response replaces the field, the binding and the
                    // MyApp cache; an empty list throws inside the try and is swallowed, keeping
                    // the earlier values.
                    try {
                        restaurant = response.restaurants.get(0);
                        if (binding != null) {
                            binding.setR(restaurant);
                        }
                        MyApp.getInstance().setRestaurant(restaurant);
                    }catch (Exception e){

                    }
                },
                e -> {

                });
        // This request goes through the shared NetworkManager queue, while the other requests here
        // each create a new Volley queue.
        NetworkManager.getInstance(this).addRequest(request);
    }

    /**
     * stars must be 1 to 5, so 3 shows rateStatus[2], "average". The field written is chosen by the
     * view id, not written through txtView.
     */
    private void setRateStatus(TextView txtView, int stars){
        // A view id outside these three cases writes nothing.
        switch (txtView.getId()){
            case R.id.txt_food_rate:
                txtFoodRate.setText(rateStatus[stars-1]);
                break;
            case R.id.txt_service_rate:
                txtServiceRate.setText(rateStatus[stars-1]);
                break;
            case R.id.txt_price_rate:
                txtPriceRate.setText(rateStatus[stars-1]);
                break;
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // A rating of zero changes no labels; fractional ratings are truncated by the int cast, so
        // 3.5 stars shows the label for 3.
        if(rating > 0){
            switch (ratingBar.getId()){
                case R.id.rating_food:
                    txtFoodRate.setVisibility(View.VISIBLE);
                    foodBefore.setVisibility(View.VISIBLE);
                    setRateStatus(txtFoodRate, (int)rating);
                    break;
                case R.id.rating_price:
                    txtPriceRate.setVisibility(View.VISIBLE);
                    priceBefore.setVisibility(View.VISIBLE);
                    setRateStatus(txtPriceRate,(int)rating);
                    break;
                case R.id.rating_service:
                    txtServiceRate.setVisibility(View.VISIBLE);
                    serviceBefore.setVisibility(View.VISIBLE);
                    setRateStatus(txtServiceRate,(int)rating);
                    break;
            }
        }
    }

    /**
     * Sends the edited text as a PUT to the comment path built from User.userID and storeID. Both
     * success and failure hide the loading overlay and show a toast.
     */
    private void updateCommentOnly() {
        loading.setVisibility(View.VISIBLE);
        loading.bringToFront();
        String url = "https://www.foodreview.example/api/v4/comment/" +User.userID+"/"+ storeID;

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("review", txtComment.getText().toString());
            Utils.showLog("comment body to submit : " + txtComment.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("Test", "onResponse: " + url);
        // A new Volley queue is created on each call; Volley delivers the listener callbacks below
        // on the main thread, so they can touch views.
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        CustomJsonObjectRequest jsonRequest = new CustomJsonObjectRequest(this, Request.Method.PUT, url, jsonBody, response -> {

            loading.setVisibility(View.GONE);

            try{
                show(getString(R.string.success), false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }, error -> {
            Log.d("Test", "onErrorResponse: " + error.getMessage());
            show(getString(R.string.sorry_please_try_again), false);
            loading.setVisibility(View.GONE);
        })
        {
            // Overrides the default headers so the request carries the bearer token from User;
            // each CustomJsonObjectRequest in this class builds the same map.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String > map = new HashMap<>();
                map.put("Content-Type", "application/x-www-form-urlencoded");
                map.put("Authorization", "Bearer " + User.token);
                return map;
            }
        };

        requestQueue.add(jsonRequest);
    }

    /**
     * In edit mode it hands off to updateCommentOnly; otherwise it POSTs userID, storeID and the
     * text, plus the ratings when any bar is set.
     */
    private void submit(){
        if(shouldUpdateOnlyComment){
            updateCommentOnly();
            return;
        }
        loading.setVisibility(View.VISIBLE);
        loading.bringToFront();
        String url = "https://www.foodreview.example/api/v4/comment";
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("userID", User.userID);
            jsonBody.put("storeID", storeID);
            jsonBody.put("review", txtComment.getText().toString());

            Utils.showLog("comment body to submit : " + txtComment.getText().toString());

            // If any bar is nonzero, all three ratings are sent with totalRating as their sum; for
            // example, price 4, food 3 and service 5 give 12. If all are zero, no rating keys are
            // sent.
            if(foodRating.getRating()!= 0 || serviceRating.getRating()!= 0 || priceRating.getRating() != 0){
                jsonBody.put("priceRating", priceRating.getRating());
                jsonBody.put("foodRating", foodRating.getRating());
                jsonBody.put("serviceRating", serviceRating.getRating());
                jsonBody.put("totalRating", priceRating.getRating() + foodRating.getRating() + serviceRating.getRating());
            }

            
            Log.d("Test", "submit: "+User.userID+" "+storeID+" "+txtComment.getText().toString());
            Utils.showLog("Body : " + jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Test", "onResponse: " + url);
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        CustomJsonObjectRequest jsonRequest = new CustomJsonObjectRequest(this, Request.Method.POST, url, jsonBody, response -> {
            try{
                // When the response has a comment key, the comment count read from review is
                // written to the cached restaurant and saved through updateRestaurant.
                if(response.has("comment")){
                    int numberOfreview = response.getInt("review");
                    MyApp.getInstance().getRestaurant().setCommentCount(numberOfreview);
                    MyApp.getInstance().updateRestaurant();
                }
                // The new average rate is applied only if a rating bar was passed in through
                // setRtbarRating.
                if(rtbarRating != null){
                    if(response.has("rate")){
                        float rate = Float.parseFloat(response.getString("rate"));
                        rtbarRating.setRating(rate);
                        MyApp.getInstance().getRestaurant().setRating(rate);
                        MyApp.getInstance().updateRestaurant();
                    }
                }
                loading.setVisibility(View.GONE);
                Review[] reviews;
                // getJSONArray throws if suggest is missing, so control jumps to the catch below
                // and no success dialog is shown.
                JSONArray jsonArray = response.getJSONArray("suggest");
                reviews = new Review[jsonArray.length()];

                if(jsonArray.length() != 0){
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject reviewObject = jsonArray.getJSONObject(i);
                        // Each suggestion needs store_id, name and image; a missing key aborts the
                        // whole list through the same catch.
                        reviews[i] = new Review(reviewObject.getInt("store_id"), reviewObject.getString("name"), reviewObject.getString("image"));
                    }
                }
                showReviewSuccess(reviews);
            }catch (JSONException e){
                e.printStackTrace();
                loading.setVisibility(View.GONE);
            }
        }, error -> {
            Log.d("Test", "onErrorResponse: " + error.getMessage());
            show(getString(R.string.sorry_please_try_again), false);
            loading.setVisibility(View.GONE);
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String > map = new HashMap<>();
                map.put("Content-Type", "application/x-www-form-urlencoded");
                map.put("Authorization", "Bearer " + User.token);
                return map;
            }
        };

        requestQueue.add(jsonRequest);
    }

    private void checkIfExist(){

    }

    /**
     * Shows a thank-you toast, then builds a dialog with one row per suggested restaurant, showing
     * its image and name. An empty array gives a dialog with no rows.
     */
    private void showReviewSuccess(Review[] reviews){
        show(getString(R.string.thank_you_your_review_submitted), true);
        // Passing the content view as parent, with attachToRoot false, gives the inflated layout
        // proper layout params without attaching it; the dialog adds it later.
        View alertLayout = getLayoutInflater().inflate(R.layout.pop_up_review_succes, findViewById(android.R.id.content), false);

        LinearLayout linearLayout = alertLayout.findViewById(R.id.more_rest);

        for(Review review: reviews){
            View view = getLayoutInflater().inflate(R.layout.view_holder_review, findViewById(android.R.id.content), false);

            ImageView img = view.findViewById(R.id.img_review);
            TextView txt = view.findViewById(R.id.txt_review_title);

            // Image paths from the server are appended to the base address, and spaces become %20
            // so Glide receives a usable URL.
            String url = "https://www.foodreview.example/" + review.getImage();
            url = url.replace(" ", "%20");
            try {
                Glide.with(this)
                        .load(url)
                        .placeholder(R.drawable.img_loading)
                        .into(img);
            }catch (Exception e){

            }
            txt.setText(review.getStoreName());
            linearLayout.addView(view);

            // Tapping a suggestion starts a new CommentActivity in review mode for that store and
            // finishes this one. No tag extra is passed, so tagToRefresh is null in the new
            // screen.
            view.setOnClickListener(v -> {
                storeID = review.getStoreID();
                storeName = review.getStoreName();

                Intent i = new Intent(this, CommentActivity.class);
                i.putExtra("storeID", storeID);
                i.putExtra("storeName", storeName);
                startActivity(i);
                finish();
            });
        }

        // this is set the view from XML inside AlertDialog
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertLayout);
        dialog = alert.create();
        dialog.show();


    }
    private void show(String message, Boolean close) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 3000);
    }

    /**
     * POSTs the three ratings and their sum without any text. When a bar was provided, the rate in
     * the response updates it and the cached restaurant.
     */
    private void rate(){
        String url = "https://www.foodreview.example/api/v4/rate";
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("userID", User.userID);
            jsonBody.put("storeID", storeID);
            jsonBody.put("priceRating", priceRating.getRating());
            jsonBody.put("foodRating", foodRating.getRating());
            jsonBody.put("serviceRating", serviceRating.getRating());
            jsonBody.put("totalRating", priceRating.getRating() + foodRating.getRating() + serviceRating.getRating());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Test", "onResponse: " + url);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        CustomJsonObjectRequest jsonRequest = new CustomJsonObjectRequest(this, Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if(rtbarRating != null){
                        float rate = Float.parseFloat(response.getString("rate"));
                        rtbarRating.setRating(rate);
                        MyApp.getInstance().getRestaurant().setRating(rate);
                        MyApp.getInstance().updateRestaurant();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loading.setVisibility(View.GONE);
                Log.d("Test", "onResponse: " + response);
                show(getString(R.string.thank_you_your_review_submitted), true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Test", "onErrorResponse: " + error.getMessage());
                show(getString(R.string.sorry_please_try_again), false);
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String > map = new HashMap<>();
                map.put("Content-Type", "application/x-www-form-urlencoded");
                map.put("Authorization", "Bearer " + User.token);
                return map;
            }
        };

        requestQueue.add(jsonRequest);
    }

    /**
     * Only the submit button is registered with this listener, so every click here submits.
     */
    @Override
    public void onClick(View view) {
        submit();
    }

    /**
     * Loads the user's earlier comment and ratings for this store and fills in the text, the bars
     * and their labels. A comment_id of 0 means there is no earlier comment. Error responses do
     * nothing, leaving the form empty.
     */
    private void getOldRating(){
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = "https://www.foodreview.example/api/v4/rate/"+User.userID +"/" + storeID;
        CustomJsonObjectRequest jsonRequest = new CustomJsonObjectRequest(this, Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Test", "onResponse: " + String.valueOf(response));
                try {
                    // comment_id and comment_body are read first, so if either is missing the
                    // request throws before any rating is applied.
                    commentID = response.getInt("comment_id");
                    txtComment.setText(response.getString("comment_body"));
                    if(commentID != 0)
                        hasReviewedBefore = true;

                    // Each category is filled only when its stored rating is above 0; a 0 leaves
                    // that bar empty and its labels hidden.
                    if(response.getInt("foodRating") > 0){
                        txtFoodRate.setVisibility(View.VISIBLE);
                        foodBefore.setVisibility(View.VISIBLE);
                        // RatingBar.setRating also notifies onRatingChanged with fromUser false,
                        // which sets the same label again.
                        foodRating.setRating(response.getInt("foodRating"));
                        setRateStatus(txtFoodRate, response.getInt("foodRating"));
                    }
                    if(response.getInt("serviceRating") > 0){
                        txtServiceRate.setVisibility(View.VISIBLE);
                        serviceBefore.setVisibility(View.VISIBLE);
                        serviceRating.setRating(response.getInt("serviceRating"));
                        setRateStatus(txtServiceRate, response.getInt("serviceRating"));
                    }
                    if(response.getInt("priceRating") > 0){
                        txtPriceRate.setVisibility(View.VISIBLE);
                        priceBefore.setVisibility(View.VISIBLE);
                        priceRating.setRating(response.getInt("priceRating"));
                        setRateStatus(txtPriceRate, response.getInt("priceRating"));
                    }
                    if(dialog != null)
                        dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String > map = new HashMap<>();
                map.put("Content-Type", "application/x-www-form-urlencoded");
                map.put("Authorization", "Bearer " + User.token);
                return map;
            }
        };
        requestQueue.add(jsonRequest);
    }

    /**
     * Lets the opener pass a rating bar that submit and rate update with the server's new average.
     */
    public void setRtbarRating(RatingBar rtbarRating) {
        this.rtbarRating = rtbarRating;
    }

    public void setSearchAdapter(SearchAdapter searchAdapter) {
        this.searchAdapter = searchAdapter;
    }

    /**
     * Any touch on the screen hides the keyboard first while some view has focus; the touch is
     * then passed on to normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            HomeActivity.hideSoftKeyboard(this);
        }
        return super.dispatchTouchEvent(event);

    }
}
