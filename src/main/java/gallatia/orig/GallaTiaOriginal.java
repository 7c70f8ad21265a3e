/*
 * Runs the native game engine as the main Android activity and bridges it to ads, in-app billing,
 * Facebook, Play Games, promotion tracking and sound. Native code calls the static entry points,
 * which forward through the shared static _activity to instance methods that mostly post their
 * work to the UI thread. Results go back to native code through callBackAdFinished and
 * callBackInstalledAPK. onCreate must run first, because it sets _activity, the ad objects, the
 * billing binding and the Games client that later calls use. The banner popup, the interstitials,
 * NativeAdsManager, remote config flags and the premium flag together decide which ad is shown and
 * when.
 */
package gallatia.orig;

import a.a.a.a.s.m.PA;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.JsonReader;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import bolts.AppLinks;

import gallatia.orig.nativeads.NativAdActivity;
import gallatia.orig.nativeads.NativeAdsManager;
import gallatia.orig.nativeads.NativeAdsRemoteConfig;
import gallatia.orig.nativeads.SharedPreferncesManager;

import com.android.vending.billing.IInAppBillingService;
import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.ads.mediation.nexage.NexageAdapter;
import com.google.ads.mediation.testsuite.TestSuite;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ilyon.crosspromotion.CrossPromotion;
import com.ilyon.crosspromotion.CrossPromotionTracker;
import com.ilyon.crosspromotion.PromotionalAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.sdk.SSAFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Games client callbacks and the quest listener so the client built in onCreate
 * reports back to this activity, and the promotion tracker interface whose dismiss callback is
 * empty here.
 */
public class GallaTiaOriginal extends PA implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, QuestUpdateListener, CrossPromotionTracker {

    /**
     * Assigned in onCreate and read by the static entry points that forward to instance methods,
     * so those calls need onCreate to have run; with several instances, the last one created wins.
     */
    public static GallaTiaOriginal _activity = null;
    public static GameProgress progress;

    /**
     * Stamped in onPause and measured against in onResume; it stays null until the first pause, so
     * the first resume after launch never shows the inactive ad.
     */
    private Date timeThatGoOnPause = null;
    private long startTime = 0;
    /**
     * Seconds the app must stay in the background before onResume shows the inactive interstitial;
     * the test is strictly greater, so 90 seconds away shows nothing and 91 seconds shows the ad.
     */
    private int inActiveThresholdTime = 90;

    /**
     * Billing service stub, set when the bind in onCreate completes and reset to null on
     * disconnect; it is null until the connection callback runs.
     */
    public static IInAppBillingService mService;

    public InAppPurchases inapp;

    /**
     * Filled from the launch intent's "fromNotification" extra in onCreate and consumed once by
     * getIfFromNotificationOnce.
     */
    private static boolean isFromNotification = false;

    /**
     * Store page for this package, opened with ACTION_VIEW by _rateUsClicked.
     */
    private static final String M_RATE_LINK = "market://details?id=gallatia.orig";


    private String bannerID;
    private String firstAdID;
    private String inactiveAdID;
    private GooglePlayServices googlePlay;
    private FirebaseRemote firebaseRemote;


    private AdView adView;
    private PopupWindow popUp;
    public FirebaseAnalytics mFirebaseAnalytics;
    private NativeAdsManager mNativeAdsManager;
    private LinearLayout layout;
    private LinearLayout mainLayout;

    /**
     * True once the banner popup has been shown and false after _removeAds dismisses it;
     * refreshNativeBanner redraws the banner only while this is true.
     */
    private boolean mPopUpIsShowing;
    /**
     * Set while a more-games interstitial is on screen so a second load finishing at the same time
     * does not show another one over it.
     */
    private boolean isMoreGamesOpened;

    private boolean mResolvingError;



    public static CallbackManager callbackManager;

    //////////ios features
    public GameCenter gameCenter;

    //////////facebook features
    public Facebook facebook;

    /**
     * App link target taken from the launch intent in onCreate; null when the app was not opened
     * through a link.
     */
    public static Uri target;


    /**
     * Written from native code through setBodyPositionX.
     */
    public static int sBodyPositionX;


    // in-app billing service intent
    private Intent serviceIntent;


    /////////////////// Google Play Games /////////////////

    protected GoogleApiClient mGoogleApiClient;


    /**
     * Set by callers before a Games connection is attempted; onConnected opens the first requested
     * screen and clears its flag, and onConnectionFailed only starts a resolution when one of them
     * is set.
     */
    public boolean mShowLeaderBoard = false;
    public boolean mShowAchievements = false;
    public boolean mShowQuests = false;

    /*
	 * SOUNDS
	 */
    boolean plays = false, loaded = false;
    /**
     * Filled in audioInit from the music stream; volume is the current level as a fraction of the
     * maximum, e.g. 7 of 15 gives about 0.467.
     */
    float actVolume, maxVolume, volume;
    AudioManager audioManager;
    /**
     * Cap on sounds playing at the same time, passed to whichever SoundPool constructor audioInit
     * uses.
     */
    int maxStreams = 32;
    private int soundID;
    private SoundPool soundPool;
    String[] sounds;
    /**
     * Maps an asset file name including ".ogg" to its SoundPool sample id; it is filled on the
     * LoadSounds background thread while playSound may read it, and a name not yet added simply
     * plays nothing.
     */
    ConcurrentHashMap<String, Integer> soundsMap;

    /**
     * General full-screen ad, created in createAds, preloaded by _loadFullScreenAdPopup and shown
     * by _showFullScreenAdPopup.
     */
    InterstitialAd interstitial;
    /**
     * Full-screen ad shown by onResume after a long absence; its unit id comes from resources
     * rather than AdsUnitFactory.
     */
    InterstitialAd interstitial_inactive;
    /**
     * Set from native code through updateIsPremium; when true, onResume neither reloads nor shows
     * the inactive ad.
     */
    private static boolean _isPremium;

    static {
        // Loads the native engine when the class initializes, so the native callback methods below
        // resolve before any Java code can call them.
        System.loadLibrary("cocos2dcpp");
    }

    /**
     * Gate for startAdmobMediationTestMenu; while true, that call opens the mediation test suite.
     */
    private static boolean AdmobMediationTestMenuActive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Crashlytics.log("onCreate start");
        super.onCreate(savedInstanceState);

        // Sound assets load on a background thread while onCreate continues, so early playSound
        // calls find no entry and stay silent.
        new LoadSounds().execute();

        // Preferences helper for the native ads package, initialised before createAds builds the
        // NativeAdsManager.
        SharedPreferncesManager.init(this);//init the sharedprefrence

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must be set before the lines below, which reach the Facebook helper, the Games client
        // builder, CrossPromotion and the ads through _activity.
        _activity = this;

        _activity.facebook = new Facebook();

        ///////////// Facebook Initialization ////////////
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // Kept in the static target so other code can read how the app was opened.
        target = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());

        ////////////////User Progress Initialize //////////////////

        progress = new GameProgress();
        gameCenter = new GameCenter();

        ////////////In-app-billing initialization ////////

        serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Limits the billing bind to the Play Store package, which implicit service intents need
        // on newer Android versions.
        serviceIntent.setPackage("com.android.vending");

        // Created before the bind because onServiceConnected calls inapp.GetAllPrices as soon as
        // the service arrives.
        inapp = new InAppPurchases();
        bindServiceCon();

        firebaseRemote = new FirebaseRemote();


        new VideoAds();



        // ///////////Ironsource Initialization///////////
        IntegrationHelper.validateIntegration(this);

        SSAFactory.getAdvertiserInstance().reportAppStarted(this);


        // When the launch intent carries no app link, deferred link data is requested from
        // Facebook instead; the completion handler leaves the result unused.
        Uri targetUrl =
                AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
        if (targetUrl != null) {
            Log.i("Activity", "App Link Target URL: " + targetUrl.toString());
        } else {
            AppLinkData.fetchDeferredAppLinkData(_activity,
                    new AppLinkData.CompletionHandler() {
                        @Override
                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        }
                    });

        }

        // Receives activity results in onActivityResult whenever the result carries data.
        callbackManager = CallbackManager.Factory.create();

        // Kept so onConnected can save progress and open the leaderboard, achievements or quests
        // screens.
        this.googlePlay = new GooglePlayServices();

        // Create the Google Api Client with access to Games
        _activity.mGoogleApiClient = new GoogleApiClient.Builder(_activity)
                .addConnectionCallbacks(_activity)
                .addOnConnectionFailedListener(_activity).addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();

        this.setupMainWindowDisplayMode();
        DataCleaner.getInstance().checkCacheSize();
        CrossPromotion.initCrossPromotion(_activity);

        // Firebase is initialised before getInstance and before createAds, whose remote config
        // fetch needs it.
        FirebaseApp.initializeApp(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Full ad volume by default; setMobileAdsMute changes it later from native code.
        MobileAds.setAppVolume(1);

        // Runs after _activity and the Mobile Ads SDK are ready, because createAds builds ad views
        // against _activity.
        this.createAds();

        // When extras exist but lack the key, getBoolean returns false, which overwrites any
        // earlier value of the static flag.
        if (getIntent().getExtras() != null)
            isFromNotification = getIntent().getExtras().getBoolean("fromNotification");


        String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(this);
        // Stores the AppsFlyer id as an analytics user property so both tools can be joined per
        // user.
        _activity.mFirebaseAnalytics.setUserProperty("appsflyer_id", appsFlyerId);

        Crashlytics.log("onCreate end");


        // CP event subscribe
        CrossPromotionGameInstalledEvent();

        // save active state to persistent storage
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(GallaTiaOriginal._activity);
        if (sharedPref != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            if (editor != null) {
                editor.putBoolean("cp installed event active", true);
                editor.apply();
            }
        }
    }

    // BroadCast Reason: if apk get installed we need to raise OnCrossPromotionGameInstalled call back to C++.
    public BroadcastReceiver br;
    /**
     * Reports package installs to native code: any package name left from an earlier run is
     * delivered once and cleared to the empty string, then a receiver is registered that calls
     * callBackInstalledAPK for each new install and stores the name under "installed apk". Because
     * the receiver stores the name after reporting it, the next call of this method at startup
     * reports that same package once more before clearing it.
     */
    public void CrossPromotionGameInstalledEvent() {
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // PACKAGE_ADDED broadcasts carry a "package:" URI, so the scheme-specific part is
                // the bare package name, e.g. package:com.example.game gives com.example.game.
                String packageName = intent.getData().getEncodedSchemeSpecificPart();
                GallaTiaOriginal.callBackInstalledAPK(packageName);
                SharedPreferences sharedPref = _activity.getSharedPreferences("Purchases_Log", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("installed apk", packageName);
                // commit writes synchronously, so the name is on disk even if the process ends
                // right after the broadcast.
                editor.commit();
            }
        };

        // check if we have pending apk for callbakc
        SharedPreferences sharedPref = _activity.getSharedPreferences("Purchases_Log", MODE_PRIVATE);
        // An empty string stands for no pending package; anything else is reported and then reset.
        if (!sharedPref.getString("installed apk","").equals("")) {
            callBackInstalledAPK(sharedPref.getString("installed apk",""));
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("installed apk", "");
            editor.commit();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Without the "package" data scheme the filter would match no PACKAGE_ADDED broadcast,
        // since those intents always carry a package URI.
        intentFilter.addDataScheme("package");
        // Registered on every onCreate and unregistered in onDestroy through the br field.
        registerReceiver(br, intentFilter);
    }

    @Override
    protected void onPause() {

        // Native ads are told about the pause before the activity's own pause handling runs.
        if (mNativeAdsManager != null)
            mNativeAdsManager.onActivityPaused();

        Crashlytics.log("onPause start");
        super.onPause();
        IronSource.onPause(this);

        // Records when the app left the foreground; onResume compares it to the current time.
        timeThatGoOnPause = new Date();

        Crashlytics.log("onPause end");

    }

    @Override
    protected void onResume() {

        if (mNativeAdsManager != null)
            mNativeAdsManager.onActivityResumed();

        Crashlytics.log("onResume start");
        super.onResume();
        IronSource.onResume(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this._activity.setSystemUiVisibilityMode();
        }

        // Ad objects are loaded and shown on the UI thread, which the Mobile Ads SDK requires.
        this._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // if the premium ad removal purchase was purchased then no inactive ad will be showed.
                if (interstitial_inactive != null && !_isPremium) {

                    if (timeThatGoOnPause != null) {

                        // Starts a load when the inactive ad is not ready; such a load is
                        // asynchronous, so the show check below may still find it unloaded and
                        // this resume then shows nothing.
                        if (_activity.interstitial_inactive != null)
                            if (!_activity.interstitial_inactive.isLoaded())
                                _activity.interstitial_inactive.loadAd(adRequest());

                        // Example: paused for 120000 ms gives 120 seconds, which exceeds 90, so
                        // the inactive ad popup is requested.
                        long timeDiff = new Date().getTime() - timeThatGoOnPause.getTime();
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(timeDiff);
                        if (seconds > inActiveThresholdTime)
                            _activity._showInactiveFullScreenAdPopup();
                    }
                }
            }
        });

        Crashlytics.log("onResume end");

    }

    @Override
    protected void onStart() {
        Crashlytics.log("onStart start");
        super.onStart();

        // Clears the pending leaderboard and achievement requests before connecting; mShowQuests
        // keeps its value.
        _activity.mShowLeaderBoard = false;
        _activity.mShowAchievements = false;

        // connect to Google Play services
        _activity.mGoogleApiClient.connect();
        Crashlytics.log("onStart end");

    }

    @Override
    protected void onStop() {
        Crashlytics.log("onStop start");
        super.onStop();
        // disconnect from Google Play services
        _activity.mGoogleApiClient.disconnect();

        Crashlytics.log("onStop end");
    }

    @Override
    protected void onDestroy() {
        Crashlytics.log("onDestroy start");
        // The banner view is destroyed before the activity itself so its resources go with it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // The purchase helper is disposed and the static set to null; the billing service is
        // unbound and the install receiver unregistered, both of which onCreate set up.
        if (InAppPurchases.mHelper != null)
            InAppPurchases.mHelper.dispose();
        InAppPurchases.mHelper = null;
        unbindService(mServiceConn);
        unregisterReceiver(br);
        Crashlytics.log("onDestroy end");
    }

    /**
     * Builds the banner and both interstitials on the UI thread, so those fields may still be null
     * just after this returns and callers check for null; the native ads manager is made at once,
     * while its native banner load waits for the remote config fetch to finish.
     */
    public void createAds() {

        bannerID = getResources().getString(R.string.banner_ad_unit_id_default);
        firstAdID = getResources().getString(R.string.interstitial_ad_unit_id_default);
        inactiveAdID = getResources().getString(R.string.interstitial_ad_on_resume_inactive_default);

        this._activity.runOnUiThread(new Runnable() {
            public void run() {
                adView = new AdView(GallaTiaOriginal._activity);
                adView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                adView.setAdSize(AdSize.SMART_BANNER);
                // Banner and main interstitial unit ids come from AdsUnitFactory for their
                // location and the non-native type.
                adView.setAdUnitId(AdsUnitFactory.getAdUnit(AdsUnitFactory.AdLocation.BANNER, AdsUnitFactory.AdType.NON_NATIVE));

                interstitial = new InterstitialAd(GallaTiaOriginal._activity);
                interstitial.setAdUnitId(AdsUnitFactory.getAdUnit(AdsUnitFactory.AdLocation.INTERSTITIAL, AdsUnitFactory.AdType.NON_NATIVE));

                interstitial_inactive = new InterstitialAd(GallaTiaOriginal._activity);
                interstitial_inactive.setAdUnitId(inactiveAdID);
            }
        });

        mNativeAdsManager = new NativeAdsManager();
        NativeAdsRemoteConfig.fetchRemoteConfigParams(new NativeAdsRemoteConfig.OnRemoteConfigFetchListener() {
            @Override
            public void onRemoteConfigFetchCompleted() {
                //load native banner
                mNativeAdsManager.loadNativeAdForLocation(AdsUnitFactory.AdLocation.BANNER, null);
            }
        });
    }

    /**
     * Every request attaches a Nexage network extras bundle carrying the AOL site id under the key
     * "dcn", so the mediation adapter receives it.
     */
    private AdRequest adRequest() {
        Bundle bundle = new Bundle();
        bundle.putString("dcn", getResources().getString(R.string.AOL_SITE_ID));

        return new AdRequest.Builder()
                .addNetworkExtrasBundle(NexageAdapter.class, bundle)
                .build();
    }

    /**
     * Access by CPP.
     * Shows the banner ad at the bottom of the screen.
     */
    public static void showAdPopup() {
        _activity._showAdPopup();
    }

    /**
     * Access by CPP
     * For pre loading full screen ads.
     */
    public static void loadFullScreenAdPopup() {
        _activity._loadFullScreenAdPopup();
    }

    /**
     * If some one buy a premium
     */
    public static void removeAds() {
        _activity._removeAds();
    }

    /**
     * Access by CPP
     * For playing a full screen ads.
     */
    public static void showFullScreenAdPopup() {
        _activity._showFullScreenAdPopup();
    }


    /**
     * Return ad height in pixels
     */
    public static int getBannerHeight() {
        return _activity._getBannerHeight();
    }


    /**
     * Written from native code; nothing else in this class changes it.
     */
    public static void setBodyPositionX(int positionX) {
        sBodyPositionX = positionX;
    }

    /**
     * Launches the mediation test suite with the app id from resources, only while
     * AdmobMediationTestMenuActive is true.
     */
    public static void startAdmobMediationTestMenu()
    {

        if(AdmobMediationTestMenuActive)
        {
            TestSuite.launch(_activity, _activity.getResources().getString(R.string.ad_mob_app_id));
        }
    }

    /**
     * Access by CPP
     * For playing a full screen ads.
     */
    public void _showFullScreenAdPopup() {

        // Decided on the calling thread before posting, from cached native ads and remote config.
        // The native path is taken only when a native interstitial is cached, native interstitials
        // are on and native interstitials have priority.
        final boolean showNativeInterstitial =
                (mNativeAdsManager.hasNativeAdForInterstitial() || mNativeAdsManager.hasNativeAdForInterstitialContent()) &&
                        NativeAdsRemoteConfig.isIsNativeInterstitialOn() &&
                        NativeAdsRemoteConfig.isIsNativeInterstitialHasPriority();


        this._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showNativeInterstitial) {
                    launchNativeAdActivity();
                } else {
                    Analytics.crashlyticsLog("GallaTiaOriginal::_showFullScreenAdPopup start");

                    // Every non-native branch ends in callBackAdFinished: at once when no
                    // interstitial is loaded, otherwise from onAdClosed or onAdFailedToLoad; the
                    // native branch gets it through onActivityResult with request 562.
                    if (GallaTiaOriginal._activity.interstitial != null && GallaTiaOriginal._activity.interstitial.isLoaded()) {
                        Analytics.crashlyticsLog("_showFullScreenAdPopup::onAdClosed end");

                        // The listener is replaced on each show, so callbacks always belong to the
                        // latest showing.
                        GallaTiaOriginal._activity.interstitial.setAdListener(new AdListener() {

                                                                                       @Override
                                                                                       public void onAdOpened() {
                                                                                           Analytics.crashlyticsLog("_showFullScreenAdPopup::onAdOpened start");

                                                                                           super.onAdOpened();
                                                                                           Analytics.crashlyticsLog("_showFullScreenAdPopup::onAdOpened end");

                                                                                       }

                                                                                       ;

                                                                                       @Override
                                                                                       public void onAdClosed() {
                                                                                           Analytics.crashlyticsLog("_showFullScreenAdPopup::onAdClosed start");
                                                                                           GallaTiaOriginal.callBackAdFinished();
                                                                                           Analytics.crashlyticsLog("_showFullScreenAdPopup::onAdClosed end");

                                                                                       }

                                                                                       ;

                                                                                       @Override
                                                                                       public void onAdFailedToLoad(int errorCode) {
                                                                                           Analytics.crashlyticsLog("_showFullScreenAdPopup::onAdFailedToLoad start");
                                                                                           super.onAdFailedToLoad(errorCode);
                                                                                           GallaTiaOriginal.callBackAdFinished();
                                                                                           Analytics.crashlyticsLog("_showFullScreenAdPopup::onAdFailedToLoad end");
                                                                                       }

                                                                                       ;

                                                                                       @Override
                                                                                       public void onAdLeftApplication() {
                                                                                           Analytics.crashlyticsLog("_showFullScreenAdPopup::onAdLeftApplication start");
                                                                                           Log.i("DANA", "dana onAdLeftApplication before interstital_tap");
                                                                                           // A tap that leaves the app is logged to Firebase
                                                                                           // and AppsFlyer before the default handling.
                                                                                           Analytics.firebaseEvent("interstital_tap", null);
                                                                                           Analytics.trackEventAppsFlyerInterstialTap();

                                                                                           super.onAdLeftApplication();
                                                                                           Analytics.crashlyticsLog("_showFullScreenAdPopup::onAdLeftApplication end");

                                                                                       }

                                                                                       ;
                                                                                   }
                        );

                        // CrossPromotion.nativeOpened is called before this and every other
                        // full-screen show in the class.
                        CrossPromotion.nativeOpened();
                        _activity.interstitial.show();
                    } else {
                        GallaTiaOriginal.callBackAdFinished();
                    }
                    Analytics.crashlyticsLog("GallaTiaOriginal::_showFullScreenAdPopup end");

                }
            }
        });


    }

    /**
     * Passes the decor view's current size to the native ad screen; request code 562 lets
     * onActivityResult send callBackAdFinished when that screen closes.
     */
    private void launchNativeAdActivity() {
        CrossPromotion.nativeOpened();
        Intent intent = new Intent(_activity, NativAdActivity.class);
        intent.putExtra("screenHeight", this.getWindow().getDecorView().getHeight());
        intent.putExtra("screenWidth", this.getWindow().getDecorView().getWidth());
        _activity.startActivityForResult(intent, 562);
    }

    /**
     * Access by CPP.
     * Return ad height in pixels.
     */
    public int _getBannerHeight() {
        // Computed from the smart banner size for this device's screen, not from the measured
        // height of the loaded banner.
        return AdSize.SMART_BANNER.getHeightInPixels(_activity);
    }

    /**
     * Access by CPP.
     * Shows the banner ad at the bottom of the screen.
     */
    public void _showAdPopup() {
        if (adView != null) {
            this._activity.runOnUiThread(new Runnable() {
                public void run() {

                    // The popup, both layouts and the first banner load are set up only on the
                    // first call; later calls reuse them.
                    if (popUp == null) {
                        popUp = new PopupWindow(GallaTiaOriginal._activity);
                        // The 320 by 50 size is nominal; the window layout mode right after makes
                        // the popup full width with height wrapping its content.
                        popUp.setWidth(320);
                        popUp.setHeight(50);
                        popUp.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        popUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        popUp.setClippingEnabled(false);

                        layout = new LinearLayout(GallaTiaOriginal._activity);
                        mainLayout = new LinearLayout(GallaTiaOriginal._activity);
                        Rect drawableBG = new Rect();
                        popUp.getBackground().getPadding(drawableBG);

                        // Negates whatever padding the popup background reports so the banner sits
                        // flush with the popup edge.
                        layout.setPadding(-drawableBG.left, -drawableBG.top, -drawableBG.right, -drawableBG.bottom);

                        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, 0);
                        layout.addView(adView, params);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        popUp.setContentView(layout);

                        // mainLayout is added to the activity's content only to serve as the
                        // anchor view for showAtLocation.
                        _activity.addContentView(mainLayout, params);
                        _activity.adView.loadAd(adRequest());
                    }

                    adView.setEnabled(true);
                    adView.setVisibility(View.VISIBLE);
                    // Clears the layout each call, which also removes the adView added during
                    // creation, so only one of the native view or adView is added back.
                    layout.removeAllViews();

                    boolean hasAnyNativeAd = mNativeAdsManager.hasAppInstallNativeAdForBanner() || mNativeAdsManager.hasContentNativeAdForBanner();

                    // Native banner wins only when a native banner is cached and remote config has
                    // both native banner and native priority turned on.
                    if (hasAnyNativeAd &&
                            NativeAdsRemoteConfig.isNativeBannerOn() &&
                            NativeAdsRemoteConfig.isNativeAdHasPriority())
                        mNativeAdsManager.displayNativeAdViewForBanner(layout);
                    else {
                        layout.addView(adView);
                        adView.setAdListener(new AdListener() {

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                Analytics.firebaseEvent("banner_tap", null);
                                Analytics.trackEventAppsFlyerBannerTap();

                            }
                        });
                    }

                    if (mainLayout != null) {
                        // Places the popup's top edge one banner height above the bottom of the
                        // window, e.g. a 1920 px window and a 150 px banner give y = 1770.
                        popUp.showAtLocation(mainLayout, Gravity.NO_GRAVITY, 0, getWindow().getDecorView().getHeight()
                                - AdSize.SMART_BANNER.getHeightInPixels(_activity));
                        popUp.update();
                        mPopUpIsShowing = true;
                    }
                }
            });
        }
    }

    /**
     * Access by CPP
     * For pre loading full screen ads.
     */
    public void _loadFullScreenAdPopup() {
        // Loads the interstitial only when it exists, is not already loaded and has a non-empty
        // unit id, so repeated calls do not restart a load.
        this._activity.runOnUiThread(new Runnable() {
            public void run() {
                if (interstitial != null && !interstitial.isLoaded() && !TextUtils.isEmpty(interstitial.getAdUnitId()))
                    interstitial.loadAd(adRequest());
            }
        });

        // The native interstitial check and load run on the calling thread, not the UI thread.
        if (!mNativeAdsManager.hasNativeAdForInterstitial()) {
            mNativeAdsManager.loadNativeAdForLocation(AdsUnitFactory.AdLocation.INTERSTITIAL, null);
        }
    }

    /**
     * Access by CPP
     * In case of se buy a premium
     */
    public void _removeAds() {
        // Hides and disables the banner and dismisses its popup; the premium flag used by onResume
        // is set separately through updateIsPremium.
        this._activity.runOnUiThread(new Runnable() {
            public void run() {
                if (_activity.adView != null) {
                    _activity.adView.setEnabled(false);
                    _activity.adView.setVisibility(View.INVISIBLE);
                }

                if (_activity.popUp != null) {
                    _activity.popUp.dismiss();
                    mPopUpIsShowing = false;
                }
            }
        });
    }

    void bindServiceCon() {
        // BIND_AUTO_CREATE creates the billing service if needed; the result arrives later in
        // mServiceConn.
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Tracks the billing service binding set up by bindServiceCon and released by unbindService in
     * onDestroy.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {

            // The service reference is static and cleared on disconnect; onDestroy unbinds the
            // connection either way.
            mService = IInAppBillingService.Stub.asInterface(service);
            // Prices are fetched only once the service is bound, so price data depends on this
            // connection succeeding.
            inapp.GetAllPrices();

            JSONObject params = new JSONObject();
            try {
                params.put("sign_up_method", "google_loggin");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        ;
    };

    /**
     * Builds a multi-line report of install and update days, version code and name, package name
     * and APK size; any failure leaves it as the empty string.
     */
    public static String getVersionInfo() {
        String text = "";

        try {
            PackageInfo pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);

            PackageManager pm = _activity.getPackageManager();
            ApplicationInfo app = pm.getApplicationInfo(_activity.getPackageName(), 0);
            String appFile = app.publicSourceDir;
            long installed = new File(appFile).length();
            // Two integer divisions give whole megabytes, rounding down: 45,000,000 bytes becomes
            // 43945 KB and then 42 MB.
            installed = installed / 1024;
            installed = installed / 1024;

            String firstInstallTime = getDate(pInfo.firstInstallTime);
            String lastUpdateTime = getDate(pInfo.lastUpdateTime);
            text = "First install time : " + firstInstallTime + "\n" +
                    "Last update time : " + lastUpdateTime + "\n" +
                    "Version code : " + pInfo.versionCode + "\n" +
                    "Version name : " + pInfo.versionName + "\n" +
                    "package name : " + pInfo.packageName + "\n" +
                    "apk size : " + installed + "\n";
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * Formats epoch milliseconds as day-month-year separated by dashes, in the device's default
     * time zone.
     */
    private static String getDate(long milliSeconds) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(milliSeconds);
        return DateFormat.format("dd-MM-yyyy", calendar).toString();
    }

    /**
     * Shows the inactive interstitial only if it finished loading; otherwise nothing happens and
     * no native callback is sent.
     */
    public void _showInactiveFullScreenAdPopup() {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                if (_activity.interstitial_inactive != null && _activity.interstitial_inactive.isLoaded()) {
                    CrossPromotion.nativeOpened();
                    _activity.interstitial_inactive.show();
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this._activity.setSystemUiVisibilityMode();
            }
        }
    }

    private void setupMainWindowDisplayMode() {
    }

    private View setSystemUiVisibilityMode() {
        View decorView = getWindow().getDecorView();
        return decorView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Runs 500 ms after a back or volume key; the key is still passed to super, so its
            // default behavior is kept.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    setSystemUiVisibilityMode();
                }
            }, 500);

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 562 comes from launchNativeAdActivity; the native side is told the ad finished
        // whatever the result code.
        if (requestCode == 562) { // from native interstitial
            callBackAdFinished();
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // if user disconnected GooglePlay from acrivity then disconnect the app from GooglePlay
            if (resultCode == 10001) {
                mGoogleApiClient.disconnect();
            }

            // getting Google Play responce
            if (requestCode == 12321) {
                _activity.mResolvingError = false;
                if (resultCode == RESULT_OK) {
                    if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
                        CrossPromotion.nativeOpened();
                        mGoogleApiClient.connect();
                    }
                }
            }
            //In activity code, forward activity result back to the helper library:
            if (!InAppPurchases.mHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }

            // Facebook's callback manager only receives results that carry an intent.
            if (data != null) {
                if (callbackManager != null) {
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }

        }
    }

    /**
     * Declared native and resolved from the library loaded in the static block; these are the two
     * ways this class calls back into the engine.
     */
    public static native void callBackAdFinished();
    public static native void callBackInstalledAPK(String packageName);

    /////////////////android features/////////////////

    public static boolean HasInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) _activity.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
// if no network is available networkInfo will be null, otherwise check if
// we are connected
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * Access by CPP
     * In case rate us clicked.
     */
    public static void rateUsClicked() {
        _activity._rateUsClicked();
    }

    /**
     * Opens the store page; its request code 100 has no branch of its own in onActivityResult, so
     * the result goes to the purchase helper and Facebook handling.
     */
    public void _rateUsClicked() {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                CrossPromotion.nativeOpened();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(M_RATE_LINK));
                startActivityForResult(i, 100);
            }
        });
    }


    //////////////// AUTHENTICATION///////////////


    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A resolution is started only when the user asked for a leaderboard, achievements or
        // quests, and only one at a time; the flag is cleared when request 12321 returns or the
        // error dialog closes.
        if (!_activity.mResolvingError) {
            if (_activity.mShowLeaderBoard || _activity.mShowAchievements || _activity.mShowQuests) {
                CrossPromotion.nativeOpened();

                // Without a resolution, the platform error dialog is shown with request code 0,
                // and dismissing it clears the resolving flag.
                if (!result.hasResolution()) {
                    _activity.mResolvingError = true;
                    Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), _activity, 0);
                    errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            _activity.mResolvingError = false;
                        }
                    });
                    errorDialog.show();
                } else {
                    try {
                        _activity.mResolvingError = true;
                        // The resolution result comes back to onActivityResult as request 12321;
                        // if the intent cannot be sent, the flag is cleared at once so a later
                        // failure can try again.
                        result.startResolutionForResult(_activity, 12321);
                    } catch (IntentSender.SendIntentException e) {
                        _activity.mResolvingError = false;
                    }
                }
            }
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Progress is saved through the Games client on every successful connect, before any
        // requested screen is opened.
        this.googlePlay.progress.Save(_activity.mGoogleApiClient);
        // At most one screen opens per connect, in the order leaderboard, achievements, quests,
        // and only that screen's flag is cleared.
        if (_activity.mShowLeaderBoard) {
            CrossPromotion.nativeOpened();
            this.googlePlay._showLeaderBoard();
            _activity.mShowLeaderBoard = false;
        } else if (_activity.mShowAchievements) {
            CrossPromotion.nativeOpened();
            this.googlePlay._showAchievements();
            _activity.mShowAchievements = false;
        } else if (_activity.mShowQuests) {
            CrossPromotion.nativeOpened();
            this.googlePlay._showQuests();
            _activity.mShowQuests = false;
        }
        // The quest listener is registered on each connect, so onQuestCompleted runs only while
        // the client is connected.
        Games.Quests.registerQuestUpdateListener(mGoogleApiClient, this);
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    // ///////QUEST LISTENER///////////

    @Override
    public void onQuestCompleted(Quest quest) {
        // Claims the current milestone first, then reads its reward data as a JSON object whose
        // first value must be an integer coin amount.
        Games.Quests.claim(mGoogleApiClient,
                quest.getQuestId(),
                quest.getCurrentMilestone().getMilestoneId());

        String text = new String(quest.getCurrentMilestone().getCompletionRewardData(), Charset.forName("UTF-8"));
        JsonReader r = new JsonReader(new InputStreamReader(new ByteArrayInputStream(text.getBytes())));

        try {
            r.beginObject();
            r.nextName();
            // Only the first name-value pair is read, e.g. {"reward":50} with 120 stored coins
            // saves 170.
            int amount = r.nextInt();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_activity);
            int storedCoins = preferences.getInt("coins", 0);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("coins", storedCoins + amount);
            // commit writes the new coin total synchronously before the reader is closed.
            editor.commit();
            r.endObject();
            r.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Access by CPP
     * In case more gamed clicked.
     */
    public static void moreGamesClicked() {
        // Posts to the UI thread, and _moreGamesClicked posts again, so the work runs on a later
        // turn of the UI loop.
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                _activity._moreGamesClicked();
            }
        });
    }

    public void _moreGamesClicked() {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                // A new interstitial is made on each click and shown from onAdLoaded, so the ad
                // appears only after its load finishes and only if no more-games ad is open.
                final InterstitialAd moreGames = new InterstitialAd(GallaTiaOriginal._activity);
                moreGames.setAdUnitId(getResources().getString(R.string.more_games_ad_unit_id));
                moreGames.setAdListener(new AdListener() {

                    @Override
                    public void onAdOpened() {
                        // Every close, failure or exit from the app clears this flag, so the next
                        // click can show again.
                        GallaTiaOriginal._activity.isMoreGamesOpened = true;
                    }

                    ;

                    @Override
                    public void onAdClosed() {
                        GallaTiaOriginal._activity.isMoreGamesOpened = false;
                        super.onAdClosed();
                    }

                    ;

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        GallaTiaOriginal._activity.isMoreGamesOpened = false;
                        super.onAdFailedToLoad(errorCode);
                    }

                    ;

                    @Override
                    public void onAdLeftApplication() {
                        GallaTiaOriginal._activity.isMoreGamesOpened = false;
                        Analytics.trackEventAppsFlyerInterstialTap();
                        super.onAdLeftApplication();
                    }

                    ;

                    public void onAdLoaded() {

                        GallaTiaOriginal._activity.runOnUiThread(new Runnable() {
                            public void run() {
                                // Rechecked at show time because the flag may have changed between
                                // load and show.
                                if (moreGames != null && moreGames.isLoaded() && !_activity.isMoreGamesOpened) {
                                    CrossPromotion.nativeOpened();
                                    moreGames.show();
                                }
                            }
                        });
                    }

                });

                moreGames.loadAd(adRequest());

            }
        });
    }

    /*
     * Sounds functions
     */

    private class LoadSounds extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("sounds", "Loading sounds started");
        }

        @Override
        protected Void doInBackground(Void... params) {
            audioInit();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.d("sounds", "Loading sounds finished");
        }
    }

    /**
     * Reposts itself on the calling thread's handler while the window is GONE, checking again on
     * each loop turn, and shows the popup at the bottom once the window is visible; popUp and
     * mainLayout must already exist from _showAdPopup.
     */
    public void showPopupProgress(final boolean isOnTop) {

        new Handler().post(new Runnable() {
            public void run() {
                if (getWindow().getDecorView().getWindowVisibility() == View.GONE) {
                    showPopupProgress(isOnTop);
                } else {
                    popUp.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
                    popUp.update();

                }
            }
        });

    }

    @Override
    public void adDissmissed(PromotionalAd ad) {
    }

    /**
     * True only when the Play services check returns SUCCESS; a missing, outdated or disabled
     * install gives false.
     */
    public boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(_activity);
        return resultCode == ConnectionResult.SUCCESS;
    }


    /**
     * Returns 0 if the package lookup throws.
     */
    public static int getCurrentAppVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
            Log.i("Dana", "pInfo.versionCode : " + pInfo.versionCode);
            versionCode = pInfo.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * Returns the empty string if the package lookup throws.
     */
    public static String getCurrentAppVersionName() {
        String versionName = "";
        try {
            PackageInfo pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
            Log.i("Dana", "pInfo.versionName : " + pInfo.versionName);
            versionName = pInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    public static String getCurrPackageName() {
        String packageName = "";
        try {
            PackageInfo pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
            packageName = pInfo.packageName;
        } catch (Exception e) {
        }
        return packageName;
    }


    /**
     * True when the install and last update times are equal (never updated) or the install
     * happened at or after midnight of a cutoff day fixed in code, in device time; any exception
     * gives false.
     */
    public static boolean getIfNewUser() {
        boolean ifNewUser = false;
        try {
            PackageInfo pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
            Log.i("Dana", "pInfo.firstInstallTime : " + pInfo.firstInstallTime);
            Log.i("Dana", "pInfo.lastUpdateTime : " + pInfo.lastUpdateTime);


            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, 2016);
            cal.set(Calendar.MONTH, Calendar.DECEMBER);
            cal.set(Calendar.DATE, 19);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            Date updateLimitationDate = cal.getTime(); // the day of 19/12/2016


            cal.setTime(new Date(pInfo.firstInstallTime));
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date firstInstallTime = cal.getTime();

            cal.setTime(new Date(pInfo.lastUpdateTime));
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date lastUpdateTime = cal.getTime();


            // Example: a never-updated install counts as new even before the cutoff, because the
            // equality test is checked first.
            if(pInfo.firstInstallTime == pInfo.lastUpdateTime || pInfo.firstInstallTime >= updateLimitationDate.getTime())
            {
                ifNewUser = true;
            }
        } catch (Exception e) {
        }
        return ifNewUser;
    }

    /**
     * Uses only the cutoff test, so an install from before its fixed day is never counted as new,
     * even if it was never updated.
     */
    public static boolean getIfNewUser_23_7_17() {
        boolean ifNewUser = false;
        try {
            PackageInfo pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
            Log.i("Robin", "pInfo.firstInstallTime : " + pInfo.firstInstallTime);
            Log.i("Robin", "pInfo.lastUpdateTime : " + pInfo.lastUpdateTime);

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, 2017);
            cal.set(Calendar.MONTH, Calendar.JULY);
            cal.set(Calendar.DATE, 23);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            Date updateLimitationDate = cal.getTime(); // the day of 23/7/2017

            cal.setTime(new Date(pInfo.firstInstallTime));
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date firstInstallTime = cal.getTime();

            cal.setTime(new Date(pInfo.lastUpdateTime));
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date lastUpdateTime = cal.getTime();

            if(pInfo.firstInstallTime >= updateLimitationDate.getTime())
            {
                ifNewUser = true;
            }
        } catch (Exception e) {
        }
        return ifNewUser;
    }


    /**
     * True when the last update time differs from the first install time, i.e. the app has been
     * updated since it was installed.
     */
    public static boolean getIfFromUpdate() {
        boolean ifUpdate = false;
        try {
            PackageInfo pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
            if (pInfo.firstInstallTime != pInfo.lastUpdateTime) {
                ifUpdate = true;
            }
        } catch (Exception e) {
        }
        return ifUpdate;
    }

    /**
     * True when the app was updated after install and was first installed before midnight starting
     * the given day; month is one-based, e.g. (15, 6, y) sets Calendar month index 5 and day 15.
     */
    public static boolean getIfFromUpdateWithDateLimit(int day, int month, int year) {
        boolean ifUpdate = false;
        try {
            PackageInfo pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
            Log.i("Dana", "pInfo.firstInstallTime : " + pInfo.firstInstallTime);
            Log.i("Dana", "pInfo.lastUpdateTime : " + pInfo.lastUpdateTime);

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month - 1); // months are zero-based
            cal.set(Calendar.DATE, day);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            Date updateLimitationDate = cal.getTime();


            if (pInfo.firstInstallTime != pInfo.lastUpdateTime && pInfo.firstInstallTime < updateLimitationDate.getTime()) {
                ifUpdate = true;
            }
        } catch (Exception e) {
        }
        return ifUpdate;
    }


    /**
     * Read-once: the first call after a notification launch returns true and resets the flag, so
     * later calls return false until a new launch sets it again.
     */
    public static boolean getIfFromNotificationOnce() {
        boolean ifFromNotifications = false;
        if (isFromNotification == true) {
            isFromNotification = false;
            ifFromNotifications = true;
        }
        return ifFromNotifications;
    }

    /**
     * Muting sets ad volume 0 and muted; unmuting restores volume 1 and clears the mute.
     */
    public static void setMobileAdsMute(boolean is_muted) {
        Log.i("Dana", "Dana value of is_muted :" + is_muted);
        if (is_muted) {
            MobileAds.setAppVolume(0);
        } else {
            MobileAds.setAppVolume(1);
        }
        MobileAds.setAppMuted(is_muted);
    }

    public static void updateIsPremium(boolean isPremium) {
        _isPremium = isPremium;
    }

    /**
     * Avoids repeating the maker when the model already starts with it; the check is case
     * sensitive, so maker "Acme" with model "Acme X1" gives "Acme X1", and maker "acme" with the
     * same model gives "acme Acme X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Creates the sound map and pool, then loads every file under assets/sounds_ogg with priority
     * 1; if the listing failed and returned null, the loop throws, the exception is caught and the
     * map stays empty.
     */
    private void audioInit() {
        /*
		 * INIT SOUND EFFECT
		 */
        soundsMap = new ConcurrentHashMap<String, Integer>();

        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        actVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Float division, so 7 over 15 gives about 0.467 rather than 0.
        volume = actVolume / maxVolume;

        sounds = listFiles("sounds_ogg");

        // Volume keys now adjust the music stream, which the older pool plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // SoundPool.Builder exists only from Lollipop, so earlier versions use the legacy
        // constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
        try {
            for (int i = 0; i < sounds.length; i++) {
                AssetFileDescriptor assetFileDescriptor = getAssets().openFd("sounds_ogg/" + sounds[i]);
                // Keys keep the ".ogg" extension, which playSoundEffect adds back to the names it
                // gets from native code.
                soundsMap.put(sounds[i], soundPool.load(assetFileDescriptor, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Native code passes the bare name, e.g. "click" is looked up as "click.ogg".
     */
    public static void playSoundEffect(String filename) {
        _activity.playSound(filename + ".ogg");
    }

    /**
     * Plays at full left and right volume, priority 1, no loop and normal speed; unknown names, or
     * a call before loading starts, do nothing.
     */
    public void playSound(String filename) {
        if (soundsMap != null) {
            Integer soundId = soundsMap.get(filename);
            if (soundId != null && soundPool != null)
                soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void createNewSoundPool() {
        // Game usage with sonification content type marks these as short effects rather than
        // music.
        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        soundPool = new SoundPool.Builder().setAudioAttributes(attributes)
                .setMaxStreams(maxStreams).build();
    }

    private void createOldSoundPool() {
        // Legacy pool on the music stream; the last argument is the sample-rate converter quality,
        // and 0 is the default.
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
    }

    private String[] listFiles(String dir_from) {

        String[] files = null;
        try {
            // Returns null when listing fails; audioInit relies on its catch block for that case.
            files = getAssets().list(dir_from);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return files;
    }

    /**
     * Passes through the native install-type interstitial the manager cached for the interstitial
     * location.
     */
    public NativeAppInstallAd getInterstitialNativeAdInstall() {
        return mNativeAdsManager.getNativeAdInterstitialInstall();
    }

    public NativeContentAd getInterstitialNativeAdContent() {
        return mNativeAdsManager.getNativeAdInterstitialContent();
    }

    /**
     * Reloads the native banner and redraws the banner popup only when the load succeeded and the
     * popup is currently shown, so a banner hidden by _removeAds stays hidden.
     */
    public void refreshNativeBanner() {
        mNativeAdsManager.refreshNativeBanner(new NativeAdsManager.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(boolean loadedSuccessfully) {
                if (loadedSuccessfully && mPopUpIsShowing)
                    showAdPopup();
            }
        });
    }


}
