/** Stand-in for Play Games' Leaderboards: screens as intents, scores printed (not the real SDK). */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Leaderboards {
    public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD";
    public static final String ACTION_VIEW_ALL_LEADERBOARDS = "com.google.android.gms.games.VIEW_ALL_LEADERBOARDS";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        System.out.println("games: leaderboard screen " + leaderboardId);
        return new Intent(ACTION_VIEW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        System.out.println("games: all leaderboards screen");
        return new Intent(ACTION_VIEW_ALL_LEADERBOARDS);
    }

    /**
     * Only prints, unlike the real call, which submits the score to Play Games.
     */
    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        System.out.println("games: score " + score + " submitted to " + leaderboardId);
    }
}
