/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * MainActivity. onMessageReceived handles the data payload and the notification payload
 * separately, so a message carrying both posts two notifications. The data path also stores its
 * jsonData text through PrefManager. sendNotification builds the launch intent and sets
 * PrefManager's from-notification flag as soon as a notification is built, before any tap. It
 * creates the notification channel on Android O and later, then posts under a random id so that
 * earlier notifications stay visible.
 */
package com.lanroza.catelmanjoes.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            String msg = remoteMessage.getData().get("message");
            // String.valueOf turns a missing jsonData key into the text "null" rather than a null
            // reference, and the same text is stored on the next line.
            sendNotification(msg, remoteMessage.getData().get("title"), String.valueOf(remoteMessage.getData().get("jsonData")));
            // The same jsonData text that goes into the intent extra is also kept in PrefManager.
            new PrefManager().setNotificationJsonString(this, String.valueOf(remoteMessage.getData().get("jsonData")));
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // An empty title and an empty json make sendNotification use the app name and put an
            // empty jsonString extra.
            sendNotification(remoteMessage.getNotification().getBody(), "", "");
        }
    }

    private void sendNotification(String messageBody, String title, String jsonString) {

        String titleS = title;

        // A data message without "title" and a notification payload both take the app name.
        if (title == null || title.equalsIgnoreCase(""))
            titleS = getString(R.string.app_name);


        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        mainActivityIntent.putExtra(Constants.IS_FROM_NOTIFICATION, true);
        mainActivityIntent.putExtra("jsonString", jsonString);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the top and closes the
        // activities above it, instead of stacking another copy.
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        new PrefManager().setIsFromNotification(this, true);

        // A random request code gives each PendingIntent its own identity, so FLAG_UPDATE_CURRENT
        // does not overwrite the extras of an earlier notification's intent; FLAG_ONE_SHOT lets it
        // fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(
                this,
                new Random().nextInt(),

                mainActivityIntent,

                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "Notifications")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(titleS)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setColor(getResources().getColor(R.color.colorAccent))
                        .setSound(defaultSoundUri)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentIntent(contentIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {

            // Channels exist only from Android O on. The id must match the "Notifications" id
            // given to the builder, and creating a channel that already exists does no harm.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel("Notifications", "Channel human readable title", importance);
                notificationManager.createNotificationChannel(mChannel);
            }

            // Because the id is random, a new notification does not replace an earlier one unless
            // the two ids collide.
            notificationManager.notify(new Random().nextInt() /* ID of notification */, notificationBuilder.build());
        }
    }

    /**
     * Returns R.mipmap.logo on every Android version.
     */
    private int getNotificationIcon() {
        int icon = R.mipmap.logo;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        }
        return icon;
    }
}
