package com.easemob.chatuidemo.cauch;

import android.content.Context;

/**
 *	文件目录管理
 *
 */
public class FileManager
{
	
	public static String getSaveFilePath(Context mContext)
	{
		// Both branches end with a path separator.
		return CommonUtil.hasSDCard()
		// 保存到SD卡
		? CommonUtil.getRootFilePath() + "com.geniuseoe2012/files/"
		// 保存到app自己的缓存目录
				: CommonUtil.getRootFilePath() + "com.geniuseoe2012/files/";
	}
}
