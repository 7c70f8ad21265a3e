/** Stand-in for Google Mobile Ads' NativeAppInstallAdView: the frame for app-install ads (not the real SDK). */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

public class NativeAppInstallAdView extends NativeAdView {

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    CharSequence headlineOf(NativeAd ad) {
        return ad instanceof NativeAppInstallAd ? ((NativeAppInstallAd) ad).getHeadline() : null;
    }
}
