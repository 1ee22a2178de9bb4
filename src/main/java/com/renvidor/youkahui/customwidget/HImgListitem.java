/*
 * Horizontal row of up to five image-and-label slots with four separator images between them.
 * Callers fill slots one at a time by index, and filling any slot after the first also makes the
 * separator before it visible.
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

public class HImgListitem extends LinearLayout {
	private ImageView imgOne;
	private ImageView imgTwo;
	private ImageView imgThree;
	private ImageView imgFour;
	private ImageView imgFive;
	
	/**
	 * Separator n sits before slot n+1. Only setImageResource changes their visibility, and only
	 * ever to VISIBLE.
	 */
	private ImageView imgSplitOne;
	private ImageView imgSplitTwo;
	private ImageView imgSplitThree;
	private ImageView imgSplitFour;
	
	private TextView textOne;
	private TextView textTwo;
	private TextView textThree;
	private TextView textFour;
	private TextView textFive;
	
	private View mMainView;

	public HImgListitem(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Because a root is passed, inflate returns this widget, so mMainView and the background
		// setters act on the whole row.
		mMainView = inflater.inflate(R.layout.custom_hlist_image_item, this);
		
		imgOne = (ImageView)findViewById(R.id.img_one);
		imgTwo = (ImageView)findViewById(R.id.img_two);
		imgThree = (ImageView)findViewById(R.id.img_three);
		imgFour = (ImageView)findViewById(R.id.img_four);
		imgFive = (ImageView)findViewById(R.id.img_five);
		
		textOne = (TextView)findViewById(R.id.textview_one);
		textTwo = (TextView)findViewById(R.id.textview_two);
		textThree = (TextView)findViewById(R.id.textview_three);
		textFour = (TextView)findViewById(R.id.textview_four);
		textFive = (TextView)findViewById(R.id.textview_five);
		
		imgSplitOne = (ImageView)findViewById(R.id.img_split_one);
		imgSplitTwo = (ImageView)findViewById(R.id.img_split_two);
		imgSplitThree = (ImageView)findViewById(R.id.img_split_three);
		imgSplitFour = (ImageView)findViewById(R.id.img_split_four);
	}
	
	public HImgListitem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMainView = inflater.inflate(R.layout.custom_hlist_image_item, this);
		
		imgOne = (ImageView)findViewById(R.id.img_one);
		imgTwo = (ImageView)findViewById(R.id.img_two);
		imgThree = (ImageView)findViewById(R.id.img_three);
		imgFour = (ImageView)findViewById(R.id.img_four);
		imgFive = (ImageView)findViewById(R.id.img_five);
		
		textOne = (TextView)findViewById(R.id.textview_one);
		textTwo = (TextView)findViewById(R.id.textview_two);
		textThree = (TextView)findViewById(R.id.textview_three);
		textFour = (TextView)findViewById(R.id.textview_four);
		textFive = (TextView)findViewById(R.id.textview_five);
		
		imgSplitOne = (ImageView)findViewById(R.id.img_split_one);
		imgSplitTwo = (ImageView)findViewById(R.id.img_split_two);
		imgSplitThree = (ImageView)findViewById(R.id.img_split_three);
		imgSplitFour = (ImageView)findViewById(R.id.img_split_four);
	}
	
	public void setItemBackground(int resourceId)
	{
		mMainView.setBackgroundResource(resourceId);
	}
	
	/**
	 * Takes a packed ARGB color for setBackgroundColor, not a resource id.
	 */
	public void setItemBackgroundColor(int resourceId)
	{
		mMainView.setBackgroundColor(resourceId);
	}
	
	/**
	 * The index is zero-based, 0 to 4, and other values are ignored. The image id is applied as
	 * the slot's background, not its source image. Example: calls with 0, 1 and 2 fill three slots
	 * and show separators one and two, while separators three and four keep whatever visibility
	 * the layout gives them.
	 */
	public void setImageResource(int index, int imageId, String text)
	{
		switch(index)
		{
			// The first slot has no separator before it, so none is touched.
			case 0:
				imgOne.setBackgroundResource(imageId);
				textOne.setText(text);
				break;
			case 1:
				// Separators are never hidden again, so a reused row keeps separators shown by
				// earlier calls even if fewer slots are filled later.
				imgSplitOne.setVisibility(View.VISIBLE);
				imgTwo.setBackgroundResource(imageId);
				textTwo.setText(text);
				break;
			case 2:
				imgSplitTwo.setVisibility(View.VISIBLE);
				imgThree.setBackgroundResource(imageId);
				textThree.setText(text);
				break;
			case 3:
				imgSplitThree.setVisibility(View.VISIBLE);
				imgFour.setBackgroundResource(imageId);
				textFour.setText(text);
				break;
			case 4:
				imgSplitFour.setVisibility(View.VISIBLE);
				imgFive.setBackgroundResource(imageId);
				textFive.setText(text);
				break;
			default:
				break;
		}
	}
}
