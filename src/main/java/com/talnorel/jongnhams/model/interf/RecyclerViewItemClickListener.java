/*
 * Click callback that passes only the position of the clicked item.
 */
package com.talnorel.jongnhams.model.interf;

public interface RecyclerViewItemClickListener
{
    void onClick(int position);
}
