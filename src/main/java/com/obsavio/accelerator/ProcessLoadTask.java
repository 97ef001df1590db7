/*
 * Fetches CleanTask's non-system processes off the main thread. On the main thread it then sets
 * taskCount, a ProcessAdapter on taskList and the count text together.
 */
package com.obsavio.accelerator;

import android.os.AsyncTask;

import java.util.List;

import unnamed.ProcessAdapter;

/**
 * Lists CleanTask's non-system processes into its list and shows their count.
 */
class ProcessLoadTask extends AsyncTask<Void, Void, List>
{
	final CleanTask task;
	private final CleanTask context;

	ProcessLoadTask(CleanTask task, CleanTask context)
	{
		this.task = task;
		this.context = context;
	}

	@Override
	protected List doInBackground(Void... params)
	{
		return task.taskManager.getUserProcesses();
	}

	@Override
	protected void onPostExecute(List list)
	{
		// Set anew on every load, so it also follows the list after each kill.
		task.taskCount = list.size();
		task.taskList.setAdapter(new ProcessAdapter(context, list));
		task.taskText.setText("" + task.taskCount);
	}
}
