/*
 * Wraps TaskManager.getRunningProcesses in an AsyncTask. The listing runs on a worker thread, and
 * the callback receives the full list, system processes included, on the main thread.
 */
package com.obsavio.accelerator.lib;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import unnamed.TaskManager;

/**
 * Lists the running processes off the main thread and hands them to the callback.
 */
public class ProcessListTask extends AsyncTask<Void, Void, List> {

	private final TaskManager taskManager;
	private final ProcessListCallback callback;

	public ProcessListTask(Context context, ProcessListCallback callback) {
		taskManager = new TaskManager(context);
		this.callback = callback;
	}

	@Override
	protected List doInBackground(Void... params) {
		// Never null: TaskManager gives an empty list when the system returns none.
		return taskManager.getRunningProcesses();
	}

	@Override
	protected void onPostExecute(List list) {
		callback.onProcessListLoaded(list);
	}
}
