/** Stand-in for Facebook's AppEventsLogger: app activation only prints (not the real SDK). */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    /** The app passes its activity. */
    public static void activateApp(Context context) {
        System.out.println("facebook: app activated");
    }
}
