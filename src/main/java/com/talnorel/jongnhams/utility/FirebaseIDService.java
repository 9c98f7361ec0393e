/*
 * On each Firebase registration token refresh, fetches the current token and stores it through
 * Token.savePushToken, which also marks it as not yet sent to the server.
 */
package com.talnorel.jongnhams.utility;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FirebaseIDService";
    String refreshedToken;

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("Test", "Refreshed token: " + refreshedToken);
        //store the push token locally
        Token.savePushToken(getApplicationContext(), refreshedToken);
    }
}
