/*
 * Binds order rows, each a map with keys such as "item_name", "price", "price_real", "id" and
 * "paystatus", to recycled item views, and keeps the list of order ids the user has ticked. Each
 * bind creates a tick listener that adds or removes its row's id in mOrderIdArray, and
 * getConflateOrderIdList hands that list out as a long array. A pay button per row either starts
 * PayOrderActivity with that one id (status 1) or opens a web page (status 2). addData appends
 * rows, and refleshData replaces them and clears the ticks.
 */
package com.renvidor.youkahui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineOrderItemAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	/**
	 * The caller's list itself, not a copy, so addData and refleshData change the list the caller
	 * passed in.
	 */
	private List<HashMap<String, Object>> data;
	/** 待合并订单的id array。*/
	private ArrayList<Long> mOrderIdArray = new ArrayList<Long>();

	public MineOrderItemAdapter(Context context, List<HashMap<String, Object>> data)
	{
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public boolean isEnabled(int position)
	{
		return true;
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are list positions, not order ids; the order id lives under the "id" key.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder = null;
		// Only a fresh view is inflated and given a holder; a recycled view reuses its tag, so
		// every text, background and clickable flag below must be set again or it would keep the
		// previous row's values.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.mine_order_fragment_item, null);

		    holder = new ViewHolder();

		    holder.btn_selected = (Button)convertView.findViewById(R.id.btn_selected);
		    holder.textView_item_name = (TextView)convertView.findViewById(R.id.textView_item_name);
		    holder.textView_item_book_time = (TextView)convertView.findViewById(R.id.textView_item_booktime);
		    holder.textView_shop_name = (TextView)convertView.findViewById(R.id.textView_vendor_name);
		    holder.textView_shop_book_time = (TextView)convertView.findViewById(R.id.textView_shop_booktime);
		    holder.textView_order_price = (TextView)convertView.findViewById(R.id.textView_order_price);
		    holder.textView_order_people_num = (TextView)convertView.findViewById(R.id.textView_order_people_number);
		    holder.textView_order_pay_number = (TextView)convertView.findViewById(R.id.textView_order_pay);
		    holder.btn_pay_now = (Button)convertView.findViewById(R.id.btn_mine_order_detail);

		    convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}

		// Each of these keys must be present in every row, since toString on a missing value
		// throws.
		holder.textView_item_name.setText(data.get(position).get("item_name").toString());
		holder.textView_item_book_time.setText(data.get(position).get("item_book_time").toString());
		holder.textView_shop_name.setText(data.get(position).get("shop_name").toString());
		holder.textView_shop_book_time.setText(data.get(position).get("shop_book_time").toString());
		holder.textView_order_people_num.setText(data.get(position).get("peoplenum").toString());

		// Amounts are stored in hundredths, so a price of 1250 shows as "12.5" and 800 as "8.0".
		int item_price = Integer.parseInt(data.get(position).get("price").toString());
		holder.textView_order_price.setText(String.valueOf((item_price/100.0)));

		int item_pay_number = Integer.parseInt(data.get(position).get("price_real").toString());
		holder.textView_order_pay_number.setText(String.valueOf((item_pay_number/100.0)));

		// contains autoboxes the id to Long and compares by value, so the tick drawn here matches
		// mOrderIdArray.
		long id = Long.parseLong(data.get(position).get("id").toString());
		if(mOrderIdArray.contains(id))
		{
			holder.btn_selected.setBackgroundResource(R.drawable.checkbox_selected);
		}
		else
		{
			holder.btn_selected.setBackgroundResource(R.drawable.checkbox_normal);
		}
		// A new listener on every bind ties the button to the row shown now, not to the row the
		// recycled view held before.
		holder.btn_selected.setOnClickListener(new SelectButtonListener(position, id, holder.btn_selected));

		int paystatus = Integer.parseInt(data.get(position).get("paystatus").toString());

		//已付款订单显示申请退款且不可选择，其余显示立即付款
		if(paystatus == 2)
		{
			holder.btn_pay_now.setText(convertView.getResources().getString(R.string.apply_refund));
			// Paid rows cannot be ticked, so only unpaid orders can enter the id list through this
			// button.
			holder.btn_selected.setClickable(false);
		}
		else
		{
			holder.btn_pay_now.setText(convertView.getResources().getString(R.string.order_paynow));
			holder.btn_selected.setClickable(true);
		}

		holder.btn_pay_now.setOnClickListener(new PayButtonListener(position, paystatus));

		return convertView;
	}

	//列表加载更多时追加数据
	public void addData(List<HashMap<String, Object>> data)
	{
		// Callers must call notifyDataSetChanged afterwards for the new rows to appear.
		this.data.addAll(data);
	}

    //刷新列表时，清除已选订单并替换数据
	public void refleshData(List<HashMap<String, Object>> data)
	{
		// Ticks are dropped because the rows they were made on are being replaced.
		mOrderIdArray.clear();
		this.data.clear();
		this.data.addAll(data);
	}

	public long[] getConflateOrderIdList()
	{
		long[] idList;
		// Returns null, not an empty array, when nothing is ticked; otherwise ids keep tick order,
		// e.g. ticking 7 then 9 gives {7, 9}.
		if(mOrderIdArray.size() <= 0)
		{
			idList = null;
		}
		else
		{
			idList = new long[mOrderIdArray.size()];
			for(int i=0; i< mOrderIdArray.size(); i++)
			{
				idList[i] = mOrderIdArray.get(i);
			}
		}

		return idList;
	}

	/** 選択button要素のリスナー */
	class SelectButtonListener implements View.OnClickListener
	{
		private int position;
		private boolean beSelected;
		private long mOrderId = 0;
		private Button mBtnSelected;

		/**
		 * beSelected starts from the same membership test getView uses, so the first click toggles
		 * away from the state that was drawn.
		 */
		SelectButtonListener(int pos, long orderId, Button btnSelected)
		{
			position = pos;
			mOrderId = orderId;
			mBtnSelected = btnSelected;
			if(mOrderIdArray.contains(mOrderId))
			{
				beSelected = true;
			}
			else
			{
				beSelected = false;
			}
		}

		@Override
	    public void onClick(View v)
		{
	        if(beSelected)
	        {
	        	Log.i("youkahui","MineOrderItemAdapter SelectButtonListener onClick beSelected false, position:"+position+";mOrderId:"+mOrderId);
	        	// The Long cast picks remove(Object), so the id value is removed rather than an
	        	// element at an index.
	        	mOrderIdArray.remove((Long)mOrderId);
	        	mBtnSelected.setBackgroundResource(R.drawable.checkbox_normal);
	        	beSelected = false;
	        }
	        else
	        {
	        	Log.i("youkahui","MineOrderItemAdapter SelectButtonListener onClick beSelected true, position:"+position+";mOrderId:"+mOrderId);
	        	mOrderIdArray.add(mOrderId);
	        	mBtnSelected.setBackgroundResource(R.drawable.checkbox_selected);
	        	beSelected = true;
	        }
	    }
	}

	/** 付款button要素のリスナー */
	class PayButtonListener implements View.OnClickListener
	{
		private int position;
		private int payStatus;

		/**
		 * The status is fixed at bind time; a row rebound with a new status gets a new listener.
		 */
		PayButtonListener(int pos, int status)
		{
			position = pos;
			payStatus = status;
		}

		@Override
		public void onClick(View v)
		{
			Log.i("youkahui","MineOrderItemAdapter PayButtonListener onClick");
			if(payStatus == 1)
			{
		        // An unpaid order goes to payment as a one-element "idList" array, the same extra
		        // shape that can carry several ids.
		        Intent intent = new Intent(v.getContext(), PayOrderActivity.class);
				Bundle bundle = new Bundle();
				long idList[] = new long[1];
				idList[0] = Long.parseLong(data.get(position).get("id").toString());
				bundle.putLongArray("idList", idList);
				intent.putExtras(bundle);
				v.getContext().startActivity(intent);
			}
			else if(payStatus == 2)
			{
				//apply refund
				Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.shop.example"));
				// Any status other than 1 or 2 makes the button do nothing.
				v.getContext().startActivity(viewIntent);
			}
		}
	}

	/**
	 * Holds the row's views so findViewById runs only when a view is first inflated.
	 */
	class ViewHolder
	{
	    Button btn_selected;
	    TextView textView_item_name;
	    TextView textView_item_book_time;
	    TextView textView_shop_name;
	    TextView textView_shop_book_time;
	    TextView textView_order_price;
	    TextView textView_order_people_num;
	    TextView textView_order_pay_number;
	    Button btn_pay_now;
	}

}
