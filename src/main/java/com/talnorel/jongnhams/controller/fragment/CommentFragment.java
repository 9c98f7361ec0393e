/*
 * A screen where the user rates a store for food, service and price and writes a review, or edits
 * the text of a review they already wrote. The fragment arguments pick the mode: "storeID" loads
 * the user's earlier ratings, and "ID" hides the rating bars and loads the old comment text. The
 * submit button then POSTs a new review or PUTs the edited text, depending on commentID. Replies
 * update the shared restaurant object in MyApp and any caller-supplied views, then show a snackbar
 * or a dialog of suggested stores. Every request goes through NetworkManager with a bearer token
 * read from User.token.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.activity.RestaurantDetailActivity;
import com.talnorel.jongnhams.databinding.FragmentCommentBinding;
import com.talnorel.jongnhams.model.HomeActivityFragment;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.model.restuarant.Review;
import com.talnorel.jongnhams.model.restuarant.ReviewComment;
import com.talnorel.jongnhams.utility.CustomJsonObjectRequest;
import com.talnorel.jongnhams.utility.Token;
import com.talnorel.jongnhams.view.adapter.ReviewCommentAdapter;
import com.talnorel.jongnhams.view.adapter.SearchAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentFragment extends HomeActivityFragment implements View.OnClickListener,RatingBar.OnRatingBarChangeListener, View.OnFocusChangeListener {

    FragmentCommentBinding binding;
    RatingBar foodRating,serviceRating,priceRating;
    TextView txtRestName;
    TextView txtFoodRate,txtServiceRate,txtPriceRate;
    TextView foodBefore,serviceBefore,priceBefore;
    TextView txtComment;
    /**
     * Labels for 1 to 5 stars, held at index rating minus one. They are filled in onCreateView, so
     * setRateStatus must not run before the view is created.
     */
    String[] rateStatus = new String[5];
    int storeID;
    View loading;
    String storeName;
    String tagToRefresh,tag;
    ReviewCommentAdapter reviewCommentAdapter = null;
    ReviewComment[] reviewComments = new ReviewComment[0];
    Button bttnSubmit;

    /**
     * These are optional targets on the calling screen. The response handlers update them only
     * when they are non-null.
     */
    TextView txtReviewCount = null;
    RatingBar rtbarRating = null;
    SearchAdapter searchAdapter = null;
    RestaurantDetailActivity restaurantDetailActivity = null;

    /**
     * Zero means rating mode, where the button posts a new review. A non-zero value comes from the
     * "ID" argument and makes the button send an edit.
     */
    int commentID = 0;

    HomeActivity.TabName tabName;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_comment, container, false);
        View v = binding.getRoot();

        // Without this call onCreateOptionsMenu is never invoked, and the food category item would
        // stay visible.
        setHasOptionsMenu(true);

        loading = v.findViewById(R.id.loading);

        // The order must run from worst to best, because setRateStatus indexes this array by star
        // count.
        rateStatus[0] = getString(R.string.terrible);
        rateStatus[1] = getString(R.string.poor);
        rateStatus[2] = getString(R.string.average);
        rateStatus[3] = getString(R.string.very_good);
        rateStatus[4] = getString(R.string.excellent);


        foodRating = (RatingBar) v
                .findViewById(R.id.rating_food);

        serviceRating = (RatingBar) v
                .findViewById(R.id.rating_service);

        priceRating = (RatingBar) v
                .findViewById(R.id.rating_price);


        // Layer 2 of a rating bar's standard layered drawable holds the filled stars. SRC_ATOP
        // tints only those stars orange and leaves the empty ones as they are.
        LayerDrawable foodStars = (LayerDrawable) foodRating.getProgressDrawable();
        foodStars.getDrawable(2).setColorFilter(ContextCompat.
                getColor(getActivity(), android.R.color.holo_orange_light),
                PorterDuff.Mode.SRC_ATOP);

        LayerDrawable serviceStars = (LayerDrawable) serviceRating.getProgressDrawable();
        serviceStars.getDrawable(2).setColorFilter(ContextCompat.
                getColor(getActivity(), android.R.color.holo_orange_light),
                PorterDuff.Mode.SRC_ATOP);
        LayerDrawable priceStars = (LayerDrawable) priceRating.getProgressDrawable();
        priceStars.getDrawable(2).setColorFilter(ContextCompat.
                getColor(getActivity(), android.R.color.holo_orange_light),
                PorterDuff.Mode.SRC_ATOP);


        // One listener serves all three bars; onRatingChanged tells them apart by view id.
        foodRating.setOnRatingBarChangeListener(this);
        serviceRating.setOnRatingBarChangeListener(this);
        priceRating.setOnRatingBarChangeListener(this);

        txtComment = v.findViewById(R.id.txt_comment);


        txtFoodRate = v.findViewById(R.id.txt_food_rate);
        txtServiceRate = v.findViewById(R.id.txt_service_rate);
        txtPriceRate = v.findViewById(R.id.txt_price_rate);

        foodBefore = v.findViewById(R.id.txt_food_before);
        serviceBefore = v.findViewById(R.id.txt_service_before);
        priceBefore = v.findViewById(R.id.txt_price_before);

        txtRestName = v.findViewById(R.id.txt_rest_name);

        bttnSubmit = v.findViewById(R.id.btn_submit);
        bttnSubmit.setOnClickListener(this);

        // Each label and its dash stay hidden until a bar reaches one star, either from the user
        // or from getOldRating.
        txtFoodRate.setVisibility(View.GONE);
        txtServiceRate.setVisibility(View.GONE);
        txtPriceRate.setVisibility(View.GONE);
        foodBefore.setVisibility(View.GONE);
        serviceBefore.setVisibility(View.GONE);
        priceBefore.setVisibility(View.GONE);

        // The host must be a HomeActivity, or this cast throws.
        tabName = ((HomeActivity)getActivity()).getCurrentTab();


        // Arguments must be set before the view is created, since containsKey is called on the
        // bundle directly. With neither key present, nothing is loaded and storeID and commentID
        // stay 0.
        Bundle bundle = getArguments();

        //either rate a store or edit an existing comment
        if(bundle.containsKey("storeID")) {

            storeID = bundle.getInt("storeID");
            storeName = bundle.getString("storeName");

            tagToRefresh = bundle.getString("tag");

            Log.d("Test", "onCreateView: "+storeID);

            Log.d("Test", "onCreateView: tagtorefresh "+tagToRefresh);

            // Any exception while reading the back-stack tag is caught, so getOldRating below
            // still runs.
            try {
                txtRestName.setText(storeName);
                tag = ((HomeActivity) getActivity()).getTopStackTag();
                Log.d("Test", "onCreateView: " + tag);

            } catch (Exception ex) {
            }

            // The request is asynchronous, so the bars start empty and fill in when the reply
            // arrives.
            getOldRating();

        }else if(bundle.containsKey("ID")){

            Log.d("Test", "onCreateView: comment id "+bundle.getInt("ID"));

            // Setting commentID here is what makes onClick send an update instead of a new review.
            commentID = bundle.getInt("ID");

            // In edit mode only the text can change, so the whole rating section is hidden.
            v.findViewById(R.id.lyt_rating).setVisibility(View.GONE);

            getOldComment();

        }

        txtComment.setOnFocusChangeListener(this);

        // show() anchors its snackbar to this layout, so no message can be shown before this
        // assignment.
        coordinatorLayout = v.findViewById(R.id.lyt_coordinator);
        lytContent = v.findViewById(R.id.lyt_content);


        return v;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The item comes from a menu inflated elsewhere; this fragment only hides it.
        menu.findItem(R.id.bttn_food_category).setVisible(false);
    }

    //get status name according to rate
    private void setRateStatus(TextView txv, int value) {

        // A bar under one star has no label.
        if (value < 1) return;

        // The view's id decides which label field is written, so txv has to be one of the three
        // rate labels. Any other view gets no text, and a value above 5 would index past the end
        // of rateStatus.
        switch (txv.getId()) {

            case R.id.txt_food_rate:
                // value is 1 to 5 here, since the label is rateStatus[value - 1]. For example, 4
                // shows rateStatus[3], the "very good" string.
                txtFoodRate.setText(rateStatus[value - 1]);
                break;

            case R.id.txt_price_rate:
                txtPriceRate.setText(rateStatus[value - 1]);
                break;

            case R.id.txt_service_rate:
                txtServiceRate.setText(rateStatus[value - 1]);
                break;

        }
    }

    //when rate is changed
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

        // A bar dragged back under one star hides its label and dash again, as before any rating.
        int visibility = rating < 1 ? View.GONE : View.VISIBLE;

        switch (ratingBar.getId()) {

            //for food
            case R.id.rating_food:

                txtFoodRate.setVisibility(visibility);
                foodBefore.setVisibility(visibility);
                // The rating is cut to an int, so 3.5 stars gives 3 and shows rateStatus[2], the
                // "average" label. fromUser is never checked, so setRating calls made by code run
                // this same path.
                setRateStatus(txtFoodRate, (int) rating);
                break;

            //for price
            case R.id.rating_price:

                txtPriceRate.setVisibility(visibility);
                priceBefore.setVisibility(visibility);
                setRateStatus(txtPriceRate, (int) rating);
                break;

            //for service
            case R.id.rating_service:

                txtServiceRate.setVisibility(visibility);
                serviceBefore.setVisibility(visibility);
                setRateStatus(txtServiceRate, (int) rating);
                break;
        }
    }

    private void submit(){

        // The spinner is hidden again in the success handler before the dialog opens, and in the
        // error handler.
        loading.setVisibility(View.VISIBLE);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userID", User.userID);
            jsonObject.put("storeID", storeID);

            // An empty text box leaves "review" out of the body entirely rather than sending an
            // empty string.
            if(!txtComment.getText().toString().equals("")){

                jsonObject.put("review", txtComment.getText().toString());

            }

            // If any one bar is non-zero, all three are sent. For example, food 0, service 3 and
            // price 0 still sends every field, with totalRating 3.0. If all three are zero, no
            // rating fields are sent.
            if(foodRating.getRating()!=0 || serviceRating.getRating()!=0 || priceRating.getRating()!=0){

                jsonObject.put("priceRating", priceRating.getRating());
                jsonObject.put("foodRating", foodRating.getRating());
                jsonObject.put("serviceRating", serviceRating.getRating());
                // totalRating is the plain sum of the three floats, not an average: 4 + 3 + 5
                // gives 12.0.
                jsonObject.put("totalRating", priceRating.getRating() + foodRating.getRating() + serviceRating.getRating());

            }

            Log.d("Test", "submit: "+User.userID+" "+storeID+" "+txtComment.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("Test", "onResponse: " + "https://www.food-guide.example/api/v4/comment");

        CustomJsonObjectRequest jsonRequest = new CustomJsonObjectRequest(getActivity(), Request.Method.POST, "https://www.food-guide.example/api/v4/comment", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("Test", "onResponse: " +response);

                try {

                    // The review count in the shared restaurant object, and on the detail screen
                    // when a count view was handed in, is updated only when this fragment was
                    // opened from RestaurantDetailActivity and the reply contains "comment". The
                    // new count is read from the "review" key.
                    if (restaurantDetailActivity!=null) {

                        if(response.has("comment")) {

                            Log.d("Test", "onResponse: comment " + response.getJSONObject("comment"));

                            // The new review count is read from the "review" key, not from the
                            // "comment" object whose presence was just checked.
                            int numberComment = response.getInt("review");

                            Log.d("Test", "onResponse: old lenght " + reviewComments.length);

                            if (txtReviewCount != null)
                                txtReviewCount.setText(numberComment + " " + getString(R.string.reviews));

                            //update review on restaurant object
                            MyApp.getInstance().getRestaurant().setCommentCount(numberComment);
                            MyApp.getInstance().updateRestaurant();
                        }
                    }

                    // This block needs a "rate" key in the reply. Float.parseFloat works whether
                    // the server sends a number or a string, because getString turns numbers into
                    // text, so 4.5 becomes 4.5f.
                    if (rtbarRating!=null) {


                            if(response.has("rate")) {

                            float rate = Float.parseFloat(response.getString("rate"));

                            rtbarRating.setRating(rate);

                            //update rating on restaurant object
                            MyApp.getInstance().getRestaurant().setRating(rate);
                            MyApp.getInstance().updateRestaurant();
                        }
                    }

                    Log.d("Test", "onResponse: show review suggest");

                    // The spinner is hidden only after the updates above succeed, because a
                    // JSONException thrown earlier jumps straight to the catch.
                    loading.setVisibility(View.GONE);

                    // A reply without "suggest" throws here, and the catch skips the dialog. An
                    // empty array still opens the dialog, just with no suggested stores.
                    JSONArray suggest = response.getJSONArray("suggest");
                    Review[] more = new Review[suggest.length()];

                    if (suggest.length() != 0) {

                        for (int i = 0; i < suggest.length(); i++) {
                            JSONObject jsonObjectMore = suggest.getJSONObject(i);

                            // Each suggestion keeps only store_id, name and image; other keys in
                            // the item are ignored.
                            more[i] = new Review(
                                    jsonObjectMore.getInt("store_id"),
                                    jsonObjectMore.getString("name"),
                                    jsonObjectMore.getString("image")
                            );
                        }
                    }

                    // This opens a dialog and does not leave the fragment. By contrast, rate() and
                    // the edit path go back through show() or onBackPressed.
                    showReviewSuccess(more);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Test", "onErrorResponse: " +error.getMessage());

                // A failed post keeps the user here (finish is false), so the text and ratings can
                // be sent again.
                loading.setVisibility(View.GONE);
                show(getString(R.string.sorry_please_try_again),false);


            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley asks for these headers when it builds the request, so User.token is read
                // at send time, not when this object is created.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + User.token);
                return headers;
            }
        };
        // The request is only queued here. Its listeners run later on Volley's delivery, so this
        // method returns while the spinner is still showing.
        NetworkManager.getInstance(getActivity()).addRequest(jsonRequest);
    }

    private void showReviewSuccess(Review[] reviews) {

        LayoutInflater loInflater = getLayoutInflater();
        // The parent is passed only to get layout params. With attachToRoot false, the popup is
        // not added to the screen here but handed to the dialog below. getView() must still be
        // non-null when the reply arrives.
        View view = loInflater.inflate(R.layout.pop_up_review_succes, (ViewGroup) getView().getParent(), false);

        LinearLayout lytMoreRestaurant = view.findViewById(R.id.more_rest);

        //view each more restaurant with image and text
        for(Review review: reviews){

            // A fresh row is inflated for each suggestion and appended in array order to the
            // more_rest container.
            View more = loInflater.inflate(R.layout.view_holder_review, (ViewGroup) getView().getParent(), false);

            ImageView imgMore = more.findViewById(R.id.img_review);
            TextView txtMore = more.findViewById(R.id.txt_review_title);

            // The image path is built from review.getStoreName(), and spaces are the only
            // characters encoded. A name like "Noodle House" becomes
            // ".../Noodle%20House/store1.jpg".
            String imageUrl = ("https://www.food-guide.example/" + review.getStoreName() + "/store1.jpg").replace(" ", "%20");
            // The placeholder shows while Glide loads the image.
            Glide.with(getContext()).load(imageUrl).placeholder(R.drawable.img_loading).into(imgMore);
            txtMore.setText(review.getStoreName());

            lytMoreRestaurant.addView(more);
        }

        //build dialogue
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        //config dialogue
        builder.setView(view);
        // The dialog has no buttons set, so it closes by the system's normal cancel gestures, and
        // the user stays on this fragment.
        builder.create().show();

    }

    private void updateComment(){

        loading.setVisibility(View.VISIBLE);

        // The comment id goes in the path. The body carries nothing but the new text.
        String updateUrl = "https://www.food-guide.example/api/v4/comment/"+commentID;

        JSONObject jsonObject = new JSONObject();

        try {
            // Unlike submit(), this sends the text even when it is empty.
            jsonObject.put("review", txtComment.getText().toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("Test", "onResponse: " +updateUrl);

        CustomJsonObjectRequest jsonRequest = new CustomJsonObjectRequest(getActivity(), Request.Method.PUT, updateUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("Test", "onResponse: " +response);

                loading.setVisibility(View.GONE);

                // The keyboard is closed before going back, so it does not stay open over the
                // previous screen. Otherwise the message tells of the saved change and then goes
                // back.
                if(restaurantDetailActivity!=null) {

                    HomeActivity.hideSoftKeyboard(getHomeActivity());
                    getHomeActivity().onBackPressed();

                } else {
                    show(getString(R.string.save_change_success), true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Test", "onErrorResponse: " +error.getMessage());

                //get new Token
                if (error.networkResponse != null && error.networkResponse.headers != null) {
                    // The server's Authorization header from the failed response is handed to
                    // Token.refreshToken. This only happens when the error carries a response with
                    // headers; a timeout or a lost connection has none.
                    Token.refreshToken(getHomeActivity(), error.networkResponse.headers.get("Authorization"));
                }

                loading.setVisibility(View.GONE);
                show(getString(R.string.sorry_please_try_again),false);


            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + User.token);
                return headers;
            }
        };
        NetworkManager.getInstance(getActivity()).addRequest(jsonRequest);
    }

    private void rate(){


        // This body always carries all three ratings, zeros included, and has no review text.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userID", User.userID);
            jsonObject.put("storeID", storeID);
            jsonObject.put("priceRating", priceRating.getRating());
            jsonObject.put("foodRating", foodRating.getRating());
            jsonObject.put("serviceRating", serviceRating.getRating());
            jsonObject.put("totalRating", priceRating.getRating()+foodRating.getRating()+serviceRating.getRating());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("Test", "onResponse: " +"https://www.food-guide.example/api/v4/rate");

        CustomJsonObjectRequest jsonRequest = new CustomJsonObjectRequest(getActivity(), Request.Method.POST, "https://www.food-guide.example/api/v4/rate", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    // Here "rate" is read only when rtbarRating is set, so a reply without it is
                    // fine if no rating bar was handed in.
                    if(rtbarRating!=null) {

                        float rate = Float.parseFloat(response.getString("rate"));

                        rtbarRating.setRating(rate);

                        //update rating on restaurant object
                        MyApp.getInstance().getRestaurant().setRating(rate);
                        MyApp.getInstance().updateRestaurant();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loading.setVisibility(View.GONE);

                Log.d("Test", "onResponse: " +response);

                // finish is true, so once this message times out or is closed with its "x", the
                // fragment goes back.
                show(getString(R.string.thank_you_your_review_submitted),true);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Test", "onErrorResponse: " +error.getMessage());

                // Only the message is shown on failure; the spinner is left as it was.
                show(getString(R.string.sorry_please_try_again),false);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + User.token);
                return headers;
            }
        };
        NetworkManager.getInstance(getActivity()).addRequest(jsonRequest);
    }

    @Override
    public void onClick(View v) {

        // commentID is non-zero only in edit mode. So 0 posts a new review, and any other case
        // sends the edit through updateComment.
        if(v.getId() == R.id.btn_submit && commentID == 0) {
            submit();
        }else{

            updateComment();

        }
    }

    //show message in snackbar
    CoordinatorLayout coordinatorLayout;
    View lytContent;

    private void show(String message, Boolean finish) {

        // The coordinator is given as the anchor, so the snackbar's layout params are
        // CoordinatorLayout ones, and the cast below holds.
        final Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);


        //show message at top not bottom
        View snackbarView = snackbar.getView();
        // Setting gravity on these params moves the bar to the top edge of the coordinator.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackbarView.getLayoutParams();
        params.gravity = Gravity.TOP;
        snackbarView.setLayoutParams(params);

        // The callback checks finish, which is captured from this call. So a success message and a
        // failure message shown one after the other each keep their own behaviour.
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);

                Log.d("Test", "onDismissed: " +event);

                // Only a message shown with finish leaves the screen, on a timeout or a manual
                // dismiss; the "x" action counts as manual because it calls dismiss() itself. A
                // swipe, or being replaced by another snackbar, keeps the user on this fragment.
                if(finish && (event==Snackbar.Callback.DISMISS_EVENT_MANUAL || event==Snackbar.Callback.DISMISS_EVENT_TIMEOUT)) {
                    getActivity().onBackPressed();
                }
            }
        });

        // The action only dismisses the bar. That dismissal is reported as manual, which the
        // callback treats like a timeout.
        snackbar.setAction("x", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                snackbar.dismiss();

            }
        });
        snackbar.show();

    }

    private void getOldRating(){

        // User and store ids both go in the path, so the reply is this user's own earlier rating
        // of this store.
        String url = "https://www.food-guide.example/api/v4/rate/"+ User.userID+"/"+ storeID;
        CustomJsonObjectRequest jsonRequest = new CustomJsonObjectRequest(getActivity(), Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Test", "onResponse: " +response);

                try {

                    // The keys are read in order: food, then service, then price. If one is
                    // missing, getInt throws, and the ones after it are left at zero.
                    if(response.getInt("foodRating") > 0){

                        txtFoodRate.setVisibility(View.VISIBLE);
                        foodBefore.setVisibility(View.VISIBLE);

                        // setRating also fires onRatingChanged, which sets the same visibility and
                        // label again. The explicit calls around it give the same result either
                        // way.
                        foodRating.setRating(response.getInt("foodRating"));

                        setRateStatus(txtFoodRate,response.getInt("foodRating"));

                    }

                    if(response.getInt("serviceRating") > 0){

                        txtServiceRate.setVisibility(View.VISIBLE);
                        serviceBefore.setVisibility(View.VISIBLE);

                        serviceRating.setRating(response.getInt("serviceRating"));
                        setRateStatus(txtServiceRate,response.getInt("serviceRating"));

                    }

                    if(response.getInt("priceRating") > 0){

                        txtPriceRate.setVisibility(View.VISIBLE);
                        priceBefore.setVisibility(View.VISIBLE);

                        priceRating.setRating(response.getInt("priceRating"));
                        setRateStatus(txtPriceRate,response.getInt("priceRating"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // A failed lookup is ignored, and the bars stay empty as on a first rating.
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + User.token);
                return headers;
            }
        };


        NetworkManager.getInstance(getActivity()).addRequest(jsonRequest);

    }

    private void getOldComment(){

        // The reply is expected to hold a "comment" object whose "comment_body" field fills the
        // text box.
        String url = "https://www.food-guide.example/api/v4/comment/"+ commentID;


        Log.d("Test", "getOldComment: url "+url);

        CustomJsonObjectRequest jsonRequest = new CustomJsonObjectRequest(getActivity(), Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Test", "onResponse: " +response);

                try {
                    // If the structure is missing, the catch leaves the box empty, and saving
                    // would then send an empty review.
                    JSONObject comment = response.getJSONObject("comment");

                    txtComment.setText(comment.getString("comment_body"));


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                Log.d("Test", "onErrorResponse: " +error.getMessage());
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + User.token);
                return headers;
            }
        };


        NetworkManager.getInstance(getActivity()).addRequest(jsonRequest);

    }

    //hide keyboard when focus is lost
    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        if(hasFocus == false){

            HomeActivity.hideSoftKeyboard(getHomeActivity());

        }
    }

    /**
     * When this is left null, responses skip updating the detail screen's review count and, after
     * an edit, show a message that goes back only when it closes.
     */
    public void setRestaurantDetailActivity(RestaurantDetailActivity restaurantDetailActivity) {
        this.restaurantDetailActivity = restaurantDetailActivity;
    }
}
