/*
 * Click listener that also takes an index and a position.
 */
package com.talnorel.jongnhams.view.adapter;

import android.view.View;

public interface OnRecyclerViewItemClickListener extends View.OnClickListener {
    void onRecyclerViewItemClickListener(int index,int position);
}
