/*
 * Shows running tasks and kills them on request, on a screen with a toolbar and an ad banner.
 * onCreate builds the views, creates the TaskManager and starts ProcessLoadTask with this
 * activity. A tap on the clean button records available memory in availMemBefore and then starts
 * ProcessKillTask. showResultDialog displays a kill count and a cleared-memory figure that its
 * caller passes in as ready-made strings. The ActivityManager is fetched in onCreate, so onClick
 * relies on onCreate having run.
 */
package com.obsavio.accelerator;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bth.studio.BroadcastProcess;

import unnamed.TaskManager;

public class CleanTask extends AppCompatActivity implements View.OnClickListener {

	Toolbar toolbar;
	long totalMem;
	long availMemBefore;
	public static int processKillCount = 0;
	int taskCount;
	int killCount;

	TaskManager taskManager = null;
	ProgressDialog killProgress = null;
	ProgressDialog cleanProgress = null;
	ActivityManager activityManager = null;
	TextView taskText;
	ListView taskList;
	private Button cleanButton;
	private CharSequence title;

	/**
	 * Builds a title-less dialog from boost_dialog and hides its cache-cleaned line. Each argument
	 * is appended to its resource label, so a taskKill of "3" shows the processkill string
	 * followed by 3. The OK button gets a ResultDialogCloser that holds this activity and the
	 * dialog.
	 */
	final void showResultDialog(String taskKill, String memoryCleared) {
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.boost_dialog);

		TextView dialogProcessKilled = (TextView) dialog
				.findViewById(R.id.txtDialogProcessKilled);
		TextView memoryClean = (TextView) dialog
				.findViewById(R.id.txtMemoryCleaned);
		((TextView) dialog.findViewById(R.id.txtCacheCleaned))
				.setVisibility(View.GONE);
		Button btnClose = (Button) dialog.findViewById(R.id.btnDialogOK);

		dialogProcessKilled.setText(getResources().getString(R.string.processkill) + taskKill);
		memoryClean.setText(getResources().getString(R.string.memoryclear) + memoryCleared);
		btnClose.setOnClickListener(new ResultDialogCloser(this, dialog));

		dialog.show();
	}

	/**
	 * Matches only these six exact names. Any other string returns false, including one that
	 * merely starts with one of them, and a null name throws NullPointerException.
	 */
	public static boolean isSystemProcess(String pkgName) {
		return pkgName.equals("android")
				|| pkgName.equals("android.process.acore")
				|| pkgName.equals("system")
				|| pkgName.equals("com.android.phone")
				|| pkgName.equals("com.android.systemui")
				|| pkgName.equals("com.android.launcher");
	}

	/**
	 * Must run before setTitle, because the overridden setTitle writes to the support action bar
	 * that setSupportActionBar installs here.
	 */
	void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}

	@Override
	public void onClick(View v) {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// Records availMem just before ProcessKillTask starts, so the stored value reflects memory
		// before any task is killed.
		availMemBefore = memoryInfo.availMem;
		new ProcessKillTask(this).execute();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clean_task);

		initToolbar();
		setTitle("Clean Task");

		taskList = (ListView) findViewById(R.id.listtaks);
		cleanButton = (Button) findViewById(R.id.btn_cleantaks);
		cleanButton.setOnClickListener(this);
		taskText = (TextView) findViewById(R.id.tv_task);
		taskManager = new TaskManager(this);
		new ProcessLoadTask(this, this).execute();
		// activityManager is assigned only after ProcessLoadTask has started. onClick needs it,
		// and a click cannot be dispatched on the main thread before onCreate returns.
		activityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		BroadcastProcess.loadBanner(this, findViewById(R.id.linearlayout_ads),
				"YOUR_BANNER_PLACEMENT_ID",
				"YOUR_BANNER_AD_UNIT_ID");

		BroadcastProcess.loadInterstitial(this, "YOUR_INTERSTITIAL_PLACEMENT_ID",
				"YOUR_INTERSTITIAL_AD_UNIT_ID");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public void setTitle(CharSequence title) {
		// Keeps the title and shows it on the support action bar, which is null until initToolbar
		// has run.
		this.title = title;

		getSupportActionBar().setTitle(this.title);
	}

}
