/*
 * Shows saved restaurants as data-bound rows, plus progress rows for entries whose name is null.
 * Rows animate in the first time they appear. A scroll listener on a LinearLayoutManager calls the
 * load-more listener near the end, so setOnLoadMoreListener must come before scrolling. Tapping a
 * row stores the restaurant, its id, its position and the whole list in the MyApp singleton,
 * raises its view count and opens RestaurantDetailActivity. The unsave button calls Utils.unsave
 * and removes the row locally.
 */
package com.talnorel.jongnhams.view.adapter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.RestaurantDetailActivity;
import com.talnorel.jongnhams.databinding.ViewHolderSavedBinding;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.interf.OnLoadMoreListener;
import com.talnorel.jongnhams.model.restuarant.Restaurant;
import com.talnorel.jongnhams.utility.Utils;
import com.talnorel.jongnhams.view.animation.ItemAnimation;

import java.util.ArrayList;

public class SavedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by reference: setRestaurants stores the caller's list and a row tap hands it to
     * MyApp, so removals and view-count changes made here appear in both places.
     */
    private ArrayList<Restaurant> restaurants;
    

    private final int  VIEW_ITEM=1;
    private final int VIEW_PROG=0;


    //Pagination
    private int lastVisibleItem,totalItemCount;
    /**
     * With 20 items, last visible 15 gives 19 and nothing happens, while last visible 16 gives 20
     * and onLoadMore is called; this repeats on each scroll step while it holds.
     */
    private int visibleThreshold=4;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition=-1;
    /**
     * True until the first scroll-state change; while true, setAnimation passes each row's
     * position to ItemAnimation, and afterwards it passes -1.
     */
    private boolean onAttach = true;

    public SavedAdapter(RecyclerView recyclerView){ 
        restaurants=new ArrayList<>();

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager){
            final LinearLayoutManager linearLayoutManager=(LinearLayoutManager)recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount=linearLayoutManager.getItemCount();
                    lastVisibleItem=linearLayoutManager.findLastVisibleItemPosition();

                    if (totalItemCount<=(lastVisibleItem + visibleThreshold)){
                        Utils.showLog("End has been reached");
                        onLoadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }

    /**
     * lastPosition is not reset here, so after the list is replaced only positions beyond the
     * previous maximum animate.
     */
    public void setRestaurants(ArrayList<Restaurant> restaurants) {
        this.restaurants = restaurants;
        
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == VIEW_ITEM) {
            ViewHolderSavedBinding binding =
                    DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),R.layout.view_holder_saved,parent,false 
                    );


            viewHolder = new SavedViewHolder(binding);


        } else {
            // Only logs the MyApp load-more flag; the holder type depends on viewType alone.
            Utils.showLog("MyApp.getInstance().isLoadMoreFinished()"+MyApp.getInstance().isLoadMoreFinished());
            viewHolder = new LoadMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_progress_bar, parent,false));
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Entries with a null name are placeholders and get the progress row.
        if (restaurants.get(position).getName()!=null){
            return VIEW_ITEM;
        }else{
            return VIEW_PROG;
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Restaurant restaurant=restaurants.get(position);



        if (holder instanceof SavedViewHolder){
            SavedViewHolder restaurantViewHolder = (SavedViewHolder)holder;
            // Hands the restaurant to the generated binding, whose layout reads the fields it
            // shows.
            restaurantViewHolder.binding.setR(restaurant);



        }
        // Runs for progress rows too, so a placeholder also advances lastPosition.
        setAnimation(holder.itemView,position);

    }



    @Override
    public int getItemCount() {
        return restaurants.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Each attach adds another listener; the first scroll-state change, such as the user
        // starting a drag, sets onAttach to false for good.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                onAttach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    // Animates only items beyond the furthest position already shown
    private void setAnimation(View viewToAnimate,int position){
        if (position>lastPosition){
            // Rows bound before any scrolling pass their position, and rows bound after pass -1.
            ItemAnimation.animate(viewToAnimate,onAttach ? position:-1,1);
            lastPosition=position;
        }
    }
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }



    class SavedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ViewHolderSavedBinding binding;

        public SavedViewHolder(ViewHolderSavedBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            itemView.setOnClickListener(this);
            // The unsave button calls Utils.unsave and then removes the row locally without
            // waiting for a result.
            itemView.findViewById(R.id.btn_unsave_saved).setOnClickListener(v1 -> {
                Utils.unsave((AppCompatActivity) itemView.getContext(), restaurants.get(getAdapterPosition()).getId());
                restaurants.remove(getAdapterPosition());
                SavedAdapter.this.notifyItemRemoved(getAdapterPosition());
            });

        }

        @Override
        public void onClick(View v) {
            // The detail screen is opened only after the tapped restaurant, its id, its position
            // and the whole list are stored in MyApp, and shouldLoadRestaurant false is passed
            // with the intent.
            MyApp.getInstance().setRestaurant(restaurants.get(getAdapterPosition()));
            MyApp.getInstance().setStoreId(restaurants.get(getAdapterPosition()).getId());
            MyApp.getInstance().setIndex(getAdapterPosition());
            MyApp.getInstance().setRestaurants(restaurants);
            try {
                // Raises the local view count by one, for example from 41 to 42, and refreshes
                // every row so the bound count updates; any exception here is ignored and the
                // detail screen still opens.
                restaurants.get(getAdapterPosition()).setView(
                        restaurants.get(getAdapterPosition()).getView() + 1
                );
                SavedAdapter.this.notifyDataSetChanged();
            }catch (Exception e){

            }


            Intent intent=new Intent(itemView.getContext(), RestaurantDetailActivity.class);

            intent.putExtra("shouldLoadRestaurant",false);
            itemView.getContext().startActivity(intent);
         
        }
    }

    /**
     * Holder for placeholder rows; the progress layout needs no bound views.
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder{

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
       
        }
    }
}
