/*
 * Wraps a Serializable list of ReviewSearchItem under stores; serializing it needs every element
 * to be Serializable as well.
 */
package com.talnorel.jongnhams.model.profile;

import java.io.Serializable;
import java.util.List;

public class ReviewKeywordResponse implements Serializable{

    List<ReviewSearchItem> stores;

    public List<ReviewSearchItem> getStores() {
        return stores;
    }

    public void setStores(List<ReviewSearchItem> stores) {
        this.stores = stores;
    }

}
