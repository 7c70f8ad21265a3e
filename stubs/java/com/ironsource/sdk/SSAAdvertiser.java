/** Stand-in for IronSource's SSAAdvertiser: the app-start report only prints (not the real SDK). */
package com.ironsource.sdk;

import android.content.Context;

public class SSAAdvertiser {
    public void reportAppStarted(Context context) {
        System.out.println("ironsource: app start reported");
    }
}
