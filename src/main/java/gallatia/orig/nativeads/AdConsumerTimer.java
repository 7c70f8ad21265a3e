/*
 * Handler that drives native banner refresh for the game activity: a REFRESH_BANNER message makes
 * it call refreshNativeBanner. It holds the activity through a WeakReference, so a queued message
 * does not keep the activity alive, and it ignores messages once the activity is gone.
 * onActivityPaused must come before onActivityResumed: pause removes a pending refresh and
 * remembers it, and resume re-posts it with the full NativeAdsRemoteConfig interval, not the time
 * that was left.
 */
package gallatia.orig.nativeads;

import android.os.Handler;
import android.os.Message;

import gallatia.orig.GallaTiaOriginal;

import java.lang.ref.WeakReference;

public class AdConsumerTimer extends Handler {
    public static final int REFRESH_BANNER = 1;
    final private WeakReference<GallaTiaOriginal> mActivity;
    private boolean mActivityPausedWithMsg;

    AdConsumerTimer(GallaTiaOriginal activity) {
        this.mActivity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        GallaTiaOriginal activity = mActivity.get();
        if (activity != null) {
            if (REFRESH_BANNER == msg.what) {
                log("timer", "received msg, refresghing");
                // Drops any other queued refresh, so several pending messages lead to a single
                // refresh.
                removeMessages(REFRESH_BANNER);
                activity.refreshNativeBanner();
            }
        }
    }

    void onActivityPaused() {
        log("timer", "activity paused");
        if (hasMessages(REFRESH_BANNER)) {
            mActivityPausedWithMsg = true;
            removeMessages(REFRESH_BANNER);

            log("timer", "canceling msg");
        } else {
            mActivityPausedWithMsg = false;
            log("timer", "dont have no msg");
        }
    }

    void onActivityResumed() {
        log("timer", "activity resumed");
        if (mActivityPausedWithMsg) {
            sendEmptyMessageDelayed(REFRESH_BANNER, NativeAdsRemoteConfig.getNativeBannerRefreshRate() * 1000L);
            mActivityPausedWithMsg = false;
            log("timer", "sending msg ");
        } else {
            log("timer", "prior msg did not exist, not sendign msg");
        }
    }


    private void log(String tag, String msg) {
    }
}
