/*
 * Adapts a list of shop rows, each a HashMap keyed by "url", "shopname", "shopaddr", "like" and
 * "sport", into the rows of a list view. getView reuses row views through a ViewHolder kept in
 * each view's tag, resets the shop image to a default, and then hands the row's url to the
 * ImageDownloader. It also maps the row's sport id to an icon. The adapter keeps the caller's list
 * object itself, so addData and refleshData change that list in place.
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

public class SportsSiteItemAdapter extends BaseAdapter {
	
	/**
	 * This is the list passed to the constructor, not a copy. getCount, getItem and getView read
	 * it directly.
	 */
	private List<HashMap<String, Object>> data;
	private LayoutInflater mInflater;
	 private Integer[] mImageIds = {R.drawable.sport_type_ymq, R.drawable.sport_type_lq };
	 
	 private boolean mBeScrolling = false;
	 
	 private final ImageDownloader imageDownloader = new ImageDownloader();
	 
	public SportsSiteItemAdapter(Context context,
			List<HashMap<String, Object>> appList) {
		super();
		this.data = appList;
		
        mInflater = LayoutInflater.from(context);
        imageDownloader.setMode(ImageDownloader.Mode.NO_DOWNLOADED_DRAWABLE);
	}

	@Override
	public int getCount() {
		return data.size();
	}
	
	@Override
	public boolean isEnabled(int position) { 
	  return true;
	} 


	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the id of a row changes when rows are added before it or the list
		// is replaced.
		return position;
	}
	
	public void setScrollingStatus(boolean beScrolling) {
		mBeScrolling = beScrolling;
	}
	
	

	private int selectItem = -1;

	public void setSelectItem(int position)
	{
		this.selectItem = position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sports_site_list_item, null);
            holder = new ViewHolder();
            
            holder.tranportView = convertView.findViewById(R.id.layout_trans);

            holder.imageview_item = (ImageView)convertView.findViewById(R.id.imageview_shop_list_item);
            holder.textview_shop_name = (TextView) convertView.findViewById(R.id.textview_shop_list_item_shopname);
            holder.textview_shop_addr = (TextView) convertView.findViewById(R.id.textview_shop_list_item_address);
            holder.imageview_sport_type = (ImageView) convertView.findViewById(R.id.image_sport_type);          
            holder.textview_like_count = (TextView) convertView.findViewById(R.id.textview_love_counts);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the first row shows this view. Both branches are needed because a recycled view
        // keeps the visibility that its previous row set.
        if( position != 0)
		{
        	holder.tranportView.setVisibility(View.GONE);
		}
        else
        {
        	holder.tranportView.setVisibility(View.VISIBLE);
        }
        
        Log.i("youkahui", "getView position:"+ position)  ;  
        
        
        // Bind the data efficiently with the holder
        holder.imageview_item.setImageResource(R.drawable.image_default_list);
        
        // The default image is set first, so a recycled view drops the previous row's picture;
        // with an empty url, the default image stays.
        String imageUrl = data.get(position).get("url").toString();
        
        if (null != imageUrl  && !imageUrl.equals("")) {
        	
            // Tag the image view with its image url
        	holder.imageview_item.setTag(imageUrl);
        	imageDownloader.download(imageUrl, holder.imageview_item);
        }
        
        holder.textview_shop_name.setText(data.get(position).get("shopname").toString());
        holder.textview_shop_addr.setText(data.get(position).get("shopaddr").toString());
        holder.textview_like_count.setText(data.get(position).get("like").toString());
        // The "sport" value is turned into text and parsed, so it must hold a decimal integer or
        // parseInt throws NumberFormatException.
        int sportId = Integer.parseInt(data.get(position).get("sport").toString());
        holder.imageview_sport_type.setBackgroundResource(getImageResourceId(sportId));
        
		return convertView;
	}

	
	public void addData(List<HashMap<String, Object>> appList)
	{
		// Appends after the current rows. Neither this method nor refleshData notifies the list
		// view itself.
		data.addAll(appList);
	}

	
	public void refleshData(List<HashMap<String, Object>> appList)
	{
		// Clears and refills the same list object, so any reference obtained through getData sees
		// the new rows.
		data.clear();
		data.addAll(appList);
	}
	
	public List<HashMap<String, Object>> getData()
	{
		return data;
	}	
	

    class ViewHolder {

   	 View tranportView;
        ImageView imageview_item;
        TextView textview_shop_name;
        TextView textview_shop_addr;
        ImageView imageview_sport_type;   
        TextView textview_like_count;
    }

    
    class DialPhoneListener implements View.OnClickListener
{
        private int position;

        DialPhoneListener(int pos)
        {
            position = pos;
        };

        public void onClick(View v) {

           
        	Log.i("youkahui", "DialPhoneListener onClick");
            
        }
    }
    
    /**
     * Maps a sport id to its icon drawable. An id without a case, such as 50, keeps the initial
     * sport_type_ymq, the same icon as 39; for example, 58 gives sport_type_lq.
     */
    private Integer getImageResourceId(int sport)
    {
    	
    	Integer imageId = R.drawable.sport_type_ymq;
    	
    	switch(sport)
    	{
    	case 39:
    		imageId = R.drawable.sport_type_ymq;
    		break;
    	case 40:
    		imageId = R.drawable.sport_type_gef;
    		break;
    	case 41:
    		imageId = R.drawable.sport_type_wq;
    		break;
    	case 42:
    		imageId = R.drawable.sport_type_js;
    		break;
    	case 43:	
    		imageId = R.drawable.sport_type_yy;
    		break;
    	case 58:
    		imageId = R.drawable.sport_type_lq;
    		break;
    	}
    		
    	return imageId;
    }

};
