/** Stand-in for Crashlytics: log lines are printed (not the real SDK). */
package com.crashlytics.android;

public class Crashlytics {
    public static void log(String msg) {
        System.out.println("crashlytics: " + msg);
    }
}
