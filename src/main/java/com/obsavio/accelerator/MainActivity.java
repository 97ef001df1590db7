/*
 * Home screen that reports free and used RAM and the number of non-system apps, and opens the
 * cleaner, task, uninstall and settings screens. onCreate reads total memory from /proc/meminfo
 * into totalMem before updateMemoryInfo divides by it. It then counts user apps and bumps a stored
 * launch count that decides whether the rate dialog appears. One Toast field is reused by
 * showToast and cancelled in onPause. Back needs two presses within ten seconds to exit the
 * process.
 */
package com.obsavio.accelerator;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bth.studio.BroadcastProcess;
import com.google.android.gms.plus.PlusOneButton;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppPrefs;

public class MainActivity extends Activity {
	private Button btnClean, btnTask, btnUninstall;
	private PlusOneButton plusOneButton;
	private TextView memText, appCountText, memUserText;
	private long totalMem;
	private PackageManager packageManager = null;
	List userApps = null;
	private List allPackages = null;
	boolean exitPending = false;
	AlertDialog dialogRate;

	/**
	 * Picks the largest unit that size has reached, using 1024-based thresholds. For example, 1536
	 * with dec 0 gives "2 KB". 3,000,000,000 gives "2.79 GB", because the GB case always uses two
	 * decimals and ignores dec. Negative sizes fall into the bytes case.
	 */
	public static String formatSize(long size, int dec) {

		if (1024L > size) {
			return size + " B";
		}
		if (1048576L > size) {
			return String.format("%." + dec + "f", size / 1024.0F) + " KB";
		}
		if (1073741824L > size) {
			return String.format("%." + dec + "f", size / 1048576.0F) + " MB";
		}

		return String.format("%.2f", size / 1073741824.0F) + " GB";
	}

	private boolean isSystemPackage(PackageInfo pkgInfo) {
		return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/**
	 * The count is incremented in onCreate before this runs, so the dialog appears on exactly the
	 * 5th and the 20th onCreate and at no other count.
	 */
	private void maybeShowRateDialog() {
		int rateCount = AppPrefs.getLaunchCount(MainActivity.this);
		if (rateCount == 5)
			showRateDialog();
		if (rateCount == 20)
			showRateDialog();
	}

	private void showRateDialog() {
		View rateView = LayoutInflater.from(MainActivity.this).inflate(
				R.layout.dialog_rate, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		// The dialog cannot be cancelled by back or by an outside touch, so only the two buttons
		// below close it, through dialogRate.
		builder.setCancelable(false);
		Button okButton = (Button) rateView.findViewById(R.id.btnRate);
		Button cancelButton = (Button) rateView.findViewById(R.id.btnrateCancel);
		RatingBar ratingBar = (RatingBar) rateView.findViewById(R.id.ratingBar1);
		ratingBar.setProgress(10);

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "https://play.google.com/store/apps/details?id="
						+ getPackageName();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				dialogRate.dismiss();

			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogRate.dismiss();
			}
		});

		builder.setView(rateView);
		dialogRate = builder.create();
		dialogRate.show();

	}

	/**
	 * Keeps each installed package whose FLAG_SYSTEM bit is clear and shows how many there are.
	 * The kept PackageInfo objects stay in userApps.
	 */
	private void countUserApps() {
		packageManager = getPackageManager();
		userApps = new ArrayList();
		allPackages = packageManager
				.getInstalledPackages(PackageManager.GET_PERMISSIONS);
		Iterator iterator = allPackages.iterator();

		while (iterator.hasNext()) {
			PackageInfo pkgInfo = (PackageInfo) iterator.next();
			if (!isSystemPackage(pkgInfo))
				userApps.add(pkgInfo);
		}

		appCountText.setText("" + userApps.size());
	}

	private void updateMemoryInfo() {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(memoryInfo);
		long freeMem = memoryInfo.availMem;
		// memFreePercent is free memory as a percentage of totalMem. For example, 1 GB free of
		// 4 GB gives 25. If it truncates to 0, the labels keep their previous text.
		float memFreePercent = ((float) freeMem / totalMem * 100);

		if ((int) memFreePercent != 0) {
			String free = formatSize(freeMem, 0);
			String total = formatSize(totalMem, 0);
			String used = formatSize(totalMem - freeMem, 0);

			memText.setText(free + " FREE");
			memUserText.setText(getResources().getString(R.string.uses) + used
					+ " / " + total);
		}
	}

	private void cancelToast() {
		if (toast != null)
			toast.cancel();
	}

	/**
	 * Concatenates the first two lines of /proc/meminfo after a leading "tag" token, so splitting
	 * on whitespace gives fixed positions. "tag MemTotal: 2048000 kB MemFree: 512000 kB" yields
	 * index 2 = 2048000 and index 5 = 512000. The total in kB times 1024 is returned as bytes,
	 * here 2097152000. If reading fails, the IOException is printed and 0 is returned.
	 */
	public static long readTotalMemory() {
		long totalMemFromFile = 0;
		try {
			FileReader myFileReader = new FileReader("/proc/meminfo");
			BufferedReader myBufferedReader = new BufferedReader(myFileReader,
					8192);
			// The first two lines hold the total and free memory in kB
			String memInfo = "tag";
			for (int i = 0; i < 2; i++) {
				memInfo += " " + myBufferedReader.readLine();
			}

			String[] str_array = memInfo.split("\\s+");
			for (String s : str_array) {
				Log.i(memInfo, s + "\t");
			}
			totalMemFromFile = Integer.parseInt(str_array[2]);
			Log.d("MEM",
					"FREE " + Integer.parseInt(str_array[5]) / 1024
							+ " MB");
			Log.d("MEM", "INIT " + totalMemFromFile * 1024 + " MB");
			myBufferedReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return totalMemFromFile * 1024;
	}

	public Toast toast = null;

	/**
	 * Reuses one Toast so that rapid messages replace each other instead of queueing. A new Toast
	 * is made only when none exists or the old one has no view.
	 */
	public void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			if (toast.getView() == null) {
				toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			} else {
				toast.setText(msg);
			}
		}

		toast.show();
	}

	@Override
	public void onBackPressed() {
		// A second press within ten seconds of the first runs the normal back handling and then
		// ends the whole process with System.exit.
		if (exitPending) {
			super.onBackPressed();
			System.exit(0);
		} else {
			// The first press arms exitPending, vibrates for 500 ms if the vibrate preference is
			// "on", and shows the exit toast. The flag is cleared after 10 seconds, so any later
			// press starts over.
			exitPending = true;

			if (AppPrefs.getVibrateSetting(this).equals("on")) {
				Vibrator vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vb.vibrate(500);
			}

			showToast(getResources().getString(R.string.exit));
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					exitPending = false;
				}
			}, 10 * 1000);

		}

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_clean:
			Intent intentClean = new Intent(this, CleanPhone.class);
			startActivity(intentClean);
			break;
		case R.id.btn_task:

			// API 21 and later open ProcessLv22, which loads through ProcessListTask; older
			// versions open CleanTask.
			if (Build.VERSION.SDK_INT >= 21) {
				Intent intentProcessLv = new Intent(this, ProcessLv22.class);
				startActivity(intentProcessLv);
			} else {
				Intent intentTask = new Intent(this, CleanTask.class);
				startActivity(intentTask);
			}

			break;
		case R.id.btn_uninstall:
			Intent intentUninstall = new Intent(this, UninstallApp.class);
			startActivity(intentUninstall);
			break;
		case R.id.btn_setting:
			Intent intentSetting = new Intent(this, Setting.class);
			startActivity(intentSetting);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		BroadcastProcess.init(this);
		BroadcastProcess.loadBanner(this, findViewById(R.id.linearlayout_ads),
				"YOUR_BANNER_PLACEMENT_ID",
				"YOUR_BANNER_AD_UNIT_ID");
		// Views
		plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
		btnClean = (Button) findViewById(R.id.btn_clean);
		btnTask = (Button) findViewById(R.id.btn_task);
		btnUninstall = (Button) findViewById(R.id.btn_uninstall);

		memText = (TextView) findViewById(R.id.tv_mem);
		appCountText = (TextView) findViewById(R.id.tv_totalapp);
		memUserText = (TextView) findViewById(R.id.tv_mem_user);
		// totalMem must be set before updateMemoryInfo, which divides free memory by it.
		totalMem = readTotalMemory();
		countUserApps();
		updateMemoryInfo();

		// The launch count is stored incremented before maybeShowRateDialog reads it back.
		AppPrefs.setLaunchCount(getApplicationContext(), AppPrefs.getLaunchCount(this) + 1);
		maybeShowRateDialog();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Hides the shared toast whenever this screen pauses.
		cancelToast();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String url = "https://play.google.com/store/apps/details?id="
				+ getPackageName();
		// Re-initializes the PlusOneButton with this app's store URL on every resume, using
		// activity request code 0.
		plusOneButton.initialize(url, 0);
	}
}
