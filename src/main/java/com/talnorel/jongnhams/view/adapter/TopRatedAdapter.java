/*
 * Shows an array of restaurants in a RecyclerView, one row per restaurant with its name and a
 * thumbnail. setRestaurants replaces the array and forces a full rebind. getItemCount,
 * onBindViewHolder and getRestaurant all index that same array by position, so a caller can map a
 * row position back to its restaurant. Thumbnails are loaded by Picasso from a fixed base address
 * followed by the restaurant's image path.
 */
package com.talnorel.jongnhams.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.model.restuarant.Restaurant;
import com.squareup.picasso.Picasso;

public class TopRatedAdapter extends RecyclerView.Adapter<TopRatedAdapter.TopRatedViewHolder> {

    /**
     * Starts as an empty array so getItemCount returns 0 before any data is set.
     */
    private Restaurant[] restaurants = new Restaurant[0];
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private int recyclerViewId;
    private HomeActivity homeActivity;

    private NetworkImageView topRatedNetworkImage;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    public HomeActivity getHomeActivity() {
        return homeActivity;
    }

    public void setHomeActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public TopRatedAdapter(int recyclerViewId, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        this.recyclerViewId = recyclerViewId;
    }

    /**
     * The array must be non-null, since getItemCount reads its length; notifyDataSetChanged makes
     * every visible row rebind from the new array.
     */
    public void setRestaurants(Restaurant[] restaurants) {
        this.restaurants = restaurants;
        notifyDataSetChanged();
    }

    /**
     * Position must lie in 0..length-1, or the array access throws ArrayIndexOutOfBoundsException.
     */
    public Restaurant getRestaurant(int position) {
        return restaurants[position];
    }

    @Override
    public TopRatedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_top_rated, parent, false);
        return new TopRatedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopRatedViewHolder holder, int position) {

        Restaurant restaurant = restaurants[position];

        holder.txtTitle.setText(restaurant.getName());

        // The image path is appended to the base address as is, and the same drawable serves as
        // placeholder and error image, so a failed load keeps showing the loading picture.
        Picasso.with(holder.itemView.getContext()).load("https://www.food-listing.example/" + restaurant.getImages()).placeholder(R.drawable.img_loading).error(R.drawable.img_loading).into(holder.imgThumbnail);

    }

    @Override
    public int getItemCount() {
        return restaurants.length;
    }

    /**
     * Looks up the title and thumbnail views once per inflated row so rebinding only sets their
     * content, and registers itself as the row's click listener.
     */
    class TopRatedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtTitle;
        ImageView imgThumbnail;

        public TopRatedViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.txt_top_rated);
            imgThumbnail = itemView.findViewById(R.id.img_top_rated);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
        }
    }
}
