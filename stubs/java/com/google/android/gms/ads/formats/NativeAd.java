/** Stand-in for Google Mobile Ads' NativeAd: base of the native ad formats (not the real SDK). */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
