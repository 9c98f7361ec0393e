/*
 * Shows food menu items through data binding in a list. Tapping an item opens
 * FoodMenuSlideActivity with the tapped position as the "index" extra. setFoodMenus replaces the
 * array and refreshes the list. storeName is only stored for callers; neither binding nor clicks
 * use it.
 */
package com.talnorel.jongnhams.view.adapter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.FoodMenuSlideActivity;
import com.talnorel.jongnhams.databinding.ViewHolderMenuGalleryBinding;
import com.talnorel.jongnhams.model.FoodMenu;

public class MenuGalleryAdapter extends RecyclerView.Adapter<MenuGalleryAdapter.FoodMenuViewHolder> {

    /**
     * A one-slot array whose element is null, so before data arrives the adapter reports one item
     * and binds null into it. setFoodMenus restores the same state when given null.
     */
    FoodMenu[] foodMenus = new FoodMenu[1];
    String storeName;

    @Override
    public FoodMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolderMenuGalleryBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.view_holder_menu_gallery, parent, false);
        return new FoodMenuViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(FoodMenuViewHolder holder, int position) {
        // The array element may be null when the default one-slot array is in place.
        holder.binding.setM(foodMenus[position]);
    }

    @Override
    public int getItemCount() {
        return foodMenus.length;
    }


    class FoodMenuViewHolder extends RecyclerView.ViewHolder {

        ViewHolderMenuGalleryBinding binding;

        public FoodMenuViewHolder(ViewHolderMenuGalleryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            ButterKnife.bind(this, itemView);
            this.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(view.getContext(), FoodMenuSlideActivity.class);
                // Only the position goes into the intent, not the FoodMenu object itself.
                intent.putExtra("index", getAdapterPosition());
                view.getContext().startActivity(intent);
            });
        }
    }

    public FoodMenu[] getFoodMenus() {
        return foodMenus;
    }

    public void setFoodMenus(FoodMenu[] foodMenus) {
        this.foodMenus = foodMenus;
        if (foodMenus == null)
            this.foodMenus = new FoodMenu[1];
        notifyDataSetChanged();
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
