package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for Google's +1 button, which is not served: a plain button that takes the page it
 * would recommend and does nothing with it.
 */
public class PlusOneButton extends Button {

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignores both arguments; Google's sets the URL to +1.
	 */
	public void initialize(String url, int activityRequestCode) {
	}
}
