/*
 * Lists at most three areas as tappable text rows. A tap hides the typing layout of the stored
 * SearchFragment, hides the soft keyboard through the stored HomeActivity, and reports the row
 * position and area to the click listener. The search fragment and the click listener are used
 * without null checks, so they must be set before any row is tapped.
 */
package com.talnorel.jongnhams.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.fragment.SearchFragment;
import com.talnorel.jongnhams.model.home.Area;
import com.talnorel.jongnhams.model.interf.OnSearchLocationClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchLocationAdapter extends RecyclerView.Adapter<SearchLocationAdapter.LocationViewHolder> {


    List<Area> areas = new ArrayList<>();

    OnSearchLocationClickListener onSearchLocationClickListener;

    HomeActivity homeActivity;
    SearchFragment searchFragment;

    @NonNull
    @Override
    public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_search_location, parent, false);
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
        Area area = areas.get(position);
        holder.bindView(area);
    }

    @Override
    public int getItemCount() {
        // The count trims the list itself: the field is replaced by a view of its first three
        // entries, so getAreas then also returns at most three. For example, five areas become
        // indices 0 to 2, and onBindViewHolder never asks for position 3 or higher.
        if (areas.size() > 3) {
            areas = areas.subList(0, 3);
        }
        return areas.size();
    }

    public List<Area> getAreas() {
        return areas;
    }

    public HomeActivity getHomeActivity() {
        return homeActivity;
    }

    public SearchFragment getSearchFragment() {
        return searchFragment;
    }

    public void setSearchFragment(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    public void setHomeActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    /**
     * Null becomes an empty list, so the count is 0.
     */
    public void setAreas(List<Area> areas) {
        this.areas = areas;
        if (areas == null) {
            this.areas = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public OnSearchLocationClickListener getOnSearchLocationClickListener() {
        return onSearchLocationClickListener;
    }

    public void setOnSearchLocationClickListener(OnSearchLocationClickListener onSearchLocationClickListener) {
        this.onSearchLocationClickListener = onSearchLocationClickListener;
    }

    class LocationViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;

        public LocationViewHolder(View itemView) {
            super(itemView);
        }

        public void bindView(Area area) {
            // The title is looked up and the click listener reset on every bind, so a reused row
            // reports the area it shows now.
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtTitle.setText(area.getName());
            itemView.setOnClickListener(view -> displaySearchResult(area));
        }


        public void displaySearchResult(Area area) {
            searchFragment.getLytSearchTyping().setVisibility(View.GONE);
            HomeActivity.hideSoftKeyboard(getHomeActivity());
            // The position is the holder's current adapter position at the time of the tap.
            onSearchLocationClickListener.onClick(getAdapterPosition(), area);
        }

    }


}
