/*
 * Loads AdMob native ads per ad location, keeps the newest app-install or content ad for the
 * banner and interstitial slots, and renders the banner ad into a caller's ViewGroup.
 * loadNativeAdForLocation fills the ad fields that displayNativeAdViewForBanner and the
 * interstitial getters read. Each banner display logs an impression and schedules a refresh
 * message on a lazily created AdConsumerTimer, which the activity pauses and resumes through
 * onActivityResumed and onActivityPaused.
 */
package gallatia.orig.nativeads;

import a.a.a.a.s.m.U;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import gallatia.orig.AdMobMetaDataManager;
import gallatia.orig.AdsUnitFactory;
import gallatia.orig.AdsUnitFactory.AdLocation;
import gallatia.orig.AdsUnitFactory.AdType;
import gallatia.orig.GallaTiaOriginal;
import gallatia.orig.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

/**
 * Ad state is per instance, but loading, margins and analytics use the static
 * GallaTiaOriginal._activity, which must be set before these methods run.
 */
public class NativeAdsManager {

    private static final String LOG_TAG_ADLOADER = "Adloader";
    public static final String LOG_TAG_TIMER = "timer";
    public static final float AD_ICON_RATIO_TO_IMAGE = 0.25f;

    /**
     * Only ever called with true; a failed load gives no callback.
     */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(boolean success);
    }
    /**
     * Each load callback sets one of a slot's two fields and clears the other, so once a slot has
     * loaded exactly one is non-null; both start null.
     */
    private NativeAppInstallAd mLocationBannerNativeAd;
    private NativeContentAd mLocationBannerNativeAdContent;

    private NativeAppInstallAd mLocationInterstitialNativeAd;
    private NativeContentAd mLocationInterstitialNativeAdContent;

    /**
     * Created by the first banner display; until then the lifecycle forwards do nothing.
     */
    private AdConsumerTimer mAdConsumerTimer;

    public void onActivityResumed() {
        if(mAdConsumerTimer != null) {
            mAdConsumerTimer.onActivityResumed();
        }
    }

    public void onActivityPaused() {
        if(mAdConsumerTimer != null) {
            mAdConsumerTimer.onActivityPaused();
        }
    }


    /**
     *
     * BANNER
     *
     */



    public boolean hasAppInstallNativeAdForBanner() {
        return mLocationBannerNativeAd != null;
    }

    public boolean hasContentNativeAdForBanner() {
        return mLocationBannerNativeAdContent != null;
    }

    /**
     * Precondition: a banner ad has loaded, since the content ad is used with no null check when
     * no install ad exists. Each call adds another view and queues another refresh.
     */
    public void displayNativeAdViewForBanner(final ViewGroup parent) {


        Context context = parent.getContext();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With attachToRoot false the view gets layout params from parent but is attached only by
        // addView below; the casts assume each layout's root matches the ad kind bound to it.
        NativeAdView adView = (NativeAdView) inflater.inflate(hasAppInstallNativeAdForBanner() ? R.layout.native_ad_banner : R.layout.native_ad_banner_content, parent, false);
        final ImageView icon = adView.findViewById(R.id.icon);
        final TextView header = adView.findViewById(R.id.header);
        final TextView msg = adView.findViewById(R.id.meassege);
        final TextView cta = adView.findViewById(R.id.cta);

        final float density = context.getResources().getDisplayMetrics().density;


        if(hasAppInstallNativeAdForBanner()) {
            header.setText(mLocationBannerNativeAd.getHeadline());
            msg.setText(mLocationBannerNativeAd.getBody());
            icon.setImageDrawable(mLocationBannerNativeAd.getIcon().getDrawable());
            ((NativeAppInstallAdView) adView).setCallToActionView(cta);
            adView.setNativeAd(mLocationBannerNativeAd);
            cta.setText(mLocationBannerNativeAd.getCallToAction());

        } else {
            header.setText(mLocationBannerNativeAdContent.getHeadline());
            msg.setText(mLocationBannerNativeAdContent.getBody());

            // Content ads have images instead of an icon; the first one fills the icon slot,
            // otherwise the slot is cleared.
            List<NativeAd.Image> images = mLocationBannerNativeAdContent.getImages();
            if (images != null && images.size() > 0 && images.get(0) != null ) {
                icon.setImageDrawable(images.get(0).getDrawable());
            } else {
                icon.setImageDrawable(null);
            }
            ((NativeContentAdView) adView).setCallToActionView(cta);
            adView.setNativeAd(mLocationBannerNativeAdContent);
            cta.setText(mLocationBannerNativeAdContent.getCallToAction());
        }

        Typeface type = Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/aircompressed_bold.ttf");
        cta.setTypeface(type);

        parent.addView(adView);

        int bannerHeightInPixels = AdSize.SMART_BANNER.getHeightInPixels(context);
        // The params from inflation are edited in place: height matches a smart banner on this
        // device, both side margins take the activity's sBodyPositionX, and the casts need parent
        // to produce MarginLayoutParams.
        adView.getLayoutParams().height = bannerHeightInPixels;

        ((ViewGroup.MarginLayoutParams)adView.getLayoutParams()).rightMargin = GallaTiaOriginal._activity.
                                                                    sBodyPositionX;

        ((ViewGroup.MarginLayoutParams)adView.getLayoutParams()).leftMargin = GallaTiaOriginal._activity.
                sBodyPositionX;

        // Square icon filling the banner minus top and bottom padding: a 150 px banner with 10 px
        // padding gives 130 x 130, stretched by FIT_XY.
        ViewGroup.LayoutParams iconLayoutParam = icon.getLayoutParams();
        iconLayoutParam.height = bannerHeightInPixels -
                context.getResources().getDimensionPixelSize(R.dimen.native_ad_banner_padding) * 2;
        iconLayoutParam.width = iconLayoutParam.height;

        icon.setScaleType(ImageView.ScaleType.FIT_XY);

        // Text sizes depend on the header's height, known only after layout, so they are set in a
        // pre-draw callback that removes itself to run once.
        parent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                parent.getViewTreeObserver().removeOnPreDrawListener(this);


                // Header height in px is divided by density, then scaled, and applied as sp: a 60
                // px header at density 2 gives 30, so sizes 21, 18 and 19.5; all three use the
                // header's height.
                header.setTextSize(header.getHeight() / density * 0.7f);
                msg.setTextSize(header.getHeight() / density * 0.6f);
                cta.setTextSize(header.getHeight() / density * 0.65f);


                // parent.findViewById returns the first match, so with several banners added only
                // one ad icon is resized. A 100 px header gives it height 100 and width 80, the
                // product truncated.
                View adIcon = parent.findViewById(R.id.ad_icon);
                ViewGroup.LayoutParams adIconLayoutParams = adIcon.getLayoutParams();
                adIconLayoutParams.height = header.getHeight();
                adIconLayoutParams.width = (int) (adIconLayoutParams.height * 0.80851066f);
                return true;
            }
        });

        reportFireBaseEvenet(AdLocation.BANNER, "native_impression");

        // Each display sends one more delayed REFRESH_BANNER message on the same timer.
        if (mAdConsumerTimer == null) {
            mAdConsumerTimer = new AdConsumerTimer(GallaTiaOriginal._activity);
        }

        // The remote config rate is in seconds, for example 45 gives a 45000 ms delay before
        // the timer's message asks for a refresh.
        long delay = NativeAdsRemoteConfig.getNativeBannerRefreshRate() * 1000L;
        mAdConsumerTimer.sendEmptyMessageDelayed(AdConsumerTimer.REFRESH_BANNER, delay);

        log(LOG_TAG_TIMER, "sending msg to refresh in " + delay + " milis");
    }




    /**
     *
     * Interstitial
     *
     */




    public boolean hasNativeAdForInterstitial() {
        return mLocationInterstitialNativeAd != null;
    }

    public boolean hasNativeAdForInterstitialContent() {
        return mLocationInterstitialNativeAdContent != null;
    }

    public View getNativeAdViewForInterstitial() {
        return null;
    }


    /**
     * Requests one ad of either native format asynchronously. Results are stored only for BANNER
     * and INTERSTITIAL, but a non-null listener hears true for every location; on failure it is
     * not called.
     */
    public void loadNativeAdForLocation(final AdLocation location,
                                        final OnNativeAdLoadedListener listener) {
        String adLocationName = null;

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = null;

        // Locations differ only in the AdChoices corner, top-left for INTERSTITIAL and top-right
        // otherwise, and in the name used in logs; video starts unmuted everywhere.
        switch (location) {
            case BANNER:
                adLocationName = "Banner";
                adOptions = new NativeAdOptions.Builder()
                                                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                                    .setVideoOptions(videoOptions)
                                                    .build();
                break;

            case INTERSTITIAL:
                adLocationName = "Intetstitial";
                adOptions = new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                        .setVideoOptions(videoOptions)
                        .build();
                break;

            default:
                adLocationName = "NA";
                adOptions = new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .setVideoOptions(videoOptions)
                        .build();
                break;
        }

        // adLocationName is assigned more than once, so the anonymous listeners cannot capture it;
        // this single-assignment copy can.
        String placment = adLocationName;
        AdsUnitFactory.getAdUnit(location, AdType.NATIVE);
        // AdLoader.Builder takes the activity as context and U.getNA() as ad unit id; whichever
        // format the server returns reaches its own callback.
        AdLoader adLoader = new AdLoader.Builder(GallaTiaOriginal._activity, U.getNA())
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd unifiedNativeAppInstallAd) {

                        if(location == AdLocation.BANNER) {
                            mLocationBannerNativeAd = unifiedNativeAppInstallAd;
                            mLocationBannerNativeAdContent = null;
                        }

                        if(location == AdLocation.INTERSTITIAL) {
                            mLocationInterstitialNativeAd = unifiedNativeAppInstallAd;
                            mLocationInterstitialNativeAdContent = null;
                        }




                        log(LOG_TAG_ADLOADER, "Appinstalled ad for " + placment + " loaded succsefuly");

                        if(listener != null) {
                            listener.onNativeAdLoaded(true);
                        }
                    }
                }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd unifiedNativeContentAd) {

                        if(location == AdLocation.BANNER) {
                            mLocationBannerNativeAdContent = unifiedNativeContentAd;
                            mLocationBannerNativeAd = null;
                        }

                        if(location == AdLocation.INTERSTITIAL) {
                            mLocationInterstitialNativeAdContent = unifiedNativeContentAd;
                            mLocationInterstitialNativeAd = null;
                        }


                        log(LOG_TAG_ADLOADER, "ContentAd for " + placment + " loaded succsefuly");
                        if(listener != null) {
                            listener.onNativeAdLoaded(true);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    // Opening an ad starts a new load: for a banner by calling the activity's
                    // refreshNativeBanner, for any other location by reloading INTERSTITIAL, even
                    // for SETTINGS or EXIT_GTAME. The tap is reported under the original location.
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                        if(location == AdLocation.BANNER) {
                            GallaTiaOriginal._activity.refreshNativeBanner();
                        } else {
                            loadNativeAdForLocation(AdLocation.INTERSTITIAL, null);
                        }
                        reportFireBaseEvenet(location, "native_tap");
                    }
                    // Only logged: stored ads stay and the listener is not called, so callers get
                    // no failure signal.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        log(LOG_TAG_ADLOADER, "Native ad for " + placment +  " failed to load " +
                                AdMobMetaDataManager.ErrorCode.getErrorMessage(errorCode));
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Logs a Firebase Analytics event with the saved current level, maximum level and balance,
     * read as 0, 0 and 30 when unset, plus the placement name, which is null for unlisted
     * locations.
     */
    public static void reportFireBaseEvenet(AdLocation location, String eventName) {
        Bundle bundle = new Bundle(5);
        bundle.putInt("i_level", SharedPreferncesManager.getInt(NativeCodeBridge.
                PREF_KEY_CURRENT_LEVEL, 0));
        bundle.putInt("i_max_level", SharedPreferncesManager.getInt(NativeCodeBridge.
                PREF_KEY_MAX_LEVEL, 0));
        bundle.putInt("i_balance", SharedPreferncesManager.getInt(NativeCodeBridge.
                PREF_KEY_BALANCE, 30));
        bundle.putString("Placment", getPlacment(location));

        FirebaseAnalytics.getInstance(GallaTiaOriginal._activity).logEvent(eventName, bundle);
    }

    /**
     * Any location not listed maps to null.
     */
    private static String getPlacment(AdLocation location) {
        String placment = null;

        switch (location) {
            case BANNER:
                placment = "native_banner";
                break;
            case INTERSTITIAL:
                placment = "native_interstitial";
                break;
            case EXIT_GTAME:
                placment = "native_exit_game";
                break;
            case SETTINGS:
                placment = "native_settings";
                break;
        }
        return placment;
    }

    /**
     * After an interstitial load only one of this and the content getter is non-null, so callers
     * check both.
     */
    public NativeAppInstallAd getNativeAdInterstitialInstall() {
        return mLocationInterstitialNativeAd;
    }

    public NativeContentAd getNativeAdInterstitialContent() {

        return mLocationInterstitialNativeAdContent;
    }

    /**
     * The listener hears only success; the new ad shows only when displayNativeAdViewForBanner
     * runs again.
     */
    public void refreshNativeBanner(OnNativeAdLoadedListener listener) {
        loadNativeAdForLocation(AdLocation.BANNER, listener);
    }

    private void log(String TAG, String msg) {
    }
}
