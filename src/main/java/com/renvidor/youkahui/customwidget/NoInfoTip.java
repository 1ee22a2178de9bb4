/*
 * Single-text tip view, inflated from its own layout, whose message and background callers set.
 */
package com.renvidor.youkahui.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvidor.youkahui.R;

public class NoInfoTip extends LinearLayout {
	private View mMainView;
	private TextView tvNoInfoTip;

	public NoInfoTip(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The root passed to inflate is returned, so mMainView is this widget and the background
		// setters apply to it.
		mMainView = inflater.inflate(R.layout.custom_no_info_text_tip, this);
		
		tvNoInfoTip = (TextView)findViewById(R.id.textview_no_info_tip);
	}
	
	public NoInfoTip(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mMainView = inflater.inflate(R.layout.custom_no_info_text_tip, this);
		
		tvNoInfoTip = (TextView)findViewById(R.id.textview_no_info_tip);
	}
	
	public void setItemBackground(int resourceId)
	{
		mMainView.setBackgroundResource(resourceId);
	}
	
	/**
	 * Passes the value to setBackgroundColor, which reads it as an ARGB color, not a resource id.
	 */
	public void setItemBackgroundColor(int resourceId)
	{
		mMainView.setBackgroundColor(resourceId);
	}
	
	public void setTip(String text)
	{
		tvNoInfoTip.setText(text);
	}
}
