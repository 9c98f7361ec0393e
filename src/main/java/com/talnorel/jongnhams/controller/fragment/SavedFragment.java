/*
 * Shows the user's saved restaurants as a vertical list filled page by page from the save
 * endpoint, LIMIT_SAVE items per request. onResume resets offset and hadLoadedAll and asks for the
 * first page. onLoadMore, called through the adapter, moves offset on, appends an empty Restaurant
 * as a loading row and asks for the next page. The response listener either replaces restaurants
 * or drops the loading row and appends, then passes the list to the adapter through updateUI. A
 * left swipe unsaves a row and removes it from the same list, so restaurants, offset and the two
 * flags are shared by all these paths.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.model.interf.OnLoadMoreListener;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.model.restuarant.Restaurant;
import com.talnorel.jongnhams.utility.CustomJsonObjectRequest;
import com.talnorel.jongnhams.utility.Utils;
import com.talnorel.jongnhams.view.adapter.SavedAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SavedFragment extends Fragment implements OnLoadMoreListener {

    /**
     * Page size, used both as the request limit and as the step for offset, so pages start at 0,
     * 6, 12 and so on; a page with fewer items marks the end.
     */
    public static final int LIMIT_SAVE = 6;

    @BindView(R.id.rcl_restaurant_saved)
    RecyclerView rcl;
    @BindView(R.id.lyt_no_result)
    FrameLayout lytNoResult;

    @BindView(R.id.pgr_saved)
    View progressBar;

    Unbinder unbinder ;

    /**
     * Static, so it is shared by every instance of this fragment; each onViewCreated replaces it
     * with an adapter bound to the new list view.
     */
    private static SavedAdapter savedAdapter;

    private android.app.Fragment dynamicFragment;
    private Location location;
    /**
     * Start index of the page last requested. The response handler treats 0 as a fresh load that
     * replaces the list; any other value appends.
     */
    private int offset = 0;
    /**
     * This is set from onLoadMore until an answer or an error arrives. While it is set, further
     * load-more calls add no placeholder and send no request.
     */
    private boolean isLoadingMore = false;
    /**
     * Set when a page comes back shorter than LIMIT_SAVE; onLoadMore then does nothing until
     * onResume clears it.
     */
    private boolean hadLoadedAll = false;
    /**
     * Rows shown by the adapter. While a further page is loading, its last element is the empty
     * Restaurant that onLoadMore adds as a loading row.
     */
    private ArrayList<Restaurant> restaurants = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved, container, false);
        unbinder = ButterKnife.bind(this, view);

        initLocation();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        rcl.setLayoutManager(layoutManager);
        savedAdapter = new SavedAdapter(rcl);
        savedAdapter.setOnLoadMoreListener(this);
        rcl.setAdapter(savedAdapter);

        // Swipe directions are left only and drag directions none, and onMove returns false, so
        // rows can be swiped away but never reordered.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                final int pos = viewHolder.getAdapterPosition();
                // The id is read before the row is removed, since removal shifts every later
                // position down by one.
                Utils.unsave(getActivity(), restaurants.get(pos).getId());
                restaurants.remove(pos);
                savedAdapter.notifyItemRemoved(pos);
                savedAdapter.setRestaurants(restaurants);
            }
        };
        (new ItemTouchHelper(callback)).attachToRecyclerView(rcl);
    }

    @Override
    public void onLoadMore() {
        if (hadLoadedAll) return;
        if (!isLoadingMore) {
            // Example: after the first page, offset goes from 0 to 6, so the request asks for
            // items 6 to 11.
            offset += LIMIT_SAVE;
            isLoadingMore = true;
            //add progress item
            restaurants.add(new Restaurant());
            savedAdapter.setRestaurants(restaurants);
            savedAdapter.notifyItemInserted(restaurants.size()-1);
            loadSavedRestaurant();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        HomeActivity.hideSoftKeyboard(getActivity());
        // Every resume shows the progress bar and requests the first page again.
        getView().findViewById(R.id.pgr_saved).setVisibility(View.VISIBLE);
        // With offset 0 the response replaces the whole list, which also drops rows and any
        // loading row left from before the fragment was paused.
        offset = 0;
        hadLoadedAll = false;
        loadSavedRestaurant();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void updateUI(ArrayList<Restaurant> restaurants) {
        if(restaurants == null) restaurants = new ArrayList<>();
        // An empty result shows the no-result layout and leaves the adapter's data as it was; only
        // a non-empty list is handed to the adapter.
        if(restaurants.size() < 1) {
            if(lytNoResult != null){
                lytNoResult.setVisibility(View.VISIBLE);
                // The no-result layout is inflated into the frame only while the frame has no
                // children, so repeated empty results don't stack copies.
                if (lytNoResult.getChildCount() == 0) View.inflate(getActivity(), R.layout.layout_no_result, lytNoResult);
            }
        }else{
            if(lytNoResult != null) lytNoResult.setVisibility(View.GONE);
            savedAdapter.setRestaurants(restaurants);
        }
    }

    private void initLocation() {
        location = MyApp.getInstance().getLastKnownLocation();
        // A newer location, when there is one, wins over the last known one.
        if(MyApp.getInstance().getUpdatedLocation() != null ) {
            location = MyApp.getInstance().getUpdatedLocation();
        }
    }

    private void loadSavedRestaurant() {
        // Once a load has stored a positive count in MyApp, the progress bar is hidden before the
        // request is sent, so it does not cover the list while the page loads.
        if(MyApp.getInstance().getSavedRestSize() > 0 && getView().findViewById(R.id.pgr_saved) != null){
            getView().findViewById(R.id.pgr_saved).setVisibility(View.GONE);
        }

        String url = "https://www.restaurant-api.example/api/v4/save/"+ User.userID;
        url +=  "?limit="+LIMIT_SAVE;
        // Example: for the second page the query ends in ?limit=6&offset=6.
        url +=  "&offset="+offset;
        Log.d("Test","onResponse: " + url);
        NetworkManager.getInstance(getActivity()).addRequest(new CustomJsonObjectRequest(getActivity(), Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    progressBar.setVisibility(View.GONE);
                    // The flag is cleared before parsing, so a response that fails to parse still
                    // lets the next scroll load again.
                    isLoadingMore = false;

                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<ArrayList<Restaurant>>(){}.getType();
                    ArrayList<Restaurant> newRestaurants = new ArrayList<>();
                    try {
                        // If the user_saves array is missing or fails to parse, the inner catch
                        // leaves newRestaurants empty and hadLoadedAll unchanged.
                        newRestaurants = gson.fromJson(response.getJSONArray("user_saves").toString(), collectionType);
                        // Example: 4 items arriving for a limit of 6 mean no further page exists.
                        if(newRestaurants.size() < LIMIT_SAVE) hadLoadedAll = true;
                        for(int i=0; i<newRestaurants.size();i++){
                            // Each row came from the saves endpoint, so both saved markers are set
                            // on it.
                            newRestaurants.get(i).setIsSaved(1);
                            newRestaurants.get(i).setSaved(1);
                        }
                    }catch (Exception e){}

                    if(offset == 0){
                        restaurants = newRestaurants;
                    }else{
                        // drop the loading item added by onLoadMore
                        int lastPosition = restaurants.size() - 1;
                        restaurants.remove(lastPosition);
                        savedAdapter.notifyItemRemoved(lastPosition);
                        restaurants.addAll(newRestaurants);
                    }

                    // The count stored here is what the progress-bar check at the start of
                    // loadSavedRestaurant reads.
                    MyApp.getInstance().setSavedRestSize(restaurants.size());
                    updateUI(restaurants);
                }catch (Exception e){
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Test","onErrorResponse: " + error.getMessage());
                // A failed page ends the loading: the placeholder row goes and the offset steps
                // back, so that the next scroll asks for the same page again.
                isLoadingMore = false;
                if (offset != 0) {
                    offset -= LIMIT_SAVE;
                    restaurants.remove(restaurants.size() - 1);
                    // After the removal the size equals the removed index: with 7 rows, index 6
                    // goes and the adapter is told about position 6.
                    savedAdapter.notifyItemRemoved(restaurants.size());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer "+User.token);
                return headers;
            }
        });
    }
}
