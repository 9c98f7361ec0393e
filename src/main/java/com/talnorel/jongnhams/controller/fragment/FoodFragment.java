/*
 * Lists food posts from the server in a two-column grid, fetched in pages of LIMIT and extended by
 * infinite scrolling. A search field shows matching posts in a separate list, and a category
 * picker is opened for a result. Every fetch goes through loadFoodFromServer, which builds the
 * query from the shared offset, categoryID and keyword fields. Its response handler sends the page
 * to the grid or to the search list according to isSearching, and updateUI then shows the right
 * view. Loading more adds an empty placeholder row before the request, and both the success and
 * the error handler remove it. Tapping an item opens its detail screen.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.FoodCategoryActivity;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.model.HomeActivityFragment;
import com.talnorel.jongnhams.model.food.FoodResponse;
import com.talnorel.jongnhams.model.food.FoodsItem;
import com.talnorel.jongnhams.model.interf.OnLoadMoreListener;
import com.talnorel.jongnhams.model.interf.RecyclerViewClickListener;
import com.talnorel.jongnhams.model.net.GsonGetRequest;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.utility.Utils;
import com.talnorel.jongnhams.view.adapter.FoodSearchAdapter;
import com.talnorel.jongnhams.view.adapter.food_blog.FoodAdapter;

import java.util.ArrayList;
import java.util.List;

public class FoodFragment extends HomeActivityFragment implements SearchView.OnQueryTextListener, OnLoadMoreListener {
    /**
     * Request code for the category picker; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private static final int REQUEST_GET_CATEGORY = 0;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.food_recycler_view) RecyclerView foodRecyclerView;
    @BindView(R.id.no_result) View noResult;
    @BindView(R.id.loading) View loading;
    @BindView(R.id.search_view) SearchView searchView;
    @BindView(R.id.search_recycler_view) RecyclerView searchRecyclerView;
    Unbinder unbinder;

    /**
     * Page size sent as the limit parameter; a page with fewer items marks the end of the list.
     */
    public final int LIMIT = 15;
    /**
     * Index of the first item to request next; it moves in steps of LIMIT.
     */
    int offset = 0;
    /**
     * isLoadingMore blocks a second load-more while one is running; hadLoadedAll blocks load-more
     * once a short page has arrived.
     */
    boolean isLoadingMore = false, hadLoadedAll = false;
    /**
     * Grid contents; during a load-more its last entry is an empty placeholder, which the error
     * handler recognises by its null post name.
     */
    List<FoodsItem> foodsItems = new ArrayList<>();
    /**
     * Kept so that a new search can cancel the request that is still pending.
     */
    GsonGetRequest getFoodRequest;
    /**
     * 0 means no category filter, and the URL then carries no category_id.
     */
    int categoryID = 0;
    /**
     * null means no keyword parameter; an empty string still adds one.
     */
    String keyword = null;
    List<FoodsItem> searchItems = new ArrayList<>();
    /**
     * Decides where a response goes: true fills searchItems and the suggestion list, false fills
     * the grid.
     */
    boolean isSearching = false;

    FoodAdapter foodAdapter;
    FoodSearchAdapter searchAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_food, container, false);
        unbinder = ButterKnife.bind(this, v);
        initUI();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        noResult.setVisibility(View.GONE);
        // Runs on every resume, so each resume reloads the first page.
        offset = 0;
        // Category and keyword are kept, so the reloaded first page still uses the current filter.
        hadLoadedAll = false;
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Choosing a category starts over: keyword and paging are reset and the grid is emptied.
        // The loading view shows until the first page of the chosen category arrives. A result
        // without category_id falls back to 0, meaning no filter.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_GET_CATEGORY) {
            clearParams();
            foodsItems = new ArrayList<>();
            loading.setVisibility(View.VISIBLE);
            foodAdapter.setFoods(foodsItems);
            categoryID = data.getIntExtra("category_id", 0);
            offset = 0;
            loadFoodFromServer();
        }
    }

    private void clearParams() {
        offset = 0;
        isLoadingMore = false;
        hadLoadedAll = false;
        keyword = null;
        categoryID = 0;
    }

    private void initUI() {
        //init search view
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.search));
        searchView.setIconifiedByDefault(false);
        TextView textView = (TextView) searchView
                .findViewById(R.id.search_src_text);
        textView.setTextColor(Color.BLACK);

        //init food recycler view
        foodRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 2);
        foodRecyclerView.setLayoutManager(gridManager);
        // Exceptions from the lookup, such as a position past the end of the list, are swallowed
        // and the tap does nothing.
        RecyclerViewClickListener listener = (view, position) -> {
            try {
                gotoDetail(foodsItems.get(position));
            } catch (Exception e) {
            }
        };
        foodAdapter = new FoodAdapter(listener, foodRecyclerView);
        foodAdapter.setOnLoadMoreListener(this);
        foodRecyclerView.setAdapter(foodAdapter);
        foodAdapter.setFoods(foodsItems);

        //init search recycler view
        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(getActivity());
        searchRecyclerView.setLayoutManager(searchLayoutManager);
        RecyclerViewClickListener searchListener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                HomeActivity.hideSoftKeyboard(getHomeActivity());
                gotoDetail(searchItems.get(position));
            }
        };
        searchAdapter = new FoodSearchAdapter(getActivity(), searchListener);
        searchRecyclerView.setAdapter(searchAdapter);

        // The search list is first given the grid's list, until a search response replaces it.
        searchAdapter.setFood(foodsItems);
    }

    @OnClick(R.id.img_back)
    public void onBackClick() {
        ((HomeActivity) getView().getContext()).onBackPressed();
    }

    /**
     * In search mode it shows searchItems in the suggestion list and leaves the no-result view
     * alone. Otherwise it shows the grid, or the no-result view when the list is empty.
     */
    private void updateUI() {
        if (isSearching) {
            toggleSearch(searchItems, true);
        } else {
            if (foodsItems == null) foodsItems = new ArrayList<>();
            if (foodsItems.size() > 0) {
                toggleSearch(foodsItems, false);
                noResult.setVisibility(View.GONE);
            } else {
                noResult.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initData() {
        loadFoodFromServer();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        isSearching = false;
        return true;
    }

    private void toggleSearch(List<FoodsItem> list, boolean showSuggestions) {
        // false : display search result
        if (showSuggestions) {
            displaySearchSuggest(list);
        } else {
            displaySearchResult(list);
        }
    }

    private void displaySearchSuggest(List<FoodsItem> list) {
        foodRecyclerView.setVisibility(View.GONE);
        searchRecyclerView.setVisibility(View.VISIBLE);
        searchRecyclerView.bringToFront();
        searchAdapter.setFood(list);
    }

    private void displaySearchResult(List<FoodsItem> list) {
        searchRecyclerView.setVisibility(View.GONE);
        foodRecyclerView.setVisibility(View.VISIBLE);
        foodRecyclerView.bringToFront();
        foodAdapter.setFoods(list);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        try {
            // cancel the pending request and load suggestions for the new keyword
            keyword = newText;
            // A non-empty query switches to the search list and starts a request that still
            // carries the current offset and category. Clearing the text goes back to the grid,
            // but keyword stays as an empty string, so later loads send an empty keyword
            // parameter.
            if (newText.length() > 0) {
                isSearching = true;
                foodRecyclerView.setVisibility(View.GONE);
                searchRecyclerView.setVisibility(View.VISIBLE);
                searchRecyclerView.bringToFront();
                try {
                    noResult.setVisibility(View.GONE);
                } catch (Exception e) {

                }
                if (getFoodRequest != null) getFoodRequest.cancel();
                loadFoodFromServer();
            } else {
                isSearching = false;
                foodRecyclerView.setVisibility(View.VISIBLE);
                foodRecyclerView.bringToFront();
                searchRecyclerView.setVisibility(View.GONE);
                noResult.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        return true;
    }

    @Override
    public void onLoadMore() {
        // Skipped once a short page has arrived or while a load is running; the log line below
        // runs either way.
        if (hadLoadedAll) return;
        if (!isLoadingMore) {
            // The offset moves only when a full page is already shown: with 15 items it goes from
            // 0 to 15, and with fewer it stays.
            if (foodsItems.size() >= LIMIT) {
                offset += LIMIT;
            }
            isLoadingMore = true;
            // The empty item is shown as the footer row while the page loads.
            foodsItems.add(new FoodsItem());
            foodAdapter.setFoods(foodsItems);
            loadFoodFromServer();
        }
        Utils.showLog("on loadmore in food fragment");
    }

    @OnClick(R.id.img_food_category)
    public void showCategory() {
        Intent intent = new Intent(getActivity(), FoodCategoryActivity.class);
        startActivityForResult(intent, REQUEST_GET_CATEGORY);
    }

    public void gotoDetail(FoodsItem item) {
        FoodDetailFragment fragment = new FoodDetailFragment();
        // The food is set before the fragment is shown because the detail view reads it when the
        // view is created.
        fragment.setFoodDetail(item);
        ((HomeActivity) getActivity()).replaceFragment(HomeActivity.TabName.PROFILE, fragment);
    }

    /**
     * Builds the query from the shared fields. For example, offset 15, category 3 and keyword "pho
     * bo" give ?limit=15&offset=15&category_id=3&keyword=pho%20bo. Only the latest request is kept
     * in getFoodRequest.
     */
    public void loadFoodFromServer() {
        String url = "https://www.foodguide.example/api/v4/food-review/food" + "?limit=" + LIMIT;
        url = url + "&offset=" + offset;
        if (categoryID != 0) url = url + "&category_id=" + categoryID;
        if (keyword != null) url = url + "&keyword=" + Uri.encode(keyword);
        Log.d("Test","loadFoodFromServer: " + url);
        getFoodRequest = new GsonGetRequest<>(url, FoodResponse.class,
                response -> {
                    // Any response, even null, clears the loading flag so the next scroll can load
                    // again.
                    isLoadingMore = false;
                    try {
                        loading.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response == null) return;
                    try {
                        if (!isSearching) {
                            // A page shorter than LIMIT is the last one; search responses never
                            // set this flag.
                            if (response.getFoods().size() < LIMIT) hadLoadedAll = true;
                            // Offset 0 replaces the grid with the page. A later page first drops
                            // the placeholder row and then appends the new items.
                            if (offset == 0) {
                                foodsItems = response.getFoods();
                            } else {
                                foodsItems.remove(foodsItems.size() - 1);
                                foodAdapter.notifyItemRemoved(foodsItems.size() - 1);
                                foodsItems.addAll(response.getFoods());
                            }
                        } else {
                            searchItems = response.getFoods();
                        }
                        updateUI();
                    } catch (Exception e) {
                    }
                }, error -> {
                    // A failed load ends the loading: the footer row goes and the offset steps
                    // back, so that the next scroll asks for the same page again.
                    isLoadingMore = false;
                    if (loading != null) loading.setVisibility(View.GONE);
                    int last = foodsItems.size() - 1;
                    // Only a trailing placeholder is removed, and the offset steps back only if it
                    // was advanced. For example, 15 items plus the placeholder at offset 15 become
                    // 15 items at offset 0.
                    if (last >= 0 && foodsItems.get(last).getPostName() == null) {
                        foodsItems.remove(last);
                        foodAdapter.notifyItemRemoved(last);
                        if (foodsItems.size() >= LIMIT) offset -= LIMIT;
                    }
                }
        );
        // The request is queued through NetworkManager; its handlers run when it completes.
        NetworkManager.getInstance(getActivity()).addRequest(getFoodRequest);
    }
}
