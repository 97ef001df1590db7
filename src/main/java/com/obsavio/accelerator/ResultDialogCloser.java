package com.obsavio.accelerator;

import android.app.Dialog;

/**
 * Closes CleanTask's result dialog, as DialogDismissListener does for CleanPhone.
 */
class ResultDialogCloser extends DialogDismissListener
{
	ResultDialogCloser(CleanTask cleantask, Dialog dialog1)
	{
		super(null, dialog1);
	}
}
