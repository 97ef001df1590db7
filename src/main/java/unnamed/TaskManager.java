/*
 * Wraps ActivityManager for the cleaning screens, each step building on the one before. It lists
 * the running processes, narrows them to those CleanTask.isSystemProcess rejects by name, and asks
 * the system to end those.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.obsavio.accelerator.CleanTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running processes and ends the ones that CleanTask.isSystemProcess does not keep.
 */
public class TaskManager {

	private final ActivityManager activityManager;

	public TaskManager(Context context) {
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public List<RunningAppProcessInfo> getRunningProcesses() {
		List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		// A null result becomes an empty list, so callers can always loop.
		return processes == null ? new ArrayList<RunningAppProcessInfo>() : processes;
	}

	public List<RunningAppProcessInfo> getUserProcesses() {
		List<RunningAppProcessInfo> processes = new ArrayList<RunningAppProcessInfo>();
		for (RunningAppProcessInfo info : getRunningProcesses()) {
			if (!CleanTask.isSystemProcess(info.processName))
				processes.add(info);
		}
		return processes;
	}

	/**
	 * Returns how many processes it asked the system to end.
	 */
	public int killUserProcesses() {
		List<RunningAppProcessInfo> processes = getUserProcesses();
		for (RunningAppProcessInfo info : processes)
			activityManager.killBackgroundProcesses(info.processName);
		return processes.size();
	}
}
