/*
 * Base for file caches: subclasses choose the directory and the file path for each URL.
 */
package com.easemob.chatuidemo.cauch;

import android.content.Context;

import java.io.File;

/**
 *	文件缓存基类：创建时建好缓存目录
 */
public abstract class AbstractFileCache
{
	public AbstractFileCache(Context context)
	{
		// getCacheDir is called from this constructor, before any subclass fields are set, so
		// implementations must not rely on their own fields.
		new File(getCacheDir(context)).mkdirs();
	}

	/**
	 * url对应的缓存文件路径
	 */
	public abstract String getSavePath(String url);

	/**
	 * 缓存目录
	 */
	public abstract String getCacheDir(Context mContext);
}
