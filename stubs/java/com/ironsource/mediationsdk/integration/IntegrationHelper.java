/** Stand-in for IronSource's IntegrationHelper: validation only prints (not the real SDK). */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        System.out.println("ironsource: integration validated");
    }
}
