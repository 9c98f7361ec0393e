/*
 * Lists user reviews of a restaurant, fetched from a web API each time the fragment resumes.
 * onCreateView binds the views and sets up a vertical list with its adapter and a visible spinner.
 * onResume calls loadComment, which queues a Gson GET request through NetworkManager. The response
 * callback stores the comments in reviewCommentList, and updateUI hands them to the adapter and
 * toggles the no-data view. setRestaurant must supply a restaurant before the first resume,
 * because the request URL is built from its id.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.RestaurantDetailActivity;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.model.net.GsonGetRequest;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.model.restuarant.Restaurant;
import com.talnorel.jongnhams.model.restuarant.ReviewComment;
import com.talnorel.jongnhams.model.restuarant.ReviewResponse;
import com.talnorel.jongnhams.view.adapter.ReviewCommentAdapter;

import java.util.ArrayList;
import java.util.List;

public class RestReviewFramgment extends Fragment {


    @BindView(R.id.rcl)
    RecyclerView rcl;
    @BindView(R.id.lyt_no_data)
    View lytNoData;
    @BindView(R.id.pgr)
    ProgressBar progressBar;

    Unbinder unbinder;

    ReviewCommentAdapter reviewCommentAdapter;

    Restaurant restaurant;

    /**
     * Starts empty, so an error before any successful load shows the no-data view; each non-empty
     * response replaces it as a whole.
     */
    List<ReviewComment> reviewCommentList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rest_review, container, false);
        unbinder = ButterKnife.bind(this, view);

        initUI();


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initUI() {
        // The spinner stays visible until a response or an error arrives.
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        reviewCommentAdapter = new ReviewCommentAdapter();
        // The cast requires the host activity to be a RestaurantDetailActivity; any other host
        // throws ClassCastException here.
        reviewCommentAdapter.setContext((RestaurantDetailActivity) getActivity());
        rcl.setAdapter(reviewCommentAdapter);
        // setHasFixedSize tells the list that its own size does not depend on the adapter's
        // content, and up to ten off-screen rows are cached before they are recycled.
        rcl.setHasFixedSize(true);
        rcl.setItemViewCacheSize(10);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcl.setLayoutManager(linearLayoutManager);



    }

    private void updateUI() {

        if (lytNoData != null)
            lytNoData.setVisibility((reviewCommentList.size() > 0) ? View.GONE : View.VISIBLE);

        reviewCommentAdapter.setReviewComments(reviewCommentList);
    }

    private void updateData() {

        loadComment();
    }


    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;

        if (getView() == null || !isResumed()) return;
        // Re-renders only the comments already held; a new restaurant's comments are fetched on
        // the next onResume.
        updateUI();
    }

    public void loadComment(){
        
        
        // For restaurant id 42 and userID 7 the URL ends in "/rest-comment/42/7"; a userID of 0
        // drops the last segment, giving "/rest-comment/42".
        String url = "https://api.foodguide.example/api/v4/rest-comment/" + restaurant.getId();
        if (User.userID != 0)
            url += "/" + User.userID;
        Log.d("Test", "loadComment: " + url);
        GsonGetRequest<ReviewResponse> reviewRequest = new GsonGetRequest<>(
                url,
                ReviewResponse.class,
                response -> {
                    Log.d("Test", "onResponse: comment " + response.comments.size());
                    // The views are null-checked because the response can arrive after
                    // onDestroyView has unbound them.
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                    if (response.comments.size() != 0) {
                        if (rcl != null)
                            rcl.setVisibility(View.VISIBLE);
                        try {
                            // Any exception from the app-wide restaurant refresh is swallowed, so
                            // it does not stop the list from updating.
                            MyApp.getInstance().updateRestaurant();
                        } catch (Exception ignored) {}

                        reviewCommentList = response.comments;
                        updateUI();
                    } else {
                        // An empty response leaves reviewCommentList as it was but hides the list
                        // and shows the no-data view.
                        if (lytNoData != null)
                            lytNoData.setVisibility(View.VISIBLE);
                        if (rcl != null)
                            rcl.setVisibility(View.GONE);
                    }
                }, error -> {
                    // A failed request ends the spinner and shows the comments already loaded, or
                    // the no-data view.
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                    updateUI();
                });
        // Each resume queues a fresh request.
        NetworkManager.getInstance(getActivity()).addRequest(reviewRequest);

    }
}
