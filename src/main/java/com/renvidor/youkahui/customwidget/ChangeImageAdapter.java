/*
 * Backs a ViewPager with ready-made ImageViews. Each page adds the list's view to the pager, and
 * destroyItem removes it again.
 */
package com.renvidor.youkahui.customwidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Pages through a list of ImageViews, one a page.
 */
public class ChangeImageAdapter extends PagerAdapter {
	private ArrayList<ImageView> mImageList = new ArrayList<ImageView>();

	/**
	 * context is not kept.
	 */
	public ChangeImageAdapter(Context context) {
	}
	
	/**
	 * Called after the adapter is set, so the pager is told of the new pages.
	 */
	public void setImageList(ArrayList<ImageView> imageList)
	{
		// The list is kept itself rather than copied, so later edits to it change the pages.
		mImageList = imageList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mImageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the page's view itself as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = mImageList.get(position);
		// addView throws if this ImageView already has a parent, so destroyItem must have removed
		// it before the page is made again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
