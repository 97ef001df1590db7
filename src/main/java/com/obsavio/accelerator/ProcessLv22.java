/*
 * Lists running processes on API 21 and later, which is the version range MainActivity sends here.
 * onCreate sets up the banner, toolbar and views, then starts ProcessListTask with this activity
 * as the ProcessListCallback. When the task reports its list through onProcessListLoaded, the list
 * is wrapped in a ProcessAdapter and its size is shown. The views must be found before the task
 * starts, because the callback writes to them.
 */
package com.obsavio.accelerator;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.bth.studio.BroadcastProcess;
import com.obsavio.accelerator.lib.ProcessListCallback;
import com.obsavio.accelerator.lib.ProcessListTask;

import java.util.List;

import unnamed.ProcessAdapter;
import unnamed.TaskManager;

public class ProcessLv22 extends AppCompatActivity implements ProcessListCallback {

	Toolbar toolbar;
	public static int	processCount = 0;

	private CharSequence title;
	private TaskManager taskManager = null;
	private ProgressDialog killProgress = null;
	private ProgressDialog cleanProgress = null;
	private ActivityManager activityManager = null;
	private TextView taskCountText;
	private ListView taskList;

	void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onProcessListLoaded(List list) {
		taskList.setAdapter(new ProcessAdapter(ProcessLv22.this, list));
		taskCountText.setText("" + taskList.getCount());
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.process_22);
		BroadcastProcess.loadBanner(this, findViewById(R.id.linearlayout_ads),
				"YOUR_BANNER_PLACEMENT_ID",
				"YOUR_BANNER_AD_UNIT_ID");

		initToolbar();
		setTitle("Task Running");

		taskList = (ListView) findViewById(R.id.listtaks);
		taskCountText = (TextView) findViewById(R.id.tv_task);
		// Runs on the shared thread pool rather than AsyncTask's default serial executor, so it
		// does not wait behind other queued AsyncTasks.
		new ProcessListTask(this, this).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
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
		this.title = title;

		getSupportActionBar().setTitle(this.title);
	}
}
