/*
 * A Runnable that, when run on the UI thread, shows a two-button update dialog built on
 * GameActivity.instance. It keeps isMarket and url so the OK button's listener can open the right
 * destination, while Cancel only closes the dialog.
 */
package com.valberia.helper;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valberia.render.GameActivity;

//Shows the game update dialog.
final class UpdateDialog implements Runnable {
	final boolean isMarket;
	final String url;
	
	UpdateDialog(final boolean isMarket, final String url) {
		this.isMarket = isMarket;
		this.url = url;
	}

	@Override
	public void run() {
		new AlertDialog
			.Builder(GameActivity.instance)
			.setTitle("Game Update")
			.setMessage("A new version of this game is available, please update!")
			.setPositiveButton("OK", new UpdateDialogClickListener(this))
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
		
				}
			})
			.create()
			.show();		
	}
	
};
