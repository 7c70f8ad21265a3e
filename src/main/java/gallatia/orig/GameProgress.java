/*
 * Sends achievement unlocks, achievement increments and leaderboard scores to Play Games when the
 * given client is connected, and otherwise queues them in three instance collections. Save replays
 * the queues once it is passed a connected client, then empties them. A null client counts as not
 * connected.
 */
package gallatia.orig;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends achievements and scores to Play Games. What is asked while the client is not connected is
 * kept and sent by Save on the next connection, so nothing is lost offline.
 */
public class GameProgress {

    private final List<String> mUnlocks = new ArrayList<String>();
    /**
     * Offline steps for one achievement are summed, and LinkedHashMap keeps the order in which
     * achievements were first seen. Example: two offline calls of 1 step each lead to a single
     * increment of 2.
     */
    private final Map<String, Integer> mIncrements = new LinkedHashMap<String, Integer>();
    /**
     * Each kept score is a pair: the leaderboard id and the score as decimal text, which Save
     * parses back to a long.
     */
    private final List<String[]> mScores = new ArrayList<String[]>();

    private static boolean isConnected(GoogleApiClient client) {
        return client != null && client.isConnected();
    }

    public void PublishAchievement(GoogleApiClient client, String achievementId) {
        if (isConnected(client)) {
            Games.Achievements.unlock(client, achievementId);
        } else if (!mUnlocks.contains(achievementId)) {
            mUnlocks.add(achievementId);
        }
    }

    public void IncrementAchievement(GoogleApiClient client, String achievementId, int steps) {
        if (isConnected(client)) {
            Games.Achievements.increment(client, achievementId, steps);
        } else {
            Integer kept = mIncrements.get(achievementId);
            mIncrements.put(achievementId, kept == null ? steps : kept + steps);
        }
    }

    public void SubmitScore(GoogleApiClient client, String leaderboardId, long score) {
        if (isConnected(client)) {
            Games.Leaderboards.submitScore(client, leaderboardId, score);
        } else {
            mScores.add(new String[]{leaderboardId, String.valueOf(score)});
        }
    }

    /**
     * Sends everything kept while offline; called on every connection.
     */
    public void Save(GoogleApiClient client) {
        if (!isConnected(client)) {
            // With no connected client the queues are left untouched for the next call.
            return;
        }
        for (String id : mUnlocks) {
            Games.Achievements.unlock(client, id);
        }
        for (Map.Entry<String, Integer> e : mIncrements.entrySet()) {
            Games.Achievements.increment(client, e.getKey(), e.getValue());
        }
        for (String[] s : mScores) {
            Games.Leaderboards.submitScore(client, s[0], Long.parseLong(s[1]));
        }
        // The queues are cleared only after everything has been sent, so a later connection sends
        // nothing twice.
        mUnlocks.clear();
        mIncrements.clear();
        mScores.clear();
    }
}
