/** Stand-in for Play Games' Achievements: screen as an intent, unlocks and increments printed (not the real SDK). */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Achievements {
    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

    public Intent getAchievementsIntent(GoogleApiClient client) {
        System.out.println("games: achievements screen");
        return new Intent(ACTION_VIEW_ACHIEVEMENTS);
    }

    public void unlock(GoogleApiClient client, String id) {
        System.out.println("games: achievement " + id + " unlocked");
    }

    public void increment(GoogleApiClient client, String id, int numSteps) {
        System.out.println("games: achievement " + id + " incremented by " + numSteps);
    }
}
