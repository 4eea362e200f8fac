/*
 * Singleton that downloads images by URL in the background, scales each to a fixed square size and
 * stores it as a PNG file in an external-storage cache directory. download skips URLs whose cache
 * file already exists, and getBitmap later decodes that file and keeps the Bitmap in an in-memory
 * map keyed by file path. Both map a URL to a file name the same way, through AsyncImage.fullUrl
 * with every slash removed.
 */
package com.elrira.wymaster.wylive.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.elrira.wymaster.wylive.WYLiveApp;
import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadImage {
	/**
	 * With 8 threads busy and 4 tasks queued, DiscardPolicy drops further downloads without error;
	 * a dropped URL is fetched only if download is called for it again later.
	 */
	BlockingDeque<Runnable>	mTaskQueue	= new LinkedBlockingDeque<>(4);
	ThreadPoolExecutor		executor	= new ThreadPoolExecutor(4, 8, 30, TimeUnit.SECONDS, mTaskQueue, new ThreadPoolExecutor.DiscardPolicy());

	String	mSaveDir	= Environment.getExternalStorageDirectory() + "/com.elrira.master.wylive/cache/img/gift/";
	/**
	 * Read once when the singleton is built, so the app context must be available by then.
	 */
	private int bounds = DeviceUtils.dp2px(WYLiveApp.getContext(),15);
	Map<String, Bitmap>	mGifts	= new HashMap<>();
	
	public void download(String url) {
		if (exists(url)) {
			return;
		}
		
		final String finalUrl = AsyncImage.fullUrl(url);
		if (finalUrl != null) {
			// the cached file is named after the full URL with its slashes removed
			final String savaPath = mSaveDir + finalUrl.replaceAll("/", "");
			executor.execute(new Runnable() {

				@Override
				public void run() {
					FileOutputStream outStream = null;
					InputStream inStream = null;
					try {
						File saveDir = new File(mSaveDir);
						if (!saveDir.exists()) {
							saveDir.mkdirs();
						}
						outStream = new FileOutputStream(savaPath);
						URL imgUrl = new URL(finalUrl);
						HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation.openConnection(imgUrl.openConnection());
						conn.setConnectTimeout(50 * 1000);
						conn.setRequestMethod("GET");
						inStream = conn.getInputStream();
						Bitmap bitmap = BitmapFactory.decodeStream(inStream);
						// Stretches to bounds by bounds pixels regardless of the source aspect
						// ratio; PNG ignores the quality argument.
						bitmap = Bitmap.createScaledBitmap(bitmap, bounds, bounds, false);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					} catch (Exception e) {
						e.printStackTrace();
						// a failed download leaves no file, so a later call tries again
						new File(savaPath).delete();
					} finally {
						CloseUtil.close(inStream);
						CloseUtil.close(outStream);
					}
				}
			});
		}
	}
	
	private static volatile DownloadImage	mInstance;
	
	private DownloadImage() {
	}
	
	/**
	 * volatile on mInstance lets the unlocked first check see only a fully built instance.
	 */
	public static DownloadImage getInstance() {
		if (mInstance == null) {
			synchronized (DownloadImage.class) {
				if (mInstance == null) {
					mInstance = new DownloadImage();
				}
			}
		}
		
		return mInstance;
	}
	
	public Bitmap getBitmap(String url) {
		Bitmap bitmap;
		String path = AsyncImage.fullUrl(url);
		path = mSaveDir + path.replaceAll("/", "");
		// Only non-null results are cached, so a file that is missing now is decoded again on the
		// next call.
		if (mGifts.containsKey(path)) {
			bitmap = mGifts.get(path);
		} else {
			bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				mGifts.put(path, bitmap);
			}
		}
		return bitmap;
	}
	
	private boolean exists(String url) {
		String path = AsyncImage.fullUrl(url);
		File file = new File(mSaveDir, path.replaceAll("/", ""));
		return file.exists();
	}
}
