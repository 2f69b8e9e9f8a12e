/*
 * Turns a JSON request string into one call on a shared helper singleton, chosen by its COMMAND
 * field through a single chain of string comparisons. The other fields each command reads must be
 * present, because a missing key raises JSONException. Only the GET_* commands build a reply,
 * shaped as {"RESPONSE": value}; every other command returns an empty string. After each call,
 * isProcessed tells the caller whether the command name matched a branch. The turn-based commands
 * rely on TurnBasedHelper having been set up by FrameworkInit.init.
 */
package com.lannolin.androidframework;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicNativeCalls {
	/**
	 * Created lazily on the first getInstance call, then shared by every caller.
	 */
	private static BasicNativeCalls instance = null;
	
	/**
	 * Set to true at the start of each processCalls call and cleared only when no command name
	 * matches. A request that fails JSON parsing therefore leaves it true.
	 */
	public boolean isProcessed;
	
	public static BasicNativeCalls getInstance(){
		if(instance == null){
			instance = new BasicNativeCalls();
		}
		
		return instance;
	}
	
	/**
	 * Parses requestCommand and dispatches on COMMAND. For example,
	 * {"COMMAND":"GET_INT","KEY":"level"} with 3 stored under "level" returns {"RESPONSE":3}, and
	 * {"COMMAND":"VIBRATE","DATA":200} vibrates for 200 ms and returns "". Names are matched
	 * exactly, case included, so "vibrate" matches nothing and sets isProcessed to false.
	 */
	public String processCalls(String requestCommand) throws NotSignedInException{
		String response = "";
		try {
			// Set before parsing, so it stays true even when the request turns out to be
			// malformed.
			isProcessed = true;
	    	JSONObject obj = new JSONObject(requestCommand);
	    	String command = obj.getString("COMMAND");
	    	 
	    	if(command.equals("VIBRATE")){
	    		int milliseconds = obj.getInt("DATA");
	    		BasicServices.getInstance().doVibrate(milliseconds);
	    	}
	    	else if(command.equals("OPEN_DEFAULT_LEADERBOARD")){
	    		LeaderboardServices.getInstance().showDefaultLeaderboard();
	    	}
	    	else if(command.equals("OPEN_LEADERBOARD")){
	    		LeaderboardServices.getInstance().showLeaderboard(obj.getString("LEADERBOARD_ID"));
	    	}
	    	else if(command.equals("SHOW_ALL_LEADERBOARDS")){
	    		LeaderboardServices.getInstance().showAllLeaderboards();
	    	}
	    	else if(command.equals("SUBMIT_DEFAULT_SCORE")){
	    		LeaderboardServices.getInstance().postDefaultHighscore(obj.getInt("VALUE"));
	    	}
	    	else if(command.equals("SUBMIT_SCORE_TO_LEADERBOARD")){
	    		LeaderboardServices.getInstance().postHighscore(obj.getString("LEADERBOARD_ID"), obj.getInt("VALUE"));
	    	}
	    	else if(command.equals("UNLOCK_ACHIEVEMENT")){
	    		AchievementServices.getInstance().unlockAchievement(obj.getString("ACHIEVEMENT_ID"));
	    	}
	    	else if(command.equals("INCREMENT_ACHIEVEMENT")){
	    		AchievementServices.getInstance().incrementStep(obj.getString("ACHIEVEMENT_ID"), obj.getInt("STEPS"));
	    	}
	    	else if(command.equals("START_TURN_BASED")){
	    		TurnBasedHelper.getInstance().showOpponentSelector();
	    	}
	    	else if(command.equals("SHOW_MATCHES")){
	    		TurnBasedHelper.getInstance().showMatches();
	    	}
	    	else if(command.equals("SEND_DATA_WITHOUT_CHANGING")){
	    		TurnBasedHelper.getInstance().sendTurnWithoutChangingPlayer(obj.getString("DATA"), obj.getString("MATCH_ID"), obj.getString("CURRENT_PARTICIPANT"));
	    	}
	    	else if(command.equals("SEND_DATA_WITH_CHANGING")){
	    		TurnBasedHelper.getInstance().sendTurnWithChangingPlayer(obj.getString("DATA"), obj.getString("MATCH_ID"), obj.getString("OTHER_PARTICIPANT"));
	    	}
	    	
	    	else if(command.equals("WIN_POST_GAMEOVER")){
	    		// WIN and LOSE share one helper call and differ only in the boolean, which is true
	    		// here and false in the LOSE branch.
	    		TurnBasedHelper.getInstance().winPostGameOver(obj.getString("DATA"), true, obj.getString("MATCH_ID"), obj.getString("CURRENT_PARTICIPANT"), obj.getString("OTHER_PARTICIPANT"));
	    	}

	    	else if(command.equals("LOSE_POST_GAMEOVER")){
	    		TurnBasedHelper.getInstance().winPostGameOver(obj.getString("DATA"), false, obj.getString("MATCH_ID"), obj.getString("CURRENT_PARTICIPANT"), obj.getString("OTHER_PARTICIPANT"));
	    	}
	    	
	    	else if(command.equals("RESTART_TURNBASED")){
	    		TurnBasedHelper.getInstance().restartMatch(obj.getString("MATCH_ID"));
	    	}
	    	
	    	else if(command.equals("SEND_NUMBER_OF_MATCHES")){
	    		TurnBasedHelper.getInstance().sendNumberOfMatches();
	    	}
	    	else if(command.equals("LEAVING_GAME")){
	    		// TurnBasedHelper is initialised only when this resource flag is on, so the check
	    		// keeps this command from reaching it otherwise.
	    		if(RHelper.getBooleanFromResource("turnbased_enabled")){
	    			TurnBasedHelper.getInstance().leftGame();
	    		}
	    	}
	    	else if(command.equals("TURNBASEDMATCH_COMPLETE")){
	    		TurnBasedHelper.getInstance().matchCompleted(obj.getString("MATCH_ID"));
	    	}
	    	
	    	else if(command.equals("GET_CURRENT_PLAYER")){
	    		JSONObject jObject  = new JSONObject();
	            jObject.put("RESPONSE", TurnBasedHelper.getInstance().currentPlayerID);
	            response = jObject.toString();
	    	}
	    	
	    	else if(command.equals("GET_OTHER_PLAYER")){
	    		JSONObject jObject  = new JSONObject();
	            jObject.put("RESPONSE", TurnBasedHelper.getInstance().otherPlayerID);
	            response = jObject.toString();
	    	}
	    	else if(command.equals("TRACK_EVENT")){
	    		// Unlike most commands, this one reads lowercase keys ("category", "action",
	    		// "label", "value"), and GOTO_LINK reads a lowercase "url" as well.
	    		GoogleAnalyticsHelper.getInstance().trackEvent(obj.getString("category"), obj.getString("action"), obj.getString("label"), obj.getLong("value"));
	    	}
	    	else if(command.equals("START_INTERSTITIAL")){
	    		Admob.getInstance().startFullScreen();
	    	}
	    	else if(command.equals("STOP_INTERSTITIAL")){
	    		Admob.getInstance().stopFullScreen();
	    	}
	    	else if(command.equals("GOTO_LINK")){
	    		BasicServices.getInstance().gotoLink(obj.getString("url"));
	    	}
	    	else if(command.equals("GOOGLE_PLUS")){
	    		GooglePlusOne.start();
	    	}
	    	else if(command.equals("FACEBOOK")){
	    		BasicServices.getInstance().gotoLink("https://www.facebook.com/ExampleStudio");
	    	}
	    	else if(command.equals("SHARE")){
	    		BasicServices.getInstance().share();
	    	}
	    	else if(command.equals("SEND_USE_TRIGGER")){
	    		AppRating.sendUseAndTrigger();
	    	}
	    	else if(command.equals("SEND_SIGNIFICANT_EVENT")){
	    		AppRating.sendSignificantEvent();
	    	}
	    	else if(command.equals("OPEN_ACHIEVEMENTS")){
	    		AchievementServices.getInstance().showAchievements();
	    	}
	    	else if(command.equals("QUIT")){
	    		// Popups are cleared only when turn-based play is enabled; the activity is
	    		// finished in either case.
	    		if(RHelper.getBooleanFromResource("turnbased_enabled")){
	    			TurnBasedUpdate.removeAllPopups(FrameworkInit.getInstance().getActivity(), false);
	    		}
	    		
	    		FrameworkInit.getInstance().getActivity().finish();
	    	}
	    	else if(command.equals("GOTO_STORE")){
	    		BasicServices.getInstance().gotoLink(RHelper.getStringFromResource("STORE_URL"));
	    	}
	    	else if(command.equals("GOTO_GAME")){
	    		// Builds a store URI from the app's own package name.
	    		BasicServices.getInstance().gotoLink("market://details?id="+Helper.getPackageName());
	    	}
	    	else if(command.equals("SAVE_INT")){
	    		PreferenceHelper.getInstance().setInt(obj.getString("KEY"), obj.getInt("VALUE"));
	    	}
	    	else if(command.equals("SAVE_FLOAT")){
	    		// VALUE is read as text and then parsed, so it accepts either a JSON number or a
	    		// numeric string, and 2.5 and "2.5" both store 2.5f.
	    		PreferenceHelper.getInstance().setFloat(obj.getString("KEY"), Float.parseFloat(obj.getString("VALUE")));
	    	}
	    	else if(command.equals("SAVE_BOOLEAN")){
	    		PreferenceHelper.getInstance().setBoolean(obj.getString("KEY"), obj.getBoolean("VALUE"));
	    	}
	    	else if(command.equals("SAVE_STRING")){
	    		PreferenceHelper.getInstance().setString(obj.getString("KEY"), obj.getString("VALUE"));
	    	}
	    	else if(command.equals("GET_INT")){
	    		int value = PreferenceHelper.getInstance().getInt(obj.getString("KEY"));
	    		JSONObject jObject  = new JSONObject();
	            jObject.put("RESPONSE", value);
	            response = jObject.toString();
	    	}
	    	else if(command.equals("GET_FLOAT")){
	    		float value = PreferenceHelper.getInstance().getFloat(obj.getString("KEY"));
	    		JSONObject jObject  = new JSONObject();
	            // The float goes back as a string, so 1.5f is returned as {"RESPONSE":"1.5"}.
	            jObject.put("RESPONSE", String.valueOf(value));
	            response = jObject.toString();
	    	}
	    	else if(command.equals("GET_BOOLEAN")){
	    		boolean value = PreferenceHelper.getInstance().getBoolean(obj.getString("KEY"));
	            JSONObject jObject  = new JSONObject();
	            jObject.put("RESPONSE", value);
	            response = jObject.toString();
	    	}
	    	else if(command.equals("GET_STRING")){
	    		String value = PreferenceHelper.getInstance().getString(obj.getString("KEY"));
	            JSONObject jObject  = new JSONObject();
	            jObject.put("RESPONSE", value);
	            response = jObject.toString();
	    	}
	    	else if(command.equals("PURCHASE")){
	    		InAppHelper.getInstance().purchase(obj.getString("ID"));
	    	}
	    	else if(command.equals("CONSUME")){
	    		InAppHelper.getInstance().consumePurchase();
	    	}
	        else if(command.equals("RESTORE_PURCHASES")){
	        	InAppHelper.getInstance().restorePurchases();
	        }
	        else if(command.equals("RESTORE_QUESTS")){
	        	QuestsHelper.getInstance().restoreQuests();	
	        }
	    	else if(command.equals("SUBMIT_EVENT")){
	    		QuestsHelper.getInstance().submitEvent(obj.getString("EVENT"), obj.getInt("COUNT"));
	    	}
	        else if(command.equals("SHOW_QUESTS")){
	        	QuestsHelper.getInstance().showQuests();
	        }
	        else if(command.equals("GameSavedToJSON")){
	        	SavedGamesHelper.getInstance().saveSnapshot();
	        }
	        else if(command.equals("SYNC_GAMEDATA")){
	        	SavedGamesHelper.getInstance().sync();
	        }
	        else if(command.equals("SHARE_SCREENSHOT")){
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
