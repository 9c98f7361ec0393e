/*
 * Shows search results as rows with a title and a Picasso-loaded thumbnail, mixed with progress
 * rows for any entry whose name is null. When the RecyclerView uses a LinearLayoutManager, the
 * constructor attaches a scroll listener that calls the load-more listener once the end is near.
 * onScrolled calls that listener directly, so setOnLoadMoreListener has to be called before the
 * user scrolls. setRest replaces the whole list and refreshes it, and tapping a result row opens
 * CommentActivity for that entry.
 */
package com.talnorel.jongnhams.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.CommentActivity;
import com.talnorel.jongnhams.model.interf.OnLoadMoreListener;
import com.talnorel.jongnhams.model.interf.RecyclerViewClickListener;
import com.talnorel.jongnhams.model.profile.ReviewSearchItem;
import com.talnorel.jongnhams.utility.Utils;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class ReviewSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Holds both result entries and placeholder entries; getItemViewType tells them apart by a
     * null name, so an entry without a name is drawn as a spinner row.
     */
    private List<ReviewSearchItem> filteredRest=new ArrayList<>();
    private Context contextFromActivity;

    private RecyclerViewClickListener recyclerViewClickListener;

    private final int  VIEW_ITEM=1;
    private final int VIEW_PROG=0;

    private int lastVisibleItem,totalItemCount;
    /**
     * Load-more fires when the last visible position plus this value reaches the item count: with
     * 30 items, last visible 19 gives 29 and nothing happens, while last visible 20 gives 30 and
     * onLoadMore is called.
     */
    private int visibleThreshold=10;
    private OnLoadMoreListener onLoadMoreListener;

    public ReviewSearchAdapter(Context context,RecyclerView recyclerView){
        this.contextFromActivity=context;
        // Only a LinearLayoutManager or a subclass of it gets the listener; with any other layout
        // manager onLoadMore is never called from here.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager){
            final LinearLayoutManager linearLayoutManager=(LinearLayoutManager)recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Runs on every scroll step, so onLoadMore can be called many times in a row
                    // while the end stays within the threshold.
                    totalItemCount=linearLayoutManager.getItemCount();
                    lastVisibleItem=linearLayoutManager.findLastVisibleItemPosition();

                    if (totalItemCount<=(lastVisibleItem + visibleThreshold)){
                        Utils.showLog("End has been reached");
                        onLoadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }

    /**
     * Keeps the given list by reference rather than copying it; null becomes an empty list so
     * getItemCount and getItemViewType can index it.
     */
    public void setRest(List<ReviewSearchItem> filteredRest) {
        this.filteredRest = filteredRest;
        if (this.filteredRest == null){
            this.filteredRest = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return filteredRest.get(position).getName()==null?VIEW_PROG:VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType==VIEW_ITEM){
            View view= LayoutInflater.from(contextFromActivity).inflate(R.layout.view_holder_search_typing_item,parent,false);
            viewHolder=new SearchViewHolder(view,recyclerViewClickListener);

        }else {
            viewHolder=new LoadMoreViewHolder(LayoutInflater.
                    from(parent.getContext()).inflate(R.layout.view_holder_progress_bar,parent,false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchViewHolder){
            SearchViewHolder searchViewHolder=(SearchViewHolder)holder;
            // Any exception while binding, such as one from a null image path, is caught and
            // ignored, and the row keeps whatever it showed before.
            try {

                searchViewHolder.txtRestTitle.setText(filteredRest.get(position).getName());
                Utils.showLog("image url:"+
                        "https://www.restaurant-guide.example/"+filteredRest.get(position).getImage());
                // Spaces in the stored image path are replaced with %20 before it is appended to
                // the site's base address, so "a b.jpg" is requested as "a%20b.jpg"; the
                // placeholder shows until Picasso finishes.
                Picasso.with(holder.itemView.getContext())
                        .load("https://www.restaurant-guide.example/"+
                                filteredRest.get(position).getImage().replace(" ","%20"))
                        .placeholder(R.drawable.img_loading)
                        .into(searchViewHolder.imgThumbnail);

            }catch (Exception e){

            }

        }
    }

    @Override
    public int getItemCount() {
        return filteredRest.size();
    }

    /**
     * Holds the title and thumbnail views of a result row and opens the comment screen when the
     * row is tapped.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder{

        TextView txtRestTitle;
        ImageView imgThumbnail;
        public SearchViewHolder(View itemView, final RecyclerViewClickListener recyclerViewClickListerner) {
            super(itemView);
            imgThumbnail=itemView.findViewById(R.id.img_thumbnail_search_typing);
            txtRestTitle=itemView.findViewById(R.id.txt_name_search_typing);
            recyclerViewClickListener=recyclerViewClickListerner;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position=getAdapterPosition();
                    Utils.showLog("getAdapterPosition() : "+ getAdapterPosition());
                    // A tap while the holder has no adapter position (the list is changing) is ignored
                    if (getAdapterPosition()==RecyclerView.NO_POSITION){
                        return;
                    }else{
                        position=getAdapterPosition();
                    }
                    // Passes the tapped entry's id and name to CommentActivity under the keys
                    // storeID and storeName.
                    Intent intent = new Intent(itemView.getContext(), CommentActivity.class);
                    intent.putExtra("storeID",filteredRest.get(position).getId());
                    Utils.showLog("storeID : "+filteredRest.get(position).getId());
                    intent.putExtra("storeName",filteredRest.get(position).getName());
                    itemView.getContext().startActivity(intent);

                }
            });
        }
    }

    /**
     * Row shown for placeholder entries; it exposes the loading indicator from the progress
     * layout.
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder{

        public AVLoadingIndicatorView progressBar;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar=itemView.findViewById(R.id.pgr_load_more);

        }
    }

    /**
     * Only the latest listener set is kept and called by the scroll listener.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
