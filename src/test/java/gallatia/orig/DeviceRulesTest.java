/*
 * Checks device-side rules of the game through Host: notifications cleared by type, the alarm
 * time, install-date cutoffs, the wait before the inactive interstitial, the full-screen ad paths,
 * the native banner timer during a pause, and Play Games behaviour offline or after a failed
 * connection. Each test asserts on printed lines or on Robolectric shadows of the system services.
 */
package gallatia.orig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** Notifications, install dates, the inactive ad, full-screen paths, the banner timer and game services. */
public class DeviceRulesTest extends AppTest {

    private List<Integer> activeNotifications() {
        List<Integer> ids = new ArrayList<Integer>();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification n : shadowOf(manager).getActiveNotifications()) {
            ids.add(n.getId());
        }
        // Ids are sorted so the comparison does not depend on the notification manager's order.
        java.util.Collections.sort(ids);
        return ids;
    }

    @Test
    public void clearNotificationsCancelsOnlyTheBlockOfItsType() {
        for (int id : new int[]{100, 101, 102, 103, 200}) {
            Notifications.ScheduleNotification(id, 0, 0, 1, "t" + id, "m");
        }
        host.alarms();
        // ClearNotifications(1, 3) removes 100, 101 and 102 but keeps 103 and 200, as the assert
        // shows; ClearNotifications(2, 0) then removes nothing.
        Notifications.ClearNotifications(1, 3);
        assertEquals(Arrays.asList(103, 200), activeNotifications());
        Notifications.ClearNotifications(2, 0);
        assertEquals(Arrays.asList(103, 200), activeNotifications());
    }

    @Test
    public void theAlarmTimeAddsDaysHoursAndMinutes() {
        // One day, two hours and three minutes: ((24 + 2) × 60 + 3) × 60 × 1000 = 93,780,000 ms.
        long offset = ((24 + 2) * 60 + 3) * 60 * 1000L;
        long before = System.currentTimeMillis();
        Notifications.ScheduleNotification(300, 1, 2, 3, "t", "m");
        long after = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The trigger time must fall between the offset added to the clock read before scheduling
        // and the offset added to the clock read after.
        assertTrue(alarm.triggerAtTime >= before + offset && alarm.triggerAtTime <= after + offset);
    }

    private static long midnight(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // month is taken 1-based and made 0-based for Calendar, and clear() leaves the time at
        // local midnight.
        cal.set(year, month - 1, day);
        return cal.getTimeInMillis();
    }

    @Test
    public void newUserAndFromUpdateFollowTheirCutoffDays() {
        long cutoff16 = midnight(2016, 12, 19);
        long cutoff17 = midnight(2017, 7, 23);
        long later = midnight(2018, 1, 1);
        // host.installed takes the install and update times. An install one millisecond before the
        // first cutoff, with a later update, is an updated user and not a new one.
        host.installed(cutoff16 - 1, later);
        assertFalse(GallaTiaOriginal.getIfNewUser());
        assertTrue(GallaTiaOriginal.getIfFromUpdate());
        // An install exactly at the cutoff counts as new, so the cutoff is inclusive.
        host.installed(cutoff16, later);
        assertTrue(GallaTiaOriginal.getIfNewUser());
        // Without a later update, an install before the cutoff still counts as new but not as from
        // update.
        host.installed(cutoff16 - 1, cutoff16 - 1);
        assertTrue(GallaTiaOriginal.getIfNewUser());
        assertFalse(GallaTiaOriginal.getIfFromUpdate());

        host.installed(cutoff17, later);
        assertTrue(GallaTiaOriginal.getIfNewUser_23_7_17());
        assertFalse(GallaTiaOriginal.getIfFromUpdateWithDateLimit(23, 7, 2017));
        host.installed(cutoff17 - 1, later);
        assertFalse(GallaTiaOriginal.getIfNewUser_23_7_17());
        assertTrue(GallaTiaOriginal.getIfFromUpdateWithDateLimit(23, 7, 2017));
        host.installed(cutoff17 - 1, cutoff17 - 1);
        // With the second cutoff as well, equal install and update times never count as from
        // update.
        assertFalse(GallaTiaOriginal.getIfFromUpdateWithDateLimit(23, 7, 2017));
    }

    @Test
    public void theInactiveAdNeedsMoreThanNinetySeconds() throws Exception {
        host.pause(95);
        String shown = "admob: interstitial " + activity.interstitial_inactive.getAdUnitId() + " shown";
        host.pause(90);
        assertEquals(0, count(shown));
        // Neither the first 95-second pause nor a 90-second one shows the inactive ad; only the
        // 91-second pause shows it, exactly once.
        host.pause(91);
        assertPrintedOnce(shown);
    }

    @Test
    public void eachFullScreenPathEndsInOneCallback() throws Exception {
        // With native interstitials off, the AdMob interstitial shows and the finish callback
        // comes once.
        relaunchWithRemoteConfig("native_ad_interstitial", "{\"native_ad_interstitial_on\":0}");
        GallaTiaOriginal.loadFullScreenAdPopup();
        host.settle();
        // The buffer is cleared after loading, so only lines from the show step are counted.
        clearPrinted();
        GallaTiaOriginal.showFullScreenAdPopup();
        host.settle();
        assertPrinted("admob: interstitial " + activity.interstitial.getAdUnitId() + " shown");
        assertPrintedOnce("native callBackAdFinished()");

        // With the native interstitial on and given priority, and banner priority 0, the native ad
        // screen opens instead; the callback comes once, after going back.
        relaunchWithRemoteConfig("native_ad_banner", "{\"native_ad_banner_prio\":0}",
                "native_ad_interstitial", "{\"native_ad_interstitial_on\":1,\"native_ad_interstitial_prio\":1}");
        GallaTiaOriginal.loadFullScreenAdPopup();
        host.settle();
        clearPrinted();
        GallaTiaOriginal.showFullScreenAdPopup();
        host.settle();
        assertContains("screen: .nativeads.NativAdActivity");
        host.back();
        assertPrintedOnce("native callBackAdFinished()");
    }

    @Test
    public void theNativeBannerTimerWaitsWhileThePauseLasts() throws Exception {
        GallaTiaOriginal.showAdPopup();
        host.settle();
        clearPrinted();
        // The 60 seconds of the pause are not counted: 44 seconds of waiting afterwards are not
        // enough, but 46 are.
        host.pause(60);
        host.waitFor(44);
        assertEquals(0, count("admob: native ad shown: Test app"));
        host.waitFor(2);
        assertPrintedOnce("admob: native ad shown: Test app");
    }

    @Test
    public void onConnectionProgressKeptOfflineIsSentAndThePendingScreenOpens() {
        // With the client disconnected, the calls below submit nothing yet.
        activity.mGoogleApiClient.disconnect();
        GameCenter.submitScoreClassic(10);
        GameCenter.submitAchievement(3);
        GameCenter.increaseAchieve(18);
        // Two increases of the same achievement are later sent as one increment of 2.
        GameCenter.increaseAchieve(18);
        host.settle();
        assertEquals(0, count("games: score 10 submitted to " + activity.getString(R.string.leaderboard_high_scores__classic_mode)));
        // Asking for a screen leads to a connection; the queued score, unlock and increment are
        // each sent once, and the achievements screen opens with request code 100.
        GameCenter.showAchievements();
        host.settle();
        assertPrintedOnce("games: score 10 submitted to " + activity.getString(R.string.leaderboard_high_scores__classic_mode));
        assertPrintedOnce("games: achievement " + activity.getString(R.string.achievement_total_score__100k) + " unlocked");
        assertPrintedOnce("games: achievement " + activity.getString(R.string.achievement_score_sequence_5_times_10k) + " incremented by 2");
        assertPrintedOnce("screen: com.google.android.gms.games.VIEW_ACHIEVEMENTS request 100");
    }

    @Test
    public void aFailedConnectionAsksTheUserOnlyWhenAScreenWasAskedFor() {
        activity.mGoogleApiClient.disconnect();
        // Error code 4 carries a sign-in intent, but with no screen asked for, the intent is not
        // started.
        activity.onConnectionFailed(new ConnectionResult(4, new Intent("sign in")));
        host.settle();
        assertFalse(printed().contains("screen: sign in"));

        // Once a leaderboard screen is wanted, the same failure starts the sign-in intent with
        // request code 12321.
        activity.mShowLeaderBoard = true;
        activity.onConnectionFailed(new ConnectionResult(4, new Intent("sign in")));
        host.settle();
        assertPrinted("screen: sign in request 12321");
        clearPrinted();
        // An OK result for that request code connects the client and opens the leaderboard screen
        // that was waiting.
        shadowOf(activity).callOnActivityResult(12321, Activity.RESULT_OK, null);
        host.settle();
        assertPrinted("games: connected");
        assertContains("screen: com.google.android.gms.games.VIEW_ALL_LEADERBOARDS");
    }
}
