/*
 * Wraps a full-width, content-height PopupWindow built from the sports-regions layout, shows it at
 * the bottom of a parent view, and keeps an item list that addItems replaces and addItem extends.
 */
package com.renvidor.youkahui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;

public class PopupBottomMenu {

	private PopupWindow popupWindow;
	private Context context;
	private ArrayList<String> itemList;
	private LinearLayout menuLayout;

	public PopupBottomMenu(Context context) {
		super();
		this.context = context;

		itemList = new ArrayList<String>(10);
		View view = LayoutInflater.from(context).inflate(R.layout.activity_sports_regions, null);
		// Only the region layout is kept as a field; the inflated root becomes the popup content.
		menuLayout = (LinearLayout) view.findViewById(R.id.layout_sports_regions);

		// 初始化POPUPmenu
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	// no list view to attach the listener to
	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
	}

	// 添加菜单条目
	public void addItems(String[] items) {
		itemList.clear();
		for (String s : items) {
			this.itemList.add(s);
		}
	}

	// 添加条目
	public void addItem(String item) {
		itemList.add(item);
	}

	// 显示
	public void showAtLocation(View parent) {
		
		// Focus and outside touch are set after showing, so update() is called to apply them to
		// the window already on screen.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();

	}

	// 隐藏菜单
	public void dismiss() {
		popupWindow.dismiss();
	}

}
