/*
 * Shows a single title row: it inflates its layout into itself, keeps the title text view, and
 * lets callers set the text and the row background.
 */
package com.renvidor.youkahui.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvidor.youkahui.R;

public class PriceItemTitle extends LinearLayout {

	private View mMainView ;
	private TextView tvTitle ;
	
	public PriceItemTitle(Context context) {
		super(context) ;
		
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
		mMainView=inflater.inflate(R.layout.custom_price_item_title, this) ;

		tvTitle=(TextView) findViewById(R.id.textview_title) ;
	}
	
	public PriceItemTitle(Context context, AttributeSet attrs) {
		super(context, attrs) ;
		
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
		// Because this is passed as root, the returned view is this widget, so the background
		// setters act on the whole row.
		mMainView=inflater.inflate(R.layout.custom_price_item_title, this) ;
		
		tvTitle=(TextView) findViewById(R.id.textview_title) ;
	}
	
	public void setItemBackground(int resId) {
		mMainView.setBackgroundResource(resId) ;
	}
	
	public void setItemBackgroundColor(int Color) {
		// Takes a packed ARGB color value, unlike setItemBackground, which takes a drawable
		// resource id.
		mMainView.setBackgroundColor(Color) ;
	}

	public void setTitle(String text) {
		tvTitle.setText(text);
	}
}
