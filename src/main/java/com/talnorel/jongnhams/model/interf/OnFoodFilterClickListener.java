/*
 * Callback for a click on a food type at a given list position.
 */
package com.talnorel.jongnhams.model.interf;

import com.talnorel.jongnhams.model.home.TypeOfFood;

public interface OnFoodFilterClickListener {
    public void onSmallFoodClick(TypeOfFood smallFood,int position);
}
