// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.multiplayer;
import android.os.Parcelable;
public interface Invitation extends Parcelable { String getInvitationId(); Participant getInviter(); }
