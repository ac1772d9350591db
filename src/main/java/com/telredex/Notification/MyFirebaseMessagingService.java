/*
 * Receives Firebase Cloud Messaging pushes, logs each data payload as JSON and posts a system
 * notification built from the message's notification title and body. onMessageReceived passes
 * every message to sendNotification, and a failure in either method is caught and only logged.
 * Every notification is posted with id 0, so a new push replaces one that is still showing.
 */
package com.telredex.Notification;

import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telredex.R;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "RECEIVE_MSG";
    JSONObject object;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        try {
            Map<String, String> params = message.getData();
            // The data map is wrapped in a JSONObject only so that it logs as one JSON string; it
            // is empty when the push has no data payload.
            Log.v("NotificationData", new JSONObject(params).toString());

            sendNotification(message);

        } catch (final Exception ex) {
            ex.printStackTrace();
            Log.v("NotificationData", ex.getMessage());
        }
    }

    private void sendNotification(RemoteMessage message) {

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        try {

            // getNotification() is null for a data-only push, so the title lookup throws and the
            // catch below logs the error instead of showing anything.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "servificyUser")
                    //here comes the logo
                    .setSmallIcon(R.drawable.group_70565)

                    .setContentTitle(message.getNotification().getTitle())
                    .setContentText(message.getNotification().getBody())
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000})
                    .setSound(defaultSoundUri)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true);

            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());

            notificationManagerCompat.notify(0, mBuilder.build());


        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null", because Log
            // rejects a null message.
            Log.v("NotificationData", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
