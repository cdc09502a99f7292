/*
 * Handles the OK click by reading the owning UpdateDialog's flag: true opens its url through the
 * store lookup, false through a plain view intent.
 */
package com.valberia.helper;

import android.content.DialogInterface;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {

	final UpdateDialog dialog;
	
	UpdateDialogClickListener(final UpdateDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		if (dialog.isMarket)
			EzAppUtils.invokeURLOnMarket(dialog.url);
		else
			EzAppUtils.invokeURLOnWeb(dialog.url);
			
	}
}
