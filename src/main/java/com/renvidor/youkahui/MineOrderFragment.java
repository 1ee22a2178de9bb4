package com.renvidor.youkahui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvidor.youkahui.DataInfo.OrderDetail;
import com.renvidor.youkahui.application.YoukahuiApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One order tab. It keeps every order in mAllOrderDetailArray and a copy filtered by mOrderType in
 * mOrderDetailArray, then turns the filtered orders into row maps for MineOrderItemAdapter.
 */
public class MineOrderFragment extends Fragment
{
	/** 我的订单item适配器(如：全部订单，未付款订单，已付款订单) */
	private MineOrderItemAdapter mAdapter;

	/** 全局类 */
	private YoukahuiApp mApp;

	/** 订单类型。
	 * 0, 全部订单;
	 * 1，已付款订单;
	 * 2，未付款订单。
	 */
	private int mOrderType = 0;

	/** listview控件 */
	private ListView mListView;
	/** 订单为空时的提示文字 */
	private TextView mTextNoOrderTip;
	/** 该fragment标题 */
	private String mTitle;
	/** view类 */
	private View mViewMain;
	/** 全部订单 */
	private ArrayList<OrderDetail> mAllOrderDetailArray = new ArrayList<OrderDetail>();
	/** 分类订单 */
	private ArrayList<OrderDetail> mOrderDetailArray = new ArrayList<OrderDetail>();
	/** 每页item数目 */
	private int mPageItems = 5;
	/** 当前显示的item数目 */
	private int mCurItems = 0;
	/** 当前显示的item总数 */
	private int mTotalCount = 0;
	/** 当前列表是否为空 */
	private boolean mBeEmpty = false;

	/**
	 * The type is set before any data arrives because setData filters with whatever mOrderType
	 * holds at that moment; changing the type afterwards does not refilter.
	 */
	static MineOrderFragment newInstance(int orderType)
	{
		MineOrderFragment f = new MineOrderFragment();
		f.setOrderType(orderType);
		return f;
	}

	/**
	 * Copies the elements into the fragment's own list, so later changes to the caller's list do
	 * not reach it. A null argument throws at the log line. The filtered list is rebuilt at the
	 * end.
	 */
	public void setData(ArrayList<OrderDetail> orderDetailArray)
	{
		Log.i("youkahui","MineOrderFragment initInstance data size:"+orderDetailArray.size());
		mAllOrderDetailArray.clear();
		mAllOrderDetailArray.addAll(orderDetailArray);

		getCurOrderArray();
	}

	public void setOrderType(int orderType)
	{
		mOrderType = orderType;
	}

	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        Log.i("youkahui","MineOrderFragment onCreate data size:"+mOrderDetailArray.size()+";mOrderType:"+mOrderType);
        // The application context must be a YoukahuiApp, or this cast throws.
        mApp = (YoukahuiApp)getActivity().getApplicationContext();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.i("youkahui","MineOrderFragment onCreateView data size:"+mOrderDetailArray.size()+";mOrderType:"+mOrderType);
		mViewMain = inflater.inflate(R.layout.mine_order_fragment, container, false);

		mListView = (ListView)mViewMain.findViewById(R.id.listview_mine_order_fragment);
		mTextNoOrderTip = (TextView)mViewMain.findViewById(R.id.textview_no_order_tip);

		// showNoOrderTip or showListViewData may run before the view exists; they only store
		// mBeEmpty, and it is applied here.
		if(mBeEmpty)
		{
			mTextNoOrderTip.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		else
		{
			mTextNoOrderTip.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}

		// This builds the first adapter through ItemData, which also advances mCurItems.
		showListView(mViewMain);

		return mViewMain;
	}

	private void getCurOrderArray()
	{
        switch(mOrderType)
        {
        // Type 0 keeps every order, so an empty input empties it too.
        case 0:
        	mOrderDetailArray.clear();
        	if(mAllOrderDetailArray.size()>0)
        	{
        		mOrderDetailArray.addAll(mAllOrderDetailArray);
        	}

	        Log.i("youkahui","getCurOrderArray mOrderDetailArray "+  "all size:"+ mOrderDetailArray.size());
	        break;

        // Type 1 keeps status 2 (paid) and type 2 keeps status 1 (unpaid). Other statuses appear
        // only under type 0. Any other type leaves the filtered list as it was.
        case 1:
        	mOrderDetailArray.clear();
        	for(int i=0; i<mAllOrderDetailArray.size(); i++)
        	{
        		if(mAllOrderDetailArray.get(i).mStatus == 2)
        		{
        			mOrderDetailArray.add(mAllOrderDetailArray.get(i));
        		}
        	}

	        Log.i("youkahui","getCurOrderArray mOrderDetailArray "+  "has payed data size:"+ mOrderDetailArray.size());
	        break;

        case 2:
        	mOrderDetailArray.clear();
        	for(int i=0; i<mAllOrderDetailArray.size(); i++)
        	{
        		if(mAllOrderDetailArray.get(i).mStatus == 1)
        		{
        			mOrderDetailArray.add(mAllOrderDetailArray.get(i));
        		}
        	}

	        Log.i("youkahui","getCurOrderArray mOrderDetailArray "+  "not pay data size"+ mOrderDetailArray.size());
	        break;
        }
	}

	private void showListView(View view)
	{
		Log.i("youkahui","MineOrderFragment showListView data size:"+mOrderDetailArray.size());
        List<HashMap<String, Object>> data = ItemData();
        mAdapter = new MineOrderItemAdapter(view.getContext(), data);
        mListView.setAdapter(mAdapter);
	}


	/**
	 * This clamps a page to the orders that are left. For example, with 12 orders, mCurItems 10
	 * and mPageItems 5, it returns 2.
	 */
	private int getNextPageCount()
	{
		int pageCount = mPageItems;
		if(mCurItems + pageCount > mOrderDetailArray.size())
		{
			pageCount = mOrderDetailArray.size() - mCurItems;
		}
		return pageCount;
	}

	/**
	 * This builds rows from mCurItems to the end, not one page. With 7 orders and mCurItems 0 it
	 * returns 7 maps and sets mCurItems to 7, so a second call returns an empty list. The keys
	 * must match the ones MineOrderItemAdapter.getView reads.
	 */
	private List<HashMap<String, Object>> ItemData()
	{
		int i;
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

		int len = mOrderDetailArray.size();

		for (i=mCurItems; i<len; i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();

			//order id
			map.put("id", mOrderDetailArray.get(i).mId);

			//order item name
			map.put("item_name", mOrderDetailArray.get(i).mItemName);

			//booked item time
			map.put("item_book_time", mOrderDetailArray.get(i).mOrderedTime);

			//restaurant or vendor
			map.put("shop_name", mOrderDetailArray.get(i).mVendorName);

			//booked dining time
			map.put("shop_book_time", mOrderDetailArray.get(i).mSchedule);

			//booked people number
			map.put("peoplenum", mOrderDetailArray.get(i).mMembers);


			//item price
			map.put("price", mOrderDetailArray.get(i).mPrice);
			//when orderr status is payed
			if(mOrderDetailArray.get(i).mStatus == 2)
			{
				map.put("price_real", mOrderDetailArray.get(i).mPaid);
			}
			//when order status is not payed
			else if(mOrderDetailArray.get(i).mStatus == 1)
			{
				// An unpaid row shows the amount still due. For example, orderAmount 5000 and
				// freeMoney 800 give 4200, which the adapter displays as 42.0.
				map.put("price_real", mOrderDetailArray.get(i).orderAmount - mOrderDetailArray.get(i).freeMoney);
			}

			//payted number
			map.put("pay", mOrderDetailArray.get(i).mPaid);

			//payed status
			map.put("paystatus", mOrderDetailArray.get(i).mStatus);

			data.add(map);
		}
		mCurItems += data.size();
		return data;
	}

	/**
	 * This appends rows for the filtered orders the list does not show yet, from the adapter's
	 * row count on. It leaves mCurItems unchanged and returns at once when there are no orders.
	 */
	public void  loadMoreData()
	{
		int i;
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		int len = mOrderDetailArray.size();
		if(len == 0)
		{
			return;
		}

		for (i=(mAdapter == null) ? 0 : mAdapter.getCount(); i<len; i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();

			//order id
			map.put("id", mOrderDetailArray.get(i).mId);

			//order item name
			map.put("item_name", mOrderDetailArray.get(i).mItemName);

			//booked item time
			map.put("item_book_time", mOrderDetailArray.get(i).mOrderedTime);

			//restaurant or vendor
			map.put("shop_name", mOrderDetailArray.get(i).mVendorName);

			//booked dining time
			map.put("shop_book_time", mOrderDetailArray.get(i).mSchedule);

			//booked people number
			map.put("peoplenum", mOrderDetailArray.get(i).mMembers);

			//item price
			map.put("price", mOrderDetailArray.get(i).mPrice);
			//when orderr status is payed
			if(mOrderDetailArray.get(i).mStatus == 2)
			{
				map.put("price_real", mOrderDetailArray.get(i).mPaid);
			}
			//when order status is not payed
			else if(mOrderDetailArray.get(i).mStatus == 1)
			{
				map.put("price_real", mOrderDetailArray.get(i).orderAmount - mOrderDetailArray.get(i).freeMoney);
			}

			//payted number
			map.put("pay", mOrderDetailArray.get(i).mPaid);

			//payed status
			map.put("paystatus", mOrderDetailArray.get(i).mStatus);

			data.add(map);
		}

		// Before onCreateView has run there is no adapter and no view, so the rows built here are
		// dropped.
		if(mAdapter == null && mViewMain!=null)
		{
			mAdapter = new MineOrderItemAdapter(mViewMain.getContext(),data);
			mListView.setAdapter(mAdapter);
		}
		else if(mAdapter != null)
		{
			mAdapter.addData(data);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * This replaces every adapter row and clears the ticked ids. Unlike loadMoreData, an empty
	 * list is passed through, which empties the list.
	 */
	public void refleshData()
	{
		int i;
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		int len = mOrderDetailArray.size();
		for (i=0; i<len; i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();

			//order id
			map.put("id", mOrderDetailArray.get(i).mId);

			//order item name
			map.put("item_name", mOrderDetailArray.get(i).mItemName);

			//booked item time
			map.put("item_book_time", mOrderDetailArray.get(i).mOrderedTime);

			//restaurant or vendor
			map.put("shop_name", mOrderDetailArray.get(i).mVendorName);

			//booked dining time
			map.put("shop_book_time", mOrderDetailArray.get(i).mSchedule);

			//booked people number
			map.put("peoplenum", mOrderDetailArray.get(i).mMembers);

			//item price
			map.put("price", mOrderDetailArray.get(i).mPrice);
			//when orderr status is payed
			if(mOrderDetailArray.get(i).mStatus == 2)
			{
				map.put("price_real", mOrderDetailArray.get(i).mPaid);
			}
			//when order status is not payed
			else if(mOrderDetailArray.get(i).mStatus == 1)
			{
				map.put("price_real", mOrderDetailArray.get(i).orderAmount - mOrderDetailArray.get(i).freeMoney);
			}

			//payted number
			map.put("pay", mOrderDetailArray.get(i).mPaid);

			//payed status
			map.put("paystatus", mOrderDetailArray.get(i).mStatus);

			data.add(map);
		}

		if(mAdapter == null && mViewMain!=null)
		{
			mAdapter = new MineOrderItemAdapter(mViewMain.getContext(),data);
			mListView.setAdapter(mAdapter);
		}
		else if(mAdapter != null)
		{
			mAdapter.refleshData(data);
			mAdapter.notifyDataSetChanged();
		}
	}

	public void showNoOrderTip()
	{
		mBeEmpty = true;
		if(mListView != null && mTextNoOrderTip != null)
    	{
    		mTextNoOrderTip.setVisibility(View.VISIBLE);
    		mListView.setVisibility(View.GONE);
    	}
	}

	public void showListViewData()
	{
		mBeEmpty = false;
		if(mListView != null && mTextNoOrderTip != null)
    	{
    		mTextNoOrderTip.setVisibility(View.GONE);
    		mListView.setVisibility(View.VISIBLE);
    	}
	}

	/**
	 * Returns null when nothing is ticked. The adapter must already exist, which means
	 * onCreateView has run.
	 */
	public long[] getConflateOrderIdList()
	{
		return mAdapter.getConflateOrderIdList();
	}



	/**
	 * When the last visible row reaches the end of the list, this waits 200 ms on a background
	 * thread. It then calls loadMoreData on the thread of mHandler, which is bound to the Looper
	 * of the thread that created this listener. That thread must be the UI thread, because
	 * loadMoreData touches views. finish blocks a second load until that handler has run.
	 */
	public final class OrderOnScrollListener implements AbsListView.OnScrollListener
	{
		protected static final int GET_DATA_SUCCESS = 0;

		private int pageCount = 20;
		private int pageSize = 5;
		Boolean finish = true;

		/* 当在消息队列中获取消息时回调此方法 */
		private Handler mHandler = new Handler()
		{
			@Override
            public void handleMessage(Message msg)
			{
				//判断是否已经获取到数据
				if(msg.what == GET_DATA_SUCCESS)
				{
					Log.i("youkahui","MineOrderFragment loadData");
					//更新列表项目
					loadMoreData();
	                finish = true;
	                mAdapter.notifyDataSetChanged();
	            }
	        }
		};

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{ }

		@Override
	    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			//提取当前可见的item的最后序号
			int lastVIewableItem = firstVisibleItem + visibleItemCount;

			int currenPage= (totalItemCount / pageSize);
			int nextPage = currenPage + 1;

			//如果当前最后一个可视序号和item总数相等
			if(lastVIewableItem == totalItemCount && finish)
			{
				finish = false;

				new Thread()
				{
					@Override
				    public void run()
					{
						//延迟200毫秒后通知加载数据
						SystemClock.sleep(200);

						Message msg = new Message();
	                    msg.what= GET_DATA_SUCCESS;
	                    msg.obj= null;
	                    //向消息队列添加消息
	                    mHandler.sendMessage(msg);
	                }
				}.start();
			}
		}
	}

}
