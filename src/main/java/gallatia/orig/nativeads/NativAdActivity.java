/*
 * Full-screen interstitial that shows the native ad already loaded on GallaTiaOriginal._activity.
 * It uses the app-install layout and binding when getInterstitialNativeAdInstall returns an ad,
 * and the content-ad layout and binding otherwise. onCreate sizes the views from the screenHeight
 * and screenWidth extras of the launching Intent, binds headline, body, icon, media and call to
 * action, applies a bundled font, wires the close button to finish, and reports a
 * native_impression event. The layout choice and initView test the same getter, and the cast in
 * initView relies on their agreeing.
 */
package gallatia.orig.nativeads;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gallatia.orig.AdsUnitFactory;
import gallatia.orig.GallaTiaOriginal;
import gallatia.orig.R;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class NativAdActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        setContentView(R.layout.native_ad_activity);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(GallaTiaOriginal._activity.getInterstitialNativeAdInstall() != null ? R.layout.native_ad_activity : R.layout.native_ad_activity_content);
        // Both layouts must supply these IDs, since the appinstall_ IDs are looked up whichever
        // layout was chosen.
        NativeAdView adView = findViewById(R.id.native_ad_view);
        ImageView icon = adView.findViewById(R.id.appinstall_app_icon);
        TextView header = adView.findViewById(R.id.appinstall_headline);
        TextView msg = adView.findViewById(R.id.appinstall_body);
        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        TextView cta = adView.findViewById(R.id.appinstall_call_to_action);
        View mainContainer = findViewById(R.id.main_container);
        View midBar = findViewById(R.id.midbar);
        View ctaContainer = findViewById(R.id.cta_con);
        View adIcon = findViewById(R.id.ad);
        View ribbon = findViewById(R.id.ribbon);
        // Missing extras default to 0, which makes every computed size 0.
        int screenHeight = getIntent().getIntExtra("screenHeight", 0);
        int screenWidth = getIntent().getIntExtra("screenWidth", 0);
        // For example, screenHeight 1920 gives (int) 1113.6 = 1113.
        int adViewHeight = (int) (screenHeight * 0.58f);
        adjustMainViewDimens(adView, mainContainer, screenWidth, adViewHeight);

        adjustLayoutWeights(mediaView, midBar, ctaContainer, adViewHeight);
        positionAdIconInLayout(adIcon, screenWidth);

        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/aircompressed_bold.ttf");
        initView(adView, icon, header, msg, mediaView, cta, type);

        ((TextView) ribbon).setTypeface(type);
        setCloseClickListener();
        NativeAdsManager.reportFireBaseEvenet(AdsUnitFactory.AdLocation.INTERSTITIAL, "native_impression");
    }

    private void initView(NativeAdView adView, ImageView icon, TextView header, TextView msg, MediaView mediaView, TextView cta, Typeface type) {
        NativeAppInstallAd ad = GallaTiaOriginal._activity.getInterstitialNativeAdInstall();
        if (ad != null) {
            initViewsForAppInstallAd((NativeAppInstallAdView) adView, icon, header, msg, mediaView, cta, type, ad);
        } else {
            initViewsForAdContentAd((NativeContentAdView) adView, icon, header, msg, mediaView, cta, type);
        }
    }

    private void adjustMainViewDimens(View adView, View mainContainer, int screenWidth, int adViewHeight) {
        // The ad view is taller than the main container by ribbon_margin.
        adView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.ribbon_margin) + adViewHeight;
        mainContainer.getLayoutParams().height = adViewHeight;
        // For example, screenWidth 1080 gives a width of 918.
        mainContainer.getLayoutParams().width = (int) (screenWidth * 0.85f);
    }

    private void setCloseClickListener() {
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    private void initViewsForAdContentAd(NativeContentAdView adView, ImageView icon, TextView header, TextView msg, MediaView mediaView, TextView cta, Typeface type) {
        // Precondition: the content ad must be non-null whenever the install ad is null, or the
        // next line throws.
        NativeContentAd adContent = GallaTiaOriginal._activity.getInterstitialNativeAdContent();
        header.setText(adContent.getHeadline());
        List<NativeAd.Image> images = adContent.getImages();
        // Handles a null list, an empty list or a null first image by clearing the icon.
        if (images != null && images.size() > 0 && images.get(0) != null) {
            icon.setImageDrawable(images.get(0).getDrawable());
        } else {
            icon.setImageDrawable(null);
        }
        cta.setText(adContent.getCallToAction());
        cta.setTypeface(type);
        adView.setCallToActionView(cta);
        msg.setText(adContent.getBody());


        adView.setMediaView(mediaView);
        // Called after the asset views are registered, so the SDK tracks them for this ad.
        adView.setNativeAd(adContent);
    }

    private void initViewsForAppInstallAd(NativeAppInstallAdView adView, ImageView icon, TextView header, TextView msg, MediaView mediaView, TextView cta, Typeface type, NativeAppInstallAd ad) {
        header.setText(ad.getHeadline());
        // Assumes the install ad always has an icon; a null icon would throw here.
        icon.setImageDrawable(ad.getIcon().getDrawable());
        cta.setText(ad.getCallToAction());
        msg.setText(ad.getBody());
        adView.setCallToActionView(cta);

        adView.setMediaView(mediaView);

        adView.setNativeAd(ad);
        cta.setTypeface(type);
    }

    private void positionAdIconInLayout(View adIcon, int screenWidth) {
        ViewGroup.MarginLayoutParams adIconLayoutParam = (ViewGroup.MarginLayoutParams) adIcon.getLayoutParams();
        // Centres the 85%-wide container; for example, 1080 gives (1080 - 918) / 2 = 81.
        adIconLayoutParam.leftMargin = (int) ((screenWidth - (screenWidth * 0.85f)) / 2);
    }

    private void adjustLayoutWeights(MediaView mediaView, View midBar, View ctaContainer, float adViewHeight) {
        // With adViewHeight 1113, the media gets 640 and each bar below gets 208, a total of 1056.
        mediaView.getLayoutParams().height = (int) (adViewHeight * 0.5755396f);

        midBar.getLayoutParams().height = (int) (adViewHeight * 0.18705036f);

        ctaContainer.getLayoutParams().height = (int) (adViewHeight * 0.18705036f);

    }
}
