// Stand-in for Play Games' quest (Play games services are not served here): a copy of the
// server's quest as it was when read.
package com.google.android.gms.games.quest;

public final class Quest {
	private final String questId;
	private final String description;
	private final Milestone milestone;

	Quest(String questId, String description, Milestone milestone) {
		this.questId = questId;
		this.description = description;
		this.milestone = milestone;
	}

	public String getQuestId() {
		return questId;
	}

	public String getDescription() {
		return description;
	}

	public Milestone getCurrentMilestone() {
		return milestone;
	}
}
