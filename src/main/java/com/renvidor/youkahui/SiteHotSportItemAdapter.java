/*
 * Binds string-keyed maps to rows with a title and a description, read from the "title" and "desc"
 * keys. getView inflates a row only when no recycled view is given and keeps the two text views in
 * a ViewHolder tag. It logs an info line on construction and on every bind.
 */
package com.renvidor.youkahui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class SiteHotSportItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<HashMap<String, Object>> data;
	
	class ViewHolder {
		TextView TextView_Title;
		TextView TextView_Desc;
	}
	
	public SiteHotSportItemAdapter(Context context,List<HashMap<String, Object>> data) {
		Log.i("youkahui","SiteHotSportItemAdapter begin");
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
		Log.i("youkahui","SiteHotSportItemAdapter end");
	}
	
	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("youkahui","SiteHotSportItemAdapter getView begin");
		// general ListView optimization code
		ViewHolder viewHolder;
		// A recycled row keeps its ViewHolder, so only fresh rows pay for inflation and
		// findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.site_hot_sport_item, null);
			viewHolder = new ViewHolder();
			viewHolder.TextView_Title = (TextView) convertView.findViewById(R.id.TextView_Item_Title);
			viewHolder.TextView_Desc = (TextView) convertView.findViewById(R.id.TextView_Item_Desc);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//title and description
		viewHolder.TextView_Title.setText(this.data.get(position).get("title").toString());
		// A map without a "desc" entry makes get return null and toString throw
		// NullPointerException, failing the whole bind.
		viewHolder.TextView_Desc.setText(this.data.get(position).get("desc").toString());
		return convertView;
	}
}
