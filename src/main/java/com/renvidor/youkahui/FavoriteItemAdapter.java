/*
 * Feeds a list of favourites from string-keyed maps, one per row, with keys "url", "name" and
 * "sportType". getView reuses row views through a ViewHolder stored as the view tag, hands the
 * "url" value to one ImageDownloader shared by all rows, and maps the numeric sport type to an
 * icon. addData and refleshData change the backing list in place and do not call
 * notifyDataSetChanged.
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

public class FavoriteItemAdapter extends BaseAdapter {

     /**
      * Held by reference, so addData and refleshData also change the caller's list.
      */
     private List<HashMap<String,Object>> data;
     private LayoutInflater mInflater;
     private final ImageDownloader imageDownloader = new ImageDownloader();
     
     public FavoriteItemAdapter(Context context,List<HashMap<String,Object>> data) {
         Log.i("youkahui", "FavoriteItemAdapter begin");
         this.data=data;
         mInflater = LayoutInflater.from(context);
         imageDownloader.setMode(ImageDownloader.Mode.NO_DOWNLOADED_DRAWABLE);
         Log.i("youkahui", "FavoriteItemAdapter end");
     }

     public int getCount() {
         return data.size();
     }

     public Object getItem(int position) {
         return data.get(position);
     }

     /**
      * Rows have no stable ids; the id is just the position.
      */
     public long getItemId(int position) {
         return position;
     }

     public View getView(int position, View convertView, ViewGroup parent) {
    	 Log.i("youkahui", "FavoriteItemAdapter getView begin");
         ViewHolder holder = null;
         //重用convertView
         if (convertView == null) {
        	 //用LayoutInflater.inflate把布局文件解析成View
        	 convertView = mInflater.inflate(R.layout.mine_favorite_item, null);
        	 holder=new ViewHolder();
        	 //得到各个控件的对象
        	 holder.image_sport_type = (ImageView) convertView.findViewById(R.id.image_sport_type);
        	 holder.image_item = (ImageView) convertView.findViewById(R.id.imageview_favorite_item);
        	 holder.text_name = (TextView) convertView.findViewById(R.id.favorite_name);
        	 //绑定ViewHolder对象
        	 convertView.setTag(holder);
         }else{
        	 holder=(ViewHolder)convertView.getTag();
         }
         //设置资源
         imageDownloader.download(data.get(position).get("url").toString(),holder.image_item); 
         int sportId = Integer.parseInt(data.get(position).get("sportType").toString());
		 holder.image_sport_type.setBackgroundResource(getImageResourceId(sportId));
         holder.text_name.setText(data.get(position).get("name").toString());
         return convertView;
     }
     public void addData(List<HashMap<String, Object>> data){
    	 this.data.addAll(data);
     }
     /**
      * 更新数据
      * @param data
      */
     public void refleshData(List<HashMap<String, Object>> data){
    	 // If the list passed in is the backing list itself, clear empties it first and the
    	 // adapter ends up empty.
    	 this.data.clear();
    	 this.data.addAll(data);
     }
     public List<HashMap<String,Object>> getData(){
    	 return data;
     }

     /**
 	 * 获得各个运动类型对应的图片
 	 * @param sportType
 	 * @return
 	 */
 	private Integer getImageResourceId(int sportType){
 		// Ids without a case, e.g. 99, keep this default, the same icon as 39.
 		Integer imageId=R.drawable.sport_type_ymq;
 		switch(sportType){
 		case 58:
 			imageId=R.drawable.sport_type_lq;
 			break;
 		case 41:
 			imageId=R.drawable.sport_type_wq;
 			break;
 		case 39:
 			imageId=R.drawable.sport_type_ymq;
 			break;
 		case 40:
 			imageId=R.drawable.sport_type_gef;
 			break;
 		case 42:
 			imageId=R.drawable.sport_type_js;
 			break;
 		case 43:
 			imageId=R.drawable.sport_type_yy;
 			break;
 		}
 		return imageId;
 	}
     
     /**
      * Cached on each row view as its tag so reused rows skip findViewById.
      */
     class ViewHolder {
         ImageView image_sport_type;
         ImageView image_item;
         TextView text_name;
     }
 }
