/*
 * Click listener that dismisses the dialog it was built with, while the CleanPhone reference is
 * only stored.
 */
package com.obsavio.accelerator;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener
{
	final CleanPhone phone;
	private final Dialog dialog;

	DialogDismissListener(CleanPhone phone, Dialog dialog)
	{
		this.phone = phone;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
	}
}
