package com.valberia.helper;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valberia.render.GameActivity;

//Shows the game update dialog.
final class UpdateDialog implements Runnable {
	final boolean isMarket;
	final String url;
	
	UpdateDialog(final boolean flag, final String address) {
		isMarket = flag;
		url = address;
	}

	@Override
	public void run() {
		// The listener reads url and isMarket back from this object when clicked, so both fields
		// stay final.
		final UpdateDialogClickListener l = new UpdateDialogClickListener(this);
		new AlertDialog
			.Builder(GameActivity.instance)
			.setTitle("Game Update")
			.setMessage("A new version of this game is available, please update!")
			.setPositiveButton("OK", l)
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
		
				}
			})
			.create()
			.show();		
	}
	
};
