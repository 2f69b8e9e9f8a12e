// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.multiplayer;
public class InvitationBuffer { public int getCount() { return 0; } public Invitation get(int i) { return null; } }
