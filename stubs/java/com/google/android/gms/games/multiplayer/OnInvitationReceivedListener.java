// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.multiplayer;
public interface OnInvitationReceivedListener { void onInvitationReceived(Invitation i); void onInvitationRemoved(String id); }
