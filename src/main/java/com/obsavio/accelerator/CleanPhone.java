/*
 * Shows free and used memory and, when the clean button is clicked, ends the non-system processes
 * through TaskManager. It also deletes the contents of the app's internal and external cache
 * folders, then reports the process count, the memory gained and the bytes removed in a dialog.
 * totalMem is read once at creation, while free memory is read again at every refresh. onResume
 * starts the refresh and onPause stops it, so no update runs while the screen is hidden.
 */
package com.obsavio.accelerator;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bth.studio.BroadcastProcess;

import java.io.File;

import unnamed.TaskManager;

/**
 * Shows memory like the home screen, refreshed every 5 s by PhoneRefresher while shown. The clean
 * button ends the non-system processes and empties this app's cache folders.
 */
public class CleanPhone extends AppCompatActivity implements View.OnClickListener {

	Toolbar toolbar;
	/**
	 * Read once in onCreate; used memory is this minus the current free memory.
	 */
	long totalMem;
	final Handler handler = new Handler();
	final Runnable cleanRunnable = new PhoneRefresher(this);

	private TaskManager taskManager;
	private ActivityManager activityManager;
	private TextView memText, memUserText;

	/**
	 * Used is totalMem minus free: with 3 GB total and 1 GB available, the texts read "1.00 GB
	 * FREE" and the uses text ends in 2.00 GB / 3.00 GB.
	 */
	void updateMemoryInfo() {
		long freeMem = readAvailMem();
		memText.setText(MainActivity.formatSize(freeMem, 0) + " FREE");
		memUserText.setText(getResources().getString(R.string.uses)
				+ MainActivity.formatSize(totalMem - freeMem, 0) + " / "
				+ MainActivity.formatSize(totalMem, 0));
	}

	private long readAvailMem() {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo.availMem;
	}

	/**
	 * Deletes everything below dir, which stays, and returns the bytes of the files deleted.
	 */
	private static long clearFolder(File dir) {
		long cleared = 0;
		// listFiles gives null for a folder that is missing or cannot be read, and
		// getExternalCacheDir can itself be null when external storage is unavailable; both cases
		// count as 0 bytes.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null)
			return 0;
		for (File file : files) {
			// A subfolder's contents are handled first, so it is already empty when delete is
			// tried on it. Only file lengths are summed; folder entries add nothing.
			cleared += file.isDirectory() ? clearFolder(file) : file.length();
			file.delete();
		}
		return cleared;
	}

	@Override
	public void onClick(View v) {
		// Free memory is sampled before and after the clean. Nothing bounds the difference, so it
		// can come out zero or negative.
		long availMemBefore = readAvailMem();
		// Runs on the main thread here, whereas CleanTask goes through ProcessKillTask.
		int killed = taskManager.killUserProcesses();
		long cacheCleared = clearFolder(getCacheDir()) + clearFolder(getExternalCacheDir());
		long memoryFreed = readAvailMem() - availMemBefore;

		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.boost_dialog);
		((TextView) dialog.findViewById(R.id.txtDialogProcessKilled))
				.setText(getResources().getString(R.string.processkill) + killed);
		((TextView) dialog.findViewById(R.id.txtMemoryCleaned))
				.setText(getResources().getString(R.string.memoryclear)
						+ MainActivity.formatSize(memoryFreed, 0));
		((TextView) dialog.findViewById(R.id.txtCacheCleaned))
				.setText(getResources().getString(R.string.cacheclear)
						+ MainActivity.formatSize(cacheCleared, 0));
		dialog.findViewById(R.id.btnDialogOK).setOnClickListener(
				new DialogDismissListener(this, dialog));
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clean_phone);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Clean Phone");

		memText = (TextView) findViewById(R.id.tv_mem);
		memUserText = (TextView) findViewById(R.id.tv_mem_user);
		findViewById(R.id.btn_clean).setOnClickListener(this);
		taskManager = new TaskManager(this);
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		totalMem = MainActivity.readTotalMemory();
		BroadcastProcess.loadBanner(this, findViewById(R.id.linearlayout_ads),
				"YOUR_BANNER_PLACEMENT_ID",
				"YOUR_BANNER_AD_UNIT_ID");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted with no delay, so the first refresh comes straight after resume rather than a
		// full period later.
		handler.post(cleanRunnable);
	}

	@Override
	protected void onPause() {
		// Without this the queued runnable would keep updating the memory texts while the screen
		// is paused.
		handler.removeCallbacks(cleanRunnable);
		super.onPause();
	}
}
