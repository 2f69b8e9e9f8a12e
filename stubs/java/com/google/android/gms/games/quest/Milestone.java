// Stand-in for Play Games' quest milestone (Play games services are not served here): a copy of
// the server's milestone as it was when read.
package com.google.android.gms.games.quest;

public final class Milestone {
	public static final int STATE_NOT_COMPLETED = 2;
	public static final int STATE_COMPLETED_NOT_CLAIMED = 3;
	public static final int STATE_CLAIMED = 4;

	private final String milestoneId;
	private final int state;
	private final byte[] rewardData;

	Milestone(String milestoneId, int state, byte[] rewardData) {
		this.milestoneId = milestoneId;
		this.state = state;
		this.rewardData = rewardData.clone();
	}

	public String getMilestoneId() {
		return milestoneId;
	}

	public int getState() {
		return state;
	}

	public byte[] getCompletionRewardData() {
		return rewardData.clone();
	}
}
