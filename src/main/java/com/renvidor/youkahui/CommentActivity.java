/*
 * Shows a vendor's comments as a paged list. onCreate reads the vendor id, name and comment text
 * from the intent extras. A worker thread then fetches the whole id list and the first page of
 * details, and posts MSG_SUCCESS so the UI thread can build the list and close the spinner. Worker
 * threads and the UI thread share mCommentInfoIds, mCurItems and mCommentInfo: each fetch slices
 * ids from mCurItems onward, advances it by the page length, and leaves only that page in
 * mCommentInfo. Scrolling to the bottom appends further pages, and returning from the submit
 * screen re-fetches from the first id and replaces the rows.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.renvidor.youkahui.DataInfo.CommentDetail;
import com.renvidor.youkahui.DataInfo.CommentInfo;
import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.httpconnection.JsonInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentActivity extends Activity
{

	//全部点评列表
	private ListView mListView;
	private CommentItemAdapter mAdapter;
	private ArrayList<CommentDetail> mCommentDetailArray;
	/**
	 * These three values come from the launching intent and are passed on unchanged to the submit
	 * or login screen.
	 */
	private int mVendorId ;
	private String mVendorName ;
	private String mVendorComment;
	//点评id
	private int[] mCommentInfoIds = null;
	/**
	 * Each page fetch overwrites this with just that page's details, sorted newest first, so it
	 * never holds the whole list.
	 */
	private CommentInfo mCommentInfo = null;
	//一页item个数
	private int mPageItems = 10;
	//已获取数据
	private int mCurItems = 0;
	/**
	 * Set by onBtnSendComment so that the next onResume reloads the comments from the start.
	 */
	private boolean mbeFresh = false;
	private YoukahuiApp mApp;
	private static final int MSG_FAILURE = 0;
	private static final int MSG_SUCCESS = 1;
	private static final int MSG_FRESH_SUCCESS = 2;
	private Thread mThread;
	/**
	 * Spinner shown while a fetch runs: showProgressBar replaces it, mHandler cancels it, and
	 * onPause dismisses it.
	 */
	private ProgressDialog m_pDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		mApp =(YoukahuiApp) getApplicationContext();
		mCommentDetailArray = new ArrayList<CommentDetail>();
		Bundle bundle = getIntent().getExtras();
		mVendorName = bundle.getString("vendorname");
		mVendorId = bundle.getInt("vendorid",0);
		mVendorComment = bundle.getString("comment");
		// The network calls run off the UI thread, and their results come back through mHandler.
		mThread = new Thread(runnable);
		mThread.start();
		showProgressBar();

	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Setting the field to null here makes the later cancel in mHandler do nothing.
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
	}
	
	public void onResume(){
		super.onResume();
		// The flag is cleared before the reload starts, so a later resume without a new tap does
		// not fetch again.
		if (mbeFresh)
        {
			mbeFresh = false;
			mThread = new Thread(runnableFresh);
			mThread.start();
			showProgressBar();
        }
	}
	
	/**
	 * Created on the UI thread, so the list is built there. Every message, whether or not its code
	 * matches a case, cancels the spinner.
	 */
	private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case MSG_SUCCESS:
                {
                	showListView();
                }
                break;
            case MSG_FRESH_SUCCESS:
            	{
            		freshUIData();
            	}
            	break;
            }
            if (m_pDialog != null) {
            	m_pDialog.cancel();
            }
        }
    };

	/**
	 * The ids must be fetched first, because getCommentDetailInfoFromServer cuts its page out of
	 * mCommentInfoIds.
	 */
	Runnable runnable  = new Runnable()
	{
	    @Override
	    public void run()
	    {
		    getIdListFromServer();
		    getCommentDetailInfoFromServer();
	        mHandler.obtainMessage(MSG_SUCCESS, null).sendToTarget();
	    }
	};
	/**
	 * Same fetch order as the first load, but the result replaces the adapter's rows instead of
	 * building the list.
	 */
	Runnable runnableFresh  = new Runnable()
	{
	    @Override
	    public void run()
	    {
		    getIdListFromServer();
		    getCommentDetailInfoFromServer();
	        mHandler.obtainMessage(MSG_FRESH_SUCCESS, null).sendToTarget();
	    }
	};
	/**
	 * getIdListFromServer has reset mCurItems, so the list drops back to the first page only. If
	 * the list was never built, nothing is shown.
	 */
	private void freshUIData(){
    	if (mAdapter != null){
    		mAdapter.refleshData(getItemMapData());
            mAdapter.notifyDataSetChanged();
    	}
	}
	/**
	 * Setting mCurItems to zero makes the next detail fetch start at the first id. The return
	 * value is always 0.
	 */
	private int getIdListFromServer(){
		mCurItems = 0;
		JsonInterface json = mApp.getJsonInterface();
		mCommentInfoIds = json.getCommentsList(mVendorId);
		return 0;
	}
	/**
	 * With 25 ids and mCurItems at 20, the page is the 5 ids at 20 to 24, mCommentInfo becomes
	 * those 5 details, and mCurItems becomes 25. When no ids remain, nothing changes and
	 * mCommentInfo keeps the previous page.
	 */
	private void getCommentDetailInfoFromServer(){
		JsonInterface json;
		int[] id_list = getNextPageItemId(mCurItems);
    	if (id_list != null){
    		json = mApp.getJsonInterface();
    		mCommentInfo = json.getVendorComments(mVendorId,id_list);
    		if (mCommentInfo != null)
    		{
    			mCommentInfo.sortByTimeDesc();
    		}
    		// The counter moves forward even if the server returned null, so the next fetch asks
    		// for the following ids.
    		mCurItems += id_list.length;
    	}
	}
	public void onBtnBack( View view ) {
		finish();
	}
	public void onBtnSendComment(View view){
		Log.i("youkahui", "CommentActivity onBtnSendComment");
		// The flag is set before the login check, so coming back from either screen reloads the
		// list.
		mbeFresh = true;
		if (mApp.isLogin()){
			Intent intent = new Intent(view.getContext(), CommentSubmitActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("vendorid", mVendorId);
			bundle.putString("vendorname", mVendorName);
			bundle.putString("comment", mVendorComment);
			intent.putExtras(bundle);
			startActivity(intent);
		}else{
			Intent intent = new Intent(view.getContext(), MineLoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt(MineLoginActivity.NEXT_VIEW_KEY,
					MineLoginActivity.NEXT_VIEW_SUBMIT_COMMENT);
			bundle.putInt("vendorid", mVendorId);
			bundle.putString("vendorname", mVendorName);
			bundle.putString("comment", mVendorComment);
			intent.putExtras(bundle);
			// REORDER_TO_FRONT brings an existing login activity forward instead of stacking a
			// second one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	}
	private void showListView(){
		Log.i("youkahui", "CommentActivity showListView begin");
		//获取每个需要显示的控件
		mListView = (ListView) findViewById(R.id.listview_comment_item);

		// The adapter keeps this list, and later pages are appended to it.
		mAdapter = new CommentItemAdapter(this.getApplicationContext(),getItemMapData());
		
		// The footer is added before setAdapter, which older platform versions require for footer
		// views.
		View footerView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comment_list_text_footer,null,false);
		mListView.addFooterView(footerView);

		mListView.setAdapter(mAdapter);
		
		mListView.setOnScrollListener(new MyOnScrollListener());
		
		Log.i("youkahui", "CommentActivity showListView end");
	}
	/**
	 * When the last row is on screen and fewer comments are fetched than ids exist, a worker
	 * thread fetches the next page and then loadMoreData appends it on the UI thread. finish
	 * blocks a second request until that handler has run.
	 */
	public final class MyOnScrollListener implements AbsListView.OnScrollListener {
		protected static final int GET_DATA_SUCCESS = 0;
		private int pageCount = 20;
		private int pageSize = 3;
		/**
		 * True while no page load is running. It is checked and changed only on the UI thread.
		 */
		Boolean finish = true;
		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The total counts the footer row too, so this is true once the footer is on screen.
			if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
				if (finish) {
					// The comments fetched so far, not the rows with the footer, are compared
					// with the number of ids.
					if (mCurItems < getCurTotalItemCount()) {
						finish = false;
						// This thread updates mCommentInfo and mCurItems off the UI thread, and
						// the handler then reads them.
						new Thread() {
							@Override
							public void run() {
								getCommentDetailInfoFromServer();
								Message msg = new Message();
								msg.what = GET_DATA_SUCCESS;
								msg.obj = null;
								mHandler.sendMessage(msg);
							}
						}.start();
					}
				}
			}
		}

		/**
		 * Created while the listener is built on the UI thread, so loadMoreData runs there.
		 */
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == GET_DATA_SUCCESS) {
					loadMoreData();
					finish = true;
					mAdapter.notifyDataSetChanged();
				}
			}
		};
	}
	/**
	 * mPageItems is 10. With 25 ids, curItems 20 gives 25 <= 30, so the length is 5 and the ids at
	 * 20 to 24 are returned. curItems 0 gives 10 ids. The method returns null when there are no
	 * ids or when curItems already equals their count.
	 */
	private int[] getNextPageItemId( int curItems ) {
		Log.i("youkahui", "CommentActivity getNextPageItemId onClick");
		int[] itemIds = null;
		if (mCommentInfoIds != null)
		{
			int length = mCommentInfoIds.length;
			if (length != curItems)
			{
				Log.i("youkahui", "CommentActivity getNextPageItemId onClick length:"+length+";curItems:"+curItems+";mPageItems"+mPageItems);
				if (length <= curItems + mPageItems){
					length = length - curItems;
				}else{
					length = mPageItems;
				}
				if (length < 0){
					length = 0;
				}
				Log.i("youkahui", "CommentActivity getNextPageItemId onClick length:"+length+";curItems:"+curItems+";mPageItems"+mPageItems);
				itemIds = new int[length];
				for ( int i = 0; i < length; i++ )
				{
					itemIds[i] = mCommentInfoIds[curItems + i];
				}
			}
		}
		return itemIds;
	}
	/**
	 * Only the latest page in mCommentInfo becomes row maps, under the keys the adapter reads.
	 * Returns an empty list when there is none.
	 */
	private List<HashMap<String, Object>> getItemMapData() {
		Log.i("youkahui", "CommentActivity getItemMapData begin");
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map;

		if (mCommentInfo != null){
			int length = mCommentInfo.commentArray.size();
			for (int i = 0; i < length; i++) {
				map = new HashMap<String, Object>();
				map.put("id", mCommentInfo.commentArray.get(i).id);
				map.put("url", mCommentInfo.commentArray.get(i).imageUrl);
				map.put("name", mCommentInfo.commentArray.get(i).name);
				map.put("time", mCommentInfo.commentArray.get(i).time);
				map.put("vendorname", mVendorName);
				map.put("comment",mCommentInfo.commentArray.get(i).comment);
				data.add(map);
			}
			Log.i("youkahui", "CommentActivity getItemMapData end");
		}else{
			Log.i("youkahui", "CommentActivity getItemMapData error mCommentInfo is null");
		}
		return data;
	}
	/**
	 * Appends the latest fetched page after the existing rows. If no adapter exists yet but the
	 * list view does, it creates one around the page.
	 */
	public void loadMoreData(){
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map;
		if (mCommentInfo != null){
			int length = mCommentInfo.commentArray.size();
			for (int i = 0; i < length; i++) {
				map = new HashMap<String, Object>();
				map.put("id", mCommentInfo.commentArray.get(i).id);
				map.put("url", mCommentInfo.commentArray.get(i).imageUrl);
				map.put("name", mCommentInfo.commentArray.get(i).name);
				map.put("time", mCommentInfo.commentArray.get(i).time);
				map.put("vendorname", mVendorName);
				map.put("comment",mCommentInfo.commentArray.get(i).comment);
				data.add(map);
			}
			if (mAdapter == null) {
				if (mListView != null) {
					mAdapter = new CommentItemAdapter(this.getApplicationContext(), data);
					mListView.setAdapter(mAdapter);
				}
			} else {
				mAdapter.addData(data);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	private void refreshNewData(List<HashMap<String, Object>> data) {
	    
		if (data.size() == 0)  //没有获取到数据
		{
			getItemMapData();
		}
		
		if (mAdapter == null)
		{
			if (mListView == null)
			{
				return;
			}
			mAdapter = new CommentItemAdapter(this.getApplicationContext(), data);
			mListView.setAdapter(mAdapter);
		}else{
			mAdapter.refleshData(data);
			mAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Returns 0 before the ids are fetched or when the server gave none, so scrolling never starts
	 * a load.
	 */
	private int getCurTotalItemCount(){
		if (mCommentInfoIds == null){
			return 0;
		}
		return mCommentInfoIds.length;
	}
	public void showProgressBar() {
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage(this.getResources().getString(R.string.loading));
		m_pDialog.setIndeterminate(false);
		// The dialog cannot be cancelled, so only mHandler or onPause removes it.
		m_pDialog.setCancelable(false);
		m_pDialog.show();
	}
}
