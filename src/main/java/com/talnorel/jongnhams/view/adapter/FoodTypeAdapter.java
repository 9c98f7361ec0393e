/*
 * Shows a grid of big food types, each with its name and a network icon. A tap opens the sub type
 * screen when the type has sub types, and otherwise opens the search filtered by that type with
 * distance filtering turned off. setTypeOfFoods turns null into an empty array and redraws the
 * grid. homeActivity must be set before any tap, because both navigation methods call
 * replaceFragment on it. gotoSubTypeOfFood also stores the type as the selected big type in the
 * MyApp singleton.
 */
package com.talnorel.jongnhams.view.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.fragment.SearchFragment;
import com.talnorel.jongnhams.controller.fragment.SubTypeOfFoodFragment;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.home.TypeOfFood;
import com.squareup.picasso.Picasso;

public class FoodTypeAdapter extends RecyclerView.Adapter<FoodTypeAdapter.FoodPlaceTypeViewHolder> {

    /**
     * Public, so callers can assign it directly, but that skips the null guard and
     * notifyDataSetChanged that setTypeOfFoods provides.
     */
    public TypeOfFood[] typeOfFoods = new TypeOfFood[0];

    HomeActivity homeActivity;

    @Override
    public FoodPlaceTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.view_holder_type_of_food_grid, parent, false
        );
        return new FoodPlaceTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FoodPlaceTypeViewHolder holder, int position) {
        TypeOfFood typeOfFood = typeOfFoods[position];

        try {
            holder.txt.setText(typeOfFood.getName());
            // The icon path is appended to a fixed base URL. img_loading is shown while the icon
            // loads and again if it fails.
            Picasso.with(holder.itemView.getContext())
                    .load("https://www.restaurant-guide.example/" + typeOfFood.getIcon())
                    .placeholder(R.drawable.img_loading)
                    .error(R.drawable.img_loading)
                    .into(holder.img);
        } catch (Exception ex) {
            // Any exception while binding, such as a null entry, falls back to the loading
            // drawable.
            holder.img.setImageResource(R.drawable.img_loading);
        }
    }

    @Override
    public int getItemCount() {
        return typeOfFoods.length;
    }

    class FoodPlaceTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_icon)
        ImageView img;
        @BindView(R.id.txt_title)
        TextView txt;

        public FoodPlaceTypeViewHolder(View itemView) {
            super(itemView);
            // Fills img and txt through FoodTypeAdapter$FoodPlaceTypeViewHolder_ViewBinding, and
            // must run before onBindViewHolder uses them.
            ButterKnife.bind(this, itemView);

            // a big type without sub types goes straight to the search
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null sub type array and an empty one both count as having no sub types and
                    // lead straight to the search.
                    boolean isNoSubClasses = typeOfFoods[getAdapterPosition()].getSubTypes() == null
                            || typeOfFoods[getAdapterPosition()].getSubTypes().length <= 0;
                    if (isNoSubClasses) {
                        gotoSearchFragment(typeOfFoods[getAdapterPosition()]);
                    } else {
                        gotoSubTypeOfFood(typeOfFoods[getAdapterPosition()]);
                    }
                }
            });

        }
    }

    /**
     * Goto Sub Type Of food.
     *
     * @param typeOfFood: The big type.
     */
    public void gotoSubTypeOfFood(TypeOfFood typeOfFood) {
        // The type is kept in the MyApp singleton and is also passed directly to the new fragment.
        MyApp.getInstance().setSelectedBigType(typeOfFood);
        SubTypeOfFoodFragment subSearchFragment = new SubTypeOfFoodFragment();
        subSearchFragment.setParentTypeOfFood(typeOfFood);
        homeActivity.replaceFragment(HomeActivity.TabName.HOME, subSearchFragment);
    }

    /**
     * Go to search Fragment
     *
     * @param typeOfFood
     */
    public void gotoSearchFragment(TypeOfFood typeOfFood) {
        Bundle bundle = new Bundle();

        // Sent under "bigType" through putSerializable, so TypeOfFood must implement Serializable.
        bundle.putSerializable("bigType", typeOfFood);

        SearchFragment searchFragment = new SearchFragment();
        // Searching by big type turns off the distance filter.
        searchFragment.setShouldFilterByDistance(false);
        searchFragment.setArguments(bundle);

        homeActivity.replaceFragment(HomeActivity.TabName.HOME, searchFragment);
    }

    public TypeOfFood[] getTypeOfFoods() {
        return typeOfFoods;
    }

    public void setTypeOfFoods(TypeOfFood[] typeOfFoods) {
        this.typeOfFoods = typeOfFoods;
        // Null becomes an empty array, so getItemCount never dereferences null.
        if (typeOfFoods == null) {
            this.typeOfFoods = new TypeOfFood[0];
        }
        notifyDataSetChanged();
    }

    public HomeActivity getHomeActivity() {
        return homeActivity;
    }

    public void setHomeActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }
}
