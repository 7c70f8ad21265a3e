/** Stand-in for Google Mobile Ads' NativeAppInstallAdView: a frame that records the ad it shows (not the real SDK). */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {
    private View callToActionView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    public void setMediaView(MediaView view) {
        this.mediaView = view;
    }

    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
        CharSequence headline = null;
        if (ad instanceof NativeAppInstallAd) {
            headline = ((NativeAppInstallAd) ad).getHeadline();
        } else if (ad instanceof NativeContentAd) {
            headline = ((NativeContentAd) ad).getHeadline();
        }
        System.out.println("admob: native ad shown: " + headline);
    }
}
