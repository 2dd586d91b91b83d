/*
 * Keeps decoded bitmaps in one process-wide LruCache keyed by string, dropping the least recently
 * used entries once the size budget is passed.
 */
package cn.com.gallaria.NewHealth.protocol.tools;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * @Description: 内存中的图片缓存
 */
public class BitmapCache {
	private static BitmapCache instance;
	/**
	 * Budget is an eighth of the heap limit, measured in bytes through sizeOf; a 256 MB limit
	 * gives 32 MB.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public Bitmap getBitmap(String key) {
		return key == null ? null : cache.get(key);
	}

	public void putBitmap(String key, Bitmap bitmap) {
		// LruCache rejects null keys and values, so these are skipped.
		if (key != null && bitmap != null) {
			cache.put(key, bitmap);
		}
	}
}
