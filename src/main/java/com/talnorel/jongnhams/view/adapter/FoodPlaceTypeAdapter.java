/*
 * Shows a row of type icons, each taken from a bundled drawable or loaded over the network, and a
 * tap opens a search screen filtered by that type's name. The caller supplies the items through
 * setFoodPlaces and picks FOOD or PLACE through setFoodOrPlace, which decides the Bundle key the
 * name is sent under. setHomeActivity must be called before any tap, because the click handler
 * calls replaceFragment on that activity. Both setters that change what is shown call
 * notifyDataSetChanged, so the list redraws at once.
 */
package com.talnorel.jongnhams.view.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.fragment.SearchFragment;
import com.talnorel.jongnhams.model.FoodPlace;
import com.talnorel.jongnhams.utility.Utils;
import com.squareup.picasso.Picasso;

/**
 * RecyclerView Adapter showing the icons of types of food or kinds of places.
 */
public class FoodPlaceTypeAdapter extends RecyclerView.Adapter<FoodPlaceTypeAdapter.FoodPlaceTypeViewHolder> {

    /**
     * Starts as an empty array, so getItemCount returns 0 until setFoodPlaces is called.
     */
    private FoodPlace[] foodPlaces = new FoodPlace[0];
    /**
     * Read only in the click handler: FOOD sends the name as "typeOfFood", and any other value,
     * including null, sends it as "typeOfPlace".
     */
    private FoodOrPlace foodOrPlace;


    /**
     * The view holder's click handler uses this activity to swap in the search fragment, so it has
     * to be set before the first tap.
     */
    HomeActivity homeActivity;

    public void setFoodPlaces(FoodPlace[] foodPlaces) {
        this.foodPlaces = foodPlaces;
        notifyDataSetChanged();
    }

    public FoodOrPlace getFoodOrPlace() {
        return foodOrPlace;
    }

    public void setFoodOrPlace(FoodOrPlace foodOrPlace) {
        this.foodOrPlace = foodOrPlace;
        notifyDataSetChanged();
    }

    public HomeActivity getHomeActivity() {
        return homeActivity;
    }

    public void setHomeActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public FoodPlaceTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.view_holder_type_of_food, parent, false
        );
        return new FoodPlaceTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FoodPlaceTypeViewHolder holder, int position) {
        // The adapter position indexes the array directly, so it must lie between 0 and
        // foodPlaces.length - 1.
        FoodPlace foodPlace = foodPlaces[position];

        try {
            // A nonzero resource id means a bundled drawable. Zero means the icon path is appended
            // to a fixed base URL and loaded by Picasso, which shows img_loading while the image
            // loads and again if the load fails.
            if (foodPlace.getResourceId() != 0) {
                holder.imgType.setImageResource(foodPlace.getResourceId());
            } else {
                Picasso.with(holder.itemView.getContext())
                        .load("https://www.restaurant-guide.example/" + foodPlace.getIcon())
                        .placeholder(R.drawable.img_loading)
                        .error(R.drawable.img_loading)
                        .into(holder.imgType);
            }
        } catch (Exception ex) {
            // Any exception while setting up the image, such as a null item, falls back to the
            // loading drawable.
            holder.imgType.setImageResource(R.drawable.img_loading);
        }

    }

    @Override
    public int getItemCount() {
        return foodPlaces.length;
    }

    class FoodPlaceTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView imgType;

        public FoodPlaceTypeViewHolder(View itemView) {
            super(itemView);

            imgType = itemView.findViewById(R.id.img_food_type);
            // opens the search filtered by the clicked type of food or kind of place
            imgType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchFragment searchFragment = new SearchFragment();
                    Bundle bundle = new Bundle();
                    if (foodOrPlace == FoodOrPlace.FOOD) {
                        // getAdapterPosition is read at click time, so the name belongs to the
                        // item currently bound to this recycled holder.
                        bundle.putString("typeOfFood", foodPlaces[getAdapterPosition()].getName());
                    } else {
                        Utils.showLog("typeOfPlace" + foodPlaces[getAdapterPosition()].getName());
                        bundle.putString("typeOfPlace", foodPlaces[getAdapterPosition()].getName());
                    }

                    searchFragment.setArguments(bundle);

                    // The search fragment replaces the content of the HOME tab.
                    homeActivity.replaceFragment(HomeActivity.TabName.HOME, searchFragment);
                }
            });

        }
    }

    /**
     * FoodOrPlace for views all types of foods or all kinds of places
     */
    public enum FoodOrPlace {
        FOOD, PLACE
    }
}
