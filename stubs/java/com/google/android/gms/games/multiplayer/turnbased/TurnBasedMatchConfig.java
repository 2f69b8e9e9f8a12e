// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.multiplayer.turnbased;
import android.os.Bundle; import java.util.ArrayList;
public class TurnBasedMatchConfig {
	public static Builder builder() { return new Builder(); }
	public static class Builder {
		public Builder addInvitedPlayers(ArrayList<String> p) { return this; }
		public Builder setAutoMatchCriteria(Bundle b) { return this; }
		public TurnBasedMatchConfig build() { return new TurnBasedMatchConfig(); }
	}
}
