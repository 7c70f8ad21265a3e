/*
 * Drives the Java entry points that native code calls and checks their observable results. These
 * include launch setup, banner, native, full-screen and rewarded ads, purchases and prices,
 * notifications, game services, remote-config values, device facts, sounds and package installs.
 * Each test acts on the shared activity and host, lets queued work run with host.settle() or a
 * timed wait, and then checks the printed lines. Lines are counted where a native callback must
 * fire exactly once. Private fields are read through field() to reach views and sound pools, and
 * relaunchWithRemoteConfig starts a fresh activity with chosen config before a test acts.
 */
package gallatia.orig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.games.quest.Quests;
import com.ironsource.mediationsdk.IronSource;

import gallatia.orig.nativeads.NativeAdsRemoteConfig;
import gallatia.orig.nativeads.NativeCodeBridge;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** One short test a job of ../shared/JOBS.md, through the entry points native code calls. */
public class JobsTest extends AppTest {

    /**
     * Resolves an id through the current activity's resources, so expected ad unit, leaderboard
     * and achievement ids follow the app's resources and are not copied into the test.
     */
    private String string(int id) {
        return activity.getResources().getString(id);
    }

    @Test
    public void launchSetsUpTheGameAndRemembersANotificationLaunch() {
        // Checked with no action first, so these setup lines must come from the launch that
        // happens before the test body runs.
        assertPrinted("games: connected");
        assertPrinted("store: prices of 19 items");
        assertContains("remoteconfig: activated");
        assertPrinted("ironsource: init YOUR_IRONSOURCE_APP_KEY");
        // A plain launch leaves the notification flag false.
        assertFalse(GallaTiaOriginal.getIfFromNotificationOnce());

        // Relaunching with the fromNotification extra sets the flag.
        host.launch(new Intent(activity, GallaTiaOriginal.class).putExtra("fromNotification", true));
        // The flag is consumed by its first read: true once, then false on the next call.
        assertTrue(GallaTiaOriginal.getIfFromNotificationOnce());
        assertFalse(GallaTiaOriginal.getIfFromNotificationOnce());
    }

    @Test
    public void bannerShowsAtTheBottomAndGoesAfterPremium() throws Exception {
        // Setting native_ad_banner_on to 0 switches the native banner off, so showAdPopup takes
        // the regular banner path.
        relaunchWithRemoteConfig("native_ad_banner", "{\"native_ad_banner_on\":0}");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The game view is captured first, to prove afterwards that the banner added nothing in
        // front of it as the first content child.
        View game = content.getChildAt(0);
        GallaTiaOriginal.showAdPopup();
        host.settle();
        assertEquals(game, content.getChildAt(0));
        assertPrinted("admob: banner " + string(R.string.banner_ad_unit_id_default) + " loaded");
        // The banner sits in a private PopupWindow read by reflection, which is the only way the
        // test can see whether it is showing.
        PopupWindow popUp = field(activity, "popUp");
        assertTrue(popUp.isShowing());
        // The banner height reported to native code is 50 once the banner has loaded.
        assertEquals(50, GallaTiaOriginal.getBannerHeight());

        // removeAds must dismiss the popup once queued work has run, so a premium user sees no
        // banner.
        GallaTiaOriginal.removeAds();
        host.settle();
        assertFalse(popUp.isShowing());
    }

    @Test
    public void nativeBannerReplacesTheBannerAndRefreshesOnItsTimer() throws Exception {
        // With the default config the native banner is on, and launch has already loaded one
        // native ad, so showAdPopup can show it at once.
        assertContains("admob: native ad ca-app-pub-3940256099942544/2247696110 loaded");
        // A body position of 12 becomes both the left and right margin of the native ad view, as
        // the two margin checks below confirm.
        GallaTiaOriginal.setBodyPositionX(12);
        GallaTiaOriginal.showAdPopup();
        host.settle();
        assertPrintedOnce("admob: native ad shown: Test app");
        // The shown ad is the first child of the private layout, and it must be the install-style
        // ad view.
        View shown = ((LinearLayout) field(activity, "layout")).getChildAt(0);
        assertTrue(shown instanceof NativeAppInstallAdView);
        assertEquals(12, ((ViewGroup.MarginLayoutParams) shown.getLayoutParams()).leftMargin);
        assertEquals(12, ((ViewGroup.MarginLayoutParams) shown.getLayoutParams()).rightMargin);

        // The refresh is timed against the default refresh rate of 45: after waiting 44, nothing
        // new is shown; after 2 more (46 in all) one new show is printed.
        clearPrinted();
        host.waitFor(44);
        assertEquals(0, count("admob: native ad shown: Test app"));
        host.waitFor(2);
        assertPrintedOnce("admob: native ad shown: Test app");

        // loadContentAd puts a content-style ad in the Banner slot, and the next show must use it
        // instead of the install ad.
        loadContentAd("Banner", "Test content");
        GallaTiaOriginal.showAdPopup();
        host.settle();
        assertPrintedOnce("admob: native ad shown: Test content");
    }

    @Test
    public void fullScreenAdEndsInOneCallbackAndShowsTheCachedNativeAd() throws Exception {
        // With no full-screen ad loaded, showing must still end in exactly one finish callback, so
        // native code gets its signal even when nothing is shown.
        GallaTiaOriginal.showFullScreenAdPopup();
        host.settle();
        assertPrintedOnce("native callBackAdFinished()");

        clearPrinted();
        // Once an ad is loaded, the show opens the native ad activity and logs an impression built
        // from the stored game state.
        GallaTiaOriginal.loadFullScreenAdPopup();
        host.settle();
        GallaTiaOriginal.showFullScreenAdPopup();
        host.settle();
        assertContains("screen: .nativeads.NativAdActivity");
        // Balance 30 and levels 0 are the stored state at this point;
        // adEventsCarryTheStoredGameState shows the same fields following NativeCodeBridge
        // setters.
        assertPrinted("firebase: event native_impression {Placment=native_interstitial, i_balance=30, i_level=0, i_max_level=0}");
        // The finish callback is held back while the ad screen is open, and fires once only after
        // back closes it.
        assertEquals(0, count("native callBackAdFinished()"));
        host.back();
        assertPrintedOnce("native callBackAdFinished()");

        loadContentAd("Interstitial", "Test content");
        GallaTiaOriginal.showFullScreenAdPopup();
        host.settle();
        assertPrintedOnce("admob: native ad shown: Test content");
    }

    @Test
    public void longPauseShowsTheInactiveAdButNotToPremiumUsers() throws Exception {
        // Across two pauses of 95 the inactive interstitial is shown exactly once; its unit id is
        // read from the activity so the check follows whichever unit config chose.
        host.pause(95);
        String shown = "admob: interstitial " + activity.interstitial_inactive.getAdUnitId() + " shown";
        host.pause(95);
        assertPrintedOnce(shown);

        // After updateIsPremium(true), two more long pauses add no show, so the count stays at
        // one.
        GallaTiaOriginal.updateIsPremium(true);
        host.pause(95);
        host.pause(95);
        assertPrintedOnce(shown);
    }

    @Test
    public void moreGamesAdShowsOnceLoaded() {
        // The more-games interstitial appears only after settle has let its load finish.
        GallaTiaOriginal.moreGamesClicked();
        host.settle();
        assertPrinted("admob: interstitial " + string(R.string.more_games_ad_unit_id) + " shown");
    }

    @Test
    public void rateUsOpensTheStorePage() {
        // The store page is opened as a VIEW intent for the app's own package, with request code
        // 100.
        GallaTiaOriginal.rateUsClicked();
        host.settle();
        assertPrinted("screen: android.intent.action.VIEW market://details?id=gallatia.orig request 100");
    }

    @Test
    public void mediationTestMenuOpens() {
        GallaTiaOriginal.startAdmobMediationTestMenu();
        host.settle();
        assertPrinted("screen: com.google.ads.mediation.testsuite.LAUNCH [app_id=" + string(R.string.ad_mob_app_id) + "]");
    }

    @Test
    public void adsFollowTheGamesMute() {
        // Muting sets both the ads' app volume (0.0) and the muted flag; unmuting restores 1.0 and
        // false, so the two settings move together.
        GallaTiaOriginal.setMobileAdsMute(true);
        assertPrinted("admob: app volume 0.0");
        assertPrinted("admob: app muted true");
        clearPrinted();
        GallaTiaOriginal.setMobileAdsMute(false);
        assertPrinted("admob: app volume 1.0");
        assertPrinted("admob: app muted false");
    }

    @Test
    public void rewardedVideoReportsItsPlacement() throws Exception {
        // The placement name passes through to callBackVideoFinished unchanged; with IronSource
        // initialized the second argument is false.
        assertTrue(VideoAds.canShow());
        VideoAds.Show("home");
        host.settle();
        assertPrintedOnce("native callBackVideoFinished(\"home\", false)");

        // IronSource's private initialized flag is cleared by reflection, after which the same
        // call reports true for "shop".
        Field available = IronSource.class.getDeclaredField("initialized");
        available.setAccessible(true);
        available.set(null, false);
        VideoAds.Show("shop");
        host.settle();
        assertPrintedOnce("native callBackVideoFinished(\"shop\", true)");
    }

    @Test
    public void buyAndRestoreEndInTheirCallbacks() {
        // Item 9 maps to the xs_coinpack sku and opens the billing screen with request 10001;
        // backing out reports code 2 for item 0 with an empty token and sku.
        InAppPurchases.Buy(9);
        host.settle();
        assertPrinted("screen: com.android.vending.billing.PURCHASE [sku=xs_coinpack] request 10001");
        host.back();
        assertPrintedOnce("native callBackPurchaseSuccess(0, 2, \"\", \"\")");

        clearPrinted();
        // A restore with nothing owned reports the same code-2 purchase callback, followed by
        // callBackRestorePurchases(false).
        InAppPurchases.RestorePurchases();
        host.settle();
        assertPrintedOnce("native callBackPurchaseSuccess(0, 2, \"\", \"\")");
        assertPrintedOnce("native callBackRestorePurchases(false)");
    }

    @Test
    public void pricesComeFromTheStoreAndTheExchangeRate() {
        // Item 9 costs 0.99 in EUR at an exchange rate of 0.92, so its USD price is 0.99 / 0.92,
        // about 1.076.
        assertEquals("€0.99", InAppPurchases.GetLocalePrice(9));
        assertEquals(0.99, InAppPurchases.GetLocalePriceWithoutCurrency(9), 1e-9);
        assertEquals("EUR", InAppPurchases.GetCurrency());
        assertEquals(0.92, InAppPurchases.GetExchangeRate(), 1e-9);
        assertEquals(0.99 / 0.92, InAppPurchases.GetUSDPrice(9), 1e-9);
        assertEquals(500, InAppPurchases.GetStPackCoinsAmount());
        assertEquals(50, InAppPurchases.GetStPackPercentage());
        assertEquals(86400, InAppPurchases.GetStPackTiming());

        // AddItemToLog stores the id as Item_Id_<index> and increments Items_count in the
        // Purchases_Log preferences, so the first entry lands at index 0.
        InAppPurchases.AddItemToLog(9, 1234L);
        InAppPurchases.ShowItemsLog();
        SharedPreferences log = activity.getSharedPreferences("Purchases_Log", Context.MODE_PRIVATE);
        assertEquals(1, log.getInt("Items_count", 0));
        assertEquals(9, log.getInt("Item_Id_0", 0));
        // The loop ORs over every log line with the Benzi tag, so the entry may appear anywhere
        // among them.
        boolean shown = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Benzi")) {
            shown |= item.msg.equals("ShowItemsLog item_id_0:9 PurchaseTime_0:1234");
        }
        assertTrue(shown);
    }

    @Test
    public void scheduledNotificationsArePostedAndOpenTheGame() {
        // Two notifications with different ids are scheduled; once host.alarms() runs, both must
        // be posted with their own title and text.
        Notifications.ScheduleNotification(101, 0, 2, 0, "Hello", "Come back");
        Notifications.ScheduleNotification(201, 0, 5, 0, "Bonus", "Daily bonus");
        host.alarms();
        assertPrinted("notification 101: Hello | Come back");
        assertPrinted("notification 201: Bonus | Daily bonus");

        // Opening from a notification sets the same one-shot flag as the fromNotification extra.
        host.launchFromNotification();
        assertTrue(GallaTiaOriginal.getIfFromNotificationOnce());
        // ClearAllNotifications must leave the system manager with no active notifications.
        Notifications.ClearAllNotifications();
        assertEquals(0, shadowOf((android.app.NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications().length);
    }

    @Test
    public void gameServicesShowBoardsAndSendProgress() {
        // All calls are made before a single settle; each leaderboard screen uses request 1, while
        // achievements use 100.
        GameCenter.showClassicLeaderBoard();
        GameCenter.showPuzzleLeaderBoard();
        GameCenter.showLevelsLeaderBoard();
        GameCenter.showAchievements();
        GameCenter.submitScoreClassic(1234);
        // The numeric arguments are indexes that the app turns into achievement ids; the checks
        // below only require each expected id to appear.
        GameCenter.submitAchievement(3);
        GameCenter.increaseAchieve(18);
        GameCenter.submitScoreForAchieve(10);
        host.settle();
        String board = string(R.string.leaderboard_high_scores__classic_mode);
        assertPrinted("screen: com.google.android.gms.games.VIEW_LEADERBOARD [leaderboard_id=" + board + "] request 1");
        assertPrinted("screen: com.google.android.gms.games.VIEW_LEADERBOARD [leaderboard_id=" + string(R.string.leaderboard_highest_level__levels_mode) + "] request 1");
        assertPrinted("screen: com.google.android.gms.games.VIEW_LEADERBOARD [leaderboard_id=" + string(R.string.leaderboard_highest_level__arcade_mode) + "] request 1");
        assertPrinted("screen: com.google.android.gms.games.VIEW_ACHIEVEMENTS request 100");
        assertPrinted("games: score 1234 submitted to " + board);
        assertPrinted("games: achievement " + string(R.string.achievement_total_score__100k) + " unlocked");
        assertPrinted("games: achievement " + string(R.string.achievement_score_sequence_5_times_10k) + " incremented by 1");
        assertPrinted("games: achievement " + string(R.string.achievement_level_10) + " unlocked");

        // Completing quest q1 with a reward of 50 adds to the stored coins: 120 + 50 = 170 in the
        // default preferences.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("coins", 120).commit();
        Quests.completeQuest("q1", 50);
        host.settle();
        assertEquals(170, PreferenceManager.getDefaultSharedPreferences(activity).getInt("coins", 0));
    }

    @Test
    public void gameRulesComeFromRemoteConfig() {
        // These are the values the default config yields at launch; the install windows and
        // fallbacks behind them are covered in RemoteConfigRulesTest.
        assertEquals(4, FirebaseRemote.getMinLevelForDaily());
        assertEquals(2, FirebaseRemote.getSaleType());
        assertEquals(1, FirebaseRemote.getOutOfShotsType());
        assertEquals(0, FirebaseRemote.getIfCloseDailyBonusAfterCollect());
        assertEquals(1, FirebaseRemote.getX2VideoDailyValue());
        assertTrue(FirebaseRemote.getRemoteConfig2ndWave().contains("\"coinstest_pack2_amount\":250"));
        assertTrue(FirebaseRemote.getRemoteConfig5iveWave().contains("\"ads_exp_interstital_frequency\":3"));
        assertTrue(FirebaseRemote._getIsTestOn());
        assertEquals(5, FirebaseRemote._getTimeBeforeLoadingInterstitial());
    }

    @Test
    public void nativeAdSwitchesComeFromRemoteConfig() throws Exception {
        // Each native_ad_* key holds a JSON object whose _on, _prio and _refr fields set that
        // placement's switch, priority and refresh rate, with 1 meaning on and 0 meaning off.
        relaunchWithRemoteConfig(
                "native_ad_banner", "{\"native_ad_banner_on\":1,\"native_ad_banner_prio\":0,\"native_ad_banner_refr\":30}",
                "native_ad_interstitial", "{\"native_ad_interstitial_on\":0,\"native_ad_interstitial_prio\":1}",
                "native_ad_settings", "{\"native_ad_settings_on\":0,\"native_ad_settings_refr\":20}",
                "native_ad_exit_game", "{\"native_ad_exit_game_on\":1,\"native_ad_exit_game_refr\":60}");
        assertTrue(NativeAdsRemoteConfig.isNativeBannerOn());
        assertFalse(NativeAdsRemoteConfig.isNativeAdHasPriority());
        assertEquals(30, NativeAdsRemoteConfig.getNativeBannerRefreshRate());
        assertFalse(NativeAdsRemoteConfig.isIsNativeInterstitialOn());
        assertTrue(NativeAdsRemoteConfig.isIsNativeInterstitialHasPriority());
        assertFalse(NativeAdsRemoteConfig.isIsNativeSettingsOn());
        assertEquals(20, NativeAdsRemoteConfig.getIsNativeSettingsRefreshRAte());
        assertTrue(NativeAdsRemoteConfig.isIsNativeExitGameOn());
        assertEquals(60, NativeAdsRemoteConfig.getNativeExitGameRateRefreshRate());
    }

    @Test
    public void appAndDeviceFacts() {
        // Only these four lines are required, in this order, somewhere in the info text.
        String info = GallaTiaOriginal.getVersionInfo();
        assertTrue(info, info.contains("Version code : 1\nVersion name : 1.0\npackage name : gallatia.orig\napk size : 0\n"));
        assertEquals(1, GallaTiaOriginal.getCurrentAppVersionCode());
        assertEquals("1.0", GallaTiaOriginal.getCurrentAppVersionName());
        assertEquals("gallatia.orig", GallaTiaOriginal.getCurrPackageName());
        // A fresh install counts as a new user and not as an update, even with a date limit far in
        // the future.
        assertTrue(GallaTiaOriginal.getIfNewUser());
        assertTrue(GallaTiaOriginal.getIfNewUser_23_7_17());
        assertFalse(GallaTiaOriginal.getIfFromUpdate());
        assertFalse(GallaTiaOriginal.getIfFromUpdateWithDateLimit(1, 1, 2100));
        // The name is the model alone when it already starts with the manufacturer, otherwise
        // manufacturer and model joined by a space: maker M with model M5 gives M5, and with model
        // Q5 gives M Q5.
        String name = Build.MODEL.startsWith(Build.MANUFACTURER) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL;
        assertEquals(name, GallaTiaOriginal.getDeviceName());
        assertTrue(GallaTiaOriginal.HasInternetConnection());
    }

    @Test
    public void soundEffectsLoadFromAssetsAndPlayByName() throws Exception {
        // Sounds are keyed by asset file name with its extension, while playSoundEffect takes the
        // bare name, so "pop" must resolve to the pop.ogg entry.
        assertTrue(activity.soundsMap.containsKey("pop.ogg"));
        assertTrue(activity.soundsMap.containsKey("click.ogg"));
        GallaTiaOriginal.playSoundEffect("pop");
        SoundPool pool = field(activity, "soundPool");
        // Robolectric's shadow SoundPool records each play; its private playedSounds must hold one
        // play, carrying pop.ogg's sound id.
        List<?> played = field(shadowOf(pool), "playedSounds");
        assertEquals(1, played.size());
        assertEquals(activity.soundsMap.get("pop.ogg"), field(played.get(0), "soundId"));
    }

    @Test
    public void installedPackageGoesToNativeCodeAndIsReplayedOnce() {
        // The install reaches native code at once, and the next launch replays it one time,
        // raising the count to 2; a further launch adds nothing, so the replay happens only once.
        host.install("com.example.game");
        assertPrintedOnce("native callBackInstalledAPK(\"com.example.game\")");
        host.launch();
        assertEquals(2, count("native callBackInstalledAPK(\"com.example.game\")"));
        host.launch();
        assertEquals(2, count("native callBackInstalledAPK(\"com.example.game\")"));
    }

    @Test
    public void adEventsCarryTheStoredGameState() {
        // The banner impression takes level, maximum level and balance from what NativeCodeBridge
        // stored, so 12, 15 and 120 appear in the event.
        NativeCodeBridge.setCurrentLevel(12);
        NativeCodeBridge.setMaximumLevel(15);
        NativeCodeBridge.setNumberOfCoins(120);
        GallaTiaOriginal.showAdPopup();
        host.settle();
        assertPrinted("firebase: event native_impression {Placment=native_banner, i_balance=120, i_level=12, i_max_level=15}");
    }
}
