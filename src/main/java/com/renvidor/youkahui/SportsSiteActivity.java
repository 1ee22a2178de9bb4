/*
 * Fetches a filtered list of sports venues from the server page by page and shows it in a
 * ListView, with popup menus for sport type, region or business area, and sort order. getParam
 * turns the launching intent's extras into filter fields, then a worker thread loads the cached
 * region and sport lists, the full vendor ID list and the first page of vendor details, and posts
 * the result code to mHandler. On the main thread, mHandler updates the header texts and either
 * builds the list or shows the network error view. Filter and sort menus reset the paging cursor
 * and run freshrunnable, and scrolling to the end fetches and appends the next page. The ID list,
 * the cursor mCurItems and the page buffer mVendorBaseArray are written on worker threads and read
 * by the handlers once the matching message arrives.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.youkahui.DataInfo.IdName;
import com.renvidor.youkahui.DataInfo.RegionInfo;
import com.renvidor.youkahui.DataInfo.SportTypeInfo;
import com.renvidor.youkahui.DataInfo.VendorBaseInfo;
import com.renvidor.youkahui.DataInfo.VendorIdInfo;
import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.httpconnection.JsonInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The public onBtn* methods take the clicked View, the signature Android uses for click handlers
 * declared in a layout.
 */
public class SportsSiteActivity extends Activity {

	private YoukahuiApp     mApp;
	private SportsSiteItemAdapter mAdapter;
	private ListView mListView;
	private LinearLayout mLoadingLayout;               // Progress loading view
	private View mViewNetworkError;                     // Network error tips view

	private Thread     mThread        = null;          // Data acquisition thread
	private Thread     mFreshThread   = null;    
	/**
	 * Time of the last back press that showed the toast, checked against a 2000 ms window in
	 * onKeyDown.
	 */
	private long       mExitTime;                       // Exit interval
	private TextView   mtvTitle;                        // Project name
	private TextView   mtvTitleNum;                     // Number of venues
	private TextView   mtvRegion;                       // Current group name
	private TextView   mtvSort;                         // Sorting
	private View       mViewRegion;                     // Region of the grouping layout view
	private String     mTitle;
	private String     mTitleNum;
	private String     mRegion;
	private String     mRegionDefault;                  // Default region name
	private String     mSort;                           // Sorting
	private String     mSportName;
	/**
	 * Holds the most recently built menu, and the item listeners read labels back from it with
	 * getItemName.
	 */
	private Popupmenu  popup = null;
	private String mAreaName;

	// data
	private ArrayList<SportTypeInfo> mSportArray = null;
	/**
	 * Full ID list for the current filter, null until the first getIdInfoList; its order decides
	 * which vendors fall on each page.
	 */
	private ArrayList<VendorIdInfo>  mVendorIdInfoArray = null;           // vendor ID
	/**
	 * Only the page fetched last, cleared at the start of every getBaseInfoFromServer call.
	 */
	private ArrayList<VendorBaseInfo> mVendorBaseArray;  // Sort the contents of the current page
	/**
	 * Grows by one page each time getItemMapData or loadMoreData runs, and is cleared whenever a
	 * menu changes the filter or sort.
	 */
	private ArrayList<VendorBaseInfo> mTotalBaseArray;   // The stored data that has been fetched
	private ArrayList<IdName>        mAreaArray;
	private ArrayList<RegionInfo>    mRegionArray;

	/**
	 * Page size, also the minimum list length before onScroll will fetch another page.
	 */
	private int        mPageItems       = 10;            // Number of items per page
	/**
	 * Index in mVendorIdInfoArray of the first ID not yet fetched, advanced by each page's length
	 * and reset to 0 for every new query.
	 */
	private int        mCurItems;                       // Number of items currently acquired
	/**
	 * Equals the item position chosen in the sort popup, so the order of R.array.menu_recommand
	 * must match 0, 1 and 2.
	 */
	private int        mCurSortType     = 0;             // Currently the sorting method, 0-Default, 1-popularity, 2-recommend
	private int        mSearchType      = 0;             // Search type, 0-initial, 1-Regional search, 2-Project search, 3- Business district search
	private int        mSportTypeId;                    // Project search and regional search there is
	private int        mRegionid;                       // For regional search, default to 0
	private int        mAreaId;                         // Business district search

	/**
	 * Total returned by siteSearchingKey, stored on the application and shown beside the "all"
	 * entry of the sport popup.
	 */
	private int mSiteCount = 0;

	private ProgressDialog m_pDialog = null;

	private int dataType = 0;
	/**
	 * Tells freshrunnable to fetch a new ID list before the page; the filter menus set it, while
	 * the sort menu leaves it false and re-sorts the existing IDs locally.
	 */
	private boolean mBeFreshId = false;
	/**
	 * Values of msg.what for mHandler; arg1 carries the server result code, where 1 means success.
	 */
	private static final int MSG_GETDATA_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	private static final int MSG_REFRESH_SUCCESS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sports_site);

		// The cast requires the application class to be YoukahuiApp, and it throws
		// ClassCastException otherwise.
		mApp = (YoukahuiApp)getApplicationContext();

		// Both lists must exist before any worker starts, because getBaseInfoFromServer clears
		// mVendorBaseArray without a null check.
		mVendorBaseArray = new ArrayList<VendorBaseInfo>();
		mTotalBaseArray = new ArrayList<VendorBaseInfo>();

		mtvTitle = (TextView)findViewById(R.id.site_title);
		mtvTitleNum = (TextView)findViewById(R.id.site_num);
		mtvRegion = (TextView)findViewById(R.id.site_region);
		mtvSort = (TextView)findViewById(R.id.site_sort_key);
		mViewRegion = findViewById(R.id.btn_selected_region);

		// Must run before the thread starts, since runnable reads the filter fields that getParam
		// sets.
		getParam();

		// Network work runs off the main thread, and results reach the views only through
		// mHandler, which also cancels the dialog shown below.
		mThread = new Thread(runnable);
		mThread.start();
		showProgressBar();

	}
	@Override
	protected void onPause() {
		super.onPause();
		if (m_pDialog != null && m_pDialog.isShowing())
		{
			m_pDialog.dismiss();
			m_pDialog = null;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//当点击的是back键
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			// First press shows the toast and records the time, and a second press within 2000 ms
			// finishes. For example, a press at 10000 and another at 11500 differ by 1500, so the
			// activity closes; a press at 12500 instead would show the toast again. mExitTime
			// starts at 0, so the very first press always toasts.
			if ((System.currentTimeMillis()-mExitTime) > 2000) {
				Toast.makeText(SportsSiteActivity.this, getResources().getString(R.string.twice_pressed_back), Toast.LENGTH_SHORT).show();                
				mExitTime = System.currentTimeMillis();
			} else {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Keep the new intent so that getIntent() returns it
		super.onNewIntent(intent);
		// Replaces the stored intent so getParam reads the new extras instead of the ones from
		// onCreate.
		setIntent(intent);
		Bundle bundle = getIntent().getExtras(); 
		if(bundle != null){
			// Starts paging from the first ID of the list the new query will fetch.
			mCurItems = 0;
			getParam();
			mThread = new Thread(runnable);
			mThread.start();
			showProgressBar();
		}
	}
	/**
	 * Get Parameter;
	 *0-for initial, 1 regional hit the search; 2-Project search; 3- business circle search;
	 */
	private void getParam() {
		Bundle bundle = getIntent().getExtras(); 

		// With no extras every filter is 0, and mSearchType keeps its previous value, which starts
		// as 0.
		if(bundle == null){
			mSportTypeId = 0;
			mRegionid = 0;
			mAreaId = 0;
		}else{
			mSearchType = bundle.getInt("type");
			switch (mSearchType) {
			case 0:
				mSportTypeId = 0;
				mRegionid = 0;
				mAreaId = 0;
				
				// Reads the application's region cache, which is empty until getRegionsFromServer
				// has filled it once.
				mRegionArray = mApp.getRegions();

				break;
			// Region search: sport and region both come from the extras, and the area filter is
			// cleared.
			case 1:
				mAreaId = 0;
				mSportTypeId = bundle.getInt("sportid");
				mRegionid = bundle.getInt("regionid");
				mSportName = bundle.getString("sportname");
				mRegionDefault = bundle.getString("regionname");

				mRegionArray = mApp.getRegions();
				break;
			// Sport-only search, so the region label falls back to the "all regions" string.
			case 2:
				mSportTypeId = bundle.getInt("sportid");
				mSportName = bundle.getString("sportname");
				mRegionid = 0;
				mAreaId = 0;
				mRegionDefault = getResources().getString(R.string.site_all_regions);

				mRegionArray = mApp.getRegions();

				break;
			// Business-area search: region and sport are cleared, and the header shows the area
			// name looked up by id; onBtnSelectedRegion later opens the area menu for this type.
			case 3:
				mSportTypeId = 0;
				mRegionid = 0;
				mAreaId = bundle.getInt("areaid");

				mAreaArray = mApp.getAreas();

				mRegionDefault = mApp.getAreaNameById(mAreaId);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Display text information
	 */
	private void showTextInfo(){
		// A sport id of 0 means no sport filter, so the title shows the "all" string.
		if(mSportTypeId  == 0){
			mTitle = getResources().getString(R.string.all);
		}else{
			mTitle = mSportName;
		}
		// Counts the whole ID result set rather than the current page, so mVendorIdInfoArray must
		// already be filled by getIdInfoList, which runs before the message is sent.
		mTitleNum = String.format(getResources().getString(R.string.site_num), mVendorIdInfoArray.size());
		if(mSearchType == 0){
			mRegionDefault = getResources().getString(R.string.site_all_regions);
		}
		
		mtvTitle.setText(mTitle);
		mtvTitleNum.setText(mTitleNum);
		mtvRegion.setText(mRegionDefault);
		// Always shows the default sort label, whatever mCurSortType holds.
		mtvSort.setText(getResources().getString(R.string.site_sort_default));

	}
	/**
	 *Get the project and region information from the server;
	 */
	private void getRegionsFromServer() {
		// The application's region list acts as a cache. When it is empty, one siteSearchingKey
		// call fills both regions and sport types and returns the site count, and all three are
		// stored on the application; later calls reuse the stored lists.
		if(mApp.getRegions().size()==0){
			mRegionArray = new ArrayList<RegionInfo>();
			mSportArray = new  ArrayList<SportTypeInfo>();
			JsonInterface json = mApp.getJsonInterface();
			mSiteCount = json.siteSearchingKey(mSportArray, mRegionArray);
			mApp.setSiteCount(mSiteCount);
	
			mApp.setRegions(mRegionArray);
			mApp.setSportTypeInfo(mSportArray);
		}else{
			mRegionArray = mApp.getRegions();
			mSportArray = mApp.getSportTypeInfo();
		}
	}
	/**
	 * From the server to obtain ID information;
	 */
	private int getIdInfoList() {
		int ret;

		JsonInterface json = mApp.getJsonInterface();
		// Created on first use and cleared on every call, so a new search replaces the old IDs
		// instead of appending to them.
		if(mVendorIdInfoArray == null){
			mVendorIdInfoArray = new ArrayList<VendorIdInfo>();
		}
		mVendorIdInfoArray.clear();
		// Sends the three current filter ids; the returned code goes straight to the handlers,
		// which treat 1 as success.
		ret = json.searchVendors(1, mSportTypeId, mRegionid, mAreaId, mVendorIdInfoArray);

		Log.i("youkahui", "SportsSiteActivity getIdInfoList id size:"+mVendorIdInfoArray.size());
		
		return ret;
	}
	/**
	 * Gets the basic information of a business;
	 */
	private int getBaseInfoFromServer() {
		int ret;
		
		Log.i("youkahui", "SportsSiteActivity getBaseInfoFromServer id size:"+mVendorIdInfoArray.size());
		mVendorBaseArray.clear();
		JsonInterface json = mApp.getJsonInterface();
		// Takes up to mPageItems IDs from the cursor onward. A null result means every ID has
		// already been fetched, which is reported as 1 with an empty page.
		long[] nextId = getNextPageItemId(mCurItems);     // Get the next page data ID;
		if(nextId == null){
			ret = 1;
		}else{
			ret = json.getVendorBasicInfo(1, nextId, mVendorBaseArray);
			// The cursor advances by the number of IDs requested, whatever code the server call
			// returned.
			mCurItems += nextId.length;
			// Reorders only the fetched page, descending by the field matching the sort type. For
			// example, popularity values 30 and 50 give 50 first, because the comparator returns
			// s2 minus s1.
			if(mCurSortType == 1){
				Comparator<VendorBaseInfo> comparator = new Comparator<VendorBaseInfo>(){
					public int compare(VendorBaseInfo s1, VendorBaseInfo s2) {        
						return s2.popularly - s1.popularly;
					}
				};

				Collections.sort(mVendorBaseArray, comparator); 

			}else if(mCurSortType == 2){
				Comparator<VendorBaseInfo> comparator = new Comparator<VendorBaseInfo>(){
					public int compare(VendorBaseInfo s1, VendorBaseInfo s2) {        
						return s2.prefer - s1.prefer;
					}
				};

				Collections.sort(mVendorBaseArray, comparator); 

			}
		}

		return ret;
	}
	/**
	 * The sport type selection button;
	 * @param v
	 */
	public void onBtnClass(View v){
		// The popup takes the width of the region button so the three menus line up.
		int width = mViewRegion.getMeasuredWidth();
		popup = new Popupmenu(mListView.getContext(), width);
		if(mVendorIdInfoArray != null){
			// Entry 0 is "all" with the cached site count, and the sport entries follow, so list
			// position i maps to mSportArray index i-1.
			popup.addItemNote(getResources().getString(R.string.all),"(" + String.valueOf(mApp.getSiteCount()) + ")");
		}
		if(mSportArray != null){
			for(int i=0; i< mSportArray.size(); i++){
				popup.addItemNote(mSportArray.get(i).typeName, "(" + String.valueOf(mSportArray.get(i).total) + ")");
			}
		}
		popup.showAsDropDown(v);

		popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Log.i("youkahui", "SportsSiteActivity onItemClick position:"+position+";name:"+view.getTag().toString());
				if(position == 0){
					mSportTypeId = 0;
				}else{
					// For example, position 3 selects mSportArray.get(2).id.
					mSportTypeId = mSportArray.get(position -1).id;
				}
				mtvTitle.setText(popup.getItemName(position));

				// refresh
				mCurItems = 0;
				// A new sport needs a new ID list, so freshrunnable fetches IDs before the first
				// page; the region and area filters stay as they were.
				mBeFreshId = true;
				mTotalBaseArray.clear();
				mFreshThread = new Thread(freshrunnable);
				mFreshThread.start();
				showProgressBar();

				popup.dismiss();
			}			  
		});
	}
	
	public void onBtnSelectedRegion(View v){
		Log.i("youkahui", "SportsSiteActivity onBtnSelectedRegion");
		// Business-area searches (type 3) pick from areas, and every other type picks from
		// regions.
		if(mSearchType == 3){
			popAreaMenu(v);
		}else{
			popRegionMenu(v);
		}
	}
	
	/**
	 * The popup grouping;
	 * @param v
	 */
	private void popRegionMenu(View v){
		int width = mViewRegion.getMeasuredWidth();
		Log.i("youkahui","SportsSiteActivity *****************  popRegionMenu width :"+width);
		popup = new Popupmenu(mListView.getContext(), width);
		// Entry 0 is "all regions", so a region's index in mRegionArray is its position minus 1.
		popup.addItem(getResources().getString(R.string.site_all_regions));
		
		String strShenZhen = getResources().getString(R.string.shenzhen);
		if(mRegionArray != null){
			for(int i=0; i < mRegionArray.size(); i++){
				// Removes the text of R.string.shenzhen from each label for display only; the id
				// is still read from mRegionArray by position.
				String strRegion = mRegionArray.get(i).region.replace(strShenZhen, "");
				popup.addItem(strRegion);
			}
		}

		popup.showAsDropDown(v);
		popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Clears the area filter so a region choice never combines with an earlier area
				// choice.
				mAreaId = 0;
				if(position == 0){
					mRegionid = 0;
				}else{
					mRegionid = mRegionArray.get(position-1).id;
				}
				mtvRegion.setText(popup.getItemName(position));
				//refresh
				mCurItems = 0;
				mTotalBaseArray.clear();
				mBeFreshId = true;
				Log.i("youkahui", "SportsSiteActivity ************************************  popRegionMenu mRegionid:"+mRegionid);
				mFreshThread = new Thread(freshrunnable);
				mFreshThread.start();
				showProgressBar();
				
				popup.dismiss();

			}			  
		});
	}
	private void popAreaMenu(View v){
		Log.i("youkahui", "SportsSiteActivity ************************************  popAreaMenu");
		int width = mViewRegion.getMeasuredWidth();
		popup = new Popupmenu(mListView.getContext(), width);
		popup.addItem(getResources().getString(R.string.all));
		if(mAreaArray != null){
			for(int i=0; i < mAreaArray.size(); i++){
				popup.addItem(mAreaArray.get(i).name);
			}
		}

		popup.showAsDropDown(v);
		popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Clears the region filter, the mirror of popRegionMenu, so only the area applies.
				mRegionid = 0;
				if(position == 0){
					mAreaId = 0;
				}else{
					mAreaId = mAreaArray.get(position-1).id;
				}
				mtvRegion.setText(popup.getItemName(position));
				//refresh
				mCurItems = 0;
				mBeFreshId = true;
				mTotalBaseArray.clear();
				mFreshThread = new Thread(freshrunnable);
				mFreshThread.start();
				showProgressBar();
				
				popup.dismiss();

			}			  
		});
	}

	/**
	 * Button-popularity, recommended sorting pop;
	 * @param v
	 */
	public void onBtnSelectedRecommand(View v){
		int width = mViewRegion.getMeasuredWidth();

		Log.i("youkahui","SportsSiteActivity onBtnSelectedRecommand");
		popup = new Popupmenu(mListView.getContext(), width);
		String[] arr = getResources().getStringArray(R.array.menu_recommand);

		popup.addItems(arr);

		popup.showAsDropDown(v);

		popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Choosing the current sort only closes the menu and fetches nothing.
				if(mCurSortType == position){
					popup.dismiss();
				}else{
					mCurSortType = position;
					if(mCurSortType == 0){
						// At the beginning of the sort;
						Comparator<VendorIdInfo> comparator = new Comparator<VendorIdInfo>(){
							public int compare(VendorIdInfo s1, VendorIdInfo s2) {        
								return s1.vendorId - s2.vendorId;
							}
						};
						Collections.sort(mVendorIdInfoArray, comparator); 
						mCurItems = 0;
						mTotalBaseArray.clear();
						mFreshThread = new Thread(freshrunnable);
						mFreshThread.start();
						showProgressBar();
					}else if(mCurSortType == 1){
						// Popularity rank;
						Comparator<VendorIdInfo> comparator = new Comparator<VendorIdInfo>(){
							public int compare(VendorIdInfo s1, VendorIdInfo s2) {        
								return s2.popularly - s1.popularly;
							}
						};
						Collections.sort(mVendorIdInfoArray, comparator); 
						mCurItems = 0;
						mTotalBaseArray.clear();
						mFreshThread = new Thread(freshrunnable);
						mFreshThread.start();
						showProgressBar();

					}else if(mCurSortType == 2){
						// Recommended order;
						Comparator<VendorIdInfo> comparator = new Comparator<VendorIdInfo>(){
							public int compare(VendorIdInfo s1, VendorIdInfo s2) {        
								return s2.preferring - s1.preferring;
							}
						};
						Collections.sort(mVendorIdInfoArray, comparator); 
						mCurItems = 0;
						mTotalBaseArray.clear();
						mFreshThread = new Thread(freshrunnable);
						mFreshThread.start();
						showProgressBar();

					}
					mtvSort.setText(popup.getItemName(position));
					popup.dismiss();
				}
			}			  
		});
	}
	/**
	 * Back to home page is re entry mode;
	 * @param v
	 */
	public void onBtnHome(View v){
		Log.i("youkahui","SportsSiteActivity onBtnHome");

		// Clears every filter and the cursor, then reruns the full load as if no extras had been
		// given.
		mSearchType = 0;
		mSportTypeId = 0;
		mRegionid = 0;
		mAreaId = 0;
		mCurItems = 0;
		
		mRegionArray = mApp.getRegions();

		mThread = new Thread(runnable);
		mThread.start();
		showProgressBar();
	}
	/**
	 * Click the search;
	 * @param v
	 */
	public void onBtnSearch(View v){

		Log.i("youkahui","SportsSiteActivity onBtnSearch");
		Intent intent = new Intent(v.getContext(), SiteSearchActivity.class);
		// REORDER_TO_FRONT brings an existing search activity instance forward instead of stacking
		// a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		
	}
	/**
	 * Click my orders;
	 * @param v
	 */
	public void onBtnOrder(View v){
		Log.i("youkahui","SportsSiteActivity onBtnOrder");
		// Users who are not logged in go to the login screen with NEXT_VIEW_ORDER under
		// NEXT_VIEW_KEY; logged-in users open the order list directly.
		if(!mApp.isLogin()){
			Log.i("youkahui","SportsSiteActivity onBtnOrder login");
			Intent intent = new Intent(v.getContext(), MineLoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt(MineLoginActivity.NEXT_VIEW_KEY, MineLoginActivity.NEXT_VIEW_ORDER);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}else{
			Log.i("youkahui","SportsSiteActivity onBtnOrder order");
			Intent intent = new Intent(v.getContext(), MineOrderActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Click personal center;
	 * @param v
	 */
	public void onBtnMine(View v){
		Log.i("youkahui","SportsSiteActivity onBtnMine");

		Intent intent = new Intent(v.getContext(), MineLoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
	/**
	 * Network error, click to refresh;
	 * @param v
	 */
	public void onBtnNetworkRefresh(View v){
		Log.i("youkahui","SportsSiteActivity onBtnNetworkRefresh");
		
		// Retries the whole load, including regions and IDs, starting from the first page.
		mCurItems = 0;
		mThread = new Thread(runnable);
		mThread.start();
		showProgressBar();
	}
	/**
	 * Display the network error interface;
	 */
	private void showNetworkError() {
		Log.i("youkahui","SportsSiteActivity showNetworkError");
		// Display the network error tip
		mViewNetworkError = (LinearLayout) findViewById(R.id.layout_network_error_tip);
		mViewNetworkError.setVisibility(View.VISIBLE);
		mListView = (ListView) findViewById(R.id.listview_site_item);
		mListView.setVisibility(View.GONE);
		
	}
	/**
	 * Hide the network error interface;
	 */
	private void hideNetWorkError() {
		mViewNetworkError = (LinearLayout) findViewById(R.id.layout_network_error_tip);
		mViewNetworkError.setVisibility(View.GONE);
		mListView = (ListView) findViewById(R.id.listview_site_item);
		mListView.setVisibility(View.VISIBLE);
		
	}
	/**
	 * Show ListView;
	 */
	private void showListView() {
		Log.i("youkahui","SportsSiteActivity showListView begin");
		
		// Hide the network error tip
		mViewNetworkError = findViewById(R.id.layout_network_error_tip);
		mViewNetworkError.setVisibility(View.GONE);
		mListView = (ListView) findViewById(R.id.listview_site_item);
		mListView.setVisibility(View.VISIBLE);
		// Each full load gets a new adapter built from the current page; getItemMapData also
		// appends that page to mTotalBaseArray.
		mAdapter = new SportsSiteItemAdapter(getApplicationContext(), getItemMapData());
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new MyOnScrollListener());
		mListView.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long id) {
						int vendorid;
						// Marks the tapped row as selected and redraws the list before opening the
						// detail screen.
						mAdapter.setSelectItem(position);
						mAdapter.notifyDataSetInvalidated();
						Intent intent = new Intent(adapterView.getContext(), SiteDetailInfoActivity.class);

						Bundle bundle = new Bundle();
						// Reads the vendor id and name back from the row map under the "id" and
						// "shopname" keys that getItemMapData writes, and passes sport id 0.
						vendorid = Integer.parseInt(((HashMap) mAdapter.getData().get(position)).get("id").toString());
						bundle.putInt("vendorid", vendorid);
						bundle.putInt("sportid", 0);
						bundle.putString("vendorname", ((HashMap) mAdapter.getData().get(position)).get("shopname").toString());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
				);
		Log.i("youkahui","SportsSiteActivity showListView end");
	}



	// Returns the ID of the next page

	private long[] getNextPageItemId(int curItems) {

		long [] ret = null;
		Log.i("youkahui", "SportsSiteActivity getNextPageItemId mVendorIdInfoArray len:"+mVendorIdInfoArray.size());
		int total = mVendorIdInfoArray.size();
		int pagesize = 0;
		// Worked example with 25 IDs and a page size of 10: a cursor of 0 gives 10 IDs, a cursor
		// of 20 gives 25 minus 20, which is 5, and a cursor of 25 gives null.
		if(total == curItems){
			ret = null;
		}else{
			if(total <= mPageItems+curItems){
				pagesize = total-curItems;
			}else{
				pagesize = mPageItems;
			}
			// If the cursor is past the end of a shorter list, the page size clamps to 0 and an
			// empty array is returned instead of null.
			if(pagesize<0){
				pagesize = 0;
			}
			ret = new long[pagesize];
			for(int i=0; i<pagesize; i++){
				ret[i] = mVendorIdInfoArray.get(curItems+i).vendorId;
			}
		}

		return ret;
	}
	/**
	 * Build the list item data of the current page
	 * @return The list of the sports page
	 */
	private List<HashMap<String, Object>> getItemMapData() {
		Log.i("youkahui", "ShopFragment getItemMapData begin");
		List<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();

		int len = mVendorBaseArray.size();

		for(int i=0; i<len; i++){
			// Row keys id, url, shopname, shopaddr, servicedesc, like and sport are what the
			// adapter and the row click listener read.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", mVendorBaseArray.get(i).id);
			map.put("url", mVendorBaseArray.get(i).vendorIcon);
			map.put("shopname", mVendorBaseArray.get(i).vendorName);
			map.put("shopaddr", mVendorBaseArray.get(i).address);
			String servicedesc = "";
			// Joins the sub-service strings with single spaces, so entries A and B become "A B",
			// and no entries give "".
			for(int j=0; j<mVendorBaseArray.get(i).subserviceArray.size(); j++){
				if(j==0){
					servicedesc = mVendorBaseArray.get(i).subserviceArray.get(j).toString();
				}else{
					servicedesc = servicedesc +" "+ mVendorBaseArray.get(i).subserviceArray.get(j).toString();
				}
			}
			map.put("servicedesc", servicedesc);
			map.put("like", mVendorBaseArray.get(i).prefer);
			int size = mVendorBaseArray.get(i).subTypeArray.size();
			// The sport icon comes from the first sub-type's itemTypeId, or 0 when there are no
			// sub-types.
			if(size>0){
				map.put("sport", mVendorBaseArray.get(i).subTypeArray.get(0).itemTypeId);
			}else{
				map.put("sport", 0);

			}
			Log.i("youkahui", "ShopFragment getItemMapData shopname:" + mVendorBaseArray.get(i).vendorName);
			datas.add(map);
		}
		// Records the page in mTotalBaseArray as a side effect of building the rows.
		addMoreBaseInfo(mVendorBaseArray);
		Log.i("youkahui", "ShopFragment getItemMapData end");
		return datas;
	}
	/**
	 * Load more data
	 *
	 */
	public void loadMoreData(){
		// Builds rows the same way as getItemMapData, but appends them to the existing adapter
		// rather than replacing its data; the scroll listener's handler calls it on the main
		// thread after a page is fetched.
		List<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();

		int len = mVendorBaseArray.size();

		for(int i=0; i<len; i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", mVendorBaseArray.get(i).id);
			map.put("url", mVendorBaseArray.get(i).vendorIcon);
			map.put("shopname", mVendorBaseArray.get(i).vendorName);
			map.put("shopaddr", mVendorBaseArray.get(i).address);
			String servicedesc = "";
			for(int j=0; j<mVendorBaseArray.get(i).subserviceArray.size(); j++){
				if(j==0){
					servicedesc = mVendorBaseArray.get(i).subserviceArray.get(j).toString();
				}else{
					servicedesc = servicedesc +" "+ mVendorBaseArray.get(i).subserviceArray.get(j).toString();
				}
			}
			map.put("servicedesc", servicedesc);
			map.put("like", mVendorBaseArray.get(i).prefer);
			int size = mVendorBaseArray.get(i).subTypeArray.size();
			if(size>0){
				map.put("sport", mVendorBaseArray.get(i).subTypeArray.get(0).itemTypeId);
			}else{
				map.put("sport", 0);

			}
			datas.add(map);
		}
		addMoreBaseInfo(mVendorBaseArray);
		// The adapter is created here only if no full load has made one yet.
		if(mAdapter == null){
			mAdapter = new SportsSiteItemAdapter(mListView.getContext(), datas);

			mListView.setAdapter(mAdapter);
		}else{
			mAdapter.addData(datas);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Add all the data to the list;
	 * @param nextBaseArray
	 */
	private void addMoreBaseInfo(ArrayList<VendorBaseInfo> nextBaseArray){
		mTotalBaseArray.addAll(nextBaseArray);
	}

	/**
	 *Re initialize the list display;
	 *@param datas
	 */
	private void refreshNewData(List<HashMap<String, Object>> datas) {
		int len = datas.size();	
		if(len==0){
			getItemMapData();
		}
		if(mAdapter == null){
			mAdapter = new SportsSiteItemAdapter(mListView.getContext(), datas);
			mListView.setAdapter(mAdapter);
		}else{
			mAdapter.refleshData(datas);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Get the total number of current items
	 */
	private int getCurTotalItemCount() {
		// The size of the full ID list, used by onScroll as the limit for loading more pages.
		int len = mVendorIdInfoArray.size();
		
		return len;
	}
	public void showProgressBar()
	{
		// Closes any dialog that is already showing, so only one loading dialog exists at a time.
		if (m_pDialog != null && m_pDialog.isShowing())
		{
			m_pDialog.dismiss();
			m_pDialog = null;
		}
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage(getResources().getString(R.string.loading));
		m_pDialog.setIndeterminate(false);
		// The progress box cannot be cancelled by the back button
		m_pDialog.setCancelable(false);

		m_pDialog.show();
	}
	/**
	 * Created during construction on the main thread, so handleMessage runs on that thread and may
	 * update views.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Any message ends the loading state, whether the load succeeded or failed.
			if(m_pDialog!=null){
				m_pDialog.cancel();
			}
			switch (msg.what) {
			case MSG_GETDATA_SUCCESS:
				// arg1 is the code from getIdInfoList or getBaseInfoFromServer. Only 1 builds the
				// list, and 0 or any other value shows the network error view with the header
				// texts still filled in.
				switch(msg.arg1){
				case 0:

					// No information
					// Come in from other interfaces to display the corresponding text information
					showTextInfo();
					// The presentation of network errors
					showNetworkError();
					break;
				case 1:
					// The data request is complete
					// Come in from other interfaces to display the corresponding text information
					showTextInfo();
					showListView();
					break;
				default:
					// Come in from other interfaces to display the corresponding text information
					showTextInfo();
					// Inform the network error
					showNetworkError();
					break;
				}


				break;
			case MSG_REFRESH_SUCCESS:
				switch(msg.arg1){
				case 1:
					// Hiding the network interface, the interface display the selected content
					hideNetWorkError();
					// The header count follows the new ID list, whose size may differ after a
					// filter change.
					mTitleNum = String.format(getResources().getString(R.string.site_num), mVendorIdInfoArray.size());
					mtvTitleNum.setText(mTitleNum);
					// The rows are refreshed only when a full load has already created an adapter,
					// and the list then jumps back to the first row.
					if(mAdapter!=null){
						mAdapter.refleshData(getItemMapData());
						mAdapter.notifyDataSetChanged();
						mListView.setSelection(0);
					}
					break;
				default:
					// Inform the network error
					showNetworkError();
					break;
				}
				break;
				
			default:
				showNetworkError();
				break;
			}
		}
	};
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			int ret;
			
			// Makes sure the region and sport lists exist before fetching IDs for the menus.
			getRegionsFromServer();
			
			ret = getIdInfoList();
			
			// If the ID fetch fails, its code is sent to mHandler as is and no page is requested.
			if(ret!=1){
				mHandler.obtainMessage(MSG_GETDATA_SUCCESS, ret, 0).sendToTarget();
			}else{
				ret = getBaseInfoFromServer();
				
				mHandler.obtainMessage(MSG_GETDATA_SUCCESS, ret, 0).sendToTarget();
			}

		}
	};
	Runnable freshrunnable = new Runnable() {
		@Override
		public void run() {
			int ret;
			
			// The flag is cleared before the fetch, so sort-only refreshes that follow reuse the
			// ID list fetched here.
			if(mBeFreshId){
				mBeFreshId = false;
				ret = getIdInfoList();
				if(ret!=1){
					mHandler.obtainMessage(MSG_REFRESH_SUCCESS, ret, 0).sendToTarget();
					return;
				}
			}
			ret = getBaseInfoFromServer();

			mHandler.obtainMessage(MSG_REFRESH_SUCCESS, ret, 0).sendToTarget();

		}
	};
	// ListView scroll listener, loads the next page when the end is reached
	public final class MyOnScrollListener implements AbsListView.OnScrollListener {

		/**
		 * Used only with this listener's own handler below, not with the activity's MSG_* codes.
		 */
		protected static final int GET_DATA_SUCCESS = 0;
		/**
		 * Allows only one page fetch at a time: it is false while a fetch runs and set back to
		 * true after loadMoreData appends the rows.
		 */
		Boolean finish = true;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) { 
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: 
				// Passes touch-scrolling and idle state to the adapter; a fling changes nothing.
				mAdapter.setScrollingStatus(true);
				break; 
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: 

				mAdapter.setScrollingStatus(false); 
				break; 
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING: 

				break; 

			} 
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// For example, a first visible row of 5 with 5 rows visible and 10 in the list gives
			// 10, which equals the total, so the end has been reached.
			int lastVisibleIndex = firstVisibleItem + visibleItemCount;  
			if(lastVisibleIndex == totalItemCount&&finish){  
				// Loads more only after at least one full page is showing and while fewer rows are
				// listed than there are IDs. With 25 IDs, a list of 20 rows loads more, and a list
				// of 25 stops.
				if(lastVisibleIndex>=mPageItems && lastVisibleIndex < getCurTotalItemCount()){
					finish = false;
					new Thread() {
						public void run() {

							// The result code is not checked, and the handler appends whatever
							// page is in mVendorBaseArray.
							getBaseInfoFromServer();
							Message m = new Message();
							m.what = GET_DATA_SUCCESS;
							m.obj = null;
							mHandler.sendMessage(m);
						}
					}.start();
				}
			}

		}
		/**
		 * Built when showListView creates the listener on the main thread, so loadMoreData runs
		 * there.
		 */
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case GET_DATA_SUCCESS:
					loadMoreData();
					finish = true;
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		};
	}
}
