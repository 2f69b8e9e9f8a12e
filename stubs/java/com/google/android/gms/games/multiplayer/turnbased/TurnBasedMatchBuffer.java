// Stand-in for Play Games' match buffer: the matchs of one load, empty once closed.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public final class TurnBasedMatchBuffer extends DataBuffer<TurnBasedMatch> {
	public TurnBasedMatchBuffer(List<TurnBasedMatch> entries) {
		super(entries);
	}
}
