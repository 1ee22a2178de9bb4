/*
 * Fills list rows with an image, a name and a comment text, taken from string-keyed maps under the
 * keys "url", "name" and "comment". Rows are recycled through a ViewHolder kept in each view's
 * tag. On every bind, the row's url and image view go to one ImageDownloader, shared by the
 * adapter and set to a mode once in the constructor. A click listener is attached to the image on
 * each bind. The data list is the caller's own list, changed in place by addData and refleshData.
 */
package com.renvidor.youkahui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvidor.youkahui.commen.ImageDownloader;

import java.util.HashMap;
import java.util.List;

public class SiteCommentItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<HashMap<String, Object>> data;
	private final ImageDownloader imageDownloader = new ImageDownloader();

	class ViewHolder {
		ImageView imageview_item;
		TextView textview_name;
		TextView textview_comment;
	}

	public SiteCommentItemAdapter(Context context,
			List<HashMap<String, Object>> data) {
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
		imageDownloader.setMode(ImageDownloader.Mode.NO_DOWNLOADED_DRAWABLE);
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row reports itself enabled, so the list treats all rows as clickable.
		return true;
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
		// general ListView optimization code
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.site_comment_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.imageview_item = (ImageView) convertView
					.findViewById(R.id.image_comment);
			viewHolder.textview_name = (TextView) convertView.findViewById(R.id.textview_someone_said);
			viewHolder.textview_comment = (TextView) convertView.findViewById(R.id.textview_comment);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// icon
		imageDownloader.download(this.data.get(position).get("url").toString(),
				viewHolder.imageview_item);
		//name
		viewHolder.textview_name.setText(this.data.get(position).get("name").toString());
		//comment
		viewHolder.textview_comment.setText(this.data.get(position).get("comment").toString());
		// icon
		viewHolder.imageview_item.setOnClickListener(new imageClickListener(
				position));
		return convertView;
	}

	// load more list item
	public void addData(List<HashMap<String, Object>> data) {
		// Appends in place and does not notify the list view itself; the caller's list grows too.
		this.data.addAll(data);
	}

	// load re-flash list item
	public void refleshData(List<HashMap<String, Object>> data) {
		this.data.clear();
		this.data.addAll(data);
	}

	public List<HashMap<String, Object>> getData() {
		return this.data;
	}

	/**
	 * A new listener is set on each bind, so a recycled image view drops the previous row's
	 * listener; onClick writes only an info log entry.
	 */
	class imageClickListener implements View.OnClickListener {

		imageClickListener(int pos) {
		}

		@Override
		public void onClick(View v) {
			Log.i("youkahui", "DialPhoneListener onClick");
		}
	}
}
