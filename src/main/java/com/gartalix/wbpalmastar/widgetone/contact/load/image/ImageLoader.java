/*
 * loadImage serves from the memory cache or queues a load Runnable. addTask pairs each queued load
 * with one pool job, and that job runs whichever load nextTask picks. The pool size therefore caps
 * how many loads run at once, and the queue order decides which loads wait. The view's tag is set
 * before any lookup, so the latest request for a view is the one that gets applied.
 */
package com.gartalix.wbpalmastar.widgetone.contact.load.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews off the main thread: threadCount workers take the waiting loads in
 * FIFO or LIFO order. Bitmaps are kept in a memory cache (an eighth of the heap) by url. An image
 * from the net is first downloaded to a file in the app's cache directory (DownloadImgUtils), then
 * decoded from that file. The bitmap is set on the main thread, only if the view
 * still asks for that url (its tag), since list rows reuse their views.
 */
public class ImageLoader {
	public enum Type {
		FIFO, LIFO
	}

	/**
	 * The first call's arguments fix the pool size and the queue order for the life of the
	 * process.
	 */
	private static ImageLoader mInstance;

	private final LruCache<String, Bitmap> mLruCache;
	private final ExecutorService mThreadPool;
	private final LinkedList<Runnable> mTaskQueue = new LinkedList<Runnable>();
	private final Type mType;
	private final Handler mUIHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount, Type type) {
		mType = type;
		mThreadPool = Executors.newFixedThreadPool(threadCount);
		// The capacity is in bytes; for example, a 256 MB heap gives 32 MB.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mLruCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Entries are sized in bytes to match the byte capacity.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/**
	 * The one loader of the app; threadCount and type count on the first call only.
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (mInstance == null) {
			mInstance = new ImageLoader(threadCount, type);
		}
		return mInstance;
	}

	/**
	 * @param url the image's address, or a file path when fromNet is false
	 */
	public void loadImage(final String url, final ImageView imageView, final boolean fromNet) {
		// The tag is set first, even on a cache hit, so an earlier queued load for this view no
		// longer matches and is dropped.
		imageView.setTag(url);
		Bitmap bitmap = mLruCache.get(url);
		if (bitmap != null) {
			// A cache hit also goes through setImage, so the view is only ever touched on the main
			// thread.
			setImage(url, imageView, bitmap);
			return;
		}
		addTask(new Runnable() {
			@Override
			public void run() {
				String path = url;
				if (fromNet) {
					// The same URL always maps to the same file, because the name comes from the
					// URL's MD5.
					File file = getCacheFile(imageView, url);
					if (!DownloadImgUtils.downloadImgByUrl(url, file)) {
						// The file is deleted after a failed download, so no partial download
						// stays in the cache directory; the view keeps what it already showed.
						file.delete();
						return;
					}
					path = file.getAbsolutePath();
				}
				// If decoding fails, neither the cache nor the view changes.
				Bitmap bm = BitmapFactory.decodeFile(path);
				if (bm != null) {
					// The cache key is the URL, not the file path, which matches the lookup in
					// loadImage.
					mLruCache.put(url, bm);
					setImage(url, imageView, bm);
				}
			}
		});
	}

	/**
	 * Synchronized together with nextTask, so callers adding loads and workers removing them never
	 * touch the queue at the same time.
	 */
	private synchronized void addTask(Runnable task) {
		mTaskQueue.add(task);
		// Each run takes the next waiting load in the loader's order, not necessarily this one.
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Runnable next = nextTask();
				if (next != null) {
					next.run();
				}
			}
		});
	}

	/**
	 * Example: with loads A, B and C waiting while all workers are busy, FIFO runs A next and LIFO
	 * runs C.
	 */
	private synchronized Runnable nextTask() {
		if (mTaskQueue.isEmpty()) {
			return null;
		}
		return mType == Type.FIFO ? mTaskQueue.removeFirst() : mTaskQueue.removeLast();
	}

	private void setImage(final String url, final ImageView imageView, final Bitmap bitmap) {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				// If the view has been given another URL since this load started, the bitmap is
				// dropped.
				if (url.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		});
	}

	private static File getCacheFile(ImageView imageView, String url) {
		File dir = new File(imageView.getContext().getCacheDir(), "contact_images");
		dir.mkdirs();
		String name;
		try {
			// The hex string of a positive BigInteger drops leading zeros, so a name can be
			// shorter than 32 characters but is still distinct for each digest.
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			name = new BigInteger(1, digest).toString(16);
		} catch (Exception e) {
			// Falls back to the URL's hashCode if the digest cannot be computed.
			name = String.valueOf(url.hashCode());
		}
		return new File(dir, name);
	}
}
