/*
 * Maps a URL to a file path in the shared save directory, naming each file after the URL's hash
 * code.
 */
package com.easemob.chatuidemo.cauch;

import android.content.Context;

/**
 *	文件缓存
 */
public class FileCache extends AbstractFileCache
{
	Context mContext;
	
	public FileCache(Context context)
	{
		super(context);
		mContext = context;
	}

	@Override
	public String getSavePath(String url)
	{
		// A null url throws NullPointerException here.
		String filename = String.valueOf(url.hashCode());
		// Plain concatenation works because FileManager's path ends with a separator.
		String savepath = getCacheDir(mContext)+filename;
		return savepath;
	}

	@Override
	public String getCacheDir(Context mContext)
	{
		return FileManager.getSaveFilePath(mContext);
	}
}
