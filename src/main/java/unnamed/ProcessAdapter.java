/*
 * Used by ProcessLoadTask for CleanTask's list. It turns each running process into a row named by
 * the label of the package whose name equals the process name.
 */
package unnamed;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row a process: its app's label, or the process name where no package has that name.
 */
public class ProcessAdapter extends ArrayAdapter<RunningAppProcessInfo> {

	public ProcessAdapter(Context context, List<RunningAppProcessInfo> processes) {
		super(context, android.R.layout.simple_list_item_1, processes);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		String name = getItem(position).processName;
		PackageManager packageManager = getContext().getPackageManager();
		try {
			// The process name is looked up as a package name. "com.example.one" with that package
			// installed shows its label, while "com.android.phone" with no such package throws and
			// falls back to the raw name.
			row.setText(packageManager.getApplicationLabel(packageManager.getApplicationInfo(name, 0)));
		} catch (PackageManager.NameNotFoundException e) {
			row.setText(name);
		}
		return row;
	}
}
