/*
 * Feeds a Gallery with ImageViews drawn from an array of drawable resource ids, each stretched to
 * a fixed 50 by 100 pixel cell. The item count comes from Init rather than from the array, so
 * positions run from 0 to len - 1 and len must not exceed imgs.length.
 */
package com.renvidor.youkahui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Stays 0 until Init is called, so the gallery shows nothing before then.
	 */
	int imageLen;
	int[] imageids;
	int galleryItemBackgroud;
	
	public ImageAdapter(Context c, int[] imgs) {
		
		context = c;
		imageids = imgs;
	}
	
	public void Init(int len) {
		
		imageLen = len;
	}
	
	public int getCount() {
		return imageLen;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		Log.i("youkahui", "ImageAdapter getview position:" + imageids[position]);

		ImageView imageView = new ImageView(context);
		
		imageView.setImageResource(imageids[position]);
		
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		imageView.setLayoutParams(new Gallery.LayoutParams(50, 100));
		
		return imageView;
	}
}
