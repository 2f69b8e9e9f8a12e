/*
 * Acts as the central singleton that the other helpers reach for the activity, the API proxy and
 * the Google API client. init must run before getInstance returns anything but null. It reads a
 * boolean resource flag per feature and initialises only the enabled helpers. The lifecycle,
 * sign-in, activity-result and connection callbacks are forwarded along the same flag checks, so a
 * disabled feature's helper is never touched. A main-thread Handler shows and hides one progress
 * dialog.
 */
package com.lannolin.androidframework;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.google.example.games.basegameutils.GameHelper;

public class FrameworkInit implements LeaderboardInterface, AchievementInterface, TurnBasedInterface, GoogleApiClient.ConnectionCallbacks
{
	/**
	 * These request codes are used to match results that come back through onActivityResult.
	 */
	public static final int RC_SELECT_PLAYERS = 1234;
	public static final int RC_SHOW_MATCH = 1235;  
	public static final int IN_APP = 3451;
	
	private static FrameworkInit instance = null;


	public FrameworkInterface fInterface;
	private BaseGameActivity activity;
	public ApiProxy proxy;
	private Admob admob = null;
	/**
	 * Updated by onSignInSucceeded and onSignInFailed.
	 */
	public boolean isSignedIn = false;
	private GoogleAnalyticsHelper analytics = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Bound to the main looper, so the dialog work in showBusy and hideBusy runs on the UI thread
	 * whichever thread calls them.
	 */
	private final Handler uiHandler = new Handler(Looper.getMainLooper());


	/**
	 * A repeat call keeps the existing instance but replaces the activity and proxy and runs the
	 * Admob and analytics init again.
	 */
	public static void init(BaseGameActivity _activity, ApiProxy _proxyClient){
		if(instance == null){
			instance = new FrameworkInit();
		}

		instance.activity = _activity;
		instance.proxy = _proxyClient;

		instance.admob = Admob.getInstance();
		instance.admob.init();
		
		instance.analytics = GoogleAnalyticsHelper.getInstance();
		instance.analytics.init();
		
		// Setting zero attempts stops the game helper from signing in on its own, so sign-in
		// starts only when requested.
		instance.proxy.getProxyGameHelper().setMaxAutoSignInAttempts(0);

		if(RHelper.getBooleanFromResource("idle_notification_enabled")){
			AlarmHandler.getInstance().createNotifier();
		}

		if(RHelper.getBooleanFromResource("version_check_enabled")){
			ServerChecker.getInstance().runChecks();
		}
		
		if(RHelper.getBooleanFromResource("leaderboard_enabled")){
			LeaderboardServices.init(instance);
		}

		if(RHelper.getBooleanFromResource("achievements_enabled")){
			AchievementServices.init(instance);
		}
		if(RHelper.getBooleanFromResource("turnbased_enabled")){
			TurnBasedHelper.init(instance);
		}
		if(RHelper.getBooleanFromResource("InApp_enabled")){
			InAppHelper inAppHelper = new InAppHelper();
			inAppHelper.onCreate();
		}
		if(RHelper.getBooleanFromResource("savedGames_enabled")){
			SavedGamesHelper.init(_activity);
		}
		if(RHelper.getBooleanFromResource("Quests_enabled")){
			// getInstance is already valid here, because instance was assigned at the top of init.
			QuestsHelper.init(_activity, FrameworkInit.getInstance().getClient());
		}
	}

	/**
	 * The result is offered to each enabled helper in turn; the method returns true in every case.
	 */
	public static boolean onActivityResult(int request, int response, Intent data){
		if(RHelper.getBooleanFromResource("turnbased_enabled")){
			TurnBasedHelper.getInstance().onActivityResult(request, response, data);
		}
		
		if(RHelper.getBooleanFromResource("InApp_enabled")){
			InAppHelper.getInstance().onActivityResult(request, response, data);
		}
		
		if(RHelper.getBooleanFromResource("savedGames_enabled")){
			SavedGamesHelper.getInstance().onActivityResult(request, response, data);
		}
		
		return true;
	}


	public static FrameworkInit getInstance()
	{
		return instance;
	}

	public void setInterface(FrameworkInterface _interface){
		this.fInterface = _interface;
	}

	public Activity getActivity(){
		return this.activity;
	}

	public GoogleApiClient getClient(){

		return this.proxy.getProxyApiClient();
	}

	public void setRequestedClients (int clients){
		this.proxy.setProxyRequestedClients(clients);
	}


	public GameHelper getGameHelper(){
		return this.proxy.getProxyGameHelper();
	}

	public void onPause() {
		if (admob != null) {
			admob.onPause();	
		}
		if(RHelper.getBooleanFromResource("turnbased_enabled")){
			TurnBasedUpdate.removeAllPopups(activity, false);
		}
	}

	public void onSignInSucceeded() {
		isSignedIn = true;
		if(RHelper.getBooleanFromResource("leaderboard_enabled")){
			LeaderboardServices.getInstance().onSignInSucceeded();
		}
		if(RHelper.getBooleanFromResource("achievements_enabled")){
			AchievementServices.getInstance().onSignInSucceeded();
		}
		if(RHelper.getBooleanFromResource("turnbased_enabled")){
			TurnBasedHelper.getInstance().onSignInSucceeded();
		}
		if(RHelper.getBooleanFromResource("Quests_enabled")){
			QuestsHelper.getInstance().onSignInSucceeded();
		}
		
		if(RHelper.getBooleanFromResource("savedGames_enabled")){
			SavedGamesHelper.getInstance().onSignInSucceeded();
		}
	}

	@Override
	public void scoreUpdated(final String leaderboardID, final long scoreValue){
		// Nothing Yet
	}

	public void onSignInFailed() {
		isSignedIn = false;
		if(RHelper.getBooleanFromResource("leaderboard_enabled")){
			LeaderboardServices.getInstance().onSignInFailed();
		}
		if(RHelper.getBooleanFromResource("achievements_enabled")){
			AchievementServices.getInstance().onSignInFailed();
		}
		if(RHelper.getBooleanFromResource("turnbased_enabled")){
			TurnBasedHelper.getInstance().onSignInFailed();
		}
		if(RHelper.getBooleanFromResource("Quests_enabled")){
			QuestsHelper.getInstance().onSignInFailed();
		}
	}

	@Override
	public void AchievementsUpdated() {
	}
	
	
	public void showBusy(){
		// The check runs on the UI thread too, in the order the calls were made, after any earlier
		// showBusy or hideBusy.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// A new dialog is created only when none is showing, so repeated calls show a
				// single dialog.
				if((progressDialog == null) || !progressDialog.isShowing()){
					if(Looper.myLooper() == null)
						Looper.prepare();
					progressDialog = new ProgressDialog(activity);
					progressDialog.setTitle("Please wait");
					progressDialog.setMessage("Please wait while connecting to Google Play Game Services.");
					progressDialog.setCancelable(false);
					progressDialog.show();
				}
			}
		});	
	}
	public void hideBusy(){
		 uiHandler.post(new Runnable() {
			 @Override
			 public void run() {
				 if((progressDialog != null) && progressDialog.isShowing()){
					 progressDialog.dismiss();
					 progressDialog = null;
				 }
			 }
		 });
	}

	public void onResume() {
		clientConnect();

		if (admob != null) {
			admob.onResume();	
		}
	}


	/**
	 * The callbacks are registered only once and connect is called only while disconnected, so
	 * calling this on each resume does not stack listeners.
	 */
	public void clientConnect() {
		if (!getClient().isConnectionCallbacksRegistered(this)) {
			getClient().registerConnectionCallbacks(this);
		}
		if (!getClient().isConnected()) {
			getClient().connect();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		if(RHelper.getBooleanFromResource("turnbased_enabled")){
			TurnBasedHelper.getInstance().onConnected(connectionHint);
		}
	}


	@Override
	public void onConnectionSuspended(int cause) {
		// The connection was interrupted.
	}

	public void clientReconnect() {
		clientConnect();
		getClient().reconnect();
	}	

	public void onDestroy() {
		if (admob != null) {
			admob.onDestroy();	
		}
		if(RHelper.getBooleanFromResource("InApp_enabled")){
			InAppHelper.getInstance().onDestroy();
		}
		if(RHelper.getBooleanFromResource("turnbased_enabled")){
			TurnBasedUpdate.removeAllPopups(activity, false);
		}
	}

}
