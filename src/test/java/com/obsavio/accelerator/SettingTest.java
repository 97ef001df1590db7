/*
 * Robolectric tests for the settings screen: the version text, the vibrate toggle stored through
 * AppPrefs, the up button, and how sharing picks its target.
 */
package com.obsavio.accelerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private static final String STORE = "https://play.google.com/store/apps/details?id=com.obsavio.accelerator";

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Makes the shadow package manager resolve a plain-text ACTION_SEND to an activity in
	 * packageName, as if that app were installed.
	 */
	private void installShareTarget(String packageName) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Share";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(send, info);
	}

	@Test
	public void showsVersionAndStoresVibrateToggle() {
		// A stored "off" leaves the toggle unchecked; each click flips it and stores the new state
		// as "on" or "off" at once.
		AppPrefs.setVibrateSetting(context, "off");
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		assertEquals("1.0", ((TextView) setting.findViewById(R.id.tv_ver)).getText().toString());
		ToggleButton toggle = (ToggleButton) setting.findViewById(R.id.toggleButton1);
		assertFalse(toggle.isChecked());
		toggle.performClick();
		assertEquals("on", AppPrefs.getVibrateSetting(context));
		toggle.performClick();
		assertEquals("off", AppPrefs.getVibrateSetting(context));

		// A fresh screen reads a stored "on" back as checked.
		AppPrefs.setVibrateSetting(context, "on");
		setting = Robolectric.buildActivity(Setting.class).setup().get();
		assertTrue(((ToggleButton) setting.findViewById(R.id.toggleButton1)).isChecked());
		shadowOf(setting).clickMenuItem(android.R.id.home);
		assertTrue(setting.isFinishing());
	}

	@Test
	public void shareGoesToFirstInstalledAppInOrderElseWebSharer() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		// With no app able to receive the share, Setting falls back to opening a web sharer
		// address that carries the store link.
		setting.findViewById(R.id.rela_share).performClick();
		Intent web = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + STORE, web.getDataString());

		// Both targets resolve, yet the one registered second is chosen. The choice therefore
		// follows Setting's own order of preference, not the order in which the package manager
		// lists them.
		installShareTarget("com.twitter.android");
		installShareTarget("com.instagram.android");
		setting.findViewById(R.id.btn_share).performClick();
		Intent send = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.instagram.android", send.getPackage());
		assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
