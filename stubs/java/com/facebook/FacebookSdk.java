/** Stand-in for Facebook's FacebookSdk: initialisation only prints (not the real SDK). */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        System.out.println("facebook: sdk initialized");
    }
}
