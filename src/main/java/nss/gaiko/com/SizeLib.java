package nss.gaiko.com;

import android.os.StatFs;

public class SizeLib {

	//総容量（バイト）
	public static long getTotalSize(String path) {
		try {
			StatFs statFs = new StatFs(path);
			return statFs.getBlockCountLong() * statFs.getBlockSizeLong();
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	//利用可能容量（バイト）
	public static long getAvailableSize(String path) {
		try {
			StatFs statFs = new StatFs(path);
			return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

}
