/** Stand-in for the Google Mobile Ads mediation test suite: starts its screen by intent (not the real SDK). */
package com.google.ads.mediation.testsuite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class TestSuite {

    public static void launch(Context context, String appId) {
        Intent intent = new Intent("com.google.ads.mediation.testsuite.LAUNCH");
        intent.putExtra("app_id", appId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        System.out.println("admob: test suite launch app_id=" + appId);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            System.out.println("admob: test suite screen not found");
        }
    }
}
