/*
 * Lists the restaurants in the signed-in user's history and opens a restaurant's detail screen
 * when a row is tapped. onCreateView wires a RecyclerView to a ReviewAdapter in history mode and
 * sets up the title and back arrow. onResume calls loadHistoryFromServer, which sends an
 * authenticated GET for the user's history, turns the "histories" array into Review objects, and
 * either shows them or shows the no-data view. The history array is shared between that response
 * callback and the row click listener, which looks up the tapped row by position.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.RestaurantDetailActivity;
import com.talnorel.jongnhams.model.HomeActivityFragment;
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

public class HistoryFragment extends HomeActivityFragment {

    /**
     * Starts empty and is replaced only by a non-empty response. The click listener indexes into
     * it, and it stays in step with the adapter's rows because the same array is passed to
     * setReview.
     */
    Review[] history = new Review[0];
    ReviewAdapter historyAdapter;
    /**
     * Kept as a field so the response callback can find scroll_content after onCreateView has
     * returned.
     */
    View historyView;
    View lytNoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        historyView = inflater.inflate(R.layout.fragment_history,container,false);
        RecyclerView historyRecyclerView = historyView.findViewById(R.id.history_recycler_view);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        lytNoData = historyView.findViewById(R.id.lyt_no_data);
        RecyclerViewClickListener listener = (v, position) -> {
            Intent intent = new Intent(v.getContext(), RestaurantDetailActivity.class);
            // The tapped row's position indexes history directly; for example, tapping the third
            // row sends history[2].getStoreID() as "storeID", with "shouldLoadRestaurant" set to
            // true.
            intent.putExtra("storeID",history[position].getStoreID());
            intent.putExtra("shouldLoadRestaurant",true);
            v.getContext().startActivity(intent);
        };
        historyAdapter = new ReviewAdapter(getActivity(),listener);
        historyAdapter.setHistory(true);
        historyRecyclerView.setAdapter(historyAdapter);
        TextView txtTitle = historyView.findViewById(R.id.txt_title);
        ImageView imgBack = historyView.findViewById(R.id.bttn_back);
        txtTitle.setText(R.string.history);
        imgBack.setOnClickListener(v -> {
            getActivity().onBackPressed();
        });
        return historyView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including after returning from the detail screen. Each load
        // goes through the app's shared request queue.
        loadHistoryFromServer();
    }

    public void loadHistoryFromServer(){
        // The user id is appended as the last path segment, so an id of 42 gives a path ending in
        // /history/42.
        String url = "https://www.dining-guide.example/api/v4/history/" + User.userID;
        CustomJsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest(getActivity(), Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray historiesArray = response.getJSONArray("histories");
                            Review[] reviews = new Review[historiesArray.length()];
                            //this is for checking if the histories is not empty then we display, otherwise we show no_data view
                            if(historiesArray.length() != 0 ) {
                                for (int i = 0; i < historiesArray.length(); i++) {
                                    JSONObject historyObject = historiesArray.getJSONObject(i);
                                    // Each entry needs an integer store_id, a name and an image. A
                                    // missing field throws, so nothing is shown from that response
                                    // and the views keep their current state.
                                    reviews[i] = new Review(historyObject.getInt("store_id"), historyObject.getString("name"), historyObject.getString("image"));
                                }
                                history = reviews;
                                historyAdapter.setReview(history);
                                lytNoData.setVisibility(View.GONE);
                                historyView.findViewById(R.id.scroll_content).setVisibility(View.VISIBLE);
                            }else{
                                // An empty list leaves history and the adapter's old rows in place
                                // and only hides them by setting scroll_content to GONE.
                                lytNoData.setVisibility(View.VISIBLE);
                                historyView.findViewById(R.id.scroll_content).setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + User.token);
                return headers;
            }
        };
        // The request goes through the NetworkManager instance obtained with the activity as
        // context, not through a queue built by this fragment.
        NetworkManager.getInstance(getActivity()).addRequest(jsonObjectRequest);
    }
}
