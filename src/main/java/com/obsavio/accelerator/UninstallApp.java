/*
 * Lists installed apps for uninstalling and shows storage use. onCreate sets up the toolbar, the
 * delete button and the storage labels. onStart starts AppLoadTask on every start, including when
 * the screen returns from a system uninstall prompt. The delete button sends one ACTION_DELETE
 * request per checked row, and a RESULT_OK with the uninstall request code refreshes the adapter.
 * One Toast field is reused by showToast and cancelled on back.
 */
package com.obsavio.accelerator;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bth.studio.BroadcastProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppAdapter;
import unnamed.StorageUtils;

public class UninstallApp extends AppCompatActivity {

	PackageManager packageManager;
	ArrayList appList = null;
	ListView appListView = null;
	Button deleteButton;
	Activity activity;
	private List installedPackages = null;
	List packageList = null;
	AppAdapter appAdapter = null;
	private int requestCount = 0;
	private TextView freeText, usedText;
	private Toast toast = null;
	int uninstallRequestCode = 1;
	private Toolbar toolbar;
	private CharSequence title;

	/**
	 * Uses the same unit ladder as MainActivity.formatSize: 1024-based thresholds, dec decimals
	 * for KB and MB, and always two decimals for GB.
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

	private void showToast(String msg) {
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

	boolean isSystemPackage(PackageInfo pkgInfo) {
		return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	private void cancelToast() {
		if (toast != null)
			toast.cancel();
	}

	/**
	 * Each non-empty path that exists and reports a nonzero length overwrites both labels, so the
	 * last qualifying path is the one left on screen. If none qualify, the labels stay empty and
	 * onCreate puts in the not-found text.
	 */
	private void loadStorageInfo() {
		new StorageUtils(this);
		String[] paths = StorageUtils.getStoragePaths();

		for (int i = 0; i < paths.length; i++) {
			if (TextUtils.isEmpty(paths[i])) {
				continue;
			}

			long freeSpace, totalSpace;
			String free, total, used;
			int freePercent;
			File dir = new File(paths[i]);

			if (dir.exists() && dir.length() > 0) {
				// Total and free go through the platform formatter, while used goes through
				// formatSize, so the two styles can differ on screen.
				total = Formatter.formatFileSize(this, StorageUtils.getTotalSpace(dir));
				free = Formatter.formatFileSize(this, StorageUtils.getFreeSpace(dir));

				freeSpace = StorageUtils.getFreeSpace(dir);
				totalSpace = StorageUtils.getTotalSpace(dir);
				// For example, 32 GB total with 8 GB free gives 24 GB used, shown as "24.00 GB".
				long usedSpace = totalSpace - freeSpace;
				used = formatSize(usedSpace, 0);
				freePercent = (int) (freeSpace / totalSpace * 100.0F);

				freeText.setText(free + " FREE");
				usedText.setText(getResources().getString(R.string.uses) + used
						+ " / " + total);
			}

		}
	}

	void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result for the uninstall request code triggers notifyDataSetChanged; a
		// cancelled prompt leaves the adapter unchanged.
		if ((requestCode == uninstallRequestCode) && (resultCode == RESULT_OK)) {
			appAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		// Back also hides the shared toast before the activity finishes.
		super.onBackPressed();
		cancelToast();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uninstall_app);
		activity = this;
		BroadcastProcess.loadBanner(this, findViewById(R.id.linearlayout_ads),
				"YOUR_BANNER_PLACEMENT_ID",
				"YOUR_BANNER_AD_UNIT_ID");

		initToolbar();
		setTitle("Uninstall");

		appListView = (ListView) findViewById(R.id.list);
		deleteButton = (Button) findViewById(R.id.btn_del_app);
		deleteButton.setText("DELETE");
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks the system to uninstall each checked app in turn.
				SparseBooleanArray checked = appListView.getCheckedItemPositions();
				// Checked positions are matched against appList indices, so appList has to be in
				// the same order as the rows of appListView. A null appList skips the loop, and
				// each checked app opens its own prompt with request code 1.
				for (int i = 0; appList != null && i < appList.size(); i++) {
					if (checked.get(i))
						startActivityForResult(new Intent(Intent.ACTION_DELETE, Uri.parse("package:"
								+ ((PackageInfo) appList.get(i)).packageName)), uninstallRequestCode);
				}
			}
		});
		freeText = (TextView) findViewById(R.id.tv_ex);
		usedText = (TextView) findViewById(R.id.tv_ex_user);
		loadStorageInfo();

		// Empty text here means loadStorageInfo found no usable storage path.
		if (usedText.getText().length() == 0)
			usedText.setText(getResources()
					.getString(R.string.exnotfound));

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
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only the first, and passes this activity as both arguments.
		new AppLoadTask(this, activity).execute();
	}

	@Override
	public void setTitle(CharSequence title) {
		this.title = title;

		getSupportActionBar().setTitle(this.title);
	}
}
