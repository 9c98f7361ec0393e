/*
 * Builds the screen for picking a restaurant to review: a pager of three child lists (review
 * history, recent views, near me) under tabs, and a search box whose keyword results load in pages
 * of SEARCH_LIMIT. Typing resets offset to 0 and fetches the first page. When the adapter reaches
 * the end it calls onLoadMore, which appends a placeholder row, advances offset and fetches the
 * next page. The response either replaces the list (offset 0) or drops the placeholder and
 * appends, while an error rolls the offset and placeholder back. The fields keyword, offset,
 * hadLoadedAll and isLoadingMore carry this paging state between the callbacks.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.HomeActivityFragment;
import com.talnorel.jongnhams.model.interf.OnLoadMoreListener;
import com.talnorel.jongnhams.model.net.GsonGetRequest;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.model.profile.ReviewKeywordResponse;
import com.talnorel.jongnhams.model.profile.ReviewSearchItem;
import com.talnorel.jongnhams.model.restuarant.Review;
import com.talnorel.jongnhams.utility.FilterRest;
import com.talnorel.jongnhams.utility.Utils;
import com.talnorel.jongnhams.view.adapter.ReviewSearchAdapter;

import java.util.ArrayList;
import java.util.List;

public class WriteReviewFragment extends HomeActivityFragment implements View.OnClickListener, SearchView.OnQueryTextListener, OnLoadMoreListener {
    /**
     * Page size, used both as the limit sent to the server and to detect the last page.
     */
    public static final int SEARCH_LIMIT = 10;
    View writeReviewView;
    SearchView searchView;

    RecyclerView searchRecyclerView;
    View searchRestView;
    Review[] filterdRest = new Review[0];
    RequestQueue requestQueue;
    FilterRest filter;
    ViewPager viewPager;
    ReviewPagerAdapter reviewPagerAdapter;
    TabLayout tabs;
    ReviewSearchAdapter searchAdapter;
    List<ReviewSearchItem> reviewSearchItems = new ArrayList<>();
    /**
     * Last non-empty query. Load-more pages reuse it, since onLoadMore gets no text.
     */
    String keyword;
    /**
     * Start index of the page last requested, always a multiple of SEARCH_LIMIT: 0, 10, 20 and so
     * on.
     */
    int offset = 0;
    /**
     * Set by each response with stores, and true once a page came back shorter than SEARCH_LIMIT.
     * While it is true, onLoadMore does nothing.
     */
    boolean hadLoadedAll = false;
    /**
     * True from onLoadMore until that request's response or error, so scrolling cannot queue a
     * second page meanwhile.
     */
    boolean isLoadingMore = false;

    public WriteReviewFragment(){
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        writeReviewView = inflater.inflate(R.layout.fragment_write_review,container,false);
        tabs = writeReviewView.findViewById(R.id.tab);
        tabs.addTab(tabs.newTab());
        tabs.addTab(tabs.newTab());
        tabs.addTab(tabs.newTab());

        // The first child of the TabLayout is its tab strip. When it is a LinearLayout, a divider
        // drawable is drawn between neighbouring tabs; otherwise this styling is skipped.
        View tabStrip = tabs.getChildAt(0);
        if (tabStrip instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) tabStrip;
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            linearLayout.setDividerDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.tab_divider));
        }
        viewPager = writeReviewView.findViewById(R.id.viewpager);
        reviewPagerAdapter = new ReviewPagerAdapter(getChildFragmentManager());
        ChildReviewFragment reviewHistoryFragment = new ChildReviewFragment();
        // Each child tab gets its own request code, in the same order as the pages added below.
        reviewHistoryFragment.setRequest(ChildReviewFragment.REQUEST_REVIEW_HISTORY);
        ChildReviewFragment recentViewFragment = new ChildReviewFragment();
        recentViewFragment.setRequest(ChildReviewFragment.REQUEST_RECENT_VIEW);
        ChildReviewFragment nearMeFragment = new ChildReviewFragment();
        nearMeFragment.setRequest(ChildReviewFragment.REQUEST_NEAR_ME);
        // Insertion order fixes page positions 0, 1 and 2 and their titles.
        reviewPagerAdapter.addFragment(getString(R.string.review_history), reviewHistoryFragment);
        reviewPagerAdapter.addFragment(getString(R.string.recent_view), recentViewFragment);
        reviewPagerAdapter.addFragment(getString(R.string.near_me_capitcal), nearMeFragment);
        viewPager.setAdapter(reviewPagerAdapter);
        // The tabs take their labels from the pager adapter's getPageTitle.
        tabs.setupWithViewPager(viewPager);
        searchView = writeReviewView.findViewById(R.id.search_review);
        searchRestView = writeReviewView.findViewById(R.id.lyt_search);
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.search));
        // Keeps the search field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        requestQueue = Volley.newRequestQueue(getActivity());
        searchRecyclerView = writeReviewView.findViewById(R.id.search_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        searchRecyclerView.setLayoutManager(layoutManager);

        // This fragment is the adapter's load-more listener, so reaching the end of the results
        // calls onLoadMore.
        searchAdapter = new ReviewSearchAdapter(getActivity(), searchRecyclerView);
        searchAdapter.setOnLoadMoreListener(this);
        searchRecyclerView.setHasFixedSize(true);
        searchRecyclerView.setItemViewCacheSize(15);
        searchRecyclerView.setAdapter(searchAdapter);
        TextView txtTitle = writeReviewView.findViewById(R.id.txt_title);
        ImageView imgBack = writeReviewView.findViewById(R.id.bttn_back);
        txtTitle.setText(R.string.write_a_review);
        imgBack.setOnClickListener(view -> getActivity().onBackPressed());
        return writeReviewView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The queue made with the view stops with it, so its threads end.
        requestQueue.stop();
    }

    @Override
    public void onLoadMore() { // Search More
        Utils.showLog("hadLoadedAll : "+hadLoadedAll);
        // Example: the first page returned 10 items at offset 0. Load-more sets offset to 10, adds
        // a placeholder at index 10 and requests limit=10&offset=10.
        if (!isLoadingMore && !hadLoadedAll) {
            offset += SEARCH_LIMIT;
            isLoadingMore = true;
            // Placeholder item shown while the next page loads
            ReviewSearchItem reviewSearchItem = new ReviewSearchItem();
            reviewSearchItems.add(reviewSearchItem);
            searchAdapter.setRest(reviewSearchItems);
            // The placeholder is the last row, at index size minus one.
            searchAdapter.notifyItemInserted(reviewSearchItems.size() - 1);
            getReviewList(keyword);
            Utils.showLog("on loadmore in write review fragment");
        }
    }

    private void getReviewList(String key) {
        // Uri.encode escapes the keyword, so a space becomes %20 and characters like & cannot
        // break the query string.
        String url = "https://www.food-app.example/api/v4/search-review-keyword"+"?keyword="+Uri.encode(key);
        url += "&limit="+SEARCH_LIMIT;
        url += "&offset="+offset;
        Utils.showLog("url : "+url);
        GsonGetRequest<ReviewKeywordResponse> reviewKeywordResponseGsonGetRequest = new GsonGetRequest<ReviewKeywordResponse>(
                url,
                ReviewKeywordResponse.class,
                new Response.Listener<ReviewKeywordResponse>() {
                    @Override
                    public void onResponse(ReviewKeywordResponse response) {
                        // Cleared before the null check, so even an empty response lets a later
                        // load-more run.
                        isLoadingMore = false;
                        if (response == null) {
                            return;
                        }
                        if (response.getStores() != null) {
                            // Example: 7 stores is fewer than 10, so paging stops. Exactly 10
                            // keeps it open, and the next page may come back empty.
                            hadLoadedAll = response.getStores().size() < SEARCH_LIMIT;
                            // Offset 0 means a fresh query, so the response's own list becomes the
                            // backing list and later pages append to it.
                            if (offset == 0) {
                                reviewSearchItems = response.getStores();
                            } else {
                                Utils.showLog("loaded more");
                                // Drop the loading placeholder before appending the next page
                                reviewSearchItems.remove(reviewSearchItems.size() - 1);
                                // After the removal, size equals the index the placeholder had.
                                searchAdapter.notifyItemRemoved(reviewSearchItems.size());
                                reviewSearchItems.addAll(response.getStores());
                            }
                            Utils.showLog("reviewSearchItems : "+reviewSearchItems.size());
                            searchAdapter.setRest(reviewSearchItems);
                        }
                    }
                },
                error -> {
                    // A failed page gives back its offset and drops its placeholder, so a later
                    // load-more asks for the same page again.
                    isLoadingMore = false;
                    // Only load-more pages, with offset above 0, have a placeholder to drop and an
                    // offset to give back. Example: a failed page at 20 returns offset to 10.
                    if (offset > 0) {
                        offset -= SEARCH_LIMIT;
                        reviewSearchItems.remove(reviewSearchItems.size() - 1);
                        searchAdapter.setRest(reviewSearchItems);
                    }
                }
        );
        // The request goes to the shared NetworkManager queue, not to requestQueue.
        NetworkManager.getInstance(getContext()).addRequest(reviewKeywordResponseGsonGetRequest);
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default, since results already load
        // while typing.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each non-empty change restarts paging from offset 0 with the new text, and the
        // first-page response replaces the list.
        if (newText.length() > 0) {
            offset = 0;
            Utils.showLog("typing");
            searchRestView.setVisibility(View.VISIBLE);
            searchRestView.bringToFront();
            keyword = newText;
            getReviewList(newText);
        } else {
            // Clearing the text only hides the results panel. The old results stay in the adapter
            // until the next query replaces them.
            if (searchRestView.getVisibility() == View.VISIBLE && newText.length()== 0) {
                searchRestView.setVisibility(View.GONE);
            }
        }
        // Returning true marks every text change as handled here.
        return true;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Holds the child pages and their titles in two lists. addFragment appends to both, so the
     * same index gives a page and its title.
     */
    private class ReviewPagerAdapter extends FragmentStatePagerAdapter {

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        ReviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        void addFragment(String title, Fragment fragment) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions come from the pager and stay below getCount, the size of the fragments
            // list.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the same index as getItem, so each tab label matches its page.
            return titles.get(position);
        }


    }
}
