/** Stand-in for Firebase Analytics: prints events and user properties instead of sending them (not the real SDK). */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    public void logEvent(String name, Bundle params) {
        Map<String, Object> sorted = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                sorted.put(key, params.get(key));
            }
        }
        System.out.println("firebase: event " + name + " " + sorted);
    }

    /**
     * A null value is only printed here, whereas in Firebase it clears the user property.
     */
    public void setUserProperty(String name, String value) {
        System.out.println("firebase: user property " + name + "=" + value);
    }
}
