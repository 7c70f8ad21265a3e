/**
 * Stand-in for IronSource's mediation entry point: after init a rewarded video is always available, and
 * showing one plays it through to the reward at once (not the real SDK).
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    /** Error code given to onRewardedVideoAdShowFailed when no video is available. */
    public static final int ERROR_NO_VIDEO = 1;

    private static RewardedVideoListener listener;
    private static boolean initialized;

    public static void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    /** Makes rewarded videos available; the listener hears so on the main thread. */
    public static void init(Activity activity, String appKey) {
        System.out.println("ironsource: init " + appKey);
        initialized = true;
        post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoListener l = listener;
                if (l != null) {
                    l.onRewardedVideoAvailabilityChanged(true);
                }
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return initialized;
    }

    /** Callbacks follow on the main thread: opened, started, ended, rewarded, closed; or show failed. */
    public static void showRewardedVideo(final String placementName) {
        final RewardedVideoListener l = listener;
        if (!isRewardedVideoAvailable()) {
            System.out.println("ironsource: rewarded video " + placementName + " not available");
            post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onRewardedVideoAdShowFailed(
                                new IronSourceError(ERROR_NO_VIDEO, "no rewarded video available"));
                    }
                }
            });
            return;
        }
        System.out.println("ironsource: rewarded video " + placementName + " shown");
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onRewardedVideoAdOpened();
                    l.onRewardedVideoAdStarted();
                    l.onRewardedVideoAdEnded();
                    l.onRewardedVideoAdRewarded(new Placement(placementName));
                    l.onRewardedVideoAdClosed();
                }
            }
        });
    }

    public static void onPause(Activity activity) {
        System.out.println("ironsource: paused");
    }

    public static void onResume(Activity activity) {
        System.out.println("ironsource: resumed");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
