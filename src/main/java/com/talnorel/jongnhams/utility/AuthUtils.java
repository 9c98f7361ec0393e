/*
 * Sends the device's push token and user id, both read from the private "preference" store that
 * Token fills, to the server as a JSON POST through Volley. A successful reply sets
 * "pushAlreadySaved", which Token.savePushToken and the logout path of Token.refreshToken set back
 * to false. A failed reply is only logged.
 */
package com.talnorel.jongnhams.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthUtils {
    /**
     * A method to send token to server
     */

    public static void sendRegistrationToServer(final Activity activity) {

        RequestQueue queue = Volley.newRequestQueue(activity);

        String url = "https://www.food-reviews.example/api/v4/save-push-token";
        // pushToken is null if no token was ever stored, and userID falls back to 0 until
        // Token.refreshToken has saved one.
        final SharedPreferences preferences = activity.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE);
        final String pushToken = preferences.getString("pushToken", null);

        final JSONObject body = new JSONObject();
        try {
            body.put("token", pushToken);
            body.put("userID", preferences.getInt("userID", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Test", "onResponse push: "+response);
                // commit() writes the flag synchronously on the callback thread.
                preferences.edit().putBoolean("pushAlreadySaved",true).commit();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Test", "onErrorResponse push: "+error.getMessage());
            }
        });

        queue.add(request);
    }
}
