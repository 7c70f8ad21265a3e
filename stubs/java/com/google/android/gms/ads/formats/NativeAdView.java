/** Stand-in for Google Mobile Ads' NativeAdView: a frame that registers a native ad of its own format only (not the real SDK). */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class NativeAdView extends FrameLayout {
    private View callToActionView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    public void setMediaView(MediaView view) {
        this.mediaView = view;
    }

    /** The ad's headline, or null when the ad is not of the format this view shows. */
    abstract CharSequence headlineOf(NativeAd ad);

    public void setNativeAd(NativeAd ad) {
        CharSequence headline = headlineOf(ad);
        if (headline == null) {
            System.out.println("admob: native ad not registered: wrong view " + getClass().getSimpleName());
            return;
        }
        this.nativeAd = ad;
        System.out.println("admob: native ad shown: " + headline);
    }
}
