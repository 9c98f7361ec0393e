/*
 * Shows the signed-in user's name, photo and the stores they have reviewed, fetched from the
 * server for User.userID. onViewCreated looks up the views, builds a Volley image loader on a
 * queue owned by this view, fills in the profile and starts loadReviewFromServer. The response
 * fills reviews and a preview of at most five, and the adapter shows the preview first.
 * showMoreReview swaps the adapter between the two arrays. Tapping a row takes that review's
 * notification count off the shared User.notification badge before opening the store's detail
 * screen.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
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

public class ReviewFragment extends HomeActivityFragment implements View.OnClickListener{
    /**
     * Fragment tag read from the "tag" argument; the back button rebuilds the fragment registered
     * under it.
     */
    String tag;
    TextView txtName;
    NetworkImageView imgProfile;

    RecyclerView reviewRecyclerView;
    ReviewAdapter reviewAdapter;
    TextView txtMoreReview;
    ImageView imgMoreReview;
    View lytMoreReview;
    View lytProfile;

    /**
     * Holds the first five entries of reviews as the same Review objects, so a change made through
     * one array shows in the other. Both arrays start empty, so showMoreReview does nothing before
     * a load.
     */
    Review[] previewReview = new Review[0];
    Review[] reviews = new Review[0];

    View reviewView;

    /**
     * True while the adapter shows the full list rather than the preview; only showMoreReview
     * flips it.
     */
    boolean isShowMoreReview = false;

    /**
     * Serves only the image loader, since review requests go through NetworkManager.
     */
    RequestQueue requestQueue;

    ImageLoader imageLoader;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        reviewView = inflater.inflate(R.layout.fragment_review, container, false);
        return reviewView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgProfile = reviewView.findViewById(R.id.img_profile);
        imgProfile.setDefaultImageResId(R.drawable.ic_dummy_profile);
        txtName = reviewView.findViewById(R.id.txt_name);
        txtMoreReview = reviewView.findViewById(R.id.txt_more_review);
        imgMoreReview = reviewView.findViewById(R.id.img_more_review);
        lytMoreReview = reviewView.findViewById(R.id.lyt_more_review);
        lytProfile = reviewView.findViewById(R.id.lyt_profile);

        lytMoreReview.setOnClickListener(this);
        lytProfile.setOnClickListener(this);


        requestQueue = Volley.newRequestQueue(getActivity());
        // The ImageCache is backed by a support LruCache of size 20. With the default sizeOf of
        // one per entry, it keeps the 20 most recently used bitmaps, keyed by URL.
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap>
                    imageCache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return imageCache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                imageCache.put(url, bitmap);
            }
        });

        txtName.setText(User.username);
        // A photo value that does not contain "facebook" is taken as a file name and prefixed with
        // the server's uploads path. A value that does contain it is used as a complete URL.
        if (!User.photo.contains("facebook")) {
            imgProfile.setImageUrl("https://www.foodapp.example/uploads/" + User.photo, imageLoader);
        } else {
            imgProfile.setImageUrl("" + User.photo, imageLoader);
        }

        reviewRecyclerView = reviewView.findViewById(R.id.review_recycler_view);

        LinearLayoutManager llm = new LinearLayoutManager(ReviewFragment.this.getActivity());
        reviewRecyclerView.setLayoutManager(llm);

        // Indexes reviews even while the preview is showing, which works because the preview is
        // the first five entries of reviews in the same order. Example: with User.notification at
        // 7 and a tapped review holding 3, the badge becomes 4. The review's count is then zeroed,
        // so a second tap subtracts nothing.
        RecyclerViewClickListener listener = (view1, position) -> {
            // calculated for badge
            User.notification = User.notification - reviews[position].getNotification();
            reviews[position].setNotification(0);
            view1.findViewById(R.id.txt_notification).setVisibility(View.GONE);
            getHomeActivity().setBadge(User.notification);

            getHomeActivity().goToRestDetail(reviews[position].getStoreName(), reviews[position].getStoreID());
        };
        reviewAdapter = new ReviewAdapter(getActivity(), listener);

        reviewRecyclerView.setAdapter(reviewAdapter);

        TextView txtTitle = reviewView.findViewById(R.id.txt_title);
        ImageView bttnBack = reviewView.findViewById(R.id.bttn_back);
        txtTitle.setText(R.string.user_review);
        // Detaching and reattaching the fragment found under tag makes the fragment manager create
        // its view again, before the back press leaves this screen.
        bttnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().beginTransaction().
                        detach(getFragmentManager().
                                findFragmentByTag(tag)).
                        attach(getFragmentManager().
                                findFragmentByTag(tag)).commit();
                getActivity().onBackPressed();
            }
        });

        // Requires arguments holding "tag"; without arguments, getArguments returns null and this
        // line throws.
        tag = getArguments().getString("tag");
        loadReviewFromServer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The image loader's queue, made with the view, stops with it, so its threads end.
        requestQueue.stop();
    }

    /**
     * Sends an authorized GET for the current user's reviews through the shared NetworkManager. On
     * success, each entry of the "reviews" array becomes a Review built from its store_id, name
     * and notification fields. Eight entries give reviews a length of 8 and a preview of 5, with
     * the more toggle left visible. Three entries give both arrays a length of 3 and hide the
     * toggle. No entries show the no-review view in place of the list.
     */
    public void loadReviewFromServer(){
        String url = "https://www.foodapp.example/api/v4/review/" + User.userID;
        Log.d("Test", "loadReviewFromServer: " + url);

        CustomJsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest(getActivity(), Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Test", "onResponse: success");

                try{
                    JSONArray array = response.getJSONArray("reviews");
                    Log.d("Test", "onResponse: " + array);
                    // Entries are parsed into a new array. The field is replaced only after every
                    // entry parses, so a JSONException partway through keeps the old list.
                    Review[] parsedReviews  = new Review[array.length()];
                    if (array.length() != 0){
                        // Five or fewer entries need no toggle, so its layout is hidden and the
                        // preview is sized to the whole list.
                        if (array.length() <= 5) {
                            previewReview = new Review[array.length()];
                            reviewView.findViewById(R.id.lyt_more_review).setVisibility(View.GONE);
                        }
                        else{
                            previewReview = new Review[5];
                        }
                        
                        for (int i=0; i<array.length(); i++){
                            JSONObject reviewJson = array.getJSONObject(i);
                            Review review = new Review(reviewJson.getInt("store_id"), reviewJson.getString("name"), reviewJson.getInt("notification"));
                            parsedReviews[i] = review;

                            if (i < 5)
                                previewReview[i] = review;

                        }

                        reviews = parsedReviews;
                        // After a load the adapter gets the preview; the full list appears only
                        // through showMoreReview.
                        reviewAdapter.setReview(previewReview);
                    }
                    else{
                        reviewView.findViewById(R.id.no_review).setVisibility(View.VISIBLE);
                        reviewRecyclerView.setVisibility(View.GONE);
                        lytMoreReview.setVisibility(View.GONE);
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + User.token);
                return headers;
            }
        };
        NetworkManager.getInstance(getActivity()).addRequest(jsonObjectRequest);


    }

    /**
     * Acts only when there are more than five reviews, the only case where the toggle layout stays
     * visible. Each call flips between the full array and the preview and swaps the label and
     * arrow icon to match.
     */
    private void showMoreReview()
    {
        if (reviews.length > 5) {
            if (!isShowMoreReview) {
                txtMoreReview.setText(R.string.less);
                imgMoreReview.setImageResource(R.drawable.ic_arrow_up);
                reviewAdapter.setReview(reviews);

                isShowMoreReview = true;
            } else {
                txtMoreReview.setText(R.string.more);
                imgMoreReview.setImageResource(R.drawable.ic_arrow_down);
                reviewAdapter.setReview(previewReview);

                isShowMoreReview = false;
            }
        }
    }



    @Override
    public void onClick(View v) {
        // A profile tap opens AccountFragment in the profile tab. It passes this fragment's own
        // tag under the same "tag" key this fragment reads from its arguments.
        switch (v.getId()){
            case R.id.lyt_more_review:
                Log.d("Test", "onClick: show more review");
                showMoreReview();
                break;
            case R.id.lyt_profile:
                AccountFragment accountFragment = new AccountFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag", getTag());
                accountFragment.setArguments(bundle);
                ((HomeActivity) getActivity()).replaceFragment(HomeActivity.TabName.PROFILE, accountFragment);
        }
    }
}
