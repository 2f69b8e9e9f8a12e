// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.quest;
public interface QuestUpdateListener { void onQuestCompleted(Quest q); }
