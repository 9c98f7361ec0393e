package com.talnorel.jongnhams.model.interf;

import com.talnorel.jongnhams.model.home.Area;

public interface OnSearchLocationClickListener {
    /**
     * This interface fixes no values for type. Its meaning is set by whoever calls it.
     */
    void onClick(int type,Area result);
}
