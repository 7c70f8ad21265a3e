package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import gallatia.orig.GallaTiaOriginal;
import gallatia.orig.R;
import gallatia.orig.nativeads.NativAdActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Stand-in for the device around the game, on Robolectric (Android's host here): binds the store
 * stand-in as the store app would be, starts the replacement servers, launches GallaTiaOriginal,
 * lets time, alarms, installs and the user's back key happen, and prints what the user would see
 * and the game would find afterwards: each screen the app opens, each notification it posts or
 * removes, the banner popup, each sound played and each changed default preference. Used by the
 * start (Device) and tests.
 */
public class Host {

    public final Application app = RuntimeEnvironment.getApplication();
    public final StoreBillingService store = new StoreBillingService(app);
    public ActivityController<GallaTiaOriginal> controller;
    public GallaTiaOriginal activity;

    private final PausedExecutorService background = new PausedExecutorService();
    /** Open screens, last on top: the intent, its request code and, for the app's own, its controller. */
    private final List<Object[]> screens = new ArrayList<Object[]>();
    private final Map<Notification, Boolean> shown = new IdentityHashMap<Notification, Boolean>();
    public Notification lastNotification;
    private Set<Integer> active = new TreeSet<Integer>();
    private String banner = "hidden";
    private Map<String, ?> stored = new HashMap<String, Object>();

    public Host() throws Exception {
        if (System.getProperty("remoteconfig.url") == null) {
            System.setProperty("remoteconfig.url", Paths.get("stubs/data/remote_config.json").toUri().toString());
        }
        ExchangeRateServer.start();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", StoreBillingService.class.getName()), store);
        long now = System.currentTimeMillis();
        installed(now, now);
    }

    /** The times the device records the app as first installed and last updated. */
    public void installed(long firstInstall, long lastUpdate) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = firstInstall;
        info.lastUpdateTime = lastUpdate;
        info.applicationInfo.publicSourceDir = new File("target/resources.ap_").getAbsolutePath();
    }

    /** Launches the activity the way Android does, closing the one before. */
    public GallaTiaOriginal launch(Intent intent) {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        screens.clear();
        controller = Robolectric.buildActivity(GallaTiaOriginal.class, intent).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    public GallaTiaOriginal launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, GallaTiaOriginal.class.getName()));
    }

    /** Relaunches from the content intent of the last notification posted. */
    public GallaTiaOriginal launchFromNotification() {
        return launch(shadowOf(lastNotification.contentIntent).getSavedIntent());
    }

    /** Runs the main looper and background work until quiet, then reports screens and notifications. */
    public void settle() {
        for (int round = 0; round < 100; round++) {
            boolean busy = false;
            // Background threads first, so what they post is on the main looper before it is checked.
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().startsWith("Thread-GetAllPrices") || t.getName().startsWith("IabHelper")) {
                    try {
                        t.join(10000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    busy = true;
                }
            }
            if (background.hasQueuedTasks()) {
                background.runAll();
                busy = true;
            }
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                busy = true;
            }
            busy |= reportScreens();
            if (!busy) {
                break;
            }
        }
        reportNotifications();
        reportBanner();
        reportSounds();
        reportStored();
    }

    private boolean reportScreens() {
        ShadowActivity shadow = shadowOf(activity);
        boolean any = false;
        ShadowActivity.IntentForResult started;
        while ((started = shadow.getNextStartedActivityForResult()) != null) {
            open(started.intent, started.requestCode);
            any = true;
        }
        return any;
    }

    private void open(Intent intent, int requestCode) {
        ActivityController<NativAdActivity> own = null;
        System.out.println("screen: " + describe(intent) + (requestCode >= 0 ? " request " + requestCode : ""));
        if (intent.getComponent() != null && intent.getComponent().getClassName().equals(NativAdActivity.class.getName())) {
            own = Robolectric.buildActivity(NativAdActivity.class, intent).setup();
        }
        screens.add(new Object[]{intent, requestCode, own});
    }

    /** The screen the app opened last is closed by the user; its result goes to onActivityResult. */
    public void back() {
        if (screens.isEmpty()) {
            System.out.println("back: no screen open");
            return;
        }
        Object[] top = screens.remove(screens.size() - 1);
        int requestCode = (Integer) top[1];
        int resultCode = Activity.RESULT_CANCELED;
        Intent data = null;
        @SuppressWarnings("unchecked")
        ActivityController<NativAdActivity> own = (ActivityController<NativAdActivity>) top[2];
        if (own != null) {
            own.get().finish();
            resultCode = shadowOf(own.get()).getResultCode();
            data = shadowOf(own.get()).getResultIntent();
            own.pause().stop().destroy();
        }
        System.out.println("back: " + describe((Intent) top[0]) + " closed");
        if (requestCode >= 0) {
            shadowOf(activity).callOnActivityResult(requestCode, resultCode, data);
        }
        settle();
    }

    /** The activity is paused, that much wall-clock time passes as the app reads it, and it resumes. */
    public void pause(long seconds) throws Exception {
        controller.pause();
        Field paused = GallaTiaOriginal.class.getDeclaredField("timeThatGoOnPause");
        paused.setAccessible(true);
        paused.set(activity, new Date(((Date) paused.get(activity)).getTime() - seconds * 1000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        controller.resume();
        settle();
    }

    /** That much device time passes; handler timers run. */
    public void waitFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /** Each scheduled alarm fires in the order of its time. */
    public void alarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> due = new ArrayList<ShadowAlarmManager.ScheduledAlarm>(alarms.getScheduledAlarms());
        Collections.sort(due);
        for (ShadowAlarmManager.ScheduledAlarm alarm : due) {
            alarms.fireAlarm(alarm);
            settle();
        }
    }

    /** A package-added broadcast, as when the user installs an app. */
    public void install(String packageName) {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        settle();
    }

    private void reportNotifications() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Set<Integer> before = active;
        active = new TreeSet<Integer>();
        for (StatusBarNotification posted : shadowOf(manager).getActiveNotifications()) {
            Notification n = posted.getNotification();
            active.add(posted.getId());
            if (shown.put(n, true) == null) {
                lastNotification = n;
                System.out.println("notification " + posted.getId() + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        for (Integer id : before) {
            if (!active.contains(id)) {
                System.out.println("notification " + id + " removed");
            }
        }
    }

    /** The activity's banner popup: shown with what it holds, or hidden. */
    private void reportBanner() {
        PopupWindow popUp = get(activity, "popUp");
        String now = "hidden";
        if (popUp != null && popUp.isShowing()) {
            View ad = ((ViewGroup) popUp.getContentView()).getChildAt(0);
            if (ad instanceof AdView) {
                now = "shown, banner " + get(ad, "adUnitId");
            } else if (ad != null) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) ad.getLayoutParams();
                now = "shown, native ad \"" + ((TextView) ad.findViewById(R.id.header)).getText() + "\", margins "
                        + margins.leftMargin + "/" + margins.rightMargin;
            }
        }
        if (!now.equals(banner)) {
            banner = now;
            System.out.println("banner: " + now);
        }
    }

    /** Each sound the app's SoundPool played, by the asset name the app loaded it from. */
    private void reportSounds() {
        SoundPool pool = get(activity, "soundPool");
        if (pool == null) {
            return;
        }
        List<ShadowSoundPool.Playback> played = get(shadowOf(pool), "playedSounds");
        Map<String, Integer> sounds = get(activity, "soundsMap");
        for (ShadowSoundPool.Playback playback : played) {
            for (Map.Entry<String, Integer> sound : sounds.entrySet()) {
                if (sound.getValue() == playback.soundId) {
                    System.out.println("sound: " + sound.getKey());
                }
            }
        }
        shadowOf(pool).clearPlayed();
    }

    /** Each value of the app's default preferences that changed. */
    private void reportStored() {
        Map<String, ?> now = PreferenceManager.getDefaultSharedPreferences(app).getAll();
        TreeSet<String> keys = new TreeSet<String>(now.keySet());
        keys.addAll(stored.keySet());
        for (String key : keys) {
            if (!Objects.equals(now.get(key), stored.get(key))) {
                System.out.println("stored " + key + "=" + now.get(key));
            }
        }
        stored = new HashMap<String, Object>(now);
    }

    /** A field of the object's class or of a superclass. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name);
    }

    static String describe(Intent intent) {
        StringBuilder s = new StringBuilder();
        s.append(intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction());
        if (intent.getData() != null) {
            s.append(' ').append(intent.getData());
        }
        Bundle extras = intent.getExtras();
        if (extras != null && !extras.isEmpty()) {
            List<String> pairs = new ArrayList<String>();
            for (String key : new TreeSet<String>(extras.keySet())) {
                pairs.add(key + "=" + extras.get(key));
            }
            s.append(' ').append(pairs);
        }
        return s.toString();
    }
}
