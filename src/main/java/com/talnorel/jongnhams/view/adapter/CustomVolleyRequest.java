/*
 * Builds one shared request queue and ImageLoader on first use and hands the same loader to every
 * caller. The loader asks its in-memory LRU cache for an image by URL before queuing a network
 * load, and stores each loaded bitmap back in that cache.
 */
package com.talnorel.jongnhams.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * A request queue on the application context with an ImageLoader that keeps the last images it
 * loaded in memory.
 */
public class CustomVolleyRequest {

    private static CustomVolleyRequest instance;

    private final ImageLoader imageLoader;

    private CustomVolleyRequest(Context context) {
        // Uses the application context so the long-lived queue does not keep the Activity or
        // Fragment passed to getInstance alive.
        RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // Up to 20 images.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                // A miss returns null, and ImageLoader then fetches the image over the network.
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Only the first call builds the queue; later calls ignore their context and get the same
     * loader.
     */
    public static synchronized CustomVolleyRequest getInstance(Context context) {
        if (instance == null) {
            instance = new CustomVolleyRequest(context);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
