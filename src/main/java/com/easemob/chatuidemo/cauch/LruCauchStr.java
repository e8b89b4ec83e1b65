/*
 * Static two-level string cache: an LRU of at most 30 entries whose removed values move into a map
 * of soft references the garbage collector may clear.
 */
package com.easemob.chatuidemo.cauch;

import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class LruCauchStr {
	public static HashMap<String, SoftReference<String>> softCache = new HashMap<String, SoftReference<String>>();
	
	public static LruCache<String,String> lruCauch = new LruCache<String,String>(30){
		@Override
		protected int sizeOf(String key, String value) {
			// Each entry counts as 1, so the 30 above is an entry count, not a size in bytes.
			return 1;
		}
		// LruCache calls this on eviction and also when a key is replaced or removed, so those old
		// values land in softCache too.
		@Override
		protected void entryRemoved(boolean evicted, String key,
				String oldValue, String newValue) {
			super.entryRemoved(evicted, key, oldValue, newValue);
			// 被移出的值转入软引用缓存
			SoftReference<String> stringStr = new SoftReference<String>(oldValue);
			softCache.put(key, stringStr);
		}
	};
}
