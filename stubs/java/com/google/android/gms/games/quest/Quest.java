// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.quest;
public interface Quest { String getQuestId(); String getDescription(); Milestone getCurrentMilestone(); }
