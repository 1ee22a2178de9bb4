/*
 * Compound view showing an arrow image beside a text label, both taken from one inflated layout.
 */
package com.renvidor.youkahui.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvidor.youkahui.R;

public class ArrowButton extends LinearLayout {
	private ImageView imageView;
	private TextView tvName;

	/**
	 * Passing this as the root attaches the layout's children to this view, which is why
	 * findViewById on this finds them. The attribute constructor repeats the same steps so the
	 * widget also works when declared in XML.
	 */
	public ArrowButton(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.custom_arrow_button, this);
		
		imageView = (ImageView)findViewById(R.id.imageview_arrow);
		tvName = (TextView)findViewById(R.id.textview_desc);
	}
	
	public ArrowButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.custom_arrow_button, this);
		
		imageView = (ImageView)findViewById(R.id.imageview_arrow);
		tvName = (TextView)findViewById(R.id.textview_desc);
	}

	public void setImageResource(int resourceId)
	{
		imageView.setImageResource(resourceId);
	}
	
	public void setNameText(String text)
	{
		tvName.setText(text);
	}

}
