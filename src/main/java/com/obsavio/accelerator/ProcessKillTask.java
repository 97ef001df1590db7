/*
 * Runs CleanTask's kill step in three stages. A progress dialog appears on the main thread, then
 * TaskManager.killUserProcesses runs on a worker thread. Back on the main thread it shows the
 * result dialog and starts a fresh ProcessLoadTask, so the list shows what remains.
 */
package com.obsavio.accelerator;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Ends CleanTask's non-system processes, then reports the count and the memory freed since
 * availMemBefore, and lists the processes again.
 */
class ProcessKillTask extends AsyncTask<Void, Void, Integer>
{
	final CleanTask task;

	ProcessKillTask(CleanTask task)
	{
		this.task = task;
	}

	@Override
	protected void onPreExecute()
	{
		task.killProgress = ProgressDialog.show(task, null, "Cleaning...");
	}

	@Override
	protected Integer doInBackground(Void... params)
	{
		return task.taskManager.killUserProcesses();
	}

	@Override
	protected void onPostExecute(Integer count)
	{
		task.killProgress.dismiss();
		task.killCount = count;
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		task.activityManager.getMemoryInfo(memoryInfo);
		task.showResultDialog("" + count,
				MainActivity.formatSize(memoryInfo.availMem - task.availMemBefore, 0));
		new ProcessLoadTask(task, task).execute();
	}
}
