/*
 * One process-wide in-memory bitmap cache, created lazily under a lock. It evicts the least
 * recently used entries once their total size in kilobytes passes an eighth of the maximum heap.
 */
package com.easemob.chatuidemo.cauch;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 *	图片内存缓存，占用应用最大内存的1/8
 */
public class LruCacheTools
{
	private static LruCacheTools instance;
	private final LruCache<String, Bitmap> memoryCache;

	private LruCacheTools()
	{
		// The capacity is in KB; for example, a 64 MB heap gives 65536 / 8 = 8192 KB.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			// sizeOf uses the same KB unit as the capacity and adds 1, so even a tiny bitmap
			// counts. A 100×100 ARGB_8888 bitmap is 40000 bytes, which gives 39 + 1 = 40.
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// 以KB计
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024 + 1;
			}
		};
	}

	public static synchronized LruCacheTools getInstance()
	{
		if (instance == null) {
			instance = new LruCacheTools();
		}
		return instance;
	}

	/**
	 * 缓存中没有该key时加入
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap)
	{
		// Existing entries are kept rather than replaced, and a null key or bitmap is ignored.
		if (key != null && bitmap != null && memoryCache.get(key) == null) {
			memoryCache.put(key, bitmap);
		}
	}
}
