/*
 * Robolectric tests for the uninstall screen: the storage summary from StatFs, the list of user
 * apps and the uninstall requests for checked rows. They also check the text shown when external
 * storage is missing. setUp installs two user apps and one system app and makes AsyncTasks run
 * inline.
 */
package com.obsavio.accelerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class UninstallAppTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivityTest.install("com.example.one", 0);
		MainActivityTest.install("com.example.two", 0);
		MainActivityTest.install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
	}

	private static String text(UninstallApp screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Checks the row whose appList entry has the given package, relying on appList and the list
	 * rows sharing positions.
	 */
	private void check(UninstallApp screen, String packageName) {
		for (int i = 0; i < screen.appList.size(); i++) {
			if (((PackageInfo) screen.appList.get(i)).packageName.equals(packageName))
				screen.appListView.setItemChecked(i, true);
		}
	}

	/**
	 * Each checked app gets its own ACTION_DELETE request, for "package:" plus its name, with
	 * request code 1.
	 */
	private void assertUninstallRequested(ShadowActivity.IntentForResult request, String packageName) {
		assertEquals(Intent.ACTION_DELETE, request.intent.getAction());
		assertEquals("package:" + packageName, request.intent.getDataString());
		assertEquals(1, request.requestCode);
	}

	@Test
	public void listsUserAppsSummarisesStorageAndUninstallsCheckedApps() {
		// 100 blocks, 50 free and 25 available, with the shadow's 4096-byte blocks, give 409600
		// bytes total and 102400 available. The free text shows 102 kB, and used is 75 × 4096 =
		// 307200, shown as 300 KB.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 50, 25);
		UninstallApp screen = Robolectric.buildActivity(UninstallApp.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals("102 kB FREE", text(screen, R.id.tv_ex));
		assertEquals(context.getString(R.string.uses) + "300 KB / 410 kB", text(screen, R.id.tv_ex_user));
		// the two user apps and this app itself
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(3, list.getCount());
		String rows = "";
		for (int i = 0; i < list.getCount(); i++)
			rows += ((TextView) list.getAdapter().getView(i, null, list)).getText() + "\n";
		// Rows show labels, which install upper-cased, so this proves the adapter replaced the
		// package names.
		assertTrue(rows.contains("COM.EXAMPLE.ONE\n") && rows.contains("COM.EXAMPLE.TWO\n"));

		check(screen, "com.example.one");
		screen.deleteButton.performClick();
		ShadowActivity shadow = shadowOf(screen);
		assertUninstallRequested(shadow.getNextStartedActivityForResult(), "com.example.one");
		// Only one row is checked, so exactly one request is queued.
		assertNull(shadow.getNextStartedActivityForResult());

		// com.example.one stays checked, so this click requests both apps; their order is not
		// asserted.
		check(screen, "com.example.two");
		screen.deleteButton.performClick();
		String requested = shadow.getNextStartedActivityForResult().intent.getDataString()
				+ shadow.getNextStartedActivityForResult().intent.getDataString();
		assertTrue(requested.contains("package:com.example.one") && requested.contains("package:com.example.two"));

		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withoutStorageShowsNotFound() {
		// Pointing external storage at a missing path makes the screen show the not-found text
		// instead of sizes.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/nonexistent-storage"));
		UninstallApp screen = Robolectric.buildActivity(UninstallApp.class).setup().get();
		assertEquals(context.getString(R.string.exnotfound), text(screen, R.id.tv_ex_user));
	}
}
