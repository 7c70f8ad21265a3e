/*
 * Receives a broadcast carrying a ready-built Notification and its id as extras and posts it
 * through the system NotificationManager, logging start and end to the analytics crash log.
 */
package gallatia.orig;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationPublisher extends BroadcastReceiver {

    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        Analytics.crashlyticsLog("NotificationPublisher::onReceive start");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // A sender that omits the id extra gets id 0, so such notifications replace one another.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        notificationManager.notify(id, notification);
        Analytics.crashlyticsLog("NotificationPublisher::onReceive end");
    }


}
