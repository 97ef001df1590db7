/*
 * Loads the installed apps that UninstallApp.isSystemPackage rejects on a background thread. Back
 * on the main thread it hands that list to UninstallApp, both as appList and as the backing list
 * of a new AppAdapter on appListView.
 */
package com.obsavio.accelerator;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import java.util.ArrayList;

import unnamed.AppAdapter;

/**
 * Lists the apps without FLAG_SYSTEM into UninstallApp's list.
 */
class AppLoadTask extends AsyncTask<Void, Void, ArrayList>
{
	final UninstallApp uninstall;
	private final Activity activity;

	AppLoadTask(UninstallApp uninstall, Activity activity)
	{
		this.uninstall = uninstall;
		this.activity = activity;
	}

	@Override
	protected ArrayList doInBackground(Void... params)
	{
		ArrayList<PackageInfo> apps = new ArrayList<PackageInfo>();
		// Flags 0 asks only for the bare package entries, with no extra details filled in.
		for (PackageInfo info : activity.getPackageManager().getInstalledPackages(0)) {
			if (!uninstall.isSystemPackage(info))
				apps.add(info);
		}
		return apps;
	}

	@Override
	protected void onPostExecute(ArrayList apps)
	{
		// appList and the adapter hold the same list, so the position of a checked row indexes
		// appList directly.
		uninstall.appList = apps;
		uninstall.appAdapter = new AppAdapter(activity, apps);
		uninstall.appListView.setAdapter(uninstall.appAdapter);
	}
}
