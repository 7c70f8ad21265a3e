package gallatia.orig;

import static gallatia.orig.GallaTiaOriginal._activity;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quests;

/**
 * Opens the Play Games screens that were asked for before the client connected.
 */
public class GooglePlayServices {

    /** The activity's progress, made in onCreate just before this. */
    public GameProgress progress;

    public GooglePlayServices() {
        progress = GallaTiaOriginal.progress;
    }

    public void _showLeaderBoard() {
        _activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(_activity.mGoogleApiClient), 1);
    }

    public void _showAchievements() {
        _activity.startActivityForResult(Games.Achievements.getAchievementsIntent(_activity.mGoogleApiClient), 100);
    }

    public void _showQuests() {
        _activity.startActivityForResult(Games.Quests.getQuestsIntent(_activity.mGoogleApiClient, Quests.SELECT_ALL_QUESTS), 0);
    }
}
