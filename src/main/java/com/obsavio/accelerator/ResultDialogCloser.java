/*
 * The task argument is not kept; only the dialog reaches DialogDismissListener, which does the
 * closing.
 */
package com.obsavio.accelerator;

import android.app.Dialog;

/**
 * Closes CleanTask's result dialog, as DialogDismissListener does for CleanPhone.
 */
class ResultDialogCloser extends DialogDismissListener
{
	ResultDialogCloser(CleanTask task, Dialog dialog)
	{
		super(null, dialog);
	}
}
