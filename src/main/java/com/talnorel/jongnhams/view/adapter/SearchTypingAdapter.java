/*
 * Shows search keywords as rows with a name and a thumbnail loaded through Picasso, using one row
 * layout for every position. Tapping a row stores that keyword on MyApp and opens the restaurant
 * detail screen with shouldLoadRestaurant set to false. setRestaurants replaces the keyword list
 * and refreshes the view.
 */
package com.talnorel.jongnhams.view.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.activity.RestaurantDetailActivity;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.restuarant.SearchKeyword;
import com.talnorel.jongnhams.utility.Utils;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class SearchTypingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final int VIEW_ITEM = 1;

    private List<SearchKeyword> keywords = new ArrayList<>();

    private RecyclerView recyclerView;

    private HomeActivity homeActivity;


    public SearchTypingAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setHomeActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    /**
     * Takes the keyword list; null becomes an empty list, so getItemCount returns 0.
     */
    public void setRestaurants(List<SearchKeyword> keywords) {
        this.keywords = keywords;
        if (keywords == null) {
            this.keywords = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored; every row uses the search-typing item layout.
        return new SearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_search_typing_item, parent, false));

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SearchKeyword keyword = keywords.get(position);

        if (holder instanceof SearchViewHolder) {
            SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
            // An exception while setting the name or starting the image load is caught, so one bad
            // keyword does not stop the binding of other rows.
            try {
                searchViewHolder.txtRestTitle.setText(keyword.getName());
                if (Utils.isEmpty(keyword.getImages())) {
                    keyword.setImages(keyword.getImages());
                }
                // The keyword's image path is appended to a fixed base address; the loading
                // drawable shows both while the image loads and if the load fails.
                Picasso.with(holder.itemView.getContext()).load("https://www.foodguide.example/" + keyword.getImages())
                        .placeholder(R.drawable.img_loading)
                        .error(R.drawable.img_loading)
                        .into(searchViewHolder.imgThumbnail);

            } catch (Exception e) {
            }
        }

    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }


    /**
     * The thumbnail and title views are looked up once, when the holder is created, and the holder
     * handles its own taps.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgThumbnail;
        TextView txtRestTitle;

        public SearchViewHolder(View itemView) {
            super(itemView);
            imgThumbnail = itemView.findViewById(R.id.img_thumbnail_search_typing);
            txtRestTitle = itemView.findViewById(R.id.txt_name_search_typing);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The keyword is passed to the detail screen through MyApp rather than as an intent
            // extra.
            MyApp.getInstance().setSelectedSearchKeyword(keywords.get(getAdapterPosition()));
            Intent restaurantsDetailIntent = new Intent(v.getContext(), RestaurantDetailActivity.class);
            restaurantsDetailIntent.putExtra("shouldLoadRestaurant", false);
            v.getContext().startActivity(restaurantsDetailIntent);

        }
    }

    /**
     * Holds a loading indicator found by the id pgr_load_more.
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public AVLoadingIndicatorView progressBar;

        public LoadMoreViewHolder(View v1) {
            super(v1);
            progressBar = v1.findViewById(R.id.pgr_load_more);
        }
    }


}
