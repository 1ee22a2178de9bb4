/*
 * Shows a sports search screen where the user picks a sport type and a region, then opens
 * SportsSiteActivity with those picks. onCreate starts a background thread that fetches the full
 * sport and region lists through the application's JsonInterface while a spinner that cannot be
 * cancelled is shown. The thread's message to mHandler sets mLoaded and closes the spinner. After
 * that, each popup menu is filtered by the pick on the other side: a chosen region narrows the
 * sport menu, and a chosen sport narrows the region menu. The picks stay in mCurSportType and
 * mCurRegion until a search passes them on.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvidor.youkahui.DataInfo.RegionInfo;
import com.renvidor.youkahui.DataInfo.SportTypeInfo;
import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.httpconnection.JsonInterface;

import java.util.ArrayList;

public class SportsActivity extends Activity {
	private final static int MSG_SUCCESS = 0;
	private final static int MSG_FAILURE = 1;
	
	private TextView mtvRegion = null;
	private TextView mtvSportType = null;
	
	private SportTypeInfo mCurSportType = null;
	private RegionInfo mCurRegion = null;
	
	/**
	 * Full lists from the server. The two menu lists below start as copies of them and are cut
	 * down by the other side's current pick before each popup is built.
	 */
	private ArrayList<SportTypeInfo> mSportTypeArray = null;
	private ArrayList<RegionInfo> mRegionArray = null;
	private ArrayList<SportTypeInfo> mMenuSportArray = null;
	private ArrayList<RegionInfo> mMenuRegionArray = null;
	
	private Thread mThread = null;
	private ProgressDialog m_pDialog = null;
	// Set when the fetch's message arrives, once the lists are filled
	private boolean mLoaded = false;
	
	/**
	 * Runs on the main thread. Whatever message arrives, it only marks the lists loaded and closes
	 * the loading dialog. The null check covers onPause having already dismissed and cleared it.
	 */
	private Handler mHandler = new Handler(){  
		public void handleMessage(Message msg) {   
			mLoaded = true;
			
			if ( m_pDialog != null) {
				m_pDialog.cancel();
			}
		}
	};
	
	/**
	 * Runs on mThread, so the fetch blocks there and not on the main thread. The message is posted
	 * only after getDataFromServer returns, so the popups never read the lists before mLoaded is
	 * set.
	 */
	Runnable runnable = new Runnable() {   
	    @Override     
	    public void run() {  
	    	getDataFromServer();
	    	mHandler.obtainMessage(MSG_SUCCESS, null ).sendToTarget();
	    }  
	}; 
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports);
        
        mtvRegion = (TextView) findViewById(R.id.text_region);
        mtvSportType = (TextView) findViewById(R.id.text_sport_type);
        
        // The message the thread posts is handled on the main thread only after onCreate returns,
        // so showProgressBar below has always made the dialog before mHandler can cancel it.
        mThread = new Thread(runnable);  
        mThread.start();  
        showProgressBar();
    }
    
    @Override  
    protected void onPause()
    {  
    	super.onPause();
	   	 // Only a dialog that is still showing is cleared. Once it is cleared, mHandler's null
	   	 // check skips it, and nothing shows it again when the activity resumes.
	   	 if (m_pDialog != null && m_pDialog.isShowing()) {
			 m_pDialog.dismiss();
			 m_pDialog = null;
	     }
    }  
    
    private void getDataFromServer()
    {
		YoukahuiApp app= (YoukahuiApp) getApplicationContext();		
		JsonInterface json = app.getJsonInterface();

    	
		mSportTypeArray = new ArrayList<SportTypeInfo>();
		mRegionArray = new ArrayList<RegionInfo>();
		mMenuSportArray = new ArrayList<SportTypeInfo>();
		mMenuRegionArray = new ArrayList<RegionInfo>();
		
		     
		// siteSearchingKey receives the two new, empty full lists. The menu lists are copied from
		// whatever those lists hold after it returns, so both menus list every entry until a pick
		// is made.
		json.siteSearchingKey(mSportTypeArray, mRegionArray);
		mMenuRegionArray.addAll(mRegionArray);
		mMenuSportArray.addAll(mSportTypeArray);
		
		app.setRegions(mRegionArray);
		app.setSportTypeInfo(mSportTypeArray);
    }
    
    
    public void onBtnBack(View v)
    {
        Log.i("youkahui", "SportsActivity onBtnBack" );
    	
    	finish();
    }
    
    public void onBtnAll(View v)
    {
        Log.i("youkahui", "SportsActivity onBtnAll" );	
    	
		// Type 0 carries no sport or region. FLAG_ACTIVITY_REORDER_TO_FRONT brings a running
		// SportsSiteActivity forward instead of stacking a new one.
		Intent intent = new Intent(v.getContext(), SportsSiteActivity.class ); 
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0 );
		
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtras(bundle);
		startActivity(intent);
    }
    
    public void onBtnSearch(View v)
    {
        Log.i("youkahui", "SportsActivity onBtnSearch" );	
        
    	Intent intent = new Intent(v.getContext(), SportsSiteActivity.class ); 
    	Bundle bundle = new Bundle();
    	// Type 1 sends both picks. An unset pick goes as id 0 with an empty name; for example, a
    	// region with no sport gives sportid 0 and sportname "".
    	bundle.putInt("type", 1 );
    	
    	if(mCurSportType != null)
    	{
    		bundle.putInt("sportid", mCurSportType.id );
        	bundle.putString("sportname", mCurSportType.typeName );    		
    	}
    	else
    	{
    		bundle.putInt("sportid", 0 );
        	bundle.putString("sportname", "" );		
    	}
    	
    	if(mCurRegion != null)
    	{
    		bundle.putInt("regionid", mCurRegion.id );
        	bundle.putString("regionname", mCurRegion.region );
    	}
    	else
    	{
    		bundle.putInt("regionid", 0 );
        	bundle.putString("regionname", "" );
    	}
    	
    	intent.putExtras(bundle);
    	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
    }
    
  //显示运动项目
    public void onBtnShowItem(View v) {
        
        Log.i("youkahui", "SportsActivity onBtnShowItem" );	
    	// mThread makes and fills the menu lists: no menu until its message has come
    	if (!mLoaded) {
    		return;
    	}
    	
    	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	 View menuView = inflater.inflate(R.layout.activity_sports_items, null);
    	LinearLayout menuLayout = (LinearLayout) menuView.findViewById(R.id.layout_sports_items); 
    			
    	PopupWindow popupItemWindow = new PopupWindow(menuView,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    	// Narrows mMenuSportArray to the sports offered in mCurRegion before the buttons are made.
    	// With no region picked, the list stays as it was last filled.
    	getSportTypeByRegionid();
		
    	if (mMenuSportArray != null) {
			for (int i = 0; i < mMenuSportArray.size(); i++) {
				Button btn = new Button(this);
				btn.setText(mMenuSportArray.get(i).typeName);
				// Each listener keeps the button's position i in mMenuSportArray, and onClick
				// reads it back to set mCurSportType.
				btn.setOnClickListener(new ItemsClickListener(popupItemWindow, i, mMenuSportArray.get(i).id, mMenuSportArray.get(i).typeName));
				menuLayout.addView(btn);
				btn.setPadding(20, 3, 20, 0);
			}
    	}

		
		Button btnCancel = new Button(this);
		String strCancel= getResources().getString(R.string.cancel);
		btnCancel.setText(strCancel);
		btnCancel.setPadding(20, 3, 20, 3);
		// Index 999 marks the cancel button: its listener only closes the popup and leaves the
		// current pick as it is.
		btnCancel.setOnClickListener(new ItemsClickListener(popupItemWindow, 999, 0, strCancel));
		menuLayout.addView(btnCancel);
		
     // 设置弹出窗口的动画效果组.AnimBottom
        popupItemWindow.setAnimationStyle(R.style.AnimBottom);
        // 设置为true,实现该效果，点击菜单窗口以外的区域，菜单窗口消失了。
        popupItemWindow.setOutsideTouchable(true);
        popupItemWindow.showAtLocation((View) findViewById(R.id.btn_search),
                Gravity.BOTTOM, 0, 0);
		
    }
    
    
  //显示运动区域
    public void onBtnShowRegion(View v) {
        
        Log.i("youkahui", "SportsActivity onBtnShowRegion" );	
    	if (!mLoaded) {
    		return;
    	}
    	
    	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	 View menuView = inflater.inflate(R.layout.activity_sports_regions, null);
    	LinearLayout menuLayout = (LinearLayout) menuView.findViewById(R.id.layout_sports_regions); 
    			
    	PopupWindow popupRegionWindow = new PopupWindow(menuView,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    	
    	// Narrows mMenuRegionArray to the regions of mCurSportType before the buttons are built.
    	getRegionBySportTypeid();
		
    	if (mMenuRegionArray != null) {
			for (int i = 0; i < mMenuRegionArray.size(); i++) {
				Button btn = new Button(this);
				btn.setText(mMenuRegionArray.get(i).region);
				btn.setOnClickListener(new RegionItemClickListener(popupRegionWindow, i, mMenuRegionArray.get(i).id, mMenuRegionArray.get(i).region));
				menuLayout.addView(btn);
				btn.setPadding(20, 3, 20, 0);
			}
    	}

		
		Button btnCancel = new Button(this);
		String strCancel= getResources().getString(R.string.cancel);
		btnCancel.setText(strCancel);
		btnCancel.setPadding(20, 3, 20, 3);
		btnCancel.setOnClickListener(new RegionItemClickListener(popupRegionWindow, 999, 999, strCancel));
		menuLayout.addView(btnCancel);
		
     // 设置弹出窗口的动画效果组.AnimBottom
        popupRegionWindow.setAnimationStyle(R.style.AnimBottom);
        // 设置为true,实现该效果，点击菜单窗口以外的区域，菜单窗口消失了。
        popupRegionWindow.setOutsideTouchable(true);
        popupRegionWindow.showAtLocation((View) findViewById(R.id.btn_search),
                Gravity.BOTTOM, 0, 0);
        
    }
    
	/**
	 * Handles one button of the sport popup. A normal pick sets the sport label from the stored
	 * name and takes mCurSportType from mMenuSportArray at the stored index. The cancel index 999
	 * changes nothing, and either way the popup closes.
	 */
	public class ItemsClickListener implements View.OnClickListener {
		private int mIndex = 0;
		private PopupWindow mPopMenu = null;
		private int mId;
		private String mSportType;
		
		public ItemsClickListener(PopupWindow popmenu, int index, int id, String sport)
		{
			mPopMenu = popmenu;
			mIndex = index;
			mId = id;
			mSportType = sport;
		}
		
		@Override
		public void onClick(View v) {
			
			if (mIndex == 999) {

				Log.i("youkahui", "onBtnShowRegion AlertDialog cancel" );	
			     
			} else {			
				mtvSportType.setText(mSportType);
				if(mMenuSportArray != null )
				{
					mCurSportType = mMenuSportArray.get(mIndex);
					Log.i("youkahui", "onBtnShowRegion mMenuSportArray mIndex:"+ mIndex +";mCurSportType name:"+mCurSportType.typeName );	
				}
				else
				{
					mCurSportType = null;
					Log.i("youkahui", "onBtnShowRegion mCurSportType is null" );	
				}

			}
			
			mPopMenu.dismiss();
		}
		
	}
	
	
	/**
	 * Handles one region popup button in the same way. A normal pick sets mCurRegion from
	 * mMenuRegionArray at the stored index and sets the region label from the stored name; 999
	 * only closes the popup.
	 */
	public class RegionItemClickListener implements View.OnClickListener {
		private int index = 0;
		private PopupWindow mPopMenu = null;
		
		private int mId;
		private String mRegion;
		
		public RegionItemClickListener(PopupWindow popMenu, int i, int id, String region) {
			mPopMenu = popMenu;
			index = i;
			mId = id;
			mRegion = region;
		}

		@Override
		public void onClick(View v) {
			if (index == 999) {
				
				Log.i("youkahui", "onBtnShowRegion AlertDialog cancel" );	
			    
			} else {
				if(mMenuRegionArray != null )
				{
					mCurRegion = mMenuRegionArray.get(index);
				}
				else
				{
					mCurRegion = null;
				}
				
				mtvRegion.setText(mRegion);
			}
			
			mPopMenu.dismiss();
		}
	}
	
	public void showProgressBar() {

		if ( m_pDialog != null && m_pDialog.isShowing()) {
			 m_pDialog.dismiss();
			 m_pDialog = null;
		}

		// Because back cannot close this dialog, only mHandler or onPause does.
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 风格
		m_pDialog.setMessage(getResources().getString(R.string.loading));
		m_pDialog.setIndeterminate(false);// 是否精确进度
		m_pDialog.setCancelable(false);// 是否接收点击取消
		m_pDialog.show();

	}
	
	
    /**
     * Keeps, in mSportTypeArray order, each sport whose regionIdArray holds mCurRegion's id. For
     * example, region 5 with sports A [3,5] and B [7] gives [A]; if the id appears twice in A's
     * array, A is added twice. With no region picked, the list is left as it is.
     */
    private void getSportTypeByRegionid()
    {
    	if(mCurRegion != null)
    	{
    		mMenuSportArray.clear();
    		int id = mCurRegion.id;
    		for(int i= 0; i < mSportTypeArray.size(); ++i )
    		{
    			ArrayList<Integer> regionAry =  mSportTypeArray.get(i).regionIdArray;
    			for(int j = 0; j < regionAry.size(); ++j )
    			{
    				if(id == regionAry.get(j) )
    				{
    					mMenuSportArray.add(mSportTypeArray.get(i));
    				}
    			}
    		}
    	}
    }
    
    /**
     * Builds the region menu in the order of mCurSportType's regionIdArray, not in mRegionArray's
     * order. For example, sport regions [7,3] checked against regions with ids 3, 5 and 7 give
     * [region 7, region 3]. Ids with no matching region are skipped, and with no sport picked the
     * list is left as it is.
     */
    private void getRegionBySportTypeid()
    {
    	
    	Log.i("youkahui","getRegionBySportTypeid begin" );
    	if(mCurSportType != null)
    	{
    		mMenuRegionArray.clear();
    		ArrayList<Integer> regionAry =  mCurSportType.regionIdArray;
    		for(int i= 0; i < regionAry.size(); ++i )
			{
    			int id = regionAry.get(i);
    			for(int j= 0; j < mRegionArray.size(); ++j )
    			{
    				if(id == mRegionArray.get(j).id )
    				{
    					mMenuRegionArray.add(mRegionArray.get(j));
    				}
    			}
			}
    	}
    }

}
