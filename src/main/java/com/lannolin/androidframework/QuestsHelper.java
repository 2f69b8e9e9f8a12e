/*
 * Connects Google Play Games quests to the game. init must supply the activity and API client
 * first; otherwise getInstance shows a toast and builds an instance with neither. After sign-in,
 * onSignInSucceeded registers this object for quest updates and loads quests. The load callback
 * stores the first quest's description as "nextQuest" and passes each completed-but-unclaimed
 * quest to onQuestCompleted, which claims its milestone. The claim result in onResult adds each
 * reward amount to a "Quest_<product>" integer preference and sets toBeRestored. restoreQuests
 * then sends a QUEST_COMPLETED command to the Cocos side once the game has called it. loadQuests
 * remembers a showQuests request made before sign-in.
 */
package com.lannolin.androidframework;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestsHelper implements QuestUpdateListener,
		ResultCallback<Quests.ClaimMilestoneResult> {

	/**
	 * Replaced on each init, so earlier holders keep the old activity and client.
	 */
	private static QuestsHelper instance = null;

	public static QuestsHelper getInstance() {

		if (instance == null) {
			Helper.throwToast("Quests accessed without being initialized!");
			instance = new QuestsHelper();
		}

		return instance;
	}

	private Activity activity;
	private GoogleApiClient client;

	/**
	 * Set once the game side has called restoreQuests and never cleared, so later rewards are
	 * announced immediately.
	 */
	private boolean restoreCalled = false;
	/**
	 * True while a claimed reward has not yet been announced to the Cocos side.
	 */
	private boolean toBeRestored = false;
	/**
	 * Set when showQuests is refused before sign-in, so the quest screen opens after a successful
	 * sign-in.
	 */
	private boolean loadQuests = false;

	private QuestsHelper() {

	}

	private QuestsHelper(Activity _activity, GoogleApiClient _client) {
		activity = _activity;
		client = _client;
	}

	public static void init(Activity _activity, GoogleApiClient _client) {
		instance = new QuestsHelper(_activity, _client);
	}

	public void submitEvent(String eventId, int increment) {
		Games.Events.increment(client, eventId, increment);
	}

	public void showQuests() throws NotSignedInException {

		// Before sign-in, the request is remembered, a toast is posted on the UI thread and the
		// caller gets NotSignedInException.
		if (!FrameworkInit.getInstance().isSignedIn) {

			loadQuests = true;
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity, R.string.sign_in_quests,
							Toast.LENGTH_LONG).show();
				}
			});
			throw new NotSignedInException("QuestsHelper");

		}

		int[] qualifiedStates = new int[] { 3, 4, 101, 102, 5, 6, 2, 1 };

		Intent questsIntent = Games.Quests.getQuestsIntent(client,
				qualifiedStates);

		// Request code 0 is used, so SavedGamesHelper.onActivityResult, which only acts on its own
		// code, ignores the result.
		activity.startActivityForResult(questsIntent, 0);
	}

	public void onSignInSucceeded() {
		Games.Quests.registerQuestUpdateListener(client, this);
		loadAndListQuests();
		// Cleared before calling showQuests so that a pending request is only served once.
		if (loadQuests) {
			loadQuests = false;
			try {
				showQuests();
			} catch (NotSignedInException e) {
				e.printStackTrace();
			}
		}

	}

	public void onSignInFailed() {
		// Drops a pending quest-screen request when sign-in fails.
		loadQuests = false;
	}

	public void restoreQuests() {
		restoreCalled = true;
		// Sends the command only if a reward is pending and clears the flag, so repeated calls do
		// not resend it until another claim succeeds.
		if (toBeRestored) {
			JSONObject jObject = new JSONObject();
			try {
				jObject.put("COMMAND", "QUEST_COMPLETED");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			FrameworkInit.getInstance().fInterface.sendToCocos(jObject
					.toString());

			toBeRestored = false;
		}
	}

	@Override
	public void onQuestCompleted(Quest quest) {

		// The claim result arrives later in onResult on this object.
		Games.Quests.claim(client, quest.getQuestId(),
				quest.getCurrentMilestone().getMilestoneId())
				.setResultCallback(this);

		Toast.makeText(activity, R.string.quest_accomplished,
				Toast.LENGTH_LONG).show();

		// The milestone's reward bytes are turned into text with the platform default charset.
		String eventLabel = new String(quest.getCurrentMilestone()
				.getCompletionRewardData());
		
		// Reports the quest id and reward text to analytics, with the stored "games" count as the
		// event value.
		GoogleAnalyticsHelper
				.getInstance()
				.trackEvent(
						"QuestCompleted",
						quest.getQuestId(),
						eventLabel,
						PreferenceHelper.getInstance()
								.getInt("games"));
	}

	@Override
	public void onResult(Quests.ClaimMilestoneResult result) {
		try {

			if (result.getStatus().isSuccess()) {
				// Only after a claim that went through: a failed claim would be tried again by the
				// load at once, and fail again, without end.
				loadAndListQuests();
				// Get Rewards

				String eventLabel = new String(result.getQuest()
						.getCurrentMilestone().getCompletionRewardData());

				
				// The reward data is treated as the inside of a JSON object. For example,
				// "coins":5 becomes {"coins":5}, which adds 5 to Quest_coins.
				eventLabel = "{" + eventLabel + "}";
				Log.i("Quest Accomplished", "Reward = " + eventLabel);

				JSONObject rewardJSON = new JSONObject(eventLabel);

				Iterator<String> eventsKeys = rewardJSON.keys();


				PreferenceHelper tempPref = PreferenceHelper.getInstance();
				while (eventsKeys.hasNext()) {
					String product = eventsKeys.next();
					int number = rewardJSON.getInt(product);

					// Adds to the stored amount: with Quest_coins at 10 and a reward of 5, the new
					// value is 15.
					tempPref.setInt("Quest_" + product, tempPref.getInt("Quest_" + product) + number);

					Log.i("Quest", "Quest_" + product + ":" + number);
					
					Toast.makeText(activity, product + " : " + number, Toast.LENGTH_LONG).show();

				}

				
				// restoreQuests can run here and again in finally; the second call finds
				// toBeRestored false and sends nothing.
				toBeRestored = true;
				if (restoreCalled) {
					restoreQuests();
				}

			} else {
				Log.e("Quest Error", "Reward was not claimed due to error.");
				Toast.makeText(activity,
						"Reward was not claimed due to error.",
						Toast.LENGTH_LONG).show();

			}

		} catch (Exception e) {
			// A parse failure part way stops the loop, so keys already added keep their increase
			// and later keys get none.
			Log.i("Quest claim Error", "Quest_Error : " + e.getMessage());
		} finally {
			// Also runs after a failed claim or an exception, and announces nothing unless a
			// reward is pending.
			if (restoreCalled) {
				restoreQuests();
			}
		}
	}

	/**
	 * Each load also claims quests whose milestone is completed but not claimed, and each successful
	 * claim triggers another load.
	 */
	public void loadAndListQuests() {
		PendingResult<Quests.LoadQuestsResult> pr = Games.Quests.load(client,
				new int[] { 2, 101, 3 }, 1,
				true);

		// The load result is handled by QuestCallback, an inner class, so it can call
		// onQuestCompleted on this instance.
		pr.setResultCallback(new QuestCallback());
	}

	class QuestCallback implements ResultCallback<Quests.LoadQuestsResult> {
		@Override
		public void onResult(Quests.LoadQuestsResult result) {
			QuestBuffer qb = result.getQuests();
			Log.i("Quests", "Number of quests: " + qb.getCount());

			// Remember the first quest's description as the next quest.
			if (qb.getCount() > 0) {
				// Only quest 0 of the loaded buffer is kept; an empty result clears "nextQuest" to
				// "".
				PreferenceHelper.getInstance().setString(
						"nextQuest",
						qb.get(0).getDescription());
			} else {
				PreferenceHelper.getInstance().setString("nextQuest",
						"");
			}

			for (int i = 0; i < qb.getCount(); i++) {
				// Each quest found in this state is claimed, and a successful claim loads quests
				// again.
				if (qb.get(i).getCurrentMilestone().getState() == com.google.android.gms.games.quest.Milestone.STATE_COMPLETED_NOT_CLAIMED) {
					onQuestCompleted(qb.get(i));
				}
			}

			// Closed after the loop, so the quest objects are only used while the buffer is still
			// open.
			qb.close();
		}

	}

}
