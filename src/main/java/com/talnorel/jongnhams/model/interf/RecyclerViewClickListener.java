/*
 * Click callback that passes the clicked View and its position.
 */
package com.talnorel.jongnhams.model.interf;

import android.view.View;

public interface RecyclerViewClickListener
{
    void onClick(View view, int position);
}
