/*
 * Empty interface with no methods; implementing it requires nothing.
 */
package com.talnorel.jongnhams.view.adapter;

public interface OnFilterRecyclerViewItemClickListener {
}
