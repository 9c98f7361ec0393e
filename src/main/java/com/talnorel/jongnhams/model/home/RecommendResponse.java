/*
 * Holds an array of Recommend objects with a plain getter and setter.
 */
package com.talnorel.jongnhams.model.home;

public class RecommendResponse {

    private Recommend[] recommends;

    public Recommend[] getRecommends() {
        return recommends;
    }

    public void setRecommends(Recommend[] recommends) {
        this.recommends = recommends;
    }

}
