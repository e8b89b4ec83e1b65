/*
 * Loads images by URL from a folder on external storage, or downloads them over HTTP when no file
 * exists. loadBitmap is the entry point. Downloads are decoded at reduced size, written to that
 * folder as PNG and added to the LruCacheTools in-memory cache. Disk and download paths find the
 * same file because both name it by the URL's last path segment. Calling setDirectory first places
 * the folder under the app's Android/data cache; otherwise the relative default "image" sits
 * directly below the storage root.
 */
package com.easemob.chatuidemo.cauch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SDCardTools {
	private final String TAG="SDCardTools";
	private String directory="image";
	/**
	 * Target size used when sampling downloaded images.
	 */
	private int bitmapWidth = 100,bitmapHeight = 100;
	private LruCacheTools lruCacheTools;
	
	public SDCardTools() {
		lruCacheTools = LruCacheTools.getInstance();
	}
	
	public void setDirectory(Context context,String directoryName){
		directory = "/Android/data/" + context.getPackageName() + "/cache/" + directoryName;
	}
	public int getBitmapWidth() {
		return bitmapWidth;
	}
	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}
	public int getBitmapHeight() {
		return bitmapHeight;
	}
	public void setBitmapHeight(int bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}

	public boolean isMounted(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 按目标尺寸采样解码图片，并保存到SD卡
	 */
	public Bitmap decodeSampledBitmapFromResource(byte[] data,int width, int height,String imageUrl) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into options without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);

		options.inSampleSize = calculateInSampleSize(options, width, height);
		// The second pass decodes the pixels with the sample size just computed.
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,options);
		// The file is written before returning, so a later loadBitmap finds it on disk.
		setBitmapToSDcard(bitmap, imageUrl);
		return bitmap;
	}

	public int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		final int height = options.outHeight;
		final int width = options.outWidth;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// Picks the smaller ratio so neither side shrinks far below the request; e.g. 1000x800
			// against 100x100 gives heightRatio 8 and widthRatio 10, choosing 8 for about 125x100.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	public String getImageName(String imageUrl) {
		String name = "";
		if (imageUrl != null) {
			// Keeps the text after the final '/', e.g. ".../img/b.png" gives "b.png"; a URL
			// without '/' is returned whole, and null gives "".
			name = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		}
		return name;
	}

	/**
	 * 先从SD卡读取图片，没有则下载
	 */
	public Bitmap loadBitmap(String imageUrl) {
		Bitmap bitmap = null;
		if (imageUrl == null) {
			return null;
		}
		if (directory == null) {
			return null;
		}
		String path = getPath();
		String name = getImageName(imageUrl);
		File file = new File(path, name);

		if (!file.exists()) {

			// A missing file triggers a blocking download on the calling thread.
			return downLoadBitmap(imageUrl);

		} else {

			Log.i(TAG, "从SD卡获取");
			// If the stored file cannot be decoded this yields null, and the method returns null
			// without trying a download.
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

			if (bitmap != null) {
				lruCacheTools.addBitmapToMemoryCache(imageUrl, bitmap);
				Log.i(TAG, "从SD卡添加到内存中");
				return bitmap;
			}

		}
		return bitmap;
	}

	public Bitmap downLoadBitmap(String imageUrl){
		HttpClient mHttpClient=new DefaultHttpClient();
		HttpGet mHttpGet=new HttpGet(imageUrl);
		Bitmap bitmap=null;
		try {
			Log.i(TAG, "开始下载");
			HttpResponse mHttpResponse=mHttpClient.execute(mHttpGet);
			// Any status other than 200 leaves bitmap null.
			if(mHttpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				byte[] data=EntityUtils.toByteArray(mHttpResponse.getEntity());
				if(data!=null){
					bitmap=decodeSampledBitmapFromResource(data, getBitmapWidth(), getBitmapHeight(),imageUrl);
					lruCacheTools.addBitmapToMemoryCache(imageUrl, bitmap);
					Log.i(TAG, "结束下载,添加到内存中");
				}
			}
		}catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not the request succeeded, releasing the client's connections.
			mHttpClient.getConnectionManager().shutdown();
		}
		return bitmap;
	}
	
	public void delImage(String derectory){
		
	}
	
	public String getPath() {
		// After setDirectory the directory starts with '/', which makes a double separator that
		// File accepts.
		return Environment.getExternalStorageDirectory().getPath()+File.separator+directory;
	}

	public boolean setBitmapToSDcard(Bitmap bitmap,String imageUrl) {
		String path = getPath();
		OutputStream outputStream = null;
		File file ;
		// Returns false without writing when bitmap is null or storage is not mounted.
		if (bitmap != null && isMounted()) {
			String name = getImageName(imageUrl);
			file = new File(path,name);
			// Parent folders are created only when the target is missing; an existing file is
			// truncated and overwritten by the stream below.
			if (!file.exists()) {
				File dir = new File(path + "/"); 
	            dir.mkdirs();  
			}
			try {
				file.createNewFile();
				outputStream = new FileOutputStream(file);
				// PNG is lossless, so the quality value 50 has no effect; the result of compress
				// is returned.
				return bitmap.compress(Bitmap.CompressFormat.PNG, 50,outputStream);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
		return false;
	}
	

}
