/*
 * Relaunches the activity with chosen remote config values to check how FirebaseRemote applies
 * install-time windows and falls back group by group, and how NativeAdsRemoteConfig reads its JSON
 * flags. host.installed sets the install time that each window is tested against. Inside a window
 * the configured values apply, and outside it each group gets its fallback.
 */
package gallatia.orig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gallatia.orig.nativeads.NativeAdsRemoteConfig;

import java.lang.reflect.Field;

import org.junit.Test;

/** The install-time windows and groups of FirebaseRemote, and the flags of NativeAdsRemoteConfig. */
public class RemoteConfigRulesTest extends AppTest {

    @Test
    public void installWindowsAreInclusiveAndFallBackOutside() throws Exception {
        // Both windows run from 1000 to 2000, inclusive at each end. Installs at 1000 and 2000 get
        // min level 4 and a second-wave JSON; installs at 999 and 2001 get 5 and an empty second
        // wave.
        relaunchWithRemoteConfig("min_level_for_daily_timestamp_start", "1000", "min_level_for_daily_timestamp_end", "2000",
                "coinstest_timestamp_start", "1000", "coinstest_timestamp_end", "2000");
        host.installed(1000, 1000);
        assertEquals(4, FirebaseRemote.getMinLevelForDaily());
        assertTrue(FirebaseRemote.getRemoteConfig2ndWave().contains("\"coinstest_pack1_amount\":100"));
        host.installed(2000, 2000);
        assertEquals(4, FirebaseRemote.getMinLevelForDaily());
        assertFalse(FirebaseRemote.getRemoteConfig2ndWave().isEmpty());
        host.installed(999, 999);
        assertEquals(5, FirebaseRemote.getMinLevelForDaily());
        assertEquals("", FirebaseRemote.getRemoteConfig2ndWave());
        host.installed(2001, 2001);
        assertEquals(5, FirebaseRemote.getMinLevelForDaily());
        assertEquals("", FirebaseRemote.getRemoteConfig2ndWave());
    }

    @Test
    public void aNonNumericValueResetsOnlyItsOwnGroup() throws Exception {
        // A non-numeric value resets only the group holding that key: the sale type falls back to
        // 1 and the second wave to empty, while min level, out-of-shots type and the fifth wave
        // keep their values.
        relaunchWithRemoteConfig("sales_active_value", "many", "coinstest_pack1_amount", "lots");
        assertEquals(1, FirebaseRemote.getSaleType());
        assertEquals("", FirebaseRemote.getRemoteConfig2ndWave());
        assertEquals(4, FirebaseRemote.getMinLevelForDaily());
        assertEquals(1, FirebaseRemote.getOutOfShotsType());
        assertTrue(FirebaseRemote.getRemoteConfig5iveWave().contains("\"ads_exp_cp_level_start\":5"));
    }

    @Test
    public void theTestGroupNeedsGroupAInsideItsTimeWindow() throws Exception {
        // TestGroupON and loadingDelay are static fields that outlive a relaunch, so they are
        // reset by reflection before the cases below.
        for (String name : new String[]{"TestGroupON", "loadingDelay"}) {
            Field f = FirebaseRemote.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("TestGroupON") ? (Object) false : (Object) 0);
        }
        // An experimentGroup of Default keeps the test group off.
        relaunchWithRemoteConfig("experimentGroup", "Default");
        assertFalse(FirebaseRemote._getIsTestOn());
        // An end timestamp of 100 puts the install outside the window, so the test group stays
        // off, the delay stays 0 and the default interstitial unit is used.
        relaunchWithRemoteConfig("inter_delay_timestamp_end", "100");
        assertFalse(FirebaseRemote._getIsTestOn());
        assertEquals(0, FirebaseRemote._getTimeBeforeLoadingInterstitial());
        assertEquals(activity.getString(R.string.interstitial_ad_unit_id_default), activity.interstitial.getAdUnitId());

        // Inside the window and in the default group, the test group turns on, the delay of 7 is
        // taken, and both interstitials switch to their 70sec units.
        relaunchWithRemoteConfig("interstitial_loading_delay", "7");
        assertTrue(FirebaseRemote._getIsTestOn());
        assertEquals(7, FirebaseRemote._getTimeBeforeLoadingInterstitial());
        assertEquals(activity.getString(R.string.interstitial_ad_unit_id_70sec), activity.interstitial.getAdUnitId());
        assertEquals(activity.getString(R.string.interstitial_ad_on_resume_inactive_70sec), activity.interstitial_inactive.getAdUnitId());
    }

    @Test
    public void nativeAdFlagsTakeOnlyOneAsOnAndKeepValuesForMissingKeysOrBadJson() throws Exception {
        // An _on value of 0 turns the interstitial flag off, and the next relaunch relies on it
        // staying off.
        relaunchWithRemoteConfig("native_ad_interstitial", "{\"native_ad_interstitial_on\":0}");
        assertFalse(NativeAdsRemoteConfig.isIsNativeInterstitialOn());

        // Only 1 counts as on, so 2 turns the banner off. The invalid interstitial JSON keeps its
        // earlier off value, and the empty settings object keeps on with refresh 45.
        relaunchWithRemoteConfig("native_ad_banner", "{\"native_ad_banner_on\":2}", "native_ad_interstitial", "{not json",
                "native_ad_settings", "{}");
        assertFalse(NativeAdsRemoteConfig.isNativeBannerOn());
        assertTrue(NativeAdsRemoteConfig.isNativeAdHasPriority());
        assertEquals(45, NativeAdsRemoteConfig.getNativeBannerRefreshRate());
        assertFalse(NativeAdsRemoteConfig.isIsNativeInterstitialOn());
        assertTrue(NativeAdsRemoteConfig.isIsNativeSettingsOn());
        assertEquals(45, NativeAdsRemoteConfig.getIsNativeSettingsRefreshRAte());
    }

    @Test
    public void theNativeBannerLoadsEvenWhenTheFetchFails() {
        // Pointing the config URL at a missing file makes the fetch fail, but the native banner
        // must still load with the values already in place.
        System.setProperty("remoteconfig.url", "file:/nonexistent/remote_config.json");
        clearPrinted();
        activity = host.launch();
        assertContains("remoteconfig: fetch failed");
        assertContains("admob: native ad ca-app-pub-3940256099942544/2247696110 loaded");
    }
}
