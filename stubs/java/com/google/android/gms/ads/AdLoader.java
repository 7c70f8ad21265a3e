/** Stand-in for Google Mobile Ads' AdLoader: each load delivers one made-up app-install ad (not the real SDK). */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * The request is ignored, content ads are never delivered, and with no app-install listener
     * this stub always reports error 3 (no fill), whereas the real loader fetches ads from the
     * network and can return either format.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (builder.appInstallListener == null) {
                    System.out.println("admob: native ad " + builder.adUnitId + " no fill");
                    if (builder.adListener != null) {
                        builder.adListener.onAdFailedToLoad(3);
                    }
                    return;
                }
                System.out.println("admob: native ad " + builder.adUnitId + " loaded");
                builder.appInstallListener.onAppInstallAdLoaded(new TestAppInstallAd());
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;
        private NativeAdOptions nativeAdOptions;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            this.appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            this.contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.nativeAdOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    private static class TestAppInstallAd extends NativeAppInstallAd {
        @Override
        public CharSequence getHeadline() {
            return "Test app";
        }

        @Override
        public CharSequence getBody() {
            return "A test app install ad.";
        }

        @Override
        public CharSequence getCallToAction() {
            return "Install";
        }

        private final NativeAd.Image icon = new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(Color.GRAY);
            }
        };

        @Override
        public NativeAd.Image getIcon() {
            return icon;
        }
    }
}
