/*
 * Callback for a click on an area at a given list position.
 */
package com.talnorel.jongnhams.model.interf;

import com.talnorel.jongnhams.model.home.Area;

public interface OnAreaFilterClickListener {
    public void onSmallAreaClick(Area smallArea,int position);
}
