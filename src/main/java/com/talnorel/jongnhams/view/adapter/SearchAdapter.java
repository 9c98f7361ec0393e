/*
 * Shows a list of restaurants in a RecyclerView with two kinds of row: a data-bound restaurant
 * row, and a progress row for entries whose name is null. The list is held in a static field, so
 * every instance and the static getter share one list, and setRestaurants replaces it for all of
 * them. When the layout manager is a LinearLayoutManager, the constructor adds a scroll listener
 * that calls the load-more listener once the last visible row is within four rows of the end. A
 * tap on a row puts the list, the chosen restaurant, its id and index, and this adapter on MyApp,
 * then opens the detail screen. Each position animates in only the first time it is bound.
 */
package com.talnorel.jongnhams.view.adapter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.RestaurantDetailActivity;
import com.talnorel.jongnhams.databinding.ViewHolderSearchBinding;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.interf.OnLoadMoreListener;
import com.talnorel.jongnhams.model.restuarant.Restaurant;
import com.talnorel.jongnhams.utility.Utils;
import com.talnorel.jongnhams.view.animation.ItemAnimation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Serializable {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder builds the progress row for
     * any code other than VIEW_ITEM.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    /**
     * Static, so every SearchAdapter binds and counts the same list, and the tap handler stores
     * this same list object on MyApp.
     */
    private static List<Restaurant> restaurants = new ArrayList<>();


    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 4;
    /**
     * Refreshed from the layout manager on each scroll event and read only inside that listener.
     */
    private int lastVisibleItem, totalItemCount;

    /**
     * Only setRecyclerView fills this field; the constructor's argument is not kept here.
     */
    private RecyclerView recyclerView;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Stays true until the first scroll state change; while true, setAnimation passes each row's
     * position to the animation.
     */
    private boolean onAttach = true;

    /**
     * A null list is replaced with an empty one, so getItemCount and get never run on null.
     */
    public void setRestaurants(List<Restaurant> restaurants) {
        SearchAdapter.restaurants = restaurants;

        if(restaurants==null){
            SearchAdapter.restaurants = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public static List<Restaurant> getRestaurants() {
        return restaurants;
    }


    /**
     * The layout manager must already be set on the view, because only a LinearLayoutManager is
     * checked for. With any other layout manager, no load-more listener is added.
     */
    public SearchAdapter(RecyclerView recyclerView) {

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx,
                                               int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager

                                    .findLastVisibleItemPosition();
                            // Example: with 20 items and the last visible position at 16, 20 <= 16
                            // + 4, so more are requested; at 15 they are not. This fires on every
                            // scroll event while the end is near, and onLoadMoreListener must be
                            // set before then because the call has no null check.
                            if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached
                                Utils.showLog("End has been reached");

                                onLoadMoreListener.onLoadMore();

                            }
                        }
                    });


        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {

            ViewHolderSearchBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_holder_search, parent, false);
            vh = new SearchViewHolder(binding);

        } else {

            Utils.showLog("MyApp.getInstance().isLoadMoreFinished()" + MyApp.getInstance().isLoadMoreFinished());

            vh = new LoadMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_progress_bar, parent, false));

        }


        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry with a null name is shown as the progress row instead of a restaurant.
        return restaurants.get(position).getName() != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Read for every holder, but only a SearchViewHolder binds it; the progress row is only
        // animated.
        final Restaurant r = restaurants.get(position);

        if (holder instanceof SearchViewHolder) {
            ((SearchViewHolder) holder).binding.setR(r);

        }

        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return restaurants.size();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ViewHolderSearchBinding binding;

        public SearchViewHolder(ViewHolderSearchBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at the time of the tap, so the entry chosen is the one
            // shown now, even after the list changed.
            MyApp.getInstance().setRestaurant(restaurants.get(getAdapterPosition()));
            MyApp.getInstance().setStoreId(restaurants.get(getAdapterPosition()).getId());
            MyApp.getInstance().setIndex(getAdapterPosition());
            MyApp.getInstance().setRestaurants(restaurants);
            try {
                // Raises the stored view count of the tapped restaurant in memory, then rebinds
                // every row so the new count shows; an exception here is caught, so the detail
                // screen still opens.
                restaurants.get(getAdapterPosition()).setView(restaurants.get(getAdapterPosition()).getView() + 1);
                notifyDataSetChanged();
            } catch (Exception e) {
            }
            Intent restaurantsDetailIntent = new Intent(itemView.getContext(), RestaurantDetailActivity.class);
            // The adapter itself goes on MyApp along with the list, and shouldLoadRestaurant is
            // set to false because the restaurant was already stored above.
            MyApp.getInstance().setSearchAdapter(SearchAdapter.this);
            restaurantsDetailIntent.putExtra("shouldLoadRestaurant", false);
            itemView.getContext().startActivity(restaurantsDetailIntent);

        }
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return onLoadMoreListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A second scroll listener: the first drag, fling or settle clears onAttach for good, so
        // rows bound after that get -1 instead of their position.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                onAttach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * Highest position animated so far; it starts at -1 so that position 0 animates.
     */
    private int lastPosition = -1;

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, onAttach ? position : -1, 1);
            lastPosition = position;
        }
    }

}
