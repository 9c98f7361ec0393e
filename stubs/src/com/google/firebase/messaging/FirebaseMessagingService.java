// Stand-in for Firebase Cloud Messaging's service (firebase-messaging with this API is not served, and
// pushes come from Google's servers): an Android Service whose onMessageReceived the host calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
