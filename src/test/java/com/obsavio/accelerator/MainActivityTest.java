/*
 * Robolectric tests for the home screen and shared helpers: the memory and app-count texts and the
 * buttons that open each screen. They also cover formatSize's units, the launch schedule of the
 * rate dialog, and the press-back-twice exit with optional vibration. install is reused by the
 * other test classes to add fake packages.
 */
package com.obsavio.accelerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Vibrator;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Registers a package with the shadow package manager. Its label is the package name
	 * upper-cased, so tests can tell a label from a raw name. flags decides system or user;
	 * FLAG_SYSTEM keeps it off the app lists.
	 */
	static void install(String packageName, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.flags = flags;
		info.applicationInfo.nonLocalizedLabel = packageName.toUpperCase();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Clicks the button and returns the class name of the activity it started, taken from the
	 * shadow's queue of started intents.
	 */
	private String started(MainActivity activity, int button) {
		activity.findViewById(button).performClick();
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeScreenShowsMemoryAndAppsAndOpensEachScreen() {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		// 2 GiB available shows as "2.00 GB FREE"; used is the total from readTotalMemory minus
		// that figure.
		memoryInfo.availMem = 2147483648L;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setMemoryInfo(memoryInfo);
		install("com.example.one", 0);
		install("com.example.two", 0);
		// The system-flagged package is left out of the count.
		install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
		MainActivity activity = launch();
		long total = MainActivity.readTotalMemory();

		assertEquals("2.00 GB FREE", ((TextView) activity.findViewById(R.id.tv_mem)).getText().toString());
		assertEquals(context.getString(R.string.uses) + MainActivity.formatSize(total - 2147483648L, 0)
				+ " / " + MainActivity.formatSize(total, 0),
				((TextView) activity.findViewById(R.id.tv_mem_user)).getText().toString());
		// the two user apps and this app itself
		assertEquals("3", ((TextView) activity.findViewById(R.id.tv_totalapp)).getText().toString());
		assertEquals(CleanPhone.class.getName(), started(activity, R.id.btn_clean));
		assertEquals(ProcessLv22.class.getName(), started(activity, R.id.btn_task));
		assertEquals(UninstallApp.class.getName(), started(activity, R.id.btn_uninstall));
		assertEquals(Setting.class.getName(), started(activity, R.id.btn_setting));
	}

	@Test
	public void formatSizeUsesBinaryUnits() {
		// 1023 stays in bytes; 1536 with one decimal is 1.5 KB; 5242880 / 1048576 = 5 MB;
		// gigabytes show two decimals even when the second argument is 0.
		assertEquals("1023 B", MainActivity.formatSize(1023, 0));
		assertEquals("1.5 KB", MainActivity.formatSize(1536, 1));
		assertEquals("5 MB", MainActivity.formatSize(5242880, 0));
		assertEquals("1.00 GB", MainActivity.formatSize(1073741824L, 0));
	}

	@Test
	public void rateDialogShowsOnFifthAndTwentiethLaunchOnly() {
		// Each launch raises the stored count by one: 3 becomes 4 with no dialog, and the next
		// launch reaches 5 and shows it.
		AppPrefs.setLaunchCount(context, 3);
		assertNull(launch().dialogRate);
		MainActivity fifth = launch();
		assertEquals(5, AppPrefs.getLaunchCount(context));
		assertTrue(fifth.dialogRate.isShowing());
		fifth.dialogRate.findViewById(R.id.btnRate).performClick();
		// Rating opens the store page with ACTION_VIEW and closes the dialog.
		Intent store = shadowOf(fifth).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.obsavio.accelerator",
				store.getDataString());
		assertFalse(fifth.dialogRate.isShowing());
		// The sixth launch shows nothing; only counts 5 and 20 bring the dialog up.
		assertNull(launch().dialogRate);

		// 19 becomes 20 on the next launch; cancelling closes the dialog, and launch 21 shows
		// none.
		AppPrefs.setLaunchCount(context, 19);
		MainActivity twentieth = launch();
		twentieth.dialogRate.findViewById(R.id.btnrateCancel).performClick();
		assertFalse(twentieth.dialogRate.isShowing());
		assertNull(launch().dialogRate);
	}

	@Test
	public void firstBackShowsExitAndVibratesOnlyWhenOn() {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		AppPrefs.setVibrateSetting(context, "off");
		MainActivity activity = launch();
		activity.onBackPressed();
		// The first back press shows the exit toast and sets exitPending; with vibration off,
		// nothing vibrates.
		assertEquals(context.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(vibrator).isVibrating());
		assertTrue(activity.exitPending);
		// Within 10 s the pending exit is cleared again, so the next back press counts as a first
		// press.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertFalse(activity.exitPending);

		AppPrefs.setVibrateSetting(context, "on");
		activity.onBackPressed();
		// With vibration on, the same first press vibrates for 500 ms and still does not finish
		// the activity.
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
		assertFalse(activity.isFinishing());
	}
}
