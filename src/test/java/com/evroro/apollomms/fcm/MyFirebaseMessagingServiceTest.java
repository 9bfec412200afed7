/*
 * Feeds Firebase messaging intents to MyFirebaseMessagingService under Robolectric. It checks the
 * single notification the service posts and the local "send_noti" broadcast it sends. One test
 * uses a notification message carrying gcm.notification title and body. The other uses a data
 * message whose aps extra holds a JSON title and alert, which must become the notification's title
 * and text.
 */
package com.evroro.apollomms.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends ApolloTestBase {

    /**
     * The receiver is registered before the service starts, so the broadcast sent while the push
     * is handled lands in the caller's list.
     */
    private Notification deliver(Intent push, List<Intent> broadcasts) {
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("send_noti"));
        // startCommand(0, 1) passes the push intent through onStartCommand with flags 0 and start
        // id 1, the way the system delivers it.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be posted per push; the helper asserts this before
        // returning it.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    @Test
    public void notificationMessageIsShownAndOpensMainActivity() {
        List<Intent> broadcasts = new ArrayList<>();
        Notification n = deliver(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", "Chương trình mới")
                .putExtra("gcm.notification.body", "Đăng ký trưng bày tháng 12"), broadcasts);

        assertEquals("Chương trình mới", n.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("Đăng ký trưng bày tháng 12", n.extras.getString(NotificationCompat.EXTRA_TEXT));
        // getSavedIntent exposes the Intent wrapped in the notification's PendingIntent, which
        // must target MainActivity.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, broadcasts.size());
    }

    @Test
    public void dataMessageTakesTitleAndAlertFromAps() {
        List<Intent> broadcasts = new ArrayList<>();
        Notification n = deliver(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "apollo")
                .putExtra("aps", "{\"title\":\"Thông báo\",\"alert\":\"Có thông báo mới\"}"), broadcasts);

        assertEquals("Thông báo", n.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("Có thông báo mới", n.extras.getString(NotificationCompat.EXTRA_TEXT));
        // For the data message only the presence of a content intent is checked, not its target.
        assertTrue(n.contentIntent != null);
        assertEquals(1, broadcasts.size());
    }
}
