/*
 * Chooses the root for stored files: external storage when it is mounted, otherwise the data area.
 */
package com.easemob.chatuidemo.cauch;

import android.os.Environment;

/**
 *	存储位置工具
 */
public class CommonUtil
{
	/**
	 * SD卡是否已挂载
	 */
	public static boolean hasSDCard()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 有SD卡时为SD卡根目录，否则为/data/data/，都以/结尾
	 */
	public static String getRootFilePath()
	{
		// Both branches end in "/", so callers can append a name directly.
		return hasSDCard()
				? Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				: Environment.getDataDirectory().getAbsolutePath() + "/data/";
	}
}
