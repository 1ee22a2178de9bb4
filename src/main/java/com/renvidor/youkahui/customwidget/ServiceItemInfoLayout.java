/*
 * Shows a service entry as an image plus a name and an extra text line. Each constructor inflates
 * the layout into this widget and keeps the three child views, so the setters can update them
 * directly.
 */
package com.renvidor.youkahui.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvidor.youkahui.R;

public class ServiceItemInfoLayout extends LinearLayout {

	private ImageView imageView ;
	private TextView tvExtra ;
	private TextView tvName ;
	
	public ServiceItemInfoLayout(Context context) {
		super(context) ;
		
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ; 
		inflater.inflate(R.layout.custom_service_item_info, this) ;
		
		imageView=(ImageView) findViewById(R.id.img_service_item_info) ;
		tvExtra=(TextView) findViewById(R.id.textview_service_item_extra) ;
		tvName=(TextView) findViewById(R.id.textview_service_item_name) ;
	}
	
	public ServiceItemInfoLayout(Context context, AttributeSet attrs) {
		// The layout inflater calls the constructor that takes attributes when this widget appears
		// in an XML layout.
		super(context, attrs) ;
		
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ; 
		// The returned root is not kept. The children are reached through findViewById on this
		// widget, which only finds them after this call.
		inflater.inflate(R.layout.custom_service_item_info, this) ;
		
		imageView=(ImageView) findViewById(R.id.img_service_item_info) ;
		tvExtra=(TextView) findViewById(R.id.textview_service_item_extra) ;
		tvName=(TextView) findViewById(R.id.textview_service_item_name) ;
	}
	
	public void setImageResource(int resId) {
		imageView.setImageResource(resId) ;
	}
	
	public void setExtraText(String text) {
		tvExtra.setText(text);
	}
	
	public void setNameText(String text) {
		tvName.setText(text);
	}
}
