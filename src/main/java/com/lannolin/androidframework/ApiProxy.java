/*
 * Lets framework code get the GoogleApiClient, the GameHelper and a writable path, and set which
 * clients are requested.
 */
package com.lannolin.androidframework;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.GameHelper;

public interface ApiProxy {
  public void setProxyRequestedClients(int requestedClients);
  public GoogleApiClient getProxyApiClient();
  public GameHelper getProxyGameHelper();
  public String getWritablePath();
}
