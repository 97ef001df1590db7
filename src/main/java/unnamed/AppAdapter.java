/*
 * Backs UninstallApp's multiple-choice list with installed packages, showing each row as its app
 * label instead of PackageInfo's toString.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One checkable row an app, by its label; the ListView keeps which rows are checked.
 */
public class AppAdapter extends ArrayAdapter<PackageInfo> {

	public AppAdapter(Context context, List<PackageInfo> apps) {
		super(context, android.R.layout.simple_list_item_multiple_choice, apps);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The platform multiple-choice row is a CheckedTextView, so the cast holds; super still
		// inflates a new row or reuses convertView.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).applicationInfo.loadLabel(getContext().getPackageManager()));
		return row;
	}
}
