/*
 * Turns a picked picture into a smaller bitmap and a JPEG file. getResizedBitmap decodes from a
 * content uri and caps the longer side, and compressImage squeezes a bitmap toward MAX_BYTES.
 * getNewTempFile writes a bitmap to a path such as the one from getShareFilePath. That path is
 * fixed, so each write there replaces the last file.
 */
package com.renvidor.youkahui.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Picture helpers for the comment form: read a picked picture, shrink it, and write it to a
 * file for upload and sharing.
 */
public class ImageUtil {
	/**
	 * Target JPEG size in bytes, 102400.
	 */
	private static final int MAX_BYTES = 100 * 1024;
	
	/**
	 * Reads the picture at uri and scales it so that its longer side is at most maxSize. filter
	 * smooths the scaling. Callers pass null for filePath and data.
	 */
	public static Bitmap getResizedBitmap(String filePath, byte[] data, Context context, Uri uri, int maxSize, boolean filter) throws Exception
	{
		Bitmap bitmap;
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			// The stream is closed even when decoding throws.
			in.close();
		}
		if (bitmap == null)
		{
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int longer = Math.max(width, height);
		if (longer <= maxSize)
		{
			return bitmap;
		}
		// Both sides scale by maxSize/longer, so the aspect ratio holds: 4000x3000 with maxSize
		// 800 gives 800x600. Integer division rounds each side down.
		return Bitmap.createScaledBitmap(bitmap, width * maxSize / longer, height * maxSize / longer, filter);
	}
	
	/**
	 * Compresses to JPEG, lowering the quality until it fits MAX_BYTES, and decodes the result.
	 * Null for a null bitmap.
	 */
	public static Bitmap compressImage(Bitmap image)
	{
		if (image == null)
		{
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality steps 100, 90 and so on down to 10. At 10 the loop stops even if the output is
		// still larger than MAX_BYTES.
		while (out.size() > MAX_BYTES && quality > 10)
		{
			// reset empties the buffer, so each pass measures only the latest encoding.
			out.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] bytes = out.toByteArray();
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// If the JPEG bytes don't decode, the original bitmap comes back unchanged.
		return bitmap == null ? image : bitmap;
	}
	
	public static String getShareFilePath(Context context)
	{
		return new File(context.getCacheDir(), "share_image.jpg").getAbsolutePath();
	}
	
	public static File getNewTempFile(Bitmap bitmap, String path) throws Exception
	{
		File file = new File(path);
		// Opening the stream replaces any file already at path.
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Fixed quality 90, independent of compressImage's loop.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
		return file;
	}
}
