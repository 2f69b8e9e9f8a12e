// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.event;
import com.google.android.gms.common.api.GoogleApiClient;
public class Events { public void increment(GoogleApiClient c, String id, int n) {} }
