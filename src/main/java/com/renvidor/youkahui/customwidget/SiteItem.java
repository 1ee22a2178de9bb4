/*
 * A compound widget that inflates custom_site_item into itself and keeps references to its inner
 * item layout, image view and text view. Each setter forwards its value straight to one of those
 * child views. Both constructors run the same inflation and lookups, so the widget has the same
 * children whether it is built in code or inflated from XML.
 */
package com.renvidor.youkahui.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvidor.youkahui.R;

public class SiteItem extends LinearLayout {
	
	/**
	 * inflate() with this as the root attaches the layout and returns the root, so this is the
	 * SiteItem itself and the background setters recolour the whole widget.
	 */
	private View mMainView;
	private LinearLayout mLayoutItem;
	private ImageView imgSport;
	private TextView btnSportName;
	
	public SiteItem(Context context) {
		super(context);
		LayoutInflater mInflater =(LayoutInflater)(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        mMainView = mInflater.inflate(R.layout.custom_site_item, this);
        mLayoutItem = (LinearLayout)this.findViewById(R.id.layout_item);
        imgSport = (ImageView)this.findViewById(R.id.imgage_sport);
        btnSportName = (TextView)this.findViewById(R.id.textview_sport_name);
	}
	
	public SiteItem (Context context,AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater =(LayoutInflater)(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        mMainView = mInflater.inflate(R.layout.custom_site_item, this);
        mLayoutItem = (LinearLayout)this.findViewById(R.id.layout_item);
        imgSport = (ImageView)this.findViewById(R.id.imgage_sport);
        btnSportName = (TextView)this.findViewById(R.id.textview_sport_name);
	}
	
	public void setItemBackground(int resid) {
		mMainView.setBackgroundResource(resid);
	}
	
	public void setItemBackgroundColor(int color) {
		mMainView.setBackgroundColor(color);
	}
	
	public void setSportImage(int resid) {
		// The picture is set as a background rather than an image source, so it is scaled to the
		// view's bounds instead of following the ImageView's scale type.
		imgSport.setBackgroundResource(resid);
	}
	
	public void setSportName(String sSportName) {
		btnSportName.setText(sSportName);
	}
	
	public void setOnClickListenerBook(OnClickListener listener) {
		// The listener goes only on the inner item layout, so taps elsewhere in the widget do not
		// reach it.
		mLayoutItem.setClickable(true);
    	mLayoutItem.setOnClickListener(listener);
	}

}
