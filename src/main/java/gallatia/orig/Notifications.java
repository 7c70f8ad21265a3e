/*
 * Builds local notifications, schedules them through AlarmManager and cancels shown ones, all
 * through the static GallaTiaOriginal._activity, which must be set before any call, and only when
 * that activity reports Google Play services available. ScheduleNotification builds the
 * notification up front, packs it with its ID into a broadcast Intent aimed at
 * NotificationPublisher, and sets a wake-up alarm for the summed delay. Tapping the notification
 * relaunches the game activity with a fromNotification extra. ClearNotifications cancels a block
 * of IDs derived from a type number, and ClearAllNotifications cancels every shown notification of
 * the app. Each entry point is wrapped in start and end crash-log breadcrumbs.
 */
package gallatia.orig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

@SuppressLint("NewApi")
public class Notifications
{

	/**
	 * The delay is days plus hours plus minutes from now, and all zeros give an alarm at the
	 * current time.
	 */
	public static void ScheduleNotification(int notificationsID, int days,int hours,int minutes, String title, String msg)
	{
		Log.i("Rina","notificationsID"+notificationsID+" days "+days+"hours " + hours+"minutes"+ minutes);
		Analytics.crashlyticsLog("Notifications::ScheduleNotification start");
		// When the check fails, nothing is built or scheduled and only the end log lines run.
		if(GallaTiaOriginal._activity.isGooglePlayServicesAvailable())
		{
			NotificationCompat.Builder builder = new NotificationCompat.Builder(GallaTiaOriginal._activity);
			builder.setContentTitle(title);
			builder.setContentText(msg);
			builder.setLargeIcon(BitmapFactory.decodeResource(GallaTiaOriginal._activity.getResources(),
					R.drawable.ic_launcher));
			builder.setSmallIcon(R.drawable.ic_stat_natification).setAutoCancel(true);
			// A launcher-style intent with FLAG_ACTIVITY_NEW_TASK, because it is started from
			// outside any task.
			Intent resultIntent = new Intent(GallaTiaOriginal._activity, GallaTiaOriginal.class);
			resultIntent.setAction(Intent.ACTION_MAIN);
			resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			resultIntent.putExtra("fromNotification", true);
			// Request code 0 is shared by every notification, so with FLAG_UPDATE_CURRENT they all
			// use one content PendingIntent whose extras the latest call replaces.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(GallaTiaOriginal._activity, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			builder.setContentIntent(resultPendingIntent);
			Notification notification = builder.build();

			Intent notificationIntent = new Intent(GallaTiaOriginal._activity, NotificationPublisher.class);
			notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID,
					notificationsID);
			notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
			// The request code is the notification ID, so each ID has its own PendingIntent and
			// alarm; a later call with the same ID replaces that one only.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(
					GallaTiaOriginal._activity, notificationsID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// INTERVAL_MINUTE is a long, so each product is computed in long; for example days=1,
			// hours=2, minutes=30 adds 86,400,000 + 7,200,000 + 1,800,000 = 95,400,000 ms.
			long futureInMillis = System.currentTimeMillis() ;
			if(days != 0)
				futureInMillis += days*INTERVAL_MINUTE*60*24;
			if(hours != 0)
				futureInMillis += hours*INTERVAL_MINUTE*60;
			if(minutes != 0)
				futureInMillis += minutes*INTERVAL_MINUTE;
			AlarmManager alarmManager = (AlarmManager) GallaTiaOriginal._activity.getSystemService(Activity.ALARM_SERVICE);
			// RTC_WAKEUP measures from wall-clock time and wakes the device when the alarm fires.
			alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
			Log.i("Dov","Dov ScheduleNotification");
		}
		Log.i("Rina"," END ScheduleNotification");
		Analytics.crashlyticsLog("Notifications::ScheduleNotification end");
	}

	public static void ClearAllNotifications()
	{
		Analytics.crashlyticsLog("Notifications::ClearAllNotifications start");
		if(GallaTiaOriginal._activity.isGooglePlayServicesAvailable())
		{
			NotificationManager notificationManager = (NotificationManager) GallaTiaOriginal._activity.getSystemService(Activity.NOTIFICATION_SERVICE);
			// Removes shown notifications only; alarms already set with AlarmManager still fire
			// later.
			notificationManager.cancelAll();
		}
		Analytics.crashlyticsLog("Notifications::ClearAllNotifications end");
	}

	public static void ClearNotifications(int NotificationType, int NotificationsCount)
	{
		Analytics.crashlyticsLog("Notifications::ClearNotifications start");
		Log.i("Rina","start ClearNotifications");
		Log.i("Rina","NotificationType"+NotificationType);
		if(GallaTiaOriginal._activity.isGooglePlayServicesAvailable())
		{

			NotificationManager notificationManager = (NotificationManager) GallaTiaOriginal._activity.getSystemService(Activity.NOTIFICATION_SERVICE);
			// IDs are grouped by type in blocks of 100; for example type 3 with count 5 cancels
			// IDs 300 to 304, and a count of 0 or less cancels nothing.
			int firstNotification = NotificationType*100;
			int lastNotificationID = firstNotification+NotificationsCount;
			Log.i("Rina","firstNotification"+firstNotification);
			Log.i("Rina","lastNotificationID"+lastNotificationID);
			for(int j = firstNotification ; j < lastNotificationID ;j++)
			{
				notificationManager.cancel(j);
			}
		}
		Log.i("Rina","end ClearNotifications");
		Analytics.crashlyticsLog("Notifications::ClearNotifications end");
	}

	public static void AskPermission()
	{}
	public static final long INTERVAL_MINUTE = 60*1000; //in milliseconds
}
