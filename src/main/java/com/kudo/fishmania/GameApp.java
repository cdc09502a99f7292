/*
 * Main game activity: after the superclass sets up the render thread, it publishes itself through
 * two static fields and creates the billing and Firebase singletons, so those statics exist only
 * after onCreate. Activity results go to billing first. Two text dialogs pass what the player
 * typed to the game on the render thread. The gift-card flow then keeps a non-cancelable wait
 * dialog open until onGiftCardWorkDone closes it.
 */
package com.kudo.fishmania;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.valberia.helper.EzAppUtils;
import com.valberia.helper.FirebaseHelper;
import com.valberia.render.GameActivity;

import billing.BillingManager;

/**
 * The launcher activity. It creates the billing and Firebase helpers and hands Android's
 * lifecycle callbacks on to BillingManager.
 */
public class GameApp extends GameActivity {
	/**
	 * Both statics point at the same activity and are set in onCreate.
	 */
	public static GameApp app;
	public static GameApp instance;

	private AlertDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = this;
		instance = this;
		// Runs after super.onCreate, which sets GameActivity.instance and starts the render thread
		// that FirebaseHelper's fetch callback posts to.
		BillingManager.instance = new BillingManager(this);
		FirebaseHelper.instance = new FirebaseHelper(this);
		Log.i("GameApp", "GameApp started");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Billing returns true when it consumed the result; only otherwise does the superclass see
		// it.
		if (!BillingManager.instance.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		BillingManager.instance.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		BillingManager.instance.resumeAds();
	}

	@Override
	protected void onStart() {
		super.onStart();
		BillingManager.instance.startAds();
	}

	@Override
	protected void onStop() {
		super.onStop();
		BillingManager.instance.stopAds();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus) {
			// Ads are disposed on every focus loss, not only on stop, for example when a dialog or
			// system panel takes focus.
			BillingManager.instance.disposeAds();
		}
	}

	@Override
	protected void onDestroy() {
		// Billing is torn down before the superclass's own destroy runs.
		BillingManager.instance.destroy(this);
		super.onDestroy();
	}

	/**
	 * Dialog 1: no Play Store, so purchases can't start. Dialog 2: billing could not be set up.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		String message;
		if (id == 1) {
			message = "Google Play Store is not installed on this device, so purchases can't be made.";
		} else if (id == 2) {
			message = "In-app billing could not be set up. Please try again later.";
		} else {
			// Any other dialog id falls back to the default handling.
			return super.onCreateDialog(id);
		}
		return new AlertDialog.Builder(this)
			.setTitle("Purchase")
			.setMessage(message)
			.setPositiveButton("OK", null)
			.create();
	}

	public void showGiftCardDialog() {
		final EditText input = new EditText(this);
		new AlertDialog
			.Builder(this)
			.setTitle("Gift Card")
			.setMessage("Please enter your gift card code:")
			.setView(input)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Whitespace is trimmed before the empty check, so a code of only spaces also
					// sends nothing.
					final String code = input.getText().toString().trim();
					// An empty field sends nothing to the game.
					if (code.isEmpty())
						return;
					runOnRenderThread(new Runnable() {
						@Override
						public void run() {
							EzAppUtils.onGiftCardKey(code);
						}
					});
					// The player cannot cancel this dialog; it stays until onGiftCardWorkDone is
					// called.
					waitDialog = new AlertDialog.Builder(GameApp.this)
						.setMessage("Please wait...")
						.setCancelable(false)
						.show();
				}
			})
			.setNegativeButton("Cancel", null)
			.show();
	}

	/**
	 * Does nothing when no wait dialog is open; clearing the field makes a repeated call a no-op.
	 */
	public void onGiftCardWorkDone() {
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
	}

	public void showInputMessageDialog(String title, String content) {
		final EditText input = new EditText(this);
		input.setText(content);
		new AlertDialog
			.Builder(this)
			.setTitle(title)
			.setView(input)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The text is sent exactly as typed, not trimmed and possibly empty, unlike
					// the gift-card code.
					final String text = input.getText().toString();
					runOnRenderThread(new Runnable() {
						@Override
						public void run() {
							EzAppUtils.onInputMessageDone(text);
						}
					});
				}
			})
			.setNegativeButton("Cancel", null)
			.show();
	}

	/**
	 * No offer-wall service is in the app, so free coins are a rewarded video; its reward reaches
	 * the game as onRewardVideoDone.
	 */
	public void showOfferWall() {
		BillingManager.instance.showRewardedVideoPlacement("offer_wall");
	}

	public void setDaysTimerStart(long millis) {
		// Written to the private preferences file named game under days_timer_start; apply saves
		// it asynchronously.
		getSharedPreferences("game", MODE_PRIVATE).edit().putLong("days_timer_start", millis).apply();
	}
}
