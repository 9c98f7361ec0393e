/*
 * A package-private holder that only wraps the row view it is given.
 */
package com.talnorel.jongnhams.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class StoreCommentListViewHolder extends RecyclerView.ViewHolder {
    public StoreCommentListViewHolder(View itemView) {
        super(itemView);
    }
}
