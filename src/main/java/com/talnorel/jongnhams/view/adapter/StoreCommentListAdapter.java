/*
 * An adapter with no rows: getItemCount returns 0, so RecyclerView has nothing to create or bind,
 * and both view-holder methods stay empty.
 */
package com.talnorel.jongnhams.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class StoreCommentListAdapter extends RecyclerView.Adapter<StoreCommentListViewHolder> {
    @Override
    public StoreCommentListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(StoreCommentListViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
