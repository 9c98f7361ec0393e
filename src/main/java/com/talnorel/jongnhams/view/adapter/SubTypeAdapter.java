/*
 * Shows one of three lists in the same row layout: food sub-types, areas or sub-areas. displayType
 * chooses which array getItemCount, onBindViewHolder and the tap handler read. Tapping a sub-type
 * or sub-area puts the item and its parent into a Bundle and opens a SearchFragment. Tapping an
 * area opens a SubLocationFragment if it has sub-areas, and a SearchFragment otherwise. Each
 * selection is also recorded on MyApp. Set displayType and its array before rows are created,
 * because each holder fixes its icon visibility in its constructor. homeActivity must be set
 * before any tap.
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
import com.talnorel.jongnhams.controller.fragment.SubLocationFragment;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.home.Area;
import com.talnorel.jongnhams.model.home.TypeOfFood;
import com.talnorel.jongnhams.utility.Utils;

public class SubTypeAdapter extends RecyclerView.Adapter<SubTypeAdapter.FoodPlaceTypeViewHolder> {


    public enum DisplayType {
        SUB_TYPE_OF_FOOD,
        LOCATION,
        SUB_LOCATION
    }

    /**
     * setDisplayType does not call notifyDataSetChanged, so after a change the count and existing
     * rows stay stale until a setter or the caller refreshes.
     */
    private DisplayType displayType = DisplayType.SUB_TYPE_OF_FOOD;

    /**
     * Each array starts empty, and its setter turns null back into an empty array, so counts and
     * indexing never run on null.
     */
    public TypeOfFood[] typeOfFoods = new TypeOfFood[0];

    public Area[] areas = new Area[0];

    public Area[] subAreas = new Area[0];

    HomeActivity homeActivity;


    @Override
    public FoodPlaceTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_sub_type, parent, false);
        return new FoodPlaceTypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FoodPlaceTypeViewHolder holder, int position) {


        // The else branch covers SUB_LOCATION, so a mode always matches an array that getItemCount
        // sized.
        if (displayType == DisplayType.SUB_TYPE_OF_FOOD) {
            holder.txt.setText(typeOfFoods[position].getName());
        } else if (displayType == DisplayType.LOCATION)
            holder.txt.setText(areas[position].getName());
        else {
            holder.txt.setText(subAreas[position].getName());
        }
    }

    @Override
    public int getItemCount() {
        // Example: with displayType LOCATION, 5 areas and 10 sub-areas, the count is 5.
        if (displayType == DisplayType.SUB_TYPE_OF_FOOD)
            return typeOfFoods.length;
        else if (displayType == DisplayType.LOCATION)
            return areas.length;

        return subAreas.length;


    }

    /**
     * Records the area as the selected big area and replaces the HOME tab's content with a
     * SubLocationFragment for it.
     */
    private void gotoSubLocation(Area area) {
        MyApp.getInstance().setSelectedBigArea(area);
        SubLocationFragment subLocationFragment = new SubLocationFragment();
        subLocationFragment.setParentArea(area);
        getHomeActivity().replaceFragment(HomeActivity.TabName.HOME, subLocationFragment);
    }

    /**
     * A null typeOfFood, as passed for area taps, leaves MyApp's selected small type unchanged.
     * The new fragment gets the bundle and has distance filtering turned off.
     */
    public void gotoSearchFragment(TypeOfFood typeOfFood, Bundle bundle) {

        if (typeOfFood != null) {
            MyApp.getInstance().setSelectedSmallType(typeOfFood);
        }
        SearchFragment fragment = new SearchFragment();


        fragment.setArguments(bundle);
        fragment.setShouldFilterByDistance(false);
        homeActivity.replaceFragment(HomeActivity.TabName.HOME, fragment);
    }

    class FoodPlaceTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_title)
        TextView txt;

        @BindView(R.id.ic_icon)
        ImageView icon;

        public FoodPlaceTypeViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // The icon is hidden for food sub-types and shown for both kinds of location. This is
            // decided once per holder, so a holder reused after a mode change keeps its old
            // visibility.
            if (displayType == DisplayType.SUB_TYPE_OF_FOOD) {
                icon.setVisibility(View.GONE);
            } else if (displayType == DisplayType.SUB_LOCATION) {
                icon.setVisibility(View.VISIBLE);
            }

            if (displayType == DisplayType.LOCATION) {
                icon.setVisibility(View.VISIBLE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Keys put in the bundle: bigType and smallType for a food sub-type, smallArea
                    // and bigArea for a sub-area, and only bigArea for an area without sub-areas.
                    Bundle bundle = new Bundle();
                    if (displayType == DisplayType.SUB_TYPE_OF_FOOD) {
                        // The parent type is found by the sub-type's parent id through Utils.
                        bundle.putSerializable("bigType", Utils.getTypeOfFoodByID(typeOfFoods[getAdapterPosition()].getParentId()));
                        bundle.putSerializable("smallType", typeOfFoods[getAdapterPosition()]);
                        gotoSearchFragment(typeOfFoods[getAdapterPosition()], bundle);
                    } else if (displayType == DisplayType.SUB_LOCATION) {
                        MyApp.getInstance().setSelectedSmallArea(subAreas[getAdapterPosition()]);
                        bundle.putSerializable("smallArea", subAreas[getAdapterPosition()]);
                        bundle.putSerializable("bigArea", Utils.getAreaByID(subAreas[getAdapterPosition()].getParentId()));
                        gotoSearchFragment(null, bundle);
                    } else if (displayType == DisplayType.LOCATION) {
                        // A null or empty sub-area list counts as having none. For example, an
                        // area with 0 sub-areas goes straight to search with only bigArea set.
                        boolean hasSubLocation = (areas[getAdapterPosition()].getSubAreas() != null
                                && areas[getAdapterPosition()].getSubAreas().size() > 0);
                        // The big area is recorded before the branch, so it is set on both paths;
                        // gotoSubLocation then sets it again.
                        MyApp.getInstance().setSelectedBigArea(areas[getAdapterPosition()]);
                        if (hasSubLocation)
                            gotoSubLocation(areas[getAdapterPosition()]);
                        else {
                            bundle.putSerializable("bigArea", areas[getAdapterPosition()]);
                            gotoSearchFragment(null, bundle);
                        }
                    }

                }
            });
        }
    }

    public TypeOfFood[] getTypeOfFoods() {
        return typeOfFoods;
    }

    /**
     * Null becomes an empty array; this setter, like setAreas and setSubAreas, refreshes the view.
     */
    public void setTypeOfFoods(TypeOfFood[] typeOfFoods) {
        this.typeOfFoods = typeOfFoods;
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

    public DisplayType getDisplayType() {
        return displayType;
    }

    public void setDisplayType(DisplayType displayType) {
        this.displayType = displayType;
    }

    public Area[] getAreas() {
        return areas;
    }

    public void setAreas(Area[] areas) {
        this.areas = areas;
        if (areas == null) {
            this.areas = new Area[0];
        }
        notifyDataSetChanged();
    }

    public Area[] getSubAreas() {
        return subAreas;
    }

    public void setSubAreas(Area[] subAreas) {
        this.subAreas = subAreas;
        if (subAreas == null) {
            this.subAreas = new Area[0];
        }
        notifyDataSetChanged();
    }
}
