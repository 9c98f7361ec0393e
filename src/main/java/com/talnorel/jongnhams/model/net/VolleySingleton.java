/*
 * Lazily creates one process-wide instance that forwards each request to NetworkManager's queue.
 * getInstance must run before addToRequestQueue, and only the Context given on the first call is
 * passed to NetworkManager.
 */
package com.talnorel.jongnhams.model.net;

import android.content.Context;

import com.android.volley.Request;

/**
 * Hands requests on to the app's shared request queue, the one NetworkManager holds.
 */
public class VolleySingleton {

    private static VolleySingleton instance;

    private final NetworkManager networkManager;

    private VolleySingleton(Context context) {
        networkManager = NetworkManager.getInstance(context);
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        networkManager.addRequest(request);
    }
}
