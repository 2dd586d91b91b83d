package cn.com.gallaria.NewHealth.protocol.tools.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description: 图片保存
 */
public class ImageUtil {

	/**
	 * Saves the bitmap as a JPEG named name in dir and returns its path, or null when it cannot be
	 * written.
	 */
	public static String saveBitmap(Bitmap bitmap, String dir, String name) {
		File folder = new File(dir);
		folder.mkdirs();
		File file = new File(folder, name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
