package com.lannolin.androidframework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton router that turns a JSON command string from the game into calls on the framework's
 * service singletons.
 */
public class BasicNativeCalls {
	private static BasicNativeCalls instance = null;
	
	public boolean isProcessed;
	
	/**
	 * Lazily created with no locking, so the first call must not race from two threads.
	 */
	public static BasicNativeCalls getInstance(){
		if(instance == null){
			instance = new BasicNativeCalls();
		}
		
		return instance;
	}
	
	/**
	 * Only the GET_ commands return a JSON string {"RESPONSE": value}. Every other command, an
	 * unknown command or a parse failure returns an empty string. Command names and keys are
	 * matched case-sensitively.
	 */
	public String processCalls(String requestCommand) throws NotSignedInException{
		String response = "";
		try {
			// Set before parsing, so a command that fails with a JSONException still counts as
			// processed. Only an unrecognized COMMAND clears it.
			isProcessed = true;
	    	JSONObject obj = new JSONObject(requestCommand);
	    	String i = obj.getString("COMMAND");
	    	 
	    	if(i.equals("VIBRATE")){
	    		// Passed on to BasicServices.doVibrate, which hands it to Vibrator.vibrate as
	    		// milliseconds.
	    		Integer mSeconds = obj.getInt("DATA");
	    		BasicServices.getInstance().doVibrate(mSeconds);
	    	}
	    	else if(i.equals("OPEN_DEFAULT_LEADERBOARD")){
	    		LeaderboardServices.getInstance().showDefaultLeaderboard();
	    	}
	    	else if(i.equals("OPEN_LEADERBOARD")){
	    		LeaderboardServices.getInstance().showLeaderboard(obj.getString("LEADERBOARD_ID"));
	    	}
	    	else if(i.equals("SHOW_ALL_LEADERBOARDS")){
	    		LeaderboardServices.getInstance().showAllLeaderboards();
	    	}
	    	else if(i.equals("SUBMIT_DEFAULT_SCORE")){
	    		LeaderboardServices.getInstance().postDefaultHighscore(obj.getInt("VALUE"));
	    	}
	    	else if(i.equals("SUBMIT_SCORE_TO_LEADERBOARD")){
	    		// Arguments are read before the call, so a missing key throws before anything is
	    		// posted.
	    		LeaderboardServices.getInstance().postHighscore(obj.getString("LEADERBOARD_ID"), obj.getInt("VALUE"));
	    	}
	    	else if(i.equals("UNLOCK_ACHIEVEMENT")){
	    		AchievementServices.getInstance().unlockAchievement(obj.getString("ACHIEVEMENT_ID"));
	    	}
	    	else if(i.equals("INCREMENT_ACHIEVEMENT")){
	    		AchievementServices.getInstance().incrementStep(obj.getString("ACHIEVEMENT_ID"), obj.getInt("STEPS"));
	    	}
	    	else if(i.equals("START_TURN_BASED")){
	    		TurnBasedHelper.getInstance().showOpponentSelector();
	    	}
	    	else if(i.equals("SHOW_MATCHES")){
	    		TurnBasedHelper.getInstance().showMatches();
	    	}
	    	else if(i.equals("SEND_DATA_WITHOUT_CHANGING")){
	    		TurnBasedHelper.getInstance().sendTurnWithoutChangingPlayer(obj.getString("DATA"), obj.getString("MATCH_ID"), obj.getString("CURRENT_PARTICIPANT"));
	    	}
	    	else if(i.equals("SEND_DATA_WITH_CHANGING")){
	    		TurnBasedHelper.getInstance().sendTurnWithChangingPlayer(obj.getString("DATA"), obj.getString("MATCH_ID"), obj.getString("OTHER_PARTICIPANT"));
	    	}
	    	
	    	else if(i.equals("WIN_POST_GAMEOVER")){
	    		// WIN and LOSE share winPostGameOver; only the boolean differs.
	    		TurnBasedHelper.getInstance().winPostGameOver(obj.getString("DATA"), true, obj.getString("MATCH_ID"), obj.getString("CURRENT_PARTICIPANT"), obj.getString("OTHER_PARTICIPANT"));
	    	}

	    	else if(i.equals("LOSE_POST_GAMEOVER")){
	    		TurnBasedHelper.getInstance().winPostGameOver(obj.getString("DATA"), false, obj.getString("MATCH_ID"), obj.getString("CURRENT_PARTICIPANT"), obj.getString("OTHER_PARTICIPANT"));
	    	}
	    	
	    	else if(i.equals("RESTART_TURNBASED")){
	    		TurnBasedHelper.getInstance().restartMatch(obj.getString("MATCH_ID"));
	    	}
	    	
	    	else if(i.equals("SEND_NUMBER_OF_MATCHES")){
	    		TurnBasedHelper.getInstance().sendNumberOfMatches();
	    	}
	    	else if(i.equals("LEAVING_GAME")){
	    		// TurnBasedHelper.init runs only when this flag is set, so the call is skipped
	    		// otherwise.
	    		if(RHelper.getBooleanFromResource("turnbased_enabled")){
	    			TurnBasedHelper.getInstance().leftGame();
	    		}
	    	}
	    	else if(i.equals("TURNBASEDMATCH_COMPLETE")){
	    		TurnBasedHelper.getInstance().matchCompleted(obj.getString("MATCH_ID"));
	    	}
	    	
	    	else if(i.equals("GET_CURRENT_PLAYER")){
	    		JSONObject jObject  = new JSONObject();
	            jObject.put("RESPONSE", TurnBasedHelper.getInstance().currentPlayerID);
	            response = jObject.toString();
	    	}
	    	
	    	else if(i.equals("GET_OTHER_PLAYER")){
	    		JSONObject jObject  = new JSONObject();
	            jObject.put("RESPONSE", TurnBasedHelper.getInstance().otherPlayerID);
	            response = jObject.toString();
	    	}
	    	else if(i.equals("TRACK_EVENT")){
	    		// Unlike the other commands, these keys are lowercase.
	    		GoogleAnalyticsHelper.getInstance().trackEvent(obj.getString("category"), obj.getString("action"), obj.getString("label"), obj.getLong("value"));
	    	}
	    	else if(i.equals("START_INTERSTITIAL")){
	    		Admob.getInstance().startFullScreen();
	    	}
	    	else if(i.equals("STOP_INTERSTITIAL")){
	    		Admob.getInstance().stopFullScreen();
	    	}
	    	else if(i.equals("GOTO_LINK")){
	    		BasicServices.getInstance().gotoLink(obj.getString("url"));
	    	}
	    	else if(i.equals("GOOGLE_PLUS")){
	    		GooglePlusOne.start();
	    	}
	    	else if(i.equals("FACEBOOK")){
	    		BasicServices.getInstance().gotoLink("https://www.facebook.com/ExampleStudio");
	    	}
	    	else if(i.equals("SHARE")){
	    		BasicServices.getInstance().share();
	    	}
	    	else if(i.equals("SEND_USE_TRIGGER")){
	    		AppRating.sendUseAndTrigger();
	    	}
	    	else if(i.equals("SEND_SIGNIFICANT_EVENT")){
	    		AppRating.sendSignificantEvent();
	    	}
	    	else if(i.equals("OPEN_ACHIEVEMENTS")){
	    		AchievementServices.getInstance().showAchievements();
	    	}
	    	else if(i.equals("QUIT")){
	    		// Popups are removed before finish() and only when turn-based is enabled, as in
	    		// onPause and onDestroy.
	    		if(RHelper.getBooleanFromResource("turnbased_enabled")){
	    			TurnBasedUpdate.removeAllPopups(FrameworkInit.getInstance().getActivity(), false);
	    		}
	    		
	    		FrameworkInit.getInstance().getActivity().finish();
	    	}
	    	else if(i.equals("GOTO_STORE")){
	    		BasicServices.getInstance().gotoLink(RHelper.getStringFromResource("STORE_URL"));
	    	}
	    	else if(i.equals("GOTO_GAME")){
	    		// A market: URI aimed at this app's own package.
	    		BasicServices.getInstance().gotoLink("market://details?id="+Helper.getPackageName());
	    	}
	    	else if(i.equals("SAVE_INT")){
	    		PreferenceHelper.getInstance().setInt(obj.getString("KEY"), obj.getInt("VALUE"));
	    	}
	    	else if(i.equals("SAVE_FLOAT")){
	    		// VALUE travels as a string and is parsed here. A non-numeric string throws
	    		// NumberFormatException, which the JSONException handler below does not catch.
	    		PreferenceHelper.getInstance().setFloat(obj.getString("KEY"), Float.parseFloat(obj.getString("VALUE")));
	    	}
	    	else if(i.equals("SAVE_BOOLEAN")){
	    		PreferenceHelper.getInstance().setBoolean(obj.getString("KEY"), obj.getBoolean("VALUE"));
	    	}
	    	else if(i.equals("SAVE_STRING")){
	    		PreferenceHelper.getInstance().setString(obj.getString("KEY"), obj.getString("VALUE"));
	    	}
	    	else if(i.equals("GET_INT")){
	    		int value = PreferenceHelper.getInstance().getInt(obj.getString("KEY"));
	    		JSONObject jObject  = new JSONObject();
	            jObject.put("RESPONSE", value);
	            response = jObject.toString();
	    	}
	    	else if(i.equals("GET_FLOAT")){
	    		float value = PreferenceHelper.getInstance().getFloat(obj.getString("KEY"));
	    		JSONObject jObject  = new JSONObject();
	            // Sent back as a string, mirroring SAVE_FLOAT, so the float round-trips as text.
	            jObject.put("RESPONSE", String.valueOf(value));
	            response = jObject.toString();
	    	}
	    	else if(i.equals("GET_BOOLEAN")){
	    		boolean value = PreferenceHelper.getInstance().getBoolean(obj.getString("KEY"));
	            JSONObject jObject  = new JSONObject();
	            jObject.put("RESPONSE", value);
	            response = jObject.toString();
	    	}
	    	else if(i.equals("GET_STRING")){
	    		String value = PreferenceHelper.getInstance().getString(obj.getString("KEY"));
	            JSONObject jObject  = new JSONObject();
	            jObject.put("RESPONSE", value);
	            response = jObject.toString();
	    	}
	    	else if(i.equals("PURCHASE")){
	    		InAppHelper.getInstance().purchase(obj.getString("ID"));
	    	}
	    	else if(i.equals("CONSUME")){
	    		InAppHelper.getInstance().consumePurchase();
	    	}
	        else if(i.equals("RESTORE_PURCHASES")){
	        	InAppHelper.getInstance().restorePurchases();
	        }
	        else if(i.equals("RESTORE_QUESTS")){
	        	QuestsHelper.getInstance().restoreQuests();	
	        }
	    	else if(i.equals("SUBMIT_EVENT")){
	    		QuestsHelper.getInstance().submitEvent(obj.getString("EVENT"), obj.getInt("COUNT"));
	    	}
	        else if(i.equals("SHOW_QUESTS")){
	        	QuestsHelper.getInstance().showQuests();
	        }
	        else if(i.equals("GameSavedToJSON")){
	        	SavedGamesHelper.getInstance().saveSnapshot();
	        }
	        else if(i.equals("SYNC_GAMEDATA")){
	        	SavedGamesHelper.getInstance().sync();
	        }
	        else if(i.equals("SHARE_SCREENSHOT")){
	        	BasicServices.getInstance().shareScreenShot();
	        }
	    	else{
	    		isProcessed = false;
	    	}
		} catch (JSONException e) {
			Helper.throwToast("Problem in BasicNativeCall made (JSON Exception raised)");
			GoogleAnalyticsHelper.getInstance().trackEvent("Exception", e.getMessage(), "Android", 0);
			e.printStackTrace();
		}
		
		return response;
	}
}
