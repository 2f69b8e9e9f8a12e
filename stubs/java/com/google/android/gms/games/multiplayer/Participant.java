// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.multiplayer;
import android.net.Uri; import com.google.android.gms.games.Player;
public interface Participant { Player getPlayer(); String getParticipantId(); String getDisplayName(); Uri getIconImageUri(); }
