/*
 * Binds comment row maps to site_comment_item views. getView calls toString on each map's "url",
 * "name", "comment", "time" and "vendorname" values. The adapter holds the caller's list itself,
 * so addData and refleshData change that list in place, and callers then call
 * notifyDataSetChanged. Images load through CommentImageDownloader, and tapping one opens
 * ImageShowActivity with its URL.
 */
package com.renvidor.youkahui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvidor.youkahui.Utils.StringUtil;
import com.renvidor.youkahui.commen.CommentImageDownloader;
import com.renvidor.youkahui.customwidget.ImageShowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CommentItemAdapter extends BaseAdapter {
	private List<HashMap<String, Object>> data;
	private LayoutInflater mInflater;
	private final CommentImageDownloader imageDownloader;
	public CommentItemAdapter(Context context, List<HashMap<String, Object>> data) {
		imageDownloader = new CommentImageDownloader();
		// The caller's list is kept by reference, not copied.
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
		imageDownloader.setMode(CommentImageDownloader.Mode.NO_DOWNLOADED_DRAWABLE);
	}

	@Override
	public int getCount() {
		return data.size();
	}// getCount控制了ListView的Item总量

	@Override
	public boolean isEnabled(int i) {
		return true;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is the id; the map's own "id" is not used here.
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup arg2) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view. Its child views are looked up
		// once and cached in the tag.
		if (view == null) {
			view = mInflater.inflate(R.layout.site_comment_item,null);
			holder = new ViewHolder();
			holder.trans_header = view.findViewById(R.id.layout_trans_header);
			holder.textview_name = (TextView) view.findViewById(R.id.textview_someone_said);
			holder.textview_time = (TextView) view.findViewById(R.id.textview_time);
			holder.textview_vendor = (TextView) view.findViewById(R.id.textview_vendor_name);
			holder.textview_comment = (TextView) view.findViewById(R.id.textview_comment);
			holder.imageview_item = (ImageView) view.findViewById(R.id.image_comment);
			holder.layout_comment_image = view.findViewById(R.id.layout_comment_image);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The header strip shows only on the first row. Both branches set visibility because a
		// recycled view may carry the other state.
		if (index == 0){
			holder.trans_header.setVisibility(View.VISIBLE);
		}else{
			holder.trans_header.setVisibility(View.GONE);
		}
		String url = data.get(index).get("url").toString();
		if(url == null || url.equals("")){
			holder.layout_comment_image.setVisibility(View.GONE);
		}else{
			holder.layout_comment_image.setVisibility(View.VISIBLE);
			// The default image is set first so a recycled row does not show its earlier picture
			// while loading. The tag records which URL this view now expects.
			holder.imageview_item.setImageResource(R.drawable.image_default_list);
			holder.imageview_item.setTag(url);
			imageDownloader.download(url, holder.imageview_item);
			// A new listener is bound each time, so a recycled view opens the current row's image.
			holder.imageview_item.setOnClickListener(new imageClickListener(index,url));
		}
			
		holder.textview_name.setText(data.get(index).get("name").toString());
		holder.textview_comment.setText(data.get(index).get("comment").toString());
		// "HH" is the 0-23 hour, as the server sends it. Display drops the seconds.
		Date bookdate = StringUtil.StringToDate(data.get(index).get("time").toString(),"yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = sDateFormat.format(bookdate);
		holder.textview_time.setText(date);
		holder.textview_vendor.setText(data.get(index).get("vendorname").toString());

		return view;

	}


	/**
	 * The new rows go after the current ones, so earlier pages keep their positions.
	 */
	public void addData(List<HashMap<String, Object>> data){
		this.data.addAll(data);
	}
	
	/**
	 * The rows are cleared and then refilled from the given list, so the adapter keeps the same
	 * list object.
	 */
	public void refleshData(List<HashMap<String, Object>> data){
		this.data.clear();
		this.data.addAll(data);
	}
	public List<HashMap<String, Object>> getData(){
		return data;
	}
	class ViewHolder {
		View trans_header;
		TextView textview_name;
		TextView textview_time;
		TextView textview_vendor;
		TextView textview_comment;
		ImageView imageview_item;
		View layout_comment_image;
	}
	/**
	 * Opens the full image for one row. Only the URL is kept.
	 */
	class imageClickListener implements View.OnClickListener
	{
		private String mImageUrl;
		imageClickListener(int pos, String url){
			mImageUrl = url;
		}

		public void onClick( View v ) {
			Log.i("youkahui", "DialPhoneListener onClick");
			Intent intent = new Intent(v.getContext(), ImageShowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("imageUrl", mImageUrl);
			intent.putExtras(bundle);
			// NEW_TASK is needed because the views may carry the application context, which
			// CommentActivity passes in, and starting an activity from a non-activity context
			// requires it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			v.getContext().startActivity(intent);
		}

	}
}
