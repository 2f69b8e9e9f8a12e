// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.multiplayer;
import com.google.android.gms.common.api.GoogleApiClient;
public class Invitations { public void registerInvitationListener(GoogleApiClient c, OnInvitationReceivedListener l) {} }
