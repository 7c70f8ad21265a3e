/** Stand-in for Google Mobile Ads' MobileAds: prints the settings it is given (not the real SDK). */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
        System.out.println("admob: initialize " + applicationCode);
    }

    public static void setAppVolume(float volume) {
        System.out.println("admob: app volume " + volume);
    }

    public static void setAppMuted(boolean muted) {
        System.out.println("admob: app muted " + muted);
    }
}
