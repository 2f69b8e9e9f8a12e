/*
 * Shows a banner popup at the top of the screen for a turn-based match update or a game
 * invitation; touching it resumes the match or accepts the invitation. A static list of live
 * instances lets callers dismiss earlier popups for the same match or invitation id, or clear all
 * of them or only the invitations. Each instance holds one type and one id. showUpdateMatch and
 * showUpdateInvite set these before addPopup, because isPopupOf and the touch handler read them.
 * Building and dismissing popups runs on the UI thread.
 */
package com.lannolin.androidframework;

import android.app.Activity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

import java.util.ArrayList;

public class TurnBasedUpdate {
	/**
	 * Instances are added by addPopup and removed by the remove methods or by a touch on the
	 * popup.
	 */
	private static ArrayList<TurnBasedUpdate> instances = new ArrayList<TurnBasedUpdate>();
	private PopupWindow popup;
	public static int TYPE_MATCH_UPDATE = 0;
	public static int TYPE_INVITATION = 1;

	private String invitation;
	private TurnBasedMatch match;

	private int type;

	public static void removeAllPopups(final Activity activity,
			final boolean inviteOnly) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// After each removal i is decremented, so the entry that shifted into slot i is
				// checked next. An exception from one entry, such as a popup not yet built, is
				// swallowed; that entry stays in the list and the loop goes on.
				for (int i = 0; i < instances.size(); i++) {
					try {
						if (inviteOnly == false
								|| instances.get(i).type == TYPE_INVITATION) {
							instances.get(i).popup.dismiss();
							instances.remove(i);
							i--;
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}

	public static void removePopup(final Activity activity, final String id,
			final int _type) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				for (int i = 0; i < instances.size(); i++) {
					try {
						if (instances.get(i).isPopupOf(_type, id)) {
							instances.get(i).popup.dismiss();
							instances.remove(i);
							i--;
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/**
	 * Only an instance of the same type can match. Its match id or invitation id is compared with
	 * id, ignoring case.
	 */
	protected boolean isPopupOf(int _type, String id) {
		if (_type == type) {
			if (type == TYPE_MATCH_UPDATE) {
				return match.getMatchId().equalsIgnoreCase(id);
			} else {
				return invitation.equalsIgnoreCase(id);
			}
		} else {
			return false;
		}
	}

	/**
	 * Show update for a match specified.
	 */
	public void showUpdateMatch(final Activity activity,
			final TurnBasedMatch _match, final Participant player,
			boolean yourTurn) {
		match = _match;
		String message;

		// For example, with the player "Ann" this builds the its_your_turn text, " Ann.", a
		// newline, then the goto_the_game text.
		if (yourTurn) {
			message = activity.getString(R.string.its_your_turn) + " "
					+ player.getDisplayName() + ".\n"
					+ activity.getString(R.string.goto_the_game);
		} else {
			message = player.getDisplayName() + " "
					+ activity.getString(R.string.made_a_move);
		}

		type = TYPE_MATCH_UPDATE;
		// An earlier popup for the same match id is dismissed before the new one is shown.
		removePopup(activity, match.getMatchId(), type);
		try {
			addPopup(activity, message, player);
		} catch (Exception e) {
		}
	}

	public void showUpdateInvite(final Activity activity,
			final Invitation _invitation) {
		invitation = _invitation.getInvitationId();

		String message = activity.getString(R.string.game_invite_from) + " "
				+ _invitation.getInviter().getDisplayName() + ".\n"
				+ activity.getString(R.string.do_you_want_to_accept);

		type = TYPE_INVITATION;
		// An earlier popup for the same invitation id is replaced in the same way.
		removePopup(activity, invitation, type);
		try {
			addPopup(activity, message, _invitation.getInviter());
		} catch (Exception e) {
		}
	}

	private void addPopup(final Activity activity, final String message,
			final Participant player) {
		// Nothing is shown or registered while the activity lacks window focus.
		if (activity.hasWindowFocus() == false)
			return;

		// The instance is registered before the UI runnable builds the popup, so it is already in
		// the list at that point.
		instances.add(this);

		try {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					LayoutInflater layoutInflater = (LayoutInflater) activity
							.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					View popupView = layoutInflater.inflate(
							R.layout.custom_dialog, null, false);

					RelativeLayout layout = (RelativeLayout) popupView
							.findViewById(R.id.PopupLayout);

					TextView text = (TextView) layout
							.findViewById(R.id.textDescription);
					text.setText(message);

					popup = new PopupWindow(activity);
					popup.setContentView(layout);
					popup.setTouchable(true);
					popup.setAnimationStyle(R.style.DialogAnimation);
					// Any touch dismisses and unregisters the popup and logs an analytics event
					// with the number of popups still open. It then resumes the match or accepts
					// the invitation, depending on type, and consumes the event.
					popup.setTouchInterceptor(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							popup.dismiss();
							instances.remove(TurnBasedUpdate.this);
							GoogleAnalyticsHelper
									.getInstance()
									.trackEvent(
											"ButtonClick",
											"PopupNotifClicked",
											TurnBasedHelper.getInstance().currentPlayerID,
											instances.size());
							if (type == TYPE_MATCH_UPDATE) {
								TurnBasedHelper.getInstance().resumeMatch(match);
							} else {
								TurnBasedHelper.getInstance().acceptInvitation(
										invitation);
							}
							return true;
						}
					});

					ImageView image = (ImageView) layout
							.findViewById(R.id.playerImage);

					BasicServices.getInstance().loadPlayerImage(activity,
							player, image);

					popup.showAtLocation((View) activity.getWindow()
							.getDecorView().findViewById(android.R.id.content),
							Gravity.TOP, 0, 0);
					Display display = activity.getWindowManager()
							.getDefaultDisplay();
					// After anchoring at the top of the content view, the popup is resized to full
					// display width and one fifteenth of the display height, 5 px down. A 1920 px
					// tall display gives 128 px.
					popup.update(0, 5, display.getWidth(),
							display.getHeight() / 15);
				}
			});
		} catch (Exception e) {
			Log.i("TurnBased", "Error in adding : " + e.getMessage());
		}

	}
}
