/*
 * Supplies the two storage roots and the StatFs byte counts that callers turn into free and used
 * figures.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * The storage roots to summarise, and their sizes in bytes from StatFs.
 */
public class StorageUtils {

	/**
	 * The roots come from Environment, so nothing of the Context is needed.
	 */
	public StorageUtils(Context context) {
	}

	/**
	 * The internal data root, then the external storage root.
	 */
	public static String[] getStoragePaths() {
		return new String[] { Environment.getDataDirectory().getPath(),
				Environment.getExternalStorageDirectory().getPath() };
	}

	public static long getTotalSpace(File dir) {
		StatFs stat = new StatFs(dir.getPath());
		// Block count times block size, in long; for example, 100 blocks of 4096 bytes gives
		// 409600.
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}

	public static long getFreeSpace(File dir) {
		StatFs stat = new StatFs(dir.getPath());
		// Counts available blocks, the ones an app may use, which can be fewer than the free
		// blocks.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
