/*
 * A separate load-more callback with the same shape as OnLoadMoreListener.
 */
package com.talnorel.jongnhams.model.interf;

public interface OnMapLoadMoreListener {
        void onLoadMore();
}
