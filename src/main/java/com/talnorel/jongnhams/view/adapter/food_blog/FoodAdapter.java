/*
 * Shows food blog posts in a grid, each with a decoded title and an image, and asks for more posts
 * as scrolling nears the end. Entries whose post name is null act as loading placeholders:
 * getItemViewType turns them into a spinner row, and onCreateViewHolder and onBindViewHolder
 * branch on that type. The scroll check is installed only if the RecyclerView already has a
 * GridLayoutManager when the adapter is built, so the layout manager must be set first.
 * setOnLoadMoreListener must be called before the user can scroll near the end. Clicks on post
 * rows reach the constructor's listener together with the row position.
 */
package com.talnorel.jongnhams.view.adapter.food_blog;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.food.FoodsItem;
import com.talnorel.jongnhams.model.interf.OnLoadMoreListener;
import com.talnorel.jongnhams.model.interf.RecyclerViewClickListener;
import com.talnorel.jongnhams.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class FoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FoodsItem> foods = new ArrayList<>();
    /**
     * Number of positions from the end at which the load-more callback fires.
     */
    private int visibleThreshold = 6;
    private int lastVisibleItem, totalItemCount;

    /**
     * View type codes returned by getItemViewType; 0 marks a loading row, 1 a post row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    OnLoadMoreListener onLoadMoreListener;
    private RecyclerViewClickListener recyclerViewClickListener;

    public FoodAdapter(RecyclerViewClickListener recyclerViewClickListener, RecyclerView recyclerView) {

        this.recyclerViewClickListener = recyclerViewClickListener;

        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Both values are re-read on every scroll event, so they always reflect the
                    // current list.
                    totalItemCount = gridLayoutManager.getItemCount();
                    lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                    // Example: 20 items with last visible position 14 gives 14 + 6 = 20, and 20 <=
                    // 20 fires the callback. Every further scroll event inside this zone fires it
                    // again.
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final RecyclerView.ViewHolder vH;

        // Loading rows use their own layout and get no binding afterwards.
        if (viewType == VIEW_PROG) {
            View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.food_loading_more, parent, false);
            vH = new FoodAdapter.LoadMoreViewHolder(loadingView);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.food, parent, false);
            vH = new FoodAdapter.FoodViewHolder(view, recyclerViewClickListener);
        }
        return vH;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The instanceof check lets loading rows pass through without reading post fields.
        if (holder instanceof FoodAdapter.FoodViewHolder) {

            final FoodAdapter.FoodViewHolder foodViewHolder = (FoodAdapter.FoodViewHolder) holder;
            final FoodsItem food = foods.get(position);
            // Html.fromHtml renders tags and entities in the stored title as styled text.
            foodViewHolder.txtTitle.setText(Html.fromHtml(food.getPostTitle()));
            // Only spaces are percent-encoded so the image address stays a valid URL; other
            // characters are left unchanged.
            final String url_image = food.getFrontImage().getSrc().replace(" ", "%20");
            Glide.with(holder.itemView.getContext()).load(url_image).placeholder(R.drawable.img_loading).into(foodViewHolder.imgFood);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A null post name marks a placeholder entry, which is shown as the loading spinner.
        return foods.get(position).getPostName() == null ? VIEW_PROG : VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The given list is kept by reference, not copied. Null becomes an empty list, so getItemCount
     * returns 0.
     */
    public void setFoods(List<FoodsItem> foods) {
        this.foods = foods;
        if (this.foods == null) {
            this.foods = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FoodViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtTitle;
        ImageView imgFood;
        RecyclerViewClickListener recyclerViewClickListener;

        FoodViewHolder(View itemView, RecyclerViewClickListener recyclerViewClickListener) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.txt_food_category);
            imgFood = itemView.findViewById(R.id.img_food_category);
            this.recyclerViewClickListener = recyclerViewClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition reports the row's current place in the adapter, or
            // RecyclerView.NO_POSITION if the row is no longer bound to one.
            recyclerViewClickListener.onClick(view, getAdapterPosition());
        }
    }
}
