/*
 * Robolectric tests for the three cleaning screens, driven through a shadowed ActivityManager.
 * Each test sets the running processes and the available memory, opens a screen and clicks its
 * clean button. It then reads back which packages were ended and what the screen and the result
 * dialog show. setUp runs AsyncTasks inline and installs one labelled app, so its row can be told
 * apart from raw process names.
 */
package com.obsavio.accelerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CleanTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ShadowActivityManager activityManager = shadowOf(
			(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));

	@Before
	public void setUp() {
		// doInBackground now runs at once, but onPostExecute still waits for the main looper,
		// hence the idle calls after each setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivityTest.install("com.example.one", 0);
		// 1 GiB available, so CleanPhone first shows "1.00 GB FREE".
		setAvailMem(1073741824L);
	}

	private void setAvailMem(long availMem) {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		memoryInfo.availMem = availMem;
		activityManager.setMemoryInfo(memoryInfo);
	}

	private void run(String... processNames) {
		List<RunningAppProcessInfo> processes = new ArrayList<RunningAppProcessInfo>();
		for (String name : processNames)
			processes.add(new RunningAppProcessInfo(name, 1, new String[] { name }));
		activityManager.setProcesses(processes);
	}

	private static String text(Object view, int id) {
		return ((TextView) (view instanceof Dialog ? ((Dialog) view).findViewById(id)
				: ((Activity) view).findViewById(id))).getText().toString();
	}

	/**
	 * Idling the main looper lets background results and the dialog land before the latest dialog
	 * is fetched.
	 */
	private Dialog clean(Activity activity, int button) {
		activity.findViewById(button).performClick();
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private void assertClosesWithOk(Dialog dialog) {
		dialog.findViewById(R.id.btnDialogOK).performClick();
		assertFalse(dialog.isShowing());
	}

	private void assertUpGoesBack(Activity activity) {
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cleanPhoneEndsUserProcessesAndClearsCache() throws Exception {
		// com.android.phone counts as system, so two of the three processes are ended, in list
		// order.
		run("com.example.one", "com.example.two", "com.android.phone");
		// 40960 bytes in the cache folder are reported as 40 KB, since 40960 / 1024 = 40.
		FileOutputStream cached = new FileOutputStream(new File(context.getCacheDir(), "cached"));
		cached.write(new byte[40960]);
		cached.close();
		ActivityController<CleanPhone> controller = Robolectric.buildActivity(CleanPhone.class).setup();
		CleanPhone phone = controller.get();
		assertEquals("1.00 GB FREE", text(phone, R.id.tv_mem));

		Dialog dialog = clean(phone, R.id.btn_clean);
		// The shadow remembers only the last package killed; com.example.two being last shows the
		// loop reached both user processes.
		assertEquals("com.example.two", activityManager.getBackgroundPackage());
		assertEquals(context.getString(R.string.processkill) + "2", text(dialog, R.id.txtDialogProcessKilled));
		// The shadow's memory info does not change on a kill, so the before and after readings
		// match and the gain is 0 B.
		assertEquals(context.getString(R.string.memoryclear) + "0 B", text(dialog, R.id.txtMemoryCleaned));
		assertEquals(context.getString(R.string.cacheclear) + "40 KB", text(dialog, R.id.txtCacheCleaned));
		assertEquals(0, context.getCacheDir().list().length);
		assertClosesWithOk(dialog);

		// Halving available memory and letting 5 s pass shows 512 MB. After the pause the runnable
		// is removed, so the change back to 1 GiB is never shown.
		setAvailMem(536870912L);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("512 MB FREE", text(phone, R.id.tv_mem));
		controller.pause();
		setAvailMem(1073741824L);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("512 MB FREE", text(phone, R.id.tv_mem));
		assertUpGoesBack(phone);
	}

	@Test
	public void processScreenListsEveryProcessByLabel() {
		run("com.example.one", "com.example.two", "com.android.phone");
		ProcessLv22 screen = Robolectric.buildActivity(ProcessLv22.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) screen.findViewById(R.id.listtaks);
		// ProcessLv22 counts all three processes, system included, unlike CleanTask.
		assertEquals("3", text(screen, R.id.tv_task));
		// Row 0 shows the installed app's upper-cased label; row 2 has no matching package and
		// keeps its process name.
		assertEquals("COM.EXAMPLE.ONE", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		assertEquals("com.android.phone", ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());
		assertUpGoesBack(screen);
	}

	@Test
	public void cleanTaskListsAndEndsUserProcesses() {
		run("com.example.one", "com.example.two", "com.android.phone");
		CleanTask task = Robolectric.buildActivity(CleanTask.class).setup().get();
		ShadowLooper.idleMainLooper();
		// Only the two user processes are listed.
		assertEquals("2", text(task, R.id.tv_task));

		Dialog dialog = clean(task, R.id.btn_cleantaks);
		assertEquals("com.example.two", activityManager.getBackgroundPackage());
		assertEquals(context.getString(R.string.processkill) + "2", text(dialog, R.id.txtDialogProcessKilled));
		// As with CleanPhone, memory info is unchanged across the kill, so the gain is 0 B.
		assertEquals(context.getString(R.string.memoryclear) + "0 B", text(dialog, R.id.txtMemoryCleaned));
		assertClosesWithOk(dialog);
		assertUpGoesBack(task);
	}

	@Test
	public void cleanTaskWithOnlySystemProcessesEndsNone() {
		// Every name here is rejected as system, so the list is empty. killBackgroundProcesses is
		// never called, which leaves the shadow's last package null.
		run("android", "system", "com.android.systemui", "com.android.launcher");
		CleanTask task = Robolectric.buildActivity(CleanTask.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals("0", text(task, R.id.tv_task));
		Dialog dialog = clean(task, R.id.btn_cleantaks);
		assertNull(activityManager.getBackgroundPackage());
		assertEquals(context.getString(R.string.processkill) + "0", text(dialog, R.id.txtDialogProcessKilled));
	}
}
