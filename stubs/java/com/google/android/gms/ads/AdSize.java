/** Stand-in for Google Mobile Ads' AdSize: only the smart banner and its height (not the real SDK). */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }

    /** Smart banner height: 32 dp up to 400 dp of screen height, 50 dp up to 720 dp, else 90 dp. */
    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenDp = metrics.heightPixels / metrics.density;
        int dp;
        if (screenDp <= 400) {
            dp = 32;
        } else if (screenDp <= 720) {
            dp = 50;
        } else {
            dp = 90;
        }
        return Math.round(dp * metrics.density);
    }
}
