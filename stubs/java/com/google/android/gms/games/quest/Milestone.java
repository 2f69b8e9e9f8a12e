// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.quest;
public interface Milestone { int STATE_COMPLETED_NOT_CLAIMED = 3; String getMilestoneId(); int getState(); byte[] getCompletionRewardData(); }
