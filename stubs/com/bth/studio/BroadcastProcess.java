package com.bth.studio;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Stand-in for the outside ad service: the calls the app makes, showing no ad.
 */
public class BroadcastProcess {

	public static void init(Context context) {
	}

	public static void loadBanner(Activity activity, View container, String placementId,
			String adUnitId) {
	}

	public static void loadInterstitial(Activity activity, String placementId, String adUnitId) {
	}
}
