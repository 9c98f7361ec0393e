package com.talnorel.jongnhams.utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.Notification;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.model.net.GsonGetRequest;

/**
 * Shows a system notification for each FCM message and refreshes the unread count.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";
    /**
     * Static, so every message gets its own id and does not replace earlier notifications. It
     * restarts at 1 in a new process.
     */
    private static int notificationId = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // getNotification() is null for data-only messages, which are shown without a body. If
        // "store_name" or "store_id" is missing from the data, the extras are null.
        String body = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null;
        pushNotification(body, remoteMessage.getData().get("store_name"),remoteMessage.getData().get("store_id"));
        // A null listener selects the default handler, which updates the badge, User.notification
        // and MyApp together.
        getNotification(getBaseContext(),null);

        Log.d("Test", "From: " + remoteMessage.getFrom());
        Log.d("Test", "Notification Message Body: " + body);

        Log.d("Test","onMessageReceived: restaurant "+remoteMessage.getData().get("store_name"));

    }

    /**
     * Fetches the unread count for User.userID as it is at call time. A caller's listener replaces
     * the default badge update entirely.
     */
    public static void getNotification(Context context, Response.Listener<Notification.NotificationResponse> listener) {

        Response.Listener<Notification.NotificationResponse> responseListener;
        if (listener==null){
           // Volley delivers responses on the main thread, so the badge can be updated here
           // directly.
           responseListener = response -> {
                HomeActivity.setBadge(response.getNumber());
                User.notification = response.getNumber();
                MyApp.getInstance().setNotification(response);
            };
        }
        else {
            responseListener = listener;
        }
        // Each call creates its own request queue.
        RequestQueue queue = Volley.newRequestQueue(context);
        String url = "https://www.food-reviews.example/api/v4/get-notification/" + User.userID;

        GsonGetRequest<Notification.NotificationResponse> request = new GsonGetRequest<>(
                url,
                Notification.NotificationResponse.class,
                responseListener,
                error -> {
                    // Errors are only logged, so the badge keeps its previous value.
                    Log.d("Test", "onErrorResponse: get notification error " + error.toString());

                });
        queue.add(request);
    }


    /**
     * A function to do push notification
     */
    public void pushNotification(String message, String store_name,String storeID) {
        Log.d("Test", "pushNotification: " + message);
        //initialize the notification builder
        NotificationCompat.Builder builder;
        //get the notification manager
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //if version is oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Creating notification channel for version.oreo
            NotificationChannel mChannel = new NotificationChannel("ID", "Name", NotificationManager.IMPORTANCE_DEFAULT);
            //create notification channel
            notificationManager.createNotificationChannel(mChannel);
            //set notification builder with recently created channel
            builder = new NotificationCompat.Builder(getApplicationContext(), mChannel.getId());
        } else {
            //if version is below oreo then initialize normal notification builder
            builder = new NotificationCompat.Builder(getApplicationContext());
        }

        // Vibration pattern in milliseconds: wait 1000, vibrate 1000, pause 1000, vibrate 1000,
        // pause 1000. On API 26+ the channel's settings govern sound and vibration.
        builder.setSmallIcon(R.mipmap.ic_launcher)  //set small icon here for the notification
                .setContentTitle("Jongnhams") //set title of notification
                .setContentText(message)//set description for the notification
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setAutoCancel(true)// automatically removes the notification when user click it
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)// set the default notification sound
        ;

        Intent intent = new Intent(getBaseContext(), HomeActivity.class);
        // SINGLE_TOP reuses HomeActivity when it is already on top. NEW_TASK is needed because a
        // service is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragment", "review");
        intent.putExtra("restaurant", (store_name));
        intent.putExtra("restID", storeID);
        // the same target under the names HomeActivity.onCreate reads, for a tap that starts a new Home
        intent.putExtra("store_name", store_name);
        intent.putExtra("store_id", storeID);


        // Each notification's own id is its request code, so a later message does not overwrite
        // the extras of an earlier one, and a tap opens the store of the message tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        notificationManager.notify(notificationId, builder.build());
        // Incremented after notify, so the next message gets a new id.
        notificationId++;
    }
}
