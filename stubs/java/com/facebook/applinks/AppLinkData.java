/** Stand-in for Facebook's AppLinkData: there is never a deferred app link (not the real SDK). */
package com.facebook.applinks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private AppLinkData() {
    }

    /** The handler gets null (no deferred link) on the main thread. */
    public static void fetchDeferredAppLinkData(Context context, final CompletionHandler handler) {
        System.out.println("facebook: deferred app link fetched: none");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onDeferredAppLinkDataFetched(null);
            }
        });
    }
}
