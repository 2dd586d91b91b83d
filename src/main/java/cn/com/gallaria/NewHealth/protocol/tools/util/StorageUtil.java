package cn.com.gallaria.NewHealth.protocol.tools.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

/**
 * @Description: 本地存储目录、文件清理与图片加载参数
 */
public class StorageUtil {
	public static final String appDir = Environment.getExternalStorageDirectory() + "/NewHealth/";
	public static final String photosDir = appDir + "photos/";
	public static final String photoThumbDir = appDir + "photos/thumb/";
	public static final String recordDir = appDir + "record/";
	public static final String msgDir = appDir + "msg/";
	public static final String logDir = appDir + "log/";
	public static final String webDir = appDir + "web/";

	/**
	 * Image options with a fade-in (milliseconds, 0 for none), corner radius (pixels, 0 for
	 * square) and the drawables shown while loading, for an empty URI and on failure.
	 */
	public static DisplayImageOptions createRoundedOptions(int fadeInMillis, int cornerRadius, int loadingRes,
			int emptyRes, int failRes) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().showImageOnLoading(loadingRes)
				.showImageForEmptyUri(emptyRes).showImageOnFail(failRes).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
		if (cornerRadius > 0) {
			builder.displayer(new RoundedBitmapDisplayer(cornerRadius));
		} else if (fadeInMillis > 0) {
			builder.displayer(new FadeInBitmapDisplayer(fadeInMillis));
		}
		return builder.build();
	}

	public static DisplayImageOptions createDisplayOptions(int cornerRadius, int loadingRes, int emptyRes,
			int failRes) {
		return createRoundedOptions(0, cornerRadius, loadingRes, emptyRes, failRes);
	}

	/**
	 * Deletes the files whose key starts with the prefix and removes them from the map.
	 */
	public static void deleteByPrefix(Map files, String prefix) {
		if (files == null) {
			return;
		}
		Iterator iter = files.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			if (String.valueOf(entry.getKey()).startsWith(prefix)) {
				if (entry.getValue() instanceof File) {
					((File) entry.getValue()).delete();
				}
				iter.remove();
			}
		}
	}

	/**
	 * Deletes everything under file; the file itself too when deleteSelf is set.
	 */
	public static void deleteFiles(String dir, File file, boolean deleteSelf) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFiles(child.getPath(), child, true);
			}
		}
		if (deleteSelf) {
			file.delete();
		}
	}

	public static boolean isFileLarger(File file, long limit) {
		return file.length() > limit;
	}
}
