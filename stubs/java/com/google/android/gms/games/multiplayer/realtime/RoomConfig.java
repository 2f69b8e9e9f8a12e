// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.multiplayer.realtime;
import android.os.Bundle;
public class RoomConfig { public static Bundle createAutoMatchCriteria(int min, int max, long mask) { return new Bundle(); } }
