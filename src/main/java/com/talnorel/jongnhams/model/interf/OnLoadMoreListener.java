/*
 * Callback with no arguments that asks the listener to load more items.
 */
package com.talnorel.jongnhams.model.interf;

public interface OnLoadMoreListener {
        void onLoadMore();
}
