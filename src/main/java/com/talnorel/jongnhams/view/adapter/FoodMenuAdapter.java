/*
 * Displays FoodMenu items through data binding and opens FoodMenuSlideActivity at the tapped
 * index. Each holder wraps a ViewHolderFoodMenuBinding whose model is set to the item on bind. A
 * click starts the slide activity from the activity given to setActivity, passing the adapter
 * position as "index". The items array defaults to one null slot, so one row shows before data
 * arrives or after setFoodMenus(null).
 */
package com.talnorel.jongnhams.view.adapter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.FoodMenuSlideActivity;
import com.talnorel.jongnhams.databinding.ViewHolderFoodMenuBinding;
import com.talnorel.jongnhams.model.FoodMenu;

public class FoodMenuAdapter extends RecyclerView.Adapter<FoodMenuAdapter.FoodMenuViewHolder> {

    /**
     * A one-element array holding null: getItemCount is 1 and the row binds with setM(null).
     */
    FoodMenu[] foodMenus = new FoodMenu[1];
    /**
     * Only stored and returned here.
     */
    String storeName;
    private FragmentActivity activity;

    public FoodMenuAdapter() {

    }

    @Override
    public FoodMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderFoodMenuBinding viewHolderFoodMenuBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_holder_food_menu,
                parent,
                false);
        return new FoodMenuViewHolder(viewHolderFoodMenuBinding);
    }


    @Override
    public void onBindViewHolder(FoodMenuViewHolder holder, int position) {
        holder.binding.setM(foodMenus[position]);
    }

    @Override
    public int getItemCount() {
        return foodMenus.length;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * Must be set before any row is clicked, because the click handler starts the activity through
     * getActivity().
     */
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    class FoodMenuViewHolder extends RecyclerView.ViewHolder {

        ViewHolderFoodMenuBinding binding;

        public FoodMenuViewHolder(ViewHolderFoodMenuBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), FoodMenuSlideActivity.class);
                    // The third row sends an index of 2.
                    intent.putExtra("index", getAdapterPosition());
                    getActivity().startActivity(intent);
                }
            });
        }

    }

    public void setFoodMenus(FoodMenu[] foodMenus) {
        this.foodMenus = foodMenus;
        // A null array falls back to a single null slot, matching the initial state.
        if (foodMenus == null) {
            this.foodMenus = new FoodMenu[1];
        }
        notifyDataSetChanged();
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
