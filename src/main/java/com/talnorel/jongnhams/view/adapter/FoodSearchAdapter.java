/*
 * Shows search results as rows of a cleaned name and a thumbnail, and passes each row tap to a
 * RecyclerViewClickListener along with the tapped position. The constructor keeps the context used
 * for inflation and the listener, which it hands to every view holder. setFood supplies the list
 * and redraws it. The listener gets only the view and the position, so the caller has to look the
 * item up in the same list it passed to setFood.
 */
package com.talnorel.jongnhams.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.food.FoodsItem;
import com.talnorel.jongnhams.model.interf.RecyclerViewClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FoodSearchAdapter
        extends RecyclerView.Adapter<FoodSearchAdapter.SearchViewHolder>{

    /**
     * Set only by setFood; getItemCount and onBindViewHolder both read it, so setFood must run
     * before the RecyclerView asks for items.
     */
    private List<FoodsItem> filteredFood;
    private Context contextFromActivity;
    private RecyclerViewClickListener recyclerViewClickListener;

    public void setFood(final List<FoodsItem> filteredFood) {
        this.filteredFood = filteredFood;
        notifyDataSetChanged();
    }

    public FoodSearchAdapter(Context context, RecyclerViewClickListener recyclerViewClickListener) {
        this.recyclerViewClickListener = recyclerViewClickListener;
        this.contextFromActivity = context;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's context.
        View view = LayoutInflater.from(contextFromActivity).inflate(R.layout.view_holder_search_typing_item, parent, false);
        return new FoodSearchAdapter.SearchViewHolder(view, recyclerViewClickListener);

    }


    @Override
    public void onBindViewHolder(final FoodSearchAdapter.SearchViewHolder holder, int postion) {
        String postName = filteredFood.get(postion).getPostName();
        // Removes the "[:en]" and "[:]" language markers, then renders what is left as HTML. For
        // example, "[:en]Noodle &amp; Rice[:]" is shown as "Noodle & Rice".
        postName = postName.replace("[:en]", "");
        postName = postName.replace("[:]", "");
        holder.txtName.setText(Html.fromHtml(postName));

        try {
            // The thumbnail comes from the front image's src, with a placeholder shown during
            // loading. Any exception from getting the source or starting the load is caught and
            // ignored, so the row still shows its name.
            Picasso.with(holder.img.getContext()).load(filteredFood.get(postion).getFrontImage().getSrc())
                    .placeholder(R.drawable.img_food_placeholder).into(holder.img);
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return this.filteredFood.size();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView txtName;
        private ImageView img;
        private RecyclerViewClickListener recyclerViewClickListener;

        public SearchViewHolder(View itemView, RecyclerViewClickListener recyclerViewClickListener) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name_search_typing);
            img = itemView.findViewById(R.id.img_thumbnail_search_typing);
            this.recyclerViewClickListener = recyclerViewClickListener;
            // The whole row is clickable, not only the image or the text.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at click time. As standard in RecyclerView, it is -1
            // (NO_POSITION) if the item is no longer in the adapter.
            recyclerViewClickListener.onClick(view, getAdapterPosition());
        }
    }
}
