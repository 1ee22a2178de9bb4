/*
 * Schedule row view that inflates a layout into itself and exposes setters for the time, item name
 * and coach name text, plus its background.
 */
package com.renvidor.youkahui.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvidor.youkahui.R;

public class ClassScheduleItem extends LinearLayout {
	private View mMainView;
	private TextView mtvTime;
	private TextView mtvItemName;
	private TextView mtvCoachName;

	public ClassScheduleItem(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Because a root is passed, inflate returns that root, so mMainView is this widget itself
		// and the background setters style the whole row.
		mMainView = inflater.inflate(R.layout.custom_classschedule_item, this);
		
		mtvTime = (TextView)findViewById(R.id.textview_time);
		mtvItemName = (TextView)findViewById(R.id.textview_itemname);
		mtvCoachName = (TextView)findViewById(R.id.textview_coachname);
	}
	
	public ClassScheduleItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMainView = inflater.inflate(R.layout.custom_classschedule_item, this);
		
		mtvTime = (TextView)findViewById(R.id.textview_time);
		mtvItemName = (TextView)findViewById(R.id.textview_itemname);
		mtvCoachName = (TextView)findViewById(R.id.textview_coachname);
	}
	
	public void setItemBackground(int resourceId)
	{
		mMainView.setBackgroundResource(resourceId);
	}
	
	/**
	 * The argument goes to setBackgroundColor, which reads it as a packed ARGB color, not a
	 * resource id, so pass a resolved color value.
	 */
	public void setItemBackgroundColor(int resourceId)
	{
		mMainView.setBackgroundColor(resourceId);
	}
	
	public void setTime(String text)
	{
		mtvTime.setText(text);
	}
	
	public void setItemName(String text)
	{
		mtvItemName.setText(text);
	}
	
	public void setCoachName(String text)
	{
		mtvCoachName.setText(text);
	}
}
