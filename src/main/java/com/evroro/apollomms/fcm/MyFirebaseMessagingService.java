/*
 * Turns incoming Firebase Cloud Messaging messages into one system notification. onMessageReceived
 * takes the title and body from the notification payload when there is one; otherwise it parses
 * the data entry "aps" as JSON and reads its "title" and "alert". sendNotification builds the
 * notification and can switch it to a big picture fetched by getBitmapFromURL. It then sends a
 * local "send_noti" broadcast and posts the notification, whose tap opens MainActivity with the
 * title and tracking extras.
 */
package com.evroro.apollomms.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Fixed id, so each new notification replaces the one already shown instead of stacking beside
     * it.
     */
    private static final int NOTIFICATION_ID = 6342806;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null)
            return;
        // The notification payload wins; the data payload is read only when the message has no
        // notification block.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification body: " + remoteMessage.getNotification().getBody());
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), null);
        } else if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "From: " + remoteMessage.getFrom());
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // A missing "aps" entry ends handling silently; invalid JSON or a missing "title" or
            // "alert" key throws JSONException, which is logged, and no notification is shown.
            String aps = remoteMessage.getData().get("aps");
            if (aps == null)
                return;
            JSONObject object;
            try {
                object = new JSONObject(aps);
                sendNotification(object.getString("title"), object.getString("alert"), null);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param imageUrl optional image URL shown as a big picture.
     */
    private void sendNotification(String title, String messageBody, String imageUrl) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // If the notification contains an image URL, add it as a BigPictureStyle notification.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            // getBitmapFromURL fetches over the network on this thread; if it returns null, the
            // big text style set above stays in place.
            Bitmap bigPicture = getBitmapFromURL(imageUrl);
            if (bigPicture != null) {
                mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(bigPicture)
                        .setBigContentTitle(title)
                        .setSummaryText(messageBody));
            }
        }
        // Receivers registered with LocalBroadcastManager in this process hear of the message
        // before the notification itself is posted.
        Intent intent1 = new Intent("send_noti");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task and clears any
        // activities already in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("link", (String) null);
        intent.putExtra("title", title);
        // Example: the title "Sale" gives
        // "utm_source=API&utm_medium=notification&utm_campaign=Sale"; the title is concatenated as
        // is, with no encoding.
        String utmCampaign = "utm_campaign=" + title;
        String utm_src = "utm_source=API&utm_medium=notification&" + utmCampaign;
        intent.putExtra("utm", utm_src);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras with those of the latest message.
        PendingIntent pendingIntent
                = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Returns null on any exception, such as a bad URL or a failed connection, and also when
     * BitmapFactory cannot decode the stream.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
