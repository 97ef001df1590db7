/*
 * Static getters and setters over one private preferences file, so every screen reads and writes
 * the same two values without holding an instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launch count and the vibrate setting ("on" or "off"), kept in SharedPreferences.
 */
public class AppPrefs {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("accelerator", Context.MODE_PRIVATE);
	}

	public static int getLaunchCount(Context context) {
		return prefs(context).getInt("launch_count", 0);
	}

	public static void setLaunchCount(Context context, int count) {
		// apply writes to disk in the background, but the next getter already sees the new value.
		prefs(context).edit().putInt("launch_count", count).apply();
	}

	public static String getVibrateSetting(Context context) {
		// Defaults to "on" when nothing was stored, so vibration starts enabled.
		return prefs(context).getString("vibrate", "on");
	}

	public static void setVibrateSetting(Context context, String value) {
		prefs(context).edit().putString("vibrate", value).apply();
	}
}
