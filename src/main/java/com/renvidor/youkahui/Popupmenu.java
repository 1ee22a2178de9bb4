/*
 * Shows a list of strings in a PopupWindow, either dropped below an anchor view or centred over
 * it. Items and their optional notes live in two parallel lists that every add method extends
 * together, so index i in one matches index i in the other. PopAdapter reads both by position to
 * fill each row. The width given at construction, 210 by default, is replaced by the anchor's
 * layout width when the menu is shown.
 */
package com.renvidor.youkahui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

public class Popupmenu {

	private PopupWindow popupWindow;
	private ListView listView;
	private Context context;
	/**
	 * Default popup width in pixels, used by the one-argument constructor.
	 */
	private final int MENU_WIDTH = 210;
	private ArrayList<String> itemList;
	/**
	 * Kept the same length as itemList; a null entry means the item has no note.
	 */
	private ArrayList<String> noteList = new ArrayList<String>();

	public Popupmenu(Context context) {
		super();
		this.context = context;

		itemList = new ArrayList<String>(10);
		View view = LayoutInflater.from(context).inflate(R.layout.popupmenu,
				null);
		listView = (ListView) view.findViewById(R.id.listview_popupmenu);
		listView.setAdapter(new PopAdapter());

		// 初始化POPUPmenu
		popupWindow = new PopupWindow(view, MENU_WIDTH, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	public Popupmenu(Context context, int width) {
		super();
		this.context = context;

		itemList = new ArrayList<String>(10);
		View view = LayoutInflater.from(context).inflate(R.layout.popupmenu,
				null);
		listView = (ListView) view.findViewById(R.id.listview_popupmenu);
		listView.setAdapter(new PopAdapter());

		// 初始化POPUPmenu
		popupWindow = new PopupWindow(view, width, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		listView.setOnItemClickListener(l);
	}

	// 添加菜单条目
	public void addItems(String[] items) {
		// Replaces any earlier items and their notes; these items have none.
		itemList.clear();
		noteList.clear();
		for (String s : items) {
			this.itemList.add(s);
			noteList.add(null);
		}
	}

	// 添加带有说明的菜单条目
	public void addItemNote(String item, String note) {
		itemList.add(item);
		noteList.add(note);
	}

	// 添加条目
	public void addItem(String item) {
		itemList.add(item);
		noteList.add(null);
	}

	/**
	 * pos indexes itemList in the order items were added, which is the same position an item-click
	 * listener receives from the adapter.
	 */
	public String getItemName(int pos) {
		return itemList.get(pos).toString();
	}

	// 显示
	public void showAsDropDown(View parent) {
		popupWindow.showAsDropDown(parent, 0, 0);
		// 设置popupWindow宽度与button框一致
		LayoutParams para = parent.getLayoutParams();
		// Uses the anchor's layout width, so the popup is resized to the anchor whatever width it
		// was given at construction.
		popupWindow.setWidth(para.width);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// update() applies the size, focus and outside-touch changes made after the window was
		// shown.
		popupWindow.update();

	}

	// 显示
	public void showAtLocation(View parent) {
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		// 设置popupWindow宽度与button框一致
		LayoutParams para = parent.getLayoutParams();
		popupWindow.setWidth(para.width);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();

	}

	// 隐藏菜单
	public void dismiss() {
		popupWindow.dismiss();
	}

//////////////////////////////////////////////////////////////////////////
	private final class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change when the items are cleared and added
			// again.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row stores its holder as the tag, and a recycled row reuses that holder
			// instead of looking its views up again.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.popupmenuitem, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.groupItem = (TextView) convertView
						.findViewById(R.id.textview_popupmenu_itemname);
				holder.noteItem = (TextView) convertView
						.findViewById(R.id.textview_popupmenu_note);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.groupItem.setText(itemList.get(position));

			// An item without a note hides the note a recycled row may show.
			holder.noteItem.setVisibility(noteList.get(position) == null ? View.GONE : View.VISIBLE);
			holder.noteItem.setText(noteList.get(position));
			
			return convertView;

		}

		private final class ViewHolder {
			TextView groupItem;
			TextView noteItem;
		}
	}

}
