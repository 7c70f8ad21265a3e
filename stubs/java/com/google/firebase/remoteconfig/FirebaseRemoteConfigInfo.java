/** Stand-in for Firebase Remote Config's info: gives the settings last set (not the real SDK). */
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    FirebaseRemoteConfigSettings getConfigSettings();
}
