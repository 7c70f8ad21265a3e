/** Stand-in for Play Games' QuestUpdateListener: told when a quest is completed (not the real SDK). */
package com.google.android.gms.games.quest;

public interface QuestUpdateListener {
    void onQuestCompleted(Quest quest);
}
