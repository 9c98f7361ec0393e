package com.talnorel.jongnhams.model.interf;

import com.talnorel.jongnhams.model.home.Area;

public interface OnSearchLocationClickListener {
    /**
     * position is the adapter position of the clicked area.
     */
    void onClick(int position,Area area);
}
