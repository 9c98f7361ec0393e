/*
 * Keeps the access token, refresh token, push token and user details in the private "preference"
 * SharedPreferences, and copies parts of them into static User fields. refreshToken decodes the
 * stored access token with JWTUtils to get the user id. It then POSTs the stored refresh token
 * with the access token as a Bearer header. Success saves the new refresh token, the login flag
 * and the notification count. Failure asks the server to delete the push token and, once that
 * succeeds, logs the user out locally and from Facebook login. The "pushAlreadySaved" flag is
 * shared with AuthUtils, which sets it true after sending the push token.
 */
package com.talnorel.jongnhams.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.login.LoginManager;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.model.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class to save and refresh token
 */
public class Token {

    /**
     * A Method to save token
     *
     * @param activity , activity to save token
     * @param token    , String token
     */
    public static void saveToken(Context activity, String token) {
        try {
            // Strips the prefix, so "Bearer abc" is stored as "abc". A null token throws inside
            // the try, so nothing is stored and User.token keeps its old value.
            token = token.replace("Bearer ", "");
            activity.getSharedPreferences("preference", Activity.MODE_PRIVATE).edit().putString("token", token).apply();

            User.token = token;

        } catch (Exception ignored) {
        }
    }
    /**
     * Passing null to putString removes the "refreshToken" entry.
     */
    public static void saveRefreshToken(Context activity, String refreshToken){
        activity.getSharedPreferences("preference", Activity.MODE_PRIVATE).edit().putString("refreshToken", refreshToken).apply();
    }
    /**
     * A Method to get token
     *
     * @param activity activity
     * @return token, String
     */
    public static String getToken(Context activity) {
        SharedPreferences preferences;
        String token;
        preferences = activity.getSharedPreferences("preference", Activity.MODE_PRIVATE);

        // Null if no token was saved or after removeToken. Only presence is logged, never the
        // value.
        token = preferences.getString("token", null);
        Log.d("Test", "getToken: " + (token != null ? "present" : "null"));
        return token;
    }

    public static void removeToken(Context activity) {
        SharedPreferences preferences;
        preferences = activity.getSharedPreferences("preference", Activity.MODE_PRIVATE);

        // Only the two auth tokens are cleared, and userID, pushToken and the user details stay
        // stored.
        preferences.edit().remove("token").apply();
        preferences.edit().remove("refreshToken").apply();
    }

    public static String getRefreshToken(Context activity) {
        SharedPreferences preferences;
        String refreshToken;
        preferences = activity.getSharedPreferences("preference", Activity.MODE_PRIVATE);

        refreshToken = preferences.getString("refreshToken", null);
        Log.d("Test", "getRefreshToken: " + (refreshToken != null ? "present" : "null"));
        return refreshToken;
    }
    public static void refreshToken(Context context, String token) {
        // Saving first lets the no-argument overload read the new token, because apply() updates
        // the in-memory preferences at once.
        saveToken(context, token);
        refreshToken(context);
    }
    public static void refreshToken(Context context) {

        String refreshToken;
        // A new Volley queue is made on each call, and the logout DELETE below reuses it.
        RequestQueue queue = Volley.newRequestQueue(context);
        refreshToken = getRefreshToken(context);
        SharedPreferences preferences = context.getSharedPreferences("preference", Activity.MODE_PRIVATE);

        String token = getToken(context);
        try {
            // With a null token, decoded throws from split, and the catch below leaves User.userID
            // and the stored "userID" unchanged.
            User.userID = JWTUtils.decoded(token);
            // Stored so that AuthUtils can send the same id with the push token.
            preferences.edit().putInt("userID", User.userID).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }


        Log.d("Test", "refreshToken: " + "https://www.food-reviews.example/api/v4/refresh-token");
        Log.d("Test", "Token: " + (token != null ? "present" : "null"));
        Log.d("Test", "RefreshToken: " + (refreshToken != null ? "present" : "null"));
        JSONObject body = new JSONObject();

        try {
            // A null refresh token leaves the key out of the body.
            body.put("refreshToken", refreshToken);
        } catch (JSONException error) {
            Log.d("Test", "refreshToken body: " + error.toString());
            error.printStackTrace();
        }

  JsonObjectRequest request = new CustomJsonObjectRequest(context, Request.Method.POST, "https://www.food-reviews.example/api/v4/refresh-token", body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Test", "onResponse: success refresh token" + response);
                try {
                    // Both fields must be present. If "notification" is missing, getInt throws
                    // after getString, so the new refresh token is not saved and User.isLogIn is
                    // not set.
                    String refreshToken = response.getString("refreshToken");
                    int notification = response.getInt("notification");

                    HomeActivity.setBadge(notification);
                    Token.saveRefreshToken(context, refreshToken);
                    User.isLogIn = true;
                    User.notification = notification;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, error -> {

            // Every error reply to the refresh request, including a network failure, leads to this
            // logout path.
            Log.d("Test", "onErrorResponse refresh: " + error.toString());

            // refresh failed: delete the push token on the server, then log the user out
            String url = "https://www.food-reviews.example/api/v4/push-token/" + User.userID;

            Log.d("Test", "logOut: url " + url);
            JsonObjectRequest pushRequest = new JsonObjectRequest(Request.Method.DELETE, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("Test", "onResponse: success");
                    // The push token counts as unsent again.
                    preferences.edit().putBoolean("pushAlreadySaved", false).apply();
                    // The local and Facebook logout run only when the DELETE succeeds. If it
                    // fails, the error is only logged and the user stays logged in.
                    User.logOut();
                    LoginManager.getInstance().logOut();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Test", "onErrorResponse: Error " + error.getMessage());
                }
            });
            queue.add(pushRequest);

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                Log.d("Test", "getHeaders: " + (token != null ? "present" : "null"));
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                // Sends the access token read before the request was built, not a value read at
                // send time.
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        queue.add(request);
    }

    /**
     * Each new push token resets the flag, so it must be sent to the server again before it counts
     * as saved.
     */
    public static void savePushToken(Context context, String pushToken) {
        SharedPreferences preferences = context.getSharedPreferences("preference", Activity.MODE_PRIVATE);
        preferences.edit().putString("pushToken", pushToken).apply();
        preferences.edit().putBoolean("pushAlreadySaved", false).apply();
    }

    public static void saveLocale(Context context, String locale) {
        SharedPreferences preferences = context.getSharedPreferences("preference", Activity.MODE_PRIVATE);
        preferences.edit().putString("locale", locale).apply();
    }

    public static void saveUserInfo(Context context, String username, String userPhoto) {
        SharedPreferences preferences = context.getSharedPreferences("preference", Activity.MODE_PRIVATE);
        preferences.edit().putString("username", username).apply();
        preferences.edit().putString("photo", userPhoto).apply();
    }

    public static void saveUserInfo(Context context, String username, String userPhoto, String locale) {
        SharedPreferences preferences = context.getSharedPreferences("preference", Activity.MODE_PRIVATE);
        // The three-argument overload writes username and photo first, then locale, each through
        // its own apply().
        saveUserInfo(context, username, userPhoto);
        preferences.edit().putString("locale", locale).apply();
    }

    public static void saveUserName(Context context, String username) {
        SharedPreferences preferences = context.getSharedPreferences("preference", Activity.MODE_PRIVATE);
        preferences.edit().putString("username", username).apply();
    }

    public static void saveUserPhoto(Context context, String userPhoto) {
        SharedPreferences preferences = context.getSharedPreferences("preference", Activity.MODE_PRIVATE);
        preferences.edit().putString("photo", userPhoto).apply();
    }

    /**
     * Loads the stored details into the static User fields. Missing username or photo gives null,
     * and a missing locale gives "en".
     */
    public static void getUserInfo(Context context) {
        SharedPreferences preferences;
        preferences = context.getSharedPreferences("preference", Activity.MODE_PRIVATE);
        User.username = preferences.getString("username", null);
        User.photo = preferences.getString("photo", null);
        User.locale = preferences.getString("locale", "en");
    }
}
