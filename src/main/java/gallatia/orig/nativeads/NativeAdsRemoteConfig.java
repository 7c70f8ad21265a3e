/*
 * Holds the native-ad switches, priority flags and refresh rates for the banner, interstitial,
 * settings and exit-game locations in static fields that other code reads through the getters.
 * fetchRemoteConfigParams registers JSON-string defaults with Firebase Remote Config, fetches with
 * a 12-hour cache, and on success activates the result and parses each location's JSON into the
 * fields before calling back. Until a fetch succeeds, and after a failed one, the fields keep
 * their initial or last parsed values.
 */
package gallatia.orig.nativeads;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdsRemoteConfig {

    private static final String LOG_TAG_FIRE_BASE_FETCH = "FireBaseRemoteConfig";


    /**
     * Called once per fetch, by either the success or the failure handler.
     */
    public interface OnRemoteConfigFetchListener {
        /**
         * callback after the fetch completes, whether it succeeded or failed.
         */
        void onRemoteConfigFetchCompleted();
    }

    /**
     * fire base remote cnofig values
     */
    private static final String BANNER_PARAM_NAME = "native_ad_banner";
    /**
     * Each location is one remote parameter whose value is a JSON object string holding that
     * location's keys below.
     */
    private static final String INTERSTITIAL_PARAM_NAME = "native_ad_interstitial";
    private static final String SETTINGS_PARAM_NAME = "native_ad_settings";
    private static final String EXIT_GAME_PARAM_NAME = "native_ad_exit_game";


    /**
     * Keys inside the banner JSON; on and priority are 1 or 0, and the refresh rate is in seconds.
     */
    private static final String BANNER_ON = "native_ad_banner_on";
    private static final String BANNER_PRIORITY = "native_ad_banner_prio";
    private static final String BANNER_REFRESH_RATE = "native_ad_banner_refr";
    /**
     * Initial values match the defaults registered with Firebase, so behaviour is the same before
     * any fetch completes.
     */
    private static boolean sIsNativeBannerOn = true;
    private static boolean sIsNativeBannerHasPriority = true;
    private static int sNativeBannerRefreshRate = 45;


    private static final String INTERSTITIAL_ON = "native_ad_interstitial_on";
    private static final String INTERSTITIAL_PRIORITY = "native_ad_interstitial_prio";
    private static boolean sIsNativeInterstitialOn = true;
    private static boolean sIsNativeInterstitialHasPriority = true;

    public static boolean isIsNativeInterstitialOn() {
        return sIsNativeInterstitialOn;
    }

    public static boolean isIsNativeInterstitialHasPriority() {
        return sIsNativeInterstitialHasPriority;
    }


    private static final String SETTINGS_ON = "native_ad_settings_on";
    private static final String SETTINGS_REFRESH_RATE = "native_ad_settings_refr";


    private static boolean sIsNativeSettingsOn = true;
    private static int sNativeSettingsRefreshRate = 45;

    public static boolean isIsNativeSettingsOn() {
        return sIsNativeSettingsOn;
    }

    public static int getIsNativeSettingsRefreshRAte() {
        return sNativeSettingsRefreshRate;
    }

    private static final String EXIT_GAME_ON = "native_ad_exit_game_on";
    private static final String EXIT_GAME_REFRESH_RATE = "native_ad_exit_game_refr";

    private static boolean sIsNativeExitGameOn = true;
    private static int sNativeExitGameRateRefreshRate = 45;

    public static boolean isIsNativeExitGameOn() {
        return sIsNativeExitGameOn;
    }

    public static int getNativeExitGameRateRefreshRate() {
        return sNativeExitGameRateRefreshRate;
    }


    /**
     * Builds the banner default, a JSON string holding native_ad_banner_on 1,
     * native_ad_banner_prio 1 and native_ad_banner_refr 45; the other three builders follow the
     * same pattern with their own keys.
     */
    private static String getBannerDefaultStringJsonParams() {
        JSONObject json = new JSONObject();
        try {
            json.put(BANNER_ON, 1);
            json.put(BANNER_PRIORITY, 1);
            json.put(BANNER_REFRESH_RATE, 45);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    private static String getExitGameDefaultStringJsonParams() {
        JSONObject json = new JSONObject();
        try {
            json.put(EXIT_GAME_ON, 1);
            json.put(EXIT_GAME_REFRESH_RATE, 45);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }


    private static String getSettingsDefaultStringJsonParams() {
        JSONObject json = new JSONObject();
        try {
            json.put(SETTINGS_ON, 1);
            json.put(SETTINGS_REFRESH_RATE, 45);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }


    private static String getInterstitialDefaultStringJsonParams() {
        JSONObject json = new JSONObject();
        try {
            json.put(INTERSTITIAL_ON, 1);
            json.put(INTERSTITIAL_PRIORITY, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * The listener must be non-null, as both handlers call it without a check.
     */
    public static void fetchRemoteConfigParams(final OnRemoteConfigFetchListener listener) {
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        final HashMap<String, Object> params = new HashMap<>();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        firebaseRemoteConfig.setConfigSettings(configSettings);

        // set defaults
        params.put(BANNER_PARAM_NAME, getBannerDefaultStringJsonParams());
        params.put(INTERSTITIAL_PARAM_NAME, getInterstitialDefaultStringJsonParams());
        params.put(SETTINGS_PARAM_NAME, getSettingsDefaultStringJsonParams());
        params.put(EXIT_GAME_PARAM_NAME, getExitGameDefaultStringJsonParams());

        // With these defaults, getString returns the default JSON for any parameter the server
        // does not supply.
        firebaseRemoteConfig.setDefaults(params);

        long cacheExpiration = 43200; // 12 hours in seconds.
        // In developer mode cacheExpiration is set to 1 second, so each fetch will
        // retrieve values from the service.
        if (firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 1;
        }


        firebaseRemoteConfig.fetch(cacheExpiration).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                log(LOG_TAG_FIRE_BASE_FETCH, "fetch successful");

                // Activation comes first so the getString calls in the handlers read the fetched
                // values, not the previous ones.
                firebaseRemoteConfig.activateFetched();


                // The four handlers are independent; bad JSON in one leaves only that location's
                // fields unchanged.
                handleBanner(firebaseRemoteConfig);
                handleInterstitial(firebaseRemoteConfig);
                handleSettings(firebaseRemoteConfig);
                handleExitGame(firebaseRemoteConfig);

                listener.onRemoteConfigFetchCompleted();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                log(LOG_TAG_FIRE_BASE_FETCH, "fetch failed");
                // Failure keeps all fields as they were, which means the defaults until a fetch
                // has succeeded.
                listener.onRemoteConfigFetchCompleted();
            }
        });
    }

    private static void handleExitGame(FirebaseRemoteConfig firebaseRemoteConfig) {
        String jsonString = firebaseRemoteConfig.getString(EXIT_GAME_PARAM_NAME);

        if (TextUtils.isEmpty(jsonString)) {
            log(LOG_TAG_FIRE_BASE_FETCH, "param value is empty or null");
        } else {
            try {
                // Only the constructor can throw here, and it runs before any field is set, so a
                // malformed string leaves both fields as they were.
                final JSONObject json = new JSONObject(jsonString);
                // Missing keys fall back to on and 45 s; the flag is on only for the value 1, so 0
                // or 2 turns it off. The rate is taken as given with no range check, zero or
                // negative included.
                sIsNativeExitGameOn  = json.optInt(EXIT_GAME_ON, 1) == 1;
                sNativeExitGameRateRefreshRate = json.optInt(EXIT_GAME_REFRESH_RATE, 45);
                log(LOG_TAG_FIRE_BASE_FETCH, "Cconstructing json object from string");
            } catch (JSONException e) {
                log(LOG_TAG_FIRE_BASE_FETCH, "Unable to construct json object from string");
                e.printStackTrace();
            }
        }
    }

    private static void handleSettings(FirebaseRemoteConfig firebaseRemoteConfig) {
        String jsonString = firebaseRemoteConfig.getString(SETTINGS_PARAM_NAME);

        if (TextUtils.isEmpty(jsonString)) {
            log(LOG_TAG_FIRE_BASE_FETCH, "param value is empty or null");
        } else {
            try {
                final JSONObject json = new JSONObject(jsonString);
                sIsNativeSettingsOn  = json.optInt(SETTINGS_ON, 1) == 1;
                sNativeSettingsRefreshRate = json.optInt(SETTINGS_REFRESH_RATE, 45);
                log(LOG_TAG_FIRE_BASE_FETCH, "Cconstructing json object from string");
            } catch (JSONException e) {
                log(LOG_TAG_FIRE_BASE_FETCH, "Unable to construct json object from string");
                e.printStackTrace();
            }
        }
    }

    /**
     * Interstitial JSON has no refresh rate; only the on and priority flags are read.
     */
    private static void handleInterstitial(FirebaseRemoteConfig firebaseRemoteConfig) {
        String jsonString = firebaseRemoteConfig.getString(INTERSTITIAL_PARAM_NAME);

        if (TextUtils.isEmpty(jsonString)) {
            log(LOG_TAG_FIRE_BASE_FETCH, "param value is empty or null");
        } else {
            try {
                final JSONObject json = new JSONObject(jsonString);
                sIsNativeInterstitialOn  = json.optInt(INTERSTITIAL_ON, 1) == 1;
                sIsNativeInterstitialHasPriority = json.optInt(INTERSTITIAL_PRIORITY, 1) == 1;
                log(LOG_TAG_FIRE_BASE_FETCH, "Cconstructing json object from string");
            } catch (JSONException e) {
                log(LOG_TAG_FIRE_BASE_FETCH, "Unable to construct json object from string");
                e.printStackTrace();
            }
        }

    }

    private static void handleBanner(FirebaseRemoteConfig firebaseRemoteConfig) {

        String jsonString = firebaseRemoteConfig.getString(BANNER_PARAM_NAME);

        if (TextUtils.isEmpty(jsonString)) {
            log(LOG_TAG_FIRE_BASE_FETCH, "param value is empty or null");
        } else {
            try {
                // For example, banner_on 1, banner_prio 0 and banner_refr 30 give on, no priority
                // and a 30 s rate, which NativeAdsManager turns into a 30000 ms refresh delay.
                final JSONObject json = new JSONObject(jsonString);
                sIsNativeBannerOn  = json.optInt(BANNER_ON, 1) == 1;
                sIsNativeBannerHasPriority = json.optInt(BANNER_PRIORITY, 1) == 1;
                sNativeBannerRefreshRate = json.optInt(BANNER_REFRESH_RATE, 45);
                log(LOG_TAG_FIRE_BASE_FETCH, "Cconstructing json object from string");
            } catch (JSONException e) {
                log(LOG_TAG_FIRE_BASE_FETCH, "Unable to construct json object from string");
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns the banner priority flag only; the interstitial flag has its own getter.
     */
    public static boolean isNativeAdHasPriority() {
        return sIsNativeBannerHasPriority;
    }

    /**
     * Seconds between banner refreshes, multiplied by 1000 in NativeAdsManager.
     */
    public static int getNativeBannerRefreshRate() {
        return sNativeBannerRefreshRate;
    }

    public static boolean isNativeBannerOn() {
        return sIsNativeBannerOn;
    }

    private static void log(String TAG, String msg) {
    }
}
