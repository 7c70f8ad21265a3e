/** Stand-in for Google Mobile Ads' NativeContentAdView: the frame for content ads (not the real SDK). */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

public class NativeContentAdView extends NativeAdView {

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    CharSequence headlineOf(NativeAd ad) {
        return ad instanceof NativeContentAd ? ((NativeContentAd) ad).getHeadline() : null;
    }
}
