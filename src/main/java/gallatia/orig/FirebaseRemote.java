/*
 * Pulls experiment settings from Firebase Remote Config and exposes them through static getters
 * that the rest of the game reads. The constructor seeds in-app defaults and two JSON holders from
 * integer and boolean resources. It then posts a fetch whose success path activates the values and
 * runs handleFirebaseRemoteConfigValues. That method parses each experiment group into the shared
 * static fields, tags the install with analytics user properties, and may swap the activity's
 * interstitial ad units. Most getters apply a stored value only when the app's first install time
 * falls inside that group's configured window, and otherwise return a fixed fallback.
 */
package gallatia.orig;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field except the config handle is static, so values parsed by one instance are what every
 * caller of the static getters sees. Constructing another instance replaces both JSON holders and
 * clears the coin and ad experiment properties, but leaves the other static fields as they were.
 */
public class FirebaseRemote {
    /**
     * Remote Config singleton, kept on the instance so the posted fetch callback and the parser
     * can both reach it.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Coin pack test values keyed by their Remote Config names. It is created by
     * initRemoteConfig2ndWave(true) and serialised whole by getRemoteConfig2ndWave.
     */
    private static JSONObject remoteConfig2nd;
    /**
     * Ad experiment values keyed by their Remote Config names. It is created by
     * initRemoteConfig5iveWave(true) and serialised whole by getRemoteConfig5iveWave.
     */
    private static JSONObject remoteConfig5ive;
    /**
     * Analytics property value for the coin test. It is filled from the remote key
     * user_prop_test2, not from a key of its own name.
     */
    private static String user_property_cointest = "";
    private static String ads_experiment = "";
    private static String user_prop_daily_level = "";
    /**
     * Each group's start and end bounds are compared with PackageInfo.firstInstallTime, which is
     * in milliseconds since the epoch, so remote values must use that unit. A 0 in either bound
     * means the group's window is off.
     */
    private static long min_level_for_daily_timestamp_start = 0L;
    private static long min_level_for_daily_timestamp_end = 0L;
    /**
     * Starts at 5, the same as the hard-coded fallback in getMinLevelForDaily, until a fetch
     * parses a remote value.
     */
    private static int min_level_for_daily = 5;
    private static String user_prop_sales_active = "";
    private static long sales_active_timestamp_start = 0L;
    private static long sales_active_timestamp_end = 0L;
    /**
     * Stays 0 until a fetch is parsed. getSaleType only returns it inside a non-zero window, so
     * this initial 0 is never handed out.
     */
    private static int sales_active_value = 0;
    private static String user_prop_out_of_shots = "";
    private static long out_of_shots_timestamp_start = 0L;
    private static long out_of_shots_timestamp_end = 0L;
    private static int out_of_shots_value = 0;
    private static String collect_stay_user_prop = "";
    private static long collect_stay_timestamp_start = 0L;
    private static long collect_stay_timestamp_end = 0L;
    private static int collect_stay_value = 0;

    private static long x2_daily_timestamp_start = 0L;
    private static long x2_daily_timestamp_end = 0L;
    private static String x2_daily_user_prop = "";
    private static int x2_daily_value = 0;

    /**
     * Only ever set to true in this class and never cleared. Once a fetch places the device in the
     * test group, it stays there for the life of the process.
     */
    private static boolean TestGroupON = false;
    /**
     * Filled from interstitial_loading_delay only when the test group is active; otherwise it
     * keeps its initial 0.
     */
    private static int loadingDelay = 0;

    /**
     * Package-private. GallaTiaOriginal._activity must already be set, because the defaults and
     * the fetch read its resources. The constructor must also run on a thread with a Looper, since
     * new Handler() binds to the current thread's queue.
     */
    FirebaseRemote() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        // Both holders are filled with resource-backed values before any fetch. The 0 timestamps
        // they store keep the JSON getters returning an empty string until a fetch succeeds.
        initRemoteConfig2ndWave(true);
        initRemoteConfig5iveWave(true);

        // In-app defaults registered with Remote Config. getString falls back to these for keys
        // absent from the fetched config, so the parser sees resource values instead of an empty
        // string for those keys.
        HashMap<String, Object> mRemoteValues = new HashMap<>();
        mRemoteValues.put("coinstest_timestamp_start", 0L);
        mRemoteValues.put("coinstest_timestamp_end", 0L);

        // Resources are read through the activity at construction time. Changing one of these
        // resources changes both this default and the reset value used by the matching init
        // method.
        mRemoteValues.put("coinstest_pack1_amount", GallaTiaOriginal._activity.getResources().getInteger(R.integer.coinstest_pack1_amount));
        mRemoteValues.put("coinstest_pack2_amount", GallaTiaOriginal._activity.getResources().getInteger(R.integer.coinstest_pack2_amount));
        mRemoteValues.put("coinstest_pack3_amount", GallaTiaOriginal._activity.getResources().getInteger(R.integer.coinstest_pack3_amount));
        mRemoteValues.put("coinstest_pack4_amount", GallaTiaOriginal._activity.getResources().getInteger(R.integer.coinstest_pack4_amount));
        mRemoteValues.put("coinstest_pack5_amount", GallaTiaOriginal._activity.getResources().getInteger(R.integer.coinstest_pack5_amount));
        mRemoteValues.put("coinstest_pack6_amount", GallaTiaOriginal._activity.getResources().getInteger(R.integer.coinstest_pack6_amount));
        mRemoteValues.put("coinstest_starterpack_amount", GallaTiaOriginal._activity.getResources().getInteger(R.integer.coinstest_starterpack_amount));
        mRemoteValues.put("user_property_cointest", "");

        mRemoteValues.put("ads_exp_timestamp_start", 0L);
        mRemoteValues.put("ads_exp_timestamp_end", 0L);
        mRemoteValues.put("ads_exp_banner_show", GallaTiaOriginal._activity.getResources().getBoolean(R.bool.ads_exp_banner_show));
        mRemoteValues.put("ads_exp_interstital_show", GallaTiaOriginal._activity.getResources().getBoolean(R.bool.ads_exp_interstital_show));
        mRemoteValues.put("ads_exp_cp_show", GallaTiaOriginal._activity.getResources().getBoolean(R.bool.ads_exp_cp_show));
        mRemoteValues.put("ads_exp_interstital_frequency", GallaTiaOriginal._activity.getResources().getInteger(R.integer.ads_exp_interstital_frequency));
        mRemoteValues.put("ads_exp_cp_level_start", GallaTiaOriginal._activity.getResources().getInteger(R.integer.ads_exp_cp_level_start));
        mRemoteValues.put("ads_exp_ads_level_start", GallaTiaOriginal._activity.getResources().getInteger(R.integer.ads_exp_ads_level_start));
        mRemoteValues.put("ads_experiment", "");

        mRemoteValues.put("min_level_for_daily_timestamp_start", 0L);
        mRemoteValues.put("min_level_for_daily_timestamp_end", 0L);
        mRemoteValues.put("min_level_for_daily", GallaTiaOriginal._activity.getResources().getInteger(R.integer.min_level_for_daily));
        mRemoteValues.put("user_prop_daily_level", "");

        mRemoteValues.put("sales_active_timestamp_start", 0L);
        mRemoteValues.put("sales_active_timestamp_end", 0L);
        mRemoteValues.put("sales_active_value", GallaTiaOriginal._activity.getResources().getInteger(R.integer.sales_active_value));
        mRemoteValues.put("user_prop_sales_active", "");

        mRemoteValues.put("out_of_shots_timestamp_start", 0L);
        mRemoteValues.put("out_of_shots_timestamp_end", 0L);
        mRemoteValues.put("out_of_shots_value", GallaTiaOriginal._activity.getResources().getInteger(R.integer.out_of_shots_value));
        mRemoteValues.put("user_prop_out_of_shots", "");

        mRemoteValues.put("collect_stay_timestamp_start", 0L);
        mRemoteValues.put("collect_stay_timestamp_end", 0L);
        mRemoteValues.put("collect_stay_value", GallaTiaOriginal._activity.getResources().getInteger(R.integer.collect_stay_value));
        mRemoteValues.put("collect_stay_user_prop", "");

        mRemoteValues.put("x2_daily_timestamp_start", 0L);
        mRemoteValues.put("x2_daily_timestamp_end", 0L);
        // Unlike the other groups, the x2 value default is a literal 0 rather than a resource.
        mRemoteValues.put("x2_daily_value", 0);
        mRemoteValues.put("x2_daily_user_prop", "");

        // Defaults for the interstitial test group. experimentGroup defaults to something other
        // than TestGroupA, so without a fetched override the test branch is never entered.
        mRemoteValues.put("interstitial_loading_delay", 0);
        mRemoteValues.put("experimentGroup", "Default");
        mRemoteValues.put("inter_delay_timestamp_start", "007");
        mRemoteValues.put("inter_delay_timestamp_end", "9876543210");

        mFirebaseRemoteConfig.setDefaults(mRemoteValues);
        // The fetch is posted with a delay of 0 instead of being run inline. It therefore starts
        // after the constructor returns and after anything already queued on the current Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //with cache expiration of 5 days = 432000 seconds :
                mFirebaseRemoteConfig.fetch(432000)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Log.d("Marlo firebaseconfig", "Fetch Succeeded");
                                // Once the config is successfully fetched it must be activated before newly fetched
                                // values are returned.
                                mFirebaseRemoteConfig.activateFetched();
                                // Parsing runs only on success. On failure, the JSON holders keep
                                // their constructor defaults and the plain fields keep their
                                // static initial values.
                                handleFirebaseRemoteConfigValues();
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed fetch is only logged; no retry is scheduled here.
                        Log.d("Marlo firebaseconfig", "Fetch failed");
                    }
                }).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.d("Marlo firebaseconfig", "Firebase onComplete");
                    }
                });
            }
        }, 0);
    }

    /**
     * Copies activated Remote Config values into the static fields, one group at a time. Each
     * group has its own try, so a bad value resets only that group to defaults and the later
     * groups still run. Values are read as strings and then parsed. An empty or non-numeric string
     * throws NumberFormatException and lands in that group's catch.
     */
    private void handleFirebaseRemoteConfigValues() {
        PackageInfo pInfo = null;
        try {
            // The install time decides which groups' windows this device falls in. If the lookup
            // fails, values are still stored, but no windowed user property is set.
            pInfo = GallaTiaOriginal._activity.getPackageManager().getPackageInfo(GallaTiaOriginal._activity.getPackageName(), 0);
        }catch (PackageManager.NameNotFoundException e) {
            pInfo = null;
        }

        // Overwrites the resource defaults in remoteConfig2nd key by key. If a parse throws part
        // way, the earlier keys are already updated until the catch writes defaults over all of
        // them.
        try {
            remoteConfig2nd.put("coinstest_timestamp_start", Long.parseLong(mFirebaseRemoteConfig.getString("coinstest_timestamp_start")));
            remoteConfig2nd.put("coinstest_timestamp_end", Long.parseLong(mFirebaseRemoteConfig.getString("coinstest_timestamp_end")));
            remoteConfig2nd.put("coinstest_pack1_amount", Integer.parseInt(mFirebaseRemoteConfig.getString("coinstest_pack1_amount")));
            remoteConfig2nd.put("coinstest_pack2_amount", Integer.parseInt(mFirebaseRemoteConfig.getString("coinstest_pack2_amount")));
            remoteConfig2nd.put("coinstest_pack3_amount", Integer.parseInt(mFirebaseRemoteConfig.getString("coinstest_pack3_amount")));
            remoteConfig2nd.put("coinstest_pack4_amount", Integer.parseInt(mFirebaseRemoteConfig.getString("coinstest_pack4_amount")));
            remoteConfig2nd.put("coinstest_pack5_amount", Integer.parseInt(mFirebaseRemoteConfig.getString("coinstest_pack5_amount")));
            remoteConfig2nd.put("coinstest_pack6_amount", Integer.parseInt(mFirebaseRemoteConfig.getString("coinstest_pack6_amount")));
            remoteConfig2nd.put("coinstest_starterpack_amount", Integer.parseInt(mFirebaseRemoteConfig.getString("coinstest_starterpack_amount")));

            Log.i("Marlo", "Marlo handleFirebaseRemoteConfigValues coinstest_timestamp_start:" + remoteConfig2nd.getLong("coinstest_timestamp_start"));
            Log.i("Marlo", "Marlo handleFirebaseRemoteConfigValues coinstest_timestamp_end:" + remoteConfig2nd.getLong("coinstest_timestamp_end"));
            Log.i("Marlo", "Marlo handleFirebaseRemoteConfigValues coinstest_pack1_amount:" + remoteConfig2nd.getInt("coinstest_pack1_amount"));
            Log.i("Marlo", "Marlo handleFirebaseRemoteConfigValues coinstest_pack2_amount:" + remoteConfig2nd.getInt("coinstest_pack2_amount"));
            Log.i("Marlo", "Marlo handleFirebaseRemoteConfigValues coinstest_pack3_amount:" + remoteConfig2nd.getInt("coinstest_pack3_amount"));
            Log.i("Marlo", "Marlo handleFirebaseRemoteConfigValues coinstest_pack4_amount:" + remoteConfig2nd.getInt("coinstest_pack4_amount"));
            Log.i("Marlo", "Marlo handleFirebaseRemoteConfigValues coinstest_pack5_amount:" + remoteConfig2nd.getInt("coinstest_pack5_amount"));
            Log.i("Marlo", "Marlo handleFirebaseRemoteConfigValues coinstest_pack6_amount:" + remoteConfig2nd.getInt("coinstest_pack6_amount"));
            Log.i("Marlo", "Marlo handleFirebaseRemoteConfigValues coinstest_starterpack_amount:" + remoteConfig2nd.getInt("coinstest_starterpack_amount"));

            // The value is stored even for installs outside the window; only the analytics
            // property below depends on the window.
            user_property_cointest = mFirebaseRemoteConfig.getString("user_prop_test2");
            Log.i("Marlo", "Marlo handleFirebaseRemoteConfigValues user_property_cointest:" + user_property_cointest);
            if (pInfo != null) {
                long strt_tmst = remoteConfig2nd.getLong("coinstest_timestamp_start");
                long end_tmst = remoteConfig2nd.getLong("coinstest_timestamp_end");
                // Both bounds are inclusive. With a window of 1000 to 2000 ms, installs at exactly
                // 1000 or 2000 are tagged and 2001 is not. With both bounds at the default 0, no
                // real install time matches.
                if (pInfo.firstInstallTime >= strt_tmst && pInfo.firstInstallTime <= end_tmst) {
                    GallaTiaOriginal._activity.mFirebaseAnalytics.setUserProperty("user_prop_test2", user_property_cointest);
                }
            }
        }
        catch (Exception e) {
            // Passing false reuses the existing object and writes defaults over every key, putting
            // both timestamps back to 0. getRemoteConfig2ndWave then returns an empty string.
            initRemoteConfig2ndWave(false);
        }

        try {
            remoteConfig5ive.put("ads_exp_timestamp_start", Long.parseLong(mFirebaseRemoteConfig.getString("ads_exp_timestamp_start")));
            remoteConfig5ive.put("ads_exp_timestamp_end", Long.parseLong(mFirebaseRemoteConfig.getString("ads_exp_timestamp_end")));
            // Boolean.parseBoolean never throws: anything other than a case-insensitive true
            // becomes false. A malformed flag therefore reads as off instead of triggering the
            // fallback.
            remoteConfig5ive.put("ads_exp_banner_show", Boolean.parseBoolean(mFirebaseRemoteConfig.getString("ads_exp_banner_show")));
            remoteConfig5ive.put("ads_exp_interstital_show", Boolean.parseBoolean(mFirebaseRemoteConfig.getString("ads_exp_interstital_show")));
            remoteConfig5ive.put("ads_exp_cp_show", Boolean.parseBoolean(mFirebaseRemoteConfig.getString("ads_exp_cp_show")));
            remoteConfig5ive.put("ads_exp_interstital_frequency", Integer.parseInt(mFirebaseRemoteConfig.getString("ads_exp_interstital_frequency")));
            remoteConfig5ive.put("ads_exp_cp_level_start", Integer.parseInt(mFirebaseRemoteConfig.getString("ads_exp_cp_level_start")));
            remoteConfig5ive.put("ads_exp_ads_level_start", Integer.parseInt(mFirebaseRemoteConfig.getString("ads_exp_ads_level_start")));

            Log.i("Marlo", "Marlo handleFirebaseRemoteConfigValues ads_exp_timestamp_start:" + remoteConfig5ive.getLong("ads_exp_timestamp_start"));
            Log.i("Marlo", "Marlo handleFirebaseRemoteConfigValues ads_exp_timestamp_end:" + remoteConfig5ive.getLong("ads_exp_timestamp_end"));
            Log.i("Marlo", "Marlo handleFirebaseRemoteConfigValues ads_exp_banner_show:" + remoteConfig5ive.getBoolean("ads_exp_banner_show"));
            Log.i("Marlo", "Marlo handleFirebaseRemoteConfigValues ads_exp_interstital_show:" + remoteConfig5ive.getBoolean("ads_exp_interstital_show"));
            Log.i("Marlo", "Marlo handleFirebaseRemoteConfigValues ads_exp_cp_show:" + remoteConfig5ive.getBoolean("ads_exp_cp_show"));
            Log.i("Marlo", "Marlo handleFirebaseRemoteConfigValues ads_exp_interstital_frequency:" + remoteConfig5ive.getInt("ads_exp_interstital_frequency"));
            Log.i("Marlo", "Marlo handleFirebaseRemoteConfigValues ads_exp_cp_level_start:" + remoteConfig5ive.getInt("ads_exp_cp_level_start"));
            Log.i("Marlo", "Marlo handleFirebaseRemoteConfigValues ads_exp_ads_level_start:" + remoteConfig5ive.getInt("ads_exp_ads_level_start"));

            ads_experiment = mFirebaseRemoteConfig.getString("ads_experiment");
            Log.i("Marlo", "Marlo handleFirebaseRemoteConfigValues ads_experiment:" + ads_experiment);
            if (pInfo != null) {
                long strt_tmst = remoteConfig5ive.getLong("ads_exp_timestamp_start");
                long end_tmst = remoteConfig5ive.getLong("ads_exp_timestamp_end");
                if (pInfo.firstInstallTime >= strt_tmst && pInfo.firstInstallTime <= end_tmst) {
                    GallaTiaOriginal._activity.mFirebaseAnalytics.setUserProperty("ads_experiment", ads_experiment);
                }
            }
        }
        catch (Exception e) {
            // Same reset as the coin group, applied to the ad experiment holder.
            initRemoteConfig5iveWave(false);
        }

        try {
            // From here on, groups are stored in plain static fields instead of JSON. Each catch
            // resets its own four fields, and the 0 bounds disable the window in the matching
            // getter.
            min_level_for_daily_timestamp_start = Long.parseLong(mFirebaseRemoteConfig.getString("min_level_for_daily_timestamp_start"));
            min_level_for_daily_timestamp_end = Long.parseLong(mFirebaseRemoteConfig.getString("min_level_for_daily_timestamp_end"));
            min_level_for_daily = Integer.parseInt(mFirebaseRemoteConfig.getString("min_level_for_daily"));
            user_prop_daily_level = mFirebaseRemoteConfig.getString("user_prop_daily_level");
            if (pInfo != null) {
                // Same inclusive install-time check as the JSON groups, against the fields just
                // parsed.
                if (pInfo.firstInstallTime >= min_level_for_daily_timestamp_start && pInfo.firstInstallTime <= min_level_for_daily_timestamp_end) {
                    GallaTiaOriginal._activity.mFirebaseAnalytics.setUserProperty("user_prop_daily_level", user_prop_daily_level);
                }
            }
        }
        catch (Exception e){
            min_level_for_daily_timestamp_start = 0L;
            min_level_for_daily_timestamp_end = 0L;
            // The resource level is restored here, but getMinLevelForDaily will not return it. The
            // bounds are also reset to 0, so that getter falls back to its hard-coded 5.
            min_level_for_daily = GallaTiaOriginal._activity.getResources().getInteger(R.integer.min_level_for_daily);
            user_prop_daily_level = "";
        }

        try {
            sales_active_timestamp_start = Long.parseLong(mFirebaseRemoteConfig.getString("sales_active_timestamp_start"));
            sales_active_timestamp_end = Long.parseLong(mFirebaseRemoteConfig.getString("sales_active_timestamp_end"));
            sales_active_value = Integer.parseInt(mFirebaseRemoteConfig.getString("sales_active_value"));
            user_prop_sales_active = mFirebaseRemoteConfig.getString("user_prop_sales_active");
            if (pInfo != null) {
                if (pInfo.firstInstallTime >= sales_active_timestamp_start && pInfo.firstInstallTime <= sales_active_timestamp_end) {
                    GallaTiaOriginal._activity.mFirebaseAnalytics.setUserProperty("user_prop_sales_active", user_prop_sales_active);
                }
            }
        }
        catch (Exception e){
            sales_active_timestamp_start = 0L;
            sales_active_timestamp_end = 0L;
            sales_active_value = GallaTiaOriginal._activity.getResources().getInteger(R.integer.sales_active_value);
            user_prop_sales_active = "";
        }

        try {
            out_of_shots_timestamp_start = Long.parseLong(mFirebaseRemoteConfig.getString("out_of_shots_timestamp_start"));
            out_of_shots_timestamp_end = Long.parseLong(mFirebaseRemoteConfig.getString("out_of_shots_timestamp_end"));
            out_of_shots_value = Integer.parseInt(mFirebaseRemoteConfig.getString("out_of_shots_value"));
            user_prop_out_of_shots = mFirebaseRemoteConfig.getString("user_prop_out_of_shots");
            if (pInfo != null) {
                if (pInfo.firstInstallTime >= out_of_shots_timestamp_start && pInfo.firstInstallTime <= out_of_shots_timestamp_end) {
                    GallaTiaOriginal._activity.mFirebaseAnalytics.setUserProperty("user_prop_out_of_shots", user_prop_out_of_shots);
                }
            }
        }
        catch (Exception e){
            out_of_shots_timestamp_start = 0L;
            out_of_shots_timestamp_end = 0L;
            out_of_shots_value = GallaTiaOriginal._activity.getResources().getInteger(R.integer.out_of_shots_value);
            user_prop_out_of_shots = "";
        }

        try {
            collect_stay_timestamp_start = Long.parseLong(mFirebaseRemoteConfig.getString("collect_stay_timestamp_start"));
            collect_stay_timestamp_end = Long.parseLong(mFirebaseRemoteConfig.getString("collect_stay_timestamp_end"));
            collect_stay_value = Integer.parseInt(mFirebaseRemoteConfig.getString("collect_stay_value"));
            collect_stay_user_prop = mFirebaseRemoteConfig.getString("collect_stay_user_prop");
            if (pInfo != null) {
                if (pInfo.firstInstallTime >= collect_stay_timestamp_start && pInfo.firstInstallTime <= collect_stay_timestamp_end) {
                    GallaTiaOriginal._activity.mFirebaseAnalytics.setUserProperty("collect_stay_user_prop", collect_stay_user_prop);
                }
            }
        }
        catch (Exception e){
            collect_stay_timestamp_start = 0L;
            collect_stay_timestamp_end = 0L;
            collect_stay_value = GallaTiaOriginal._activity.getResources().getInteger(R.integer.collect_stay_value);
            collect_stay_user_prop = "";
        }

        try {
            // The x2 group is only stored here, with no user property set. Its property is set by
            // getX2VideoDailyValue, each time that getter finds the install inside the window.
            x2_daily_timestamp_start = Long.parseLong(mFirebaseRemoteConfig.getString("x2_daily_timestamp_start"));
            x2_daily_timestamp_end = Long.parseLong(mFirebaseRemoteConfig.getString("x2_daily_timestamp_end"));
            x2_daily_value = Integer.parseInt(mFirebaseRemoteConfig.getString("x2_daily_value"));
            x2_daily_user_prop = mFirebaseRemoteConfig.getString("x2_daily_user_prop");
        }
        catch (Exception e){
            x2_daily_timestamp_start = 0L;
            x2_daily_timestamp_end = 0L;
            x2_daily_value = 0;
            x2_daily_user_prop = "";
        }

        try {
            // Set for every device, with no window check, and through
            // FirebaseAnalytics.getInstance rather than the activity's own analytics field.
            String remoteConfiguredUserProp = mFirebaseRemoteConfig.getString("experimentGroup");
            FirebaseAnalytics.getInstance(GallaTiaOriginal._activity).setUserProperty("experimentGroup", remoteConfiguredUserProp);
            Log.d("ALOG: FIREBASE ", "remoteConfiguredUserProp = " + remoteConfiguredUserProp);

            // These bounds are read with getLong directly and checked against the current clock,
            // not against the install time.
            long remoteConfiguredTimeStampStart = mFirebaseRemoteConfig.getLong("inter_delay_timestamp_start");
            long remoteConfiguredTimeStampEnd = mFirebaseRemoteConfig.getLong("inter_delay_timestamp_end");
            // Converts milliseconds to whole seconds, so these bounds are in seconds, unlike the
            // install-time windows above. For example, 12,345,678 ms becomes 12,345.
            long currTime = (new Date().getTime() / 1000L);
            Log.d("ALOG!: FIREBASE ", "currTime = " + currTime);
            if (currTime >= remoteConfiguredTimeStampStart && currTime <= remoteConfiguredTimeStampEnd) {

                // Exact, case-sensitive match. Any other group, including the Default fallback,
                // leaves TestGroupON as it was.
                if (remoteConfiguredUserProp.equals("TestGroupA")) {
                    TestGroupON = true;
                }

                if (TestGroupON) {
                    // Integer.valueOf throws on a non-integer string. The outer catch then only
                    // logs: TestGroupON stays true, loadingDelay is unchanged and neither ad unit
                    // is switched.
                    loadingDelay = Integer.valueOf(mFirebaseRemoteConfig.getString("interstitial_loading_delay"));
                    Log.d("ALOG: FIREBASE ", "loadingDelay = " + loadingDelay);

                    // The main interstitial is switched first, then the resume one. Each switch is
                    // posted separately to the UI thread, so both run in that order after this
                    // method returns.
                    String unitId = GallaTiaOriginal._activity.getResources().getString(R.string.interstitial_ad_unit_id_70sec);
                    switchInterUnit(unitId, false);
                    String unitId2 = GallaTiaOriginal._activity.getResources().getString(R.string.interstitial_ad_on_resume_inactive_70sec);
                    switchInterUnit(unitId2, true);
                }
            }
        } catch (Exception e) {
            // Any failure in this block is only logged; unlike the groups above, no values are
            // reset.
            Log.d("ALOG! ", "'Fetch activated' failed at 'testgroup' try block");
        }
    }

    /**
     * Returns the parsed delay only after a fetch placed the device in the test group inside the
     * time window; otherwise returns the initial 0.
     */
    public static int _getTimeBeforeLoadingInterstitial() {
        return loadingDelay;
    }

    /**
     * True once handleFirebaseRemoteConfigValues has matched TestGroupA inside the time window.
     */
    public static boolean _getIsTestOn() {
        return TestGroupON;
    }

    /**
     * Replaces one of the activity's interstitial objects with a new InterstitialAd for adUnit, on
     * the UI thread. isInactive picks the target: false for interstitial, true for
     * interstitial_inactive. Nothing happens when the target already uses adUnit, so repeated
     * fetches do not rebuild it. Only the unit id is set on the new object; it is not loaded here.
     */
    private void switchInterUnit(final String adUnit, final boolean isInactive) {
        GallaTiaOriginal._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The current unit id is read from the existing object, so that object must not be
                // null when this runs. Trace: isInactive false with different ids replaces the ad.
                // isInactive false with equal ids also fails the else-if on isInactive, so nothing
                // changes.
                if (!adUnit.equals(GallaTiaOriginal._activity.interstitial.getAdUnitId()) && !isInactive) {
                    GallaTiaOriginal._activity.interstitial = null;
                    GallaTiaOriginal._activity.interstitial = new InterstitialAd(GallaTiaOriginal._activity);
                    GallaTiaOriginal._activity.interstitial.setAdUnitId(adUnit);
                    Log.i("ALGO IsetAdUnit = ", adUnit);

                }
                else if (isInactive && !adUnit.equals(GallaTiaOriginal._activity.interstitial_inactive.getAdUnitId())) {
                    // The new object carries only the unit id. Anything set on the old object,
                    // such as a listener, is not carried over here.
                    GallaTiaOriginal._activity.interstitial_inactive = null;
                    GallaTiaOriginal._activity.interstitial_inactive = new InterstitialAd(GallaTiaOriginal._activity);
                    GallaTiaOriginal._activity.interstitial_inactive.setAdUnitId(adUnit);
                    Log.i("ALGO IIsetAdUnit = ", adUnit);
                }
            }

        });

    }

    /**
     * Resets the coin test holder and its user property to resource defaults. true creates a new
     * JSONObject, as at construction. false writes into the existing one, as after a parse
     * failure.
     */
    private static void initRemoteConfig2ndWave(boolean is_first_time){
        if (is_first_time) {
            remoteConfig2nd = new JSONObject();
        }

        // Cleared even on the false path, so a failed parse also drops a property value already
        // read in the same pass.
        user_property_cointest = "";
        try {
            remoteConfig2nd.put("coinstest_timestamp_start", 0L);
            remoteConfig2nd.put("coinstest_timestamp_end", 0L);
            remoteConfig2nd.put("coinstest_pack1_amount", GallaTiaOriginal._activity.getResources().getInteger(R.integer.coinstest_pack1_amount));
            remoteConfig2nd.put("coinstest_pack2_amount", GallaTiaOriginal._activity.getResources().getInteger(R.integer.coinstest_pack2_amount));
            remoteConfig2nd.put("coinstest_pack3_amount", GallaTiaOriginal._activity.getResources().getInteger(R.integer.coinstest_pack3_amount));
            remoteConfig2nd.put("coinstest_pack4_amount", GallaTiaOriginal._activity.getResources().getInteger(R.integer.coinstest_pack4_amount));
            remoteConfig2nd.put("coinstest_pack5_amount", GallaTiaOriginal._activity.getResources().getInteger(R.integer.coinstest_pack5_amount));
            remoteConfig2nd.put("coinstest_pack6_amount", GallaTiaOriginal._activity.getResources().getInteger(R.integer.coinstest_pack6_amount));
            remoteConfig2nd.put("coinstest_starterpack_amount", GallaTiaOriginal._activity.getResources().getInteger(R.integer.coinstest_starterpack_amount));
        }catch (JSONException e) {}
    }

    /**
     * Same reset pattern as initRemoteConfig2ndWave, for the ad experiment holder and
     * ads_experiment.
     */
    private static void initRemoteConfig5iveWave(boolean is_first_time) {
        if (is_first_time) {
            remoteConfig5ive = new JSONObject();
        }

        ads_experiment = "";
        try {
            remoteConfig5ive.put("ads_exp_timestamp_start", 0L);
            remoteConfig5ive.put("ads_exp_timestamp_end", 0L);
            remoteConfig5ive.put("ads_exp_banner_show", GallaTiaOriginal._activity.getResources().getBoolean(R.bool.ads_exp_banner_show));
            remoteConfig5ive.put("ads_exp_interstital_show", GallaTiaOriginal._activity.getResources().getBoolean(R.bool.ads_exp_interstital_show));
            remoteConfig5ive.put("ads_exp_cp_show", GallaTiaOriginal._activity.getResources().getBoolean(R.bool.ads_exp_cp_show));
            remoteConfig5ive.put("ads_exp_interstital_frequency", GallaTiaOriginal._activity.getResources().getInteger(R.integer.ads_exp_interstital_frequency));
            remoteConfig5ive.put("ads_exp_cp_level_start", GallaTiaOriginal._activity.getResources().getInteger(R.integer.ads_exp_cp_level_start));
            remoteConfig5ive.put("ads_exp_ads_level_start", GallaTiaOriginal._activity.getResources().getInteger(R.integer.ads_exp_ads_level_start));
        }catch (JSONException e) {}
    }

    /**
     * Returns the whole coin test holder as a JSON string for installs inside its window, and an
     * empty string otherwise. The install time is looked up again on each call rather than cached.
     */
    public static String getRemoteConfig2ndWave(){
        try {
            long strt_tmst = remoteConfig2nd.getLong("coinstest_timestamp_start");
            long end_tmst = remoteConfig2nd.getLong("coinstest_timestamp_end");
            // A 0 in either bound means no remote window has been parsed, so the install-time
            // lookup is skipped.
            if (strt_tmst != 0 && end_tmst != 0) { //not init abort rc check
                PackageInfo pInfo = null;
                try {
                    pInfo = GallaTiaOriginal._activity.getPackageManager().getPackageInfo(GallaTiaOriginal._activity.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    pInfo = null;
                }

                if (pInfo != null) {
                    if (pInfo.firstInstallTime >= strt_tmst && pInfo.firstInstallTime <= end_tmst) {
                        Log.i("Marlo", "Marlo value of remoteConfig2nd.toString() :" + remoteConfig2nd.toString());
                        return remoteConfig2nd.toString();
                    }
                }
            }
        }catch (Exception e) {}
        // Reached when the window is unset, the install falls outside it, the lookup fails, or
        // anything in the try throws. Callers get the same empty string in every case.
        return "";
    }

    /**
     * Mirror of getRemoteConfig2ndWave for the ad experiment holder and its own window.
     */
    public static String getRemoteConfig5iveWave(){
        try {
            long strt_tmst = remoteConfig5ive.getLong("ads_exp_timestamp_start");
            long end_tmst = remoteConfig5ive.getLong("ads_exp_timestamp_end");
            if (strt_tmst != 0 && end_tmst != 0) { //not init abort rc check
                PackageInfo pInfo = null;
                try {
                    pInfo = GallaTiaOriginal._activity.getPackageManager().getPackageInfo(GallaTiaOriginal._activity.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    pInfo = null;
                }

                if (pInfo != null) {
                    if (pInfo.firstInstallTime >= strt_tmst && pInfo.firstInstallTime <= end_tmst) {
                        Log.i("Marlo", "Marlo value of remoteConfig5ive.toString() :" + remoteConfig5ive.toString());
                        return remoteConfig5ive.toString();
                    }
                }
            }
        }catch (Exception e) {}
        return "";
    }

    /**
     * Returns the remote minimum level inside the window, else a hard-coded 5 rather than the
     * resource value. Example: window 1000 to 2000, install at 1500, remote 8 gives 8; an install
     * at 2500 gives 5.
     */
    public static int getMinLevelForDaily(){
        int goal = 5;
        if (min_level_for_daily_timestamp_start != 0 && min_level_for_daily_timestamp_end != 0) { //not init abort rc check
            PackageInfo pInfo = null;
            try {
                pInfo = GallaTiaOriginal._activity.getPackageManager().getPackageInfo(GallaTiaOriginal._activity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                pInfo = null;
            }

            if (pInfo != null) {
                if (pInfo.firstInstallTime >= min_level_for_daily_timestamp_start && pInfo.firstInstallTime <= min_level_for_daily_timestamp_end) {
                    goal = min_level_for_daily;
                }
            }
        }
        return goal;
    }

    /**
     * Same window rule as getMinLevelForDaily. Inside the window it returns sales_active_value;
     * otherwise it returns 1.
     */
    public static int getSaleType() {
        int saleType = 1;
        if (sales_active_timestamp_start != 0 && sales_active_timestamp_end != 0) { //not init abort rc check
            PackageInfo pInfo = null;
            try {
                pInfo = GallaTiaOriginal._activity.getPackageManager().getPackageInfo(GallaTiaOriginal._activity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                pInfo = null;
            }

            if (pInfo != null) {
                if (pInfo.firstInstallTime >= sales_active_timestamp_start && pInfo.firstInstallTime <= sales_active_timestamp_end) {
                    saleType = sales_active_value;
                }
            }
        }
        return saleType;
    }

    /**
     * Returns out_of_shots_value for installs inside its window, else 0. Unlike its siblings, it
     * returns from inside the window check instead of assigning a local.
     */
    public static int getOutOfShotsType() {
        int outOfShotsAction = 0;
        Log.i("Tavi", "Tavi value of  out_of_shots_timestamp_start:" + out_of_shots_timestamp_start);
        Log.i("Tavi", "Tavi value of  out_of_shots_timestamp_end:" + out_of_shots_timestamp_end);
        if (out_of_shots_timestamp_start != 0 && out_of_shots_timestamp_end != 0) { //not init abort rc check
            PackageInfo pInfo = null;
            try {
                pInfo = GallaTiaOriginal._activity.getPackageManager().getPackageInfo(GallaTiaOriginal._activity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.i("Tavi", "PackageManager.NameNotFoundException e:");
                pInfo = null;
            }

            if (pInfo != null) {
                if (pInfo.firstInstallTime >= out_of_shots_timestamp_start && pInfo.firstInstallTime <= out_of_shots_timestamp_end) {
                    Log.i("Tavi", "Tavi value of  out_of_shots_value:" + out_of_shots_value);
                    return out_of_shots_value;
                }
            }
        }
        Log.i("Tavi", "Tavi value of  ENNNNNNNNNNNNNNNND:" + out_of_shots_timestamp_end);
        return outOfShotsAction;
    }

    /**
     * Returns collect_stay_value for installs inside its window, else 1.
     */
    public static int getIfCloseDailyBonusAfterCollect() {
        int closeOnCollect = 1;
        Log.i("Tavi", "Tavi value of  collect_stay_timestamp_start:" + collect_stay_timestamp_start);
        Log.i("Tavi", "Tavi value of  collect_stay_timestamp_end:" + collect_stay_timestamp_end);
        if (collect_stay_timestamp_start != 0 && collect_stay_timestamp_end != 0) { //not init abort rc check
            PackageInfo pInfo = null;
            try {
                pInfo = GallaTiaOriginal._activity.getPackageManager().getPackageInfo(GallaTiaOriginal._activity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.i("Tavi", "PackageManager.NameNotFoundException e:");
                pInfo = null;
            }

            if (pInfo != null) {
                if (pInfo.firstInstallTime >= collect_stay_timestamp_start && pInfo.firstInstallTime <= collect_stay_timestamp_end) {
                    closeOnCollect = collect_stay_value;
                    Log.i("Tavi", "Tavi value of  collect_stay_value:" + collect_stay_value);
                }
            }
        }
        return closeOnCollect;
    }

    /**
     * Returns x2_daily_value inside the window, else 0. Each call that finds the install inside
     * the window also sets the xtwo_daily_user_prop analytics property, so calling it has a side
     * effect. A failed package lookup returns 0 at once.
     */
    public static int getX2VideoDailyValue() {
        int daily = 0;
        if (x2_daily_timestamp_start != 0 && x2_daily_timestamp_end != 0) { //not init abort rc check
            PackageInfo pInfo = null;
            try {
                pInfo = GallaTiaOriginal._activity.getPackageManager().getPackageInfo(GallaTiaOriginal._activity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return daily;
            }

            if (pInfo != null) {
                if (pInfo.firstInstallTime >= x2_daily_timestamp_start && pInfo.firstInstallTime <= x2_daily_timestamp_end) {
                    GallaTiaOriginal._activity.mFirebaseAnalytics.setUserProperty("xtwo_daily_user_prop", x2_daily_user_prop);
                    daily = x2_daily_value;
                }
            }
        }
        return daily;
    }
}
