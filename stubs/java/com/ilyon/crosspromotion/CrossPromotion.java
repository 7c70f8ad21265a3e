/** Stand-in for the cross promotion library's CrossPromotion: shows no ads, only prints (not the real library). */
package com.ilyon.crosspromotion;

import android.app.Activity;

public class CrossPromotion {
    /** The app passes its activity, which is also its CrossPromotionTracker. */
    public static void initCrossPromotion(Activity activity) {
        System.out.println("crosspromotion: initialized");
    }

    /** Told before the app opens a screen of its own (ad, store, game services). */
    public static void nativeOpened() {
        System.out.println("crosspromotion: native screen opened");
    }
}
