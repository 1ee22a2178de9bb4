/*
 * Builds a row showing a time label, an original price and a discount price by inflating its
 * layout into itself and keeping the child views from each constructor. Callers fill the row
 * through the setters, which write straight to those kept views.
 */
package com.renvidor.youkahui.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvidor.youkahui.R;

public class PriceItem extends LinearLayout {

	private View mMainView ;
	private View mTimeView ;
	private TextView tvTime ;
	private TextView tvOriginalPrice ;
	private TextView tvDiscountPrice ;

	public PriceItem(Context context) {
		super(context) ;
		
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
		// Given a non-null root, inflate attaches the layout's views to this widget and returns
		// that root, so mMainView is this PriceItem itself.
		mMainView=inflater.inflate(R.layout.custom_price_item, this) ;

		// These lookups must come after inflation. An id absent from the layout yields null, and
		// the matching setter then throws NullPointerException.
		mTimeView=findViewById(R.id.layout_time) ;
		tvTime = (TextView) findViewById(R.id.textview_time) ;
		tvOriginalPrice=(TextView) findViewById(R.id.textview_origin_price) ;
		tvDiscountPrice=(TextView) findViewById(R.id.textview_discount_price) ;
	}
	
	public PriceItem(Context context, AttributeSet attrs) {
		super(context, attrs) ;
		
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
		mMainView=inflater.inflate(R.layout.custom_price_item, this) ;
		
		mTimeView=findViewById(R.id.layout_time) ;
		tvTime = (TextView) findViewById(R.id.textview_time) ;
		tvOriginalPrice=(TextView) findViewById(R.id.textview_origin_price) ;
		tvDiscountPrice=(TextView) findViewById(R.id.textview_discount_price) ;
	}
	
	public void setItemBackground(int resId) {
		mMainView.setBackgroundResource(resId) ;
	}
	
	public void setItemBackgroundColor(int Color) {
		mMainView.setBackgroundColor(Color) ;
	}

	public void setTime(String text) {
		tvTime.setText(text);
	}
	
	/**
	 * GONE also frees the space the time part took up; nothing in this class makes it visible
	 * again.
	 */
	public void setTimeGone() {
		mTimeView.setVisibility(View.GONE) ;
	}
	
	public void setOriginalPrice(String text) {
		tvOriginalPrice.setText(text);
	}

	public void setDiscountPrice(String text) {
		tvDiscountPrice.setText(text);
	}

}
