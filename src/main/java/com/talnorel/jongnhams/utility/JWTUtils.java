package com.talnorel.jongnhams.utility;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * A class to decode json web token
 */
public class JWTUtils {

    /**
     * A method to decode token
     *
     * @param JWTEncoded token
     * @return the "sub" claim of the token body
     * @throws Exception
     */
    public static int decoded(String JWTEncoded) throws Exception {
        // Stays 0 only if UTF-8 decoding throws. A null token, missing segments, bad JSON or no
        // "sub" claim throw to the caller.
        int userID = 0;
        try {
            // Only the first two segments, header and body, are decoded.
            String[] split = JWTEncoded.split("\\.");
            Log.d("JWT_DECODED", "Header: " + getJson(split[0]));
            Log.d("JWT_DECODED", "Body: " + getJson(split[1]));
            JSONObject decodedJson = new JSONObject(getJson(split[1]));
            // getInt also accepts a string holding a number.
            userID = decodedJson.getInt("sub");
            Log.d("Test", "decoded: " + userID);
        } catch (UnsupportedEncodingException ignored) {
        }
        return userID;
    }

    private static String getJson(String strEncoded) throws UnsupportedEncodingException {
        // URL_SAFE reads the '-' and '_' alphabet that JWT segments use.
        byte[] decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE);
        return new String(decodedBytes, "UTF-8");
    }
}
