/*
 * Each download call starts its own thread and fetches over HTTP with 15-second timeouts. It
 * decodes the stream and posts the bitmap to the main thread. Nothing is cached, so the same url
 * is fetched again on every call.
 */
package com.renvidor.youkahui.commen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a picture from its url on a worker thread and shows it in an ImageView. A view tagged
 * with a url gets the bitmap only while the tag still holds that url, so a recycled row keeps
 * its own picture. On failure the view keeps what it shows.
 */
public class ImageDownloader {
	public enum Mode { NO_DOWNLOADED_DRAWABLE }
	
	private Mode mMode = Mode.NO_DOWNLOADED_DRAWABLE;
	/**
	 * Bound to the main looper, so setImageBitmap runs on the UI thread whichever thread calls
	 * download.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	
	public void setMode(Mode mode)
	{
		mMode = mode;
	}
	
	public void download(final String url, final ImageView imageView)
	{
		// An empty url, null, or the literal text "null" starts no thread and leaves the view
		// unchanged.
		if (url == null || url.equals("") || url.equals("null"))
		{
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = downloadBitmap(url);
				if (bitmap == null)
				{
					return;
				}
				mHandler.post(new Runnable() {
					public void run() {
						// The tag is read on the main thread when the bitmap arrives, so a row
						// rebound to another url in the meantime rejects this bitmap.
						Object tag = imageView.getTag();
						if (tag == null || url.equals(tag))
						{
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}
	
	private Bitmap downloadBitmap(String url)
	{
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Any status other than 200 gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return null;
			}
			InputStream in = conn.getInputStream();
			// decodeStream gives null for data that isn't a picture, and download treats that like
			// a failed fetch.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception ex) {
			Log.i("youkahui", "downloadBitmap error:" + url + " " + ex.getMessage());
		} finally {
			if (conn != null)
			{
				// Runs on every path, including the early return and the catch.
				conn.disconnect();
			}
		}
		return null;
	}
}
