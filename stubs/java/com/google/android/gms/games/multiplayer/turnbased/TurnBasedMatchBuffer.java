// Stand-in for Play Games' match buffer: the matches of one load, until released.
package com.google.android.gms.games.multiplayer.turnbased;

import java.util.List;

public class TurnBasedMatchBuffer {
	private final List<TurnBasedMatch> matches;

	public TurnBasedMatchBuffer(List<TurnBasedMatch> matches) {
		this.matches = matches;
	}

	public int getCount() {
		return matches.size();
	}

	public TurnBasedMatch get(int i) {
		return matches.get(i);
	}

	public void release() {
		matches.clear();
	}
}
