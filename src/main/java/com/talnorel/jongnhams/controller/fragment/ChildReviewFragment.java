/*
 * Shows a list of store entries in a RecyclerView, fetched over Volley for one of three request
 * kinds. setRequest must run before the view is created, because onViewCreated builds the adapter
 * and starts loadReviewFromServer at once. The request kind chooses the URL, the JSON array key
 * and the field names. The parsed Review array is shared between the adapter and the click
 * listener, which opens CommentActivity for the tapped store. History and recently viewed requests
 * carry the user's bearer token; the near-me request goes out without one, using the last known
 * location.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.CommentActivity;
import com.talnorel.jongnhams.model.HomeActivityFragment;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.model.interf.RecyclerViewClickListener;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.model.restuarant.Review;
import com.talnorel.jongnhams.utility.CustomJsonObjectRequest;
import com.talnorel.jongnhams.view.adapter.ReviewAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildReviewFragment extends HomeActivityFragment {

  /**
   * These codes are the only values loadReviewFromServer acts on. The default of 0 matches none of
   * them, so the URL stays empty and no request is queued.
   */
  public static final int REQUEST_REVIEW_HISTORY = 11;
  public static final int REQUEST_RECENT_VIEW = 12;
  public static final int REQUEST_NEAR_ME = 13;

  private int request;
  RecyclerView rclReview;
  ReviewAdapter reviewAdapter;
  /**
   * The response listener fills this array. The click listener indexes it by adapter position,
   * which works because the adapter receives this same array.
   */
  Review[] reviews;
  View view;

  public void setRequest(int request) {
    this.request = request;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_child_review, container, false);
  }


  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    rclReview = view.findViewById(R.id.rcl_review);
    // The root view is kept so the response listener can later find the no-result overlay inside
    // it.
    this.view = view;
    reviewAdapter = new ReviewAdapter(getContext(), reviewClickListener);
    rclReview.setLayoutManager(new LinearLayoutManager(getContext()));
    rclReview.setAdapter(reviewAdapter);
    // Loading starts as soon as the view exists, so the request kind must already be set at this
    // point.
    loadReviewFromServer();
  }

  /**
   * The store id and name of the tapped row are passed to CommentActivity as extras.
   */
  RecyclerViewClickListener reviewClickListener = new RecyclerViewClickListener() {
    @Override
    public void onClick(View view, int position) {
      Intent intent = new Intent(getContext(), CommentActivity.class);
      intent.putExtra("storeID", reviews[position].getStoreID());
      intent.putExtra("storeName", reviews[position].getStoreName());
      // The coordinator is looked up inside the clicked item view, not the fragment root, and is
      // stored on the app singleton before the activity starts.
      CoordinatorLayout coordinatorLayout = view.findViewById(R.id.lyt_main_wrapper);
      MyApp.getInstance().setCoordinatorLayout(coordinatorLayout);
      startActivity(intent);
    }
  };

  public void loadReviewFromServer() {

    String url = "";
    switch (request) {
      case REQUEST_REVIEW_HISTORY:
        url = "https://www.food-reviews.example/api/v4/review/" + User.userID;
        break;
      case REQUEST_RECENT_VIEW:
        url = "https://www.food-reviews.example/api/v4/history/" + User.userID;
        break;
      case REQUEST_NEAR_ME:
        // For the near-me request, at most 20 stores are asked for around the last known location.
        // Latitude and longitude are read in two separate calls.
        url = "https://www.food-reviews.example/api/v4?limit=20&lat="
            + MyApp.getInstance().getLastKnownLocation().getLatitude()
            + "&long=" + MyApp.getInstance().getLastKnownLocation().getLongitude();
        break;
    }

    Response.Listener<JSONObject> listener = response -> {
      Log.d("Test", "onResponse: success");
      try {
        JSONArray array = null;
        // The array key follows the request kind: "reviews" for history, "histories" for recently
        // viewed, "stores" for near me.
        switch (request) {
          case REQUEST_REVIEW_HISTORY: {
            array = response.getJSONArray("reviews");
            break;
          }
          case REQUEST_RECENT_VIEW: {
            array = response.getJSONArray("histories");
            break;
          }
          case REQUEST_NEAR_ME: {
            array = response.getJSONArray("stores");
            break;
          }
        }
        Log.d("Test", "onResponse: " + array);
        reviews = new Review[array.length()];
        if (array == null) {
          FrameLayout layout = view.findViewById(R.id.lyt_no_result);
          layout.setVisibility(View.VISIBLE);
        } else {
          // An empty array shows the no-result overlay and leaves the adapter unchanged.
          if (array.length() != 0) {
            for (int i = 0; i < reviews.length; i++) {
              JSONObject reviewObject = array.getJSONObject(i);
              Review review = null;
              switch (request) {
                case REQUEST_REVIEW_HISTORY:
                  // History and recently viewed items share the field names store_id, name and
                  // image, while near-me items use id and images instead.
                  review = new Review(reviewObject.getInt("store_id"), reviewObject.getString("name"), reviewObject.getString("image"));
                  break;
                case REQUEST_RECENT_VIEW:
                  review = new Review(reviewObject.getInt("store_id"), reviewObject.getString("name"), reviewObject.getString("image"));
                  break;
                case REQUEST_NEAR_ME:
                  review = new Review(reviewObject.getInt("id"), reviewObject.getString("name"), reviewObject.getString("images"));
                  break;
              }
              reviews[i] = review;
            }
            // The adapter gets the array only after every slot is filled, so its positions line up
            // with the reviews indices.
            reviewAdapter.setReview(reviews);
          } else {
            FrameLayout layout = view.findViewById(R.id.lyt_no_result);
            layout.setVisibility(View.VISIBLE);
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
        FrameLayout layout = view.findViewById(R.id.lyt_no_result);
        layout.setVisibility(View.VISIBLE);
      }
    };


    Log.d("Test", "load review in child fragment: " + url);

    // This listener only logs, and it is attached only to the near-me request.
    Response.ErrorListener errorListener = (e) -> {
      Log.d("Test", "onErrorResponse: " + e.toString());
    };

    if (request == REQUEST_REVIEW_HISTORY || request == REQUEST_RECENT_VIEW) {
      Log.d("Test", "load with token " );
      CustomJsonObjectRequest jsonRequest = new CustomJsonObjectRequest(getActivity(), Request.Method.GET,
          url, null, listener, e -> {}) {
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
          HashMap<String, String> headers = new HashMap<>();
          headers.put("Content-Type", "application/x-www-form-urlencoded");
          headers.put("Authorization", "Bearer " + User.token);
          return headers;
        }
      };
      NetworkManager.getInstance(getContext()).addRequest(jsonRequest);
    } else if (request == REQUEST_NEAR_ME) {
      Log.d("Test", "load without token " );
      // With a null body, Volley's JsonObjectRequest sends a GET request.
      JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null, listener, errorListener);
      NetworkManager.getInstance(getContext()).addRequest(jsonRequest);
    }


  }

}
