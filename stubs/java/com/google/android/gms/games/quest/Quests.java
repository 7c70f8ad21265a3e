/**
 * Stand-in for Play Games' Quests: quests screen as an intent, one update listener, claims printed, and
 * completeQuest, a host hook that completes a quest (not the real SDK).
 */
package com.google.android.gms.games.quest;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.nio.charset.Charset;

public class Quests {
    public static final String ACTION_VIEW_QUESTS = "com.google.android.gms.games.VIEW_QUESTS";
    public static final String EXTRA_QUEST_SELECTORS = "quest_selectors";

    /** Selects quests in every state. */
    public static final int[] SELECT_ALL_QUESTS = {1, 2, 3, 4, 5, 6};

    private static QuestUpdateListener listener;

    public Intent getQuestsIntent(GoogleApiClient client, int[] questSelectors) {
        System.out.println("games: quests screen");
        return new Intent(ACTION_VIEW_QUESTS).putExtra(EXTRA_QUEST_SELECTORS, questSelectors);
    }

    /** Keeps one listener; a later registration replaces the earlier one. */
    public void registerQuestUpdateListener(GoogleApiClient client, QuestUpdateListener questListener) {
        listener = questListener;
    }

    public void claim(GoogleApiClient client, String questId, String milestoneId) {
        System.out.println("games: quest " + questId + " milestone " + milestoneId + " claimed");
    }

    /**
     * Host hook (for the device stand-in and tests): completes a quest whose current milestone
     * rewards {"coins": coins}. The registered listener gets onQuestCompleted on the main thread.
     */
    public static void completeQuest(final String questId, int coins) {
        System.out.println("games: quest " + questId + " completed, reward " + coins + " coins");
        byte[] data = ("{\"coins\": " + coins + "}").getBytes(Charset.forName("UTF-8"));
        final Quest quest = new Quest(questId, new Milestone(questId + "-milestone", data));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                QuestUpdateListener l = listener;
                if (l == null) {
                    System.out.println("games: quest " + questId + " has no listener");
                    return;
                }
                l.onQuestCompleted(quest);
            }
        });
    }
}
