/*
 * Settings screen with an app version label, a vibrate toggle stored through AppPrefs, and two
 * share controls. onCreate fills in the version and sets the toggle from the stored value. onClick
 * writes "on" or "off" back, the same strings MainActivity compares when deciding whether to
 * vibrate on back. Both share controls pass this app's store URL to shareLink, which sends it to
 * the first preferred installed app, or opens a web sharer.
 */
package com.obsavio.accelerator;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bth.studio.BroadcastProcess;

import java.util.List;

import unnamed.AppPrefs;

public class Setting extends AppCompatActivity {

	private Toolbar toolbar;
	private TextView versionText;
	private RelativeLayout shareLayout;
	private ToggleButton toggleButton;
	private CharSequence title;
	private Button shareButton;

	void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Queries every activity that handles ACTION_SEND of text/plain, then checks four package
	 * names in a fixed priority order. Each loop scans the whole result list, so a package earlier
	 * in that order wins even if a later one appears first in the list. The first match gets the
	 * intent pinned to its package and started, and the method returns.
	 */
	public final void shareLink(String appUrl) {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, appUrl);

		PackageManager packManager = getPackageManager();
		List<ResolveInfo> resolveInfos = packManager.queryIntentActivities(
				shareIntent, 0);
		for (final ResolveInfo info : resolveInfos) {
			if (info.activityInfo.packageName.equals("com.facebook.katana")) {
				shareIntent.setPackage(info.activityInfo.packageName);
				startActivity(shareIntent);
				return;
			}
		}

		for (final ResolveInfo info : resolveInfos) {
			if (info.activityInfo.packageName.equals("com.google.android.apps.plus")) {
				shareIntent.setPackage(info.activityInfo.packageName);
				startActivity(shareIntent);
				return;
			}
		}

		for (final ResolveInfo info : resolveInfos) {
			if (info.activityInfo.packageName.equals("com.instagram.android")) {
				shareIntent.setPackage(info.activityInfo.packageName);
				startActivity(shareIntent);
				return;
			}
		}

		for (final ResolveInfo info : resolveInfos) {
			if (info.activityInfo.packageName.equals("com.twitter.android")) {
				shareIntent.setPackage(info.activityInfo.packageName);
				startActivity(shareIntent);
				return;
			}
		}

		// No known sharing app installed: fall back to the web sharer
		String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + appUrl;
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl)));

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.toggleButton1:
			// Stores the toggle's new state as the string "on" or "off", which MainActivity reads
			// on back presses.
			if (toggleButton.isChecked()) {
				AppPrefs.setVibrateSetting(getApplicationContext(), "on");
			} else {
				AppPrefs.setVibrateSetting(getApplicationContext(), "off");
			}
			break;
		// The share row and the share button both share the same store URL.
		case R.id.rela_share:
			shareLink("https://play.google.com/store/apps/details?id=" + getPackageName());
			break;
		case R.id.btn_share:
			shareLink("https://play.google.com/store/apps/details?id=" + getPackageName());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// initToolbar must precede setTitle, whose override writes to the support action bar.
		initToolbar();
		setTitle("Setting");

		shareLayout = (RelativeLayout) findViewById(R.id.rela_share);
		toggleButton = (ToggleButton) findViewById(R.id.toggleButton1);

		BroadcastProcess.loadBanner(this, findViewById(R.id.linearlayout_ads),
				"YOUR_BANNER_PLACEMENT_ID",
				"YOUR_BANNER_AD_UNIT_ID");

		versionText = (TextView) findViewById(R.id.tv_ver);
		shareButton = (Button) findViewById(R.id.btn_share);

		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// Shows versionName from the package info. If the lookup fails, the exception is only
			// printed and the label keeps its layout text.
			versionText.setText(packageInfo.versionName + "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Any stored value other than "on" leaves the toggle unchecked.
		if (AppPrefs.getVibrateSetting(this).equals("on")) {
			toggleButton.setChecked(true);
		} else {
			toggleButton.setChecked(false);
		}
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
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setTitle(CharSequence title) {
		this.title = title;

		getSupportActionBar().setTitle(this.title);
	}
}
