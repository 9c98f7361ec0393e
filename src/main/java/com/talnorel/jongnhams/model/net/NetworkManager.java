/*
 * Creates one instance lazily on the first getInstance call, and later calls ignore their context
 * argument. addRequest hands each request to the single Volley queue that instance owns.
 */
package com.talnorel.jongnhams.model.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's shared request queue, made once on the application context.
 */
public class NetworkManager {

    private static NetworkManager instance;

    private final RequestQueue requestQueue;

    private NetworkManager(Context context) {
        // The application context keeps the long-lived queue from holding on to an activity that
        // passes itself in.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized NetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager(context);
        }
        return instance;
    }

    public <T> void addRequest(Request<T> request) {
        requestQueue.add(request);
    }
}
