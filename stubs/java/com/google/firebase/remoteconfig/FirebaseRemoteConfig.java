/**
 * Replacement for Firebase Remote Config that does the server's work itself: fetch reads a flat
 * JSON object of key -> value from the URL in the system property "remoteconfig.url" (read at
 * each fetch). Fetched values become active on activateFetched(); defaults fill the gaps.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    static final String URL_PROPERTY = "remoteconfig.url";
    static final String DEFAULT_URL =
            "https://firebaseremoteconfig.googleapis.com/v1/projects/-/namespaces/firebase:fetch";

    private static FirebaseRemoteConfig instance;

    private final Map<String, Object> defaults = new HashMap<>();
    private Map<String, Object> active = new HashMap<>();
    private Map<String, Object> fetched;
    private FirebaseRemoteConfigSettings settings =
            new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo() {
            @Override
            public FirebaseRemoteConfigSettings getConfigSettings() {
                synchronized (FirebaseRemoteConfig.this) {
                    return settings;
                }
            }
        };
    }

    /** Adds to the defaults already set; later values replace earlier ones for the same key. */
    public synchronized void setDefaults(Map<String, Object> values) {
        defaults.putAll(values);
    }

    /** Reads the server's values now; cacheSeconds is accepted but every fetch reads the URL. */
    public Task<Void> fetch(long cacheSeconds) {
        String url = System.getProperty(URL_PROPERTY, DEFAULT_URL);
        Map<String, Object> values = new HashMap<>();
        try {
            JSONObject json = new JSONObject(read(url));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, json.get(key));
            }
        } catch (Exception e) {
            System.out.println("remoteconfig: fetch failed: " + e);
            return Task.forException(e);
        }
        synchronized (this) {
            fetched = values;
        }
        System.out.println("remoteconfig: fetched " + values.size() + " values from " + url);
        return Task.forResult(null);
    }

    /** Makes the fetched values the active ones; false when nothing was fetched since the last call. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        System.out.println("remoteconfig: activated " + active.size() + " values");
        return true;
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return String.valueOf(active.get(key));
        }
        if (defaults.containsKey(key)) {
            return String.valueOf(defaults.get(key));
        }
        return "";
    }

    /** 0 when the value is empty; a non-numeric value throws NumberFormatException. */
    public long getLong(String key) {
        String value = getString(key);
        if (value.isEmpty()) {
            return 0L;
        }
        return Long.parseLong(value);
    }

    private static String read(String url) throws Exception {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
