/*
 * Shows a list of string-keyed maps as list rows, each displaying the map's "title" value. getView
 * reuses recycled rows through a ViewHolder kept as the view's tag. addData and refleshData change
 * the very list the caller handed to the constructor.
 */
package com.renvidor.youkahui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class SimpleTextItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<HashMap<String, Object>> data;
	
	class ViewHolder {
		TextView TextView_Title;
	}
	
	public SimpleTextItemAdapter(Context context,List<HashMap<String, Object>> data) {
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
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
		// The id is just the position, so ids shift whenever the list is refreshed or rows move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// general ListView optimization code
		ViewHolder viewHolder;
		// Only a fresh row is inflated and searched for its text view; a recycled row already
		// carries its ViewHolder in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.simple_text_item, null);
			viewHolder = new ViewHolder();
			viewHolder.TextView_Title = (TextView) convertView.findViewById(R.id.TextView_Item_Title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//title
		viewHolder.TextView_Title.setText(this.data.get(position).get("title").toString());
		
		return convertView;
	}
	
	//load more list item
	public void addData(List<HashMap<String, Object>> data)
	{
		this.data.addAll(data);
	}
	
	//load re-flash list item
	public void refleshData(List<HashMap<String, Object>> data)
	{
		// If the argument is the adapter's own list, clear empties it first and nothing is added
		// back.
		this.data.clear();
		this.data.addAll(data);
	}
	
	public List<HashMap<String, Object>> getData()
	{
		return this.data;
	}

}
