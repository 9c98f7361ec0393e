/*
 * Wraps the list under the JSON stores key of a keyword search reply. Each entry becomes a
 * SearchKeyword, and toString prints the list's own text for logging.
 */
package com.talnorel.jongnhams.model.restuarant;

import java.util.List;

/**
 * Model response for search keyword
 */

public class SearchKeywordResponse {

    private List<SearchKeyword> stores;

    public void setStores(List<SearchKeyword> stores) {
        this.stores = stores;
    }

    public List<SearchKeyword> getStores() {
        return stores;
    }

    @Override
    public String toString() {
        return
                "SearchKeywordResponse{" +
                        "stores = '" + stores + '\'' +
                        "}";
    }
}
