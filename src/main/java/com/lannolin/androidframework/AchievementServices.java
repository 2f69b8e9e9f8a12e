/*
 * Keeps achievement progress in step between local preferences and the Google Play Games
 * achievement service. init(handler) builds the shared instance and maps each resource-listed id
 * to its service id. Unlock, increment and percentage calls update the server when signed in, and
 * record the result in preferences either way. syncAllAchievements loads the server state, and
 * AchievementStore merges both sides and then calls the handler. A showAchievements call made
 * while signed out is remembered and served by onSignInSucceeded.
 */
package com.lannolin.androidframework;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;

import java.util.ArrayList;

public class AchievementServices {
	public Activity activity;
	public AchievementInterface handler;
	public GoogleApiClient client;
	private ArrayList<String> achievementNames;
	private ArrayList<String> achievementHashes;
	/**
	 * Set when the achievement screen was asked for while signed out; onSignInSucceeded opens it
	 * once and clears it.
	 */
	private boolean loadAchievements = false;
	private static AchievementServices instance = null;
	
	private AchievementServices() {

	
	}
	
	public AchievementServices(AchievementInterface _handler) {
		activity = FrameworkInit.getInstance().getActivity();
		handler = _handler;
		client = FrameworkInit.getInstance().getClient();
		init();
	}
	
	public static AchievementServices getInstance() {
		if (instance == null) {
	    if (FrameworkInit.getInstance().isSignedIn) {
				Helper.throwToast("Achievements Accessed without init! Is Achievements enabled?");
			}
	    // The private constructor sets no fields, so an instance made here has no activity,
	    // client, handler or id lists; init(handler) must run first for a working one.
	    instance = new AchievementServices();
		}
		return instance;
	}
	
	public static void init(AchievementInterface _handler) {
		instance = new AchievementServices(_handler);
	}
	
	public void init() {
		achievementNames = new ArrayList<String>();
		achievementHashes = new ArrayList<String>();
		
		// Each id in the achievements array becomes the name achievement_<id>, and the string
		// resource of that name is its service id; both lists share one index per achievement.
		String[] strings = RHelper.getStringArrayFromResource("achievements");
		for (String id : strings) {
			String hash = getAchievementHash(id);
			achievementNames.add("achievement_" + id);
			achievementHashes.add(hash);
		}
	}
	
	public void onSignInSucceeded() {
		if (loadAchievements) {
			loadAchievements = false;
			try {
				showAchievements();
			} catch (NotSignedInException e) {
				// this shouldn't happen - we just signed in!
				e.printStackTrace();
			}
		}
		syncAllAchievements();
		
	}
	public void onSignInFailed() {
		loadAchievements = false;
	}
	
	public void syncAllAchievements() {
		// The false flag lets the service answer from cached data instead of forcing a reload; the
		// result arrives later in AchievementStore.
		Games.Achievements.load(client, false).setResultCallback(new AchievementStore());
	}

	public String getIdFromName(String name) {
        // For achievement_first_win this gives first_win; an empty name, as returned for an
        // unknown hash, has no second part and throws ArrayIndexOutOfBoundsException.
        return name.split("achievement_")[1];
	}
	
	/**
	 * The first matching hash wins; an unknown hash gives an empty string.
	 */
	public String getAchievementNameFromHash(String hash) {
		String name = "";
		for (int i = 0; i < achievementHashes.size(); i++) {
			if (achievementHashes.get(i).equals(hash)) {
				name = achievementNames.get(i);
				break;
			}
		}
		return name;
	}

    public String getAchievementIdFromHash(String hash) {
        return getIdFromName(getAchievementNameFromHash(hash));
    }
	
	public String getAchievementHash(String id) {
		return RHelper.getStringFromResource("achievement_" + id);
	}

	
	public void unlockAchievement(String id) {
		if (FrameworkInit.getInstance().isSignedIn) {
			Games.Achievements.unlock(client, getAchievementHash(id));
		}
		// Recorded locally even when signed out, so a later sync can push the unlock to the
		// server.
		setLocalStatus(id, true);
	}
	
	
	public void incrementStep(String id, int steps) {
		if (FrameworkInit.getInstance().isSignedIn) {
			Games.Achievements.increment(client, getAchievementHash(id), steps);
		}
		setLocalSteps(id, steps);
	}
	
	/**
	 * Truncates toward zero: 50 percent of 25 total steps gives 12. The server is raised to that
	 * count, not incremented by it.
	 */
	public void setPercentage(String id, float percent) {
		// Reads the total from the string resource named achievement_<id>total_steps; a
		// non-numeric value makes parseInt throw NumberFormatException.
		int totalSteps = Integer.parseInt(RHelper.getStringFromResource("achievement_" + id + "total_steps"));
		int step = (int) (totalSteps * (percent / 100f));
		if (FrameworkInit.getInstance().isSignedIn) {
			Games.Achievements.setSteps(client, getAchievementHash(id), step);
		}
		setLocalSteps(id, step);
		
	}

	
	public boolean getLocalStatus(String id) {
		return PreferenceHelper.getInstance().getBoolean(id + "_status");
	}
	
	public void setLocalStatus(String id, boolean status) {
		PreferenceHelper.getInstance().setBoolean(id + "_status", status);
	}
	
	public int getLocalSteps(String id) {
		return PreferenceHelper.getInstance().getInt(id + "_steps");
	}
	
	public void setLocalSteps(String id, int steps) {
		PreferenceHelper.getInstance().setInt(id + "_steps", steps);
	}
	
	public void showAchievements() throws NotSignedInException {
		if (!FrameworkInit.getInstance().isSignedIn) {
			loadAchievements = true;
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(activity, R.string.sign_in_achievements, Toast.LENGTH_LONG).show();
        }
      });
			throw new NotSignedInException("");
		} else {
			activity.startActivityForResult(Games.Achievements.getAchievementsIntent(client), 123);
		}
	}
	
	class AchievementStore implements ResultCallback<Achievements.LoadAchievementsResult> {
		
		@Override
		public void onResult(Achievements.LoadAchievementsResult result) {

			AchievementBuffer aBuffer = null;
			try {
				aBuffer = result.getAchievements();
				for (int i = 0; i < aBuffer.getCount(); i++) {
					Achievement a = aBuffer.get(i);
					// When the server has not unlocked it, a local unlock is pushed up. For
					// incremental achievements the higher step count of the two sides is copied to
					// the other: server 3 and local 5 calls setSteps(5), while server 7 and local
					// 5 stores 7 locally.
					if (a.getState() != Achievement.STATE_UNLOCKED) { //Not unlocked on the server
						if (getLocalStatus(getAchievementIdFromHash(a.getAchievementId()))) {
								unlockAchievement(getAchievementIdFromHash(a.getAchievementId()));
							}
						if (a.getType() == Achievement.TYPE_INCREMENTAL) {
							if (a.getCurrentSteps() > getLocalSteps(getAchievementIdFromHash(a.getAchievementId()))) {
								setLocalSteps(getAchievementIdFromHash(a.getAchievementId()), a.getCurrentSteps());
							} else if (a.getCurrentSteps() < getLocalSteps(getAchievementIdFromHash(a.getAchievementId()))) {
								Games.Achievements.setSteps(client, a.getAchievementId(), getLocalSteps(getAchievementIdFromHash(a.getAchievementId())));
							}
						}
					} else { //Unlocked on the server
						if (!getLocalStatus(getAchievementIdFromHash(a.getAchievementId()))) {
							setLocalStatus(getAchievementIdFromHash(a.getAchievementId()), true);
						}
					}
					
				}
				// Reached only if every entry was handled without an exception; any failure, such
				// as an unknown hash, skips the handler call silently.
				handler.AchievementsUpdated();
			} catch (Exception e) {
				
			} finally {
				if (aBuffer != null) {
					aBuffer.close();
				}
			}
		}
	}
	
}
