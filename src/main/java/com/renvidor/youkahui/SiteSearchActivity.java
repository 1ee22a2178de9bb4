/*
 * Shows a venue search screen with three tab lists (hot sports, popular vendors, areas) and a
 * keyword result list, of which one is visible at a time. onCreate starts a background thread that
 * fetches vendors and areas through the app's JsonInterface and takes sport types from the app
 * object, then posts MSG_SUCCESS so the UI-thread handler builds the adapters and shows the hot
 * sports list. Each search (drop-down pick, editor action or search button) stores the key in
 * mQueryKey, starts a thread running searchrunnable and shows a spinner, and the results return in
 * a MSG_SEARCH_SUCCESS message. Tapping a row opens SportsSiteActivity or SiteDetailInfoActivity
 * with that row's id in the extras.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.youkahui.DataInfo.HotSportsInfo;
import com.renvidor.youkahui.DataInfo.IdName;
import com.renvidor.youkahui.DataInfo.SportTypeInfo;
import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.customwidget.AlertDialog;
import com.renvidor.youkahui.customwidget.ArrayAdapter;
import com.renvidor.youkahui.httpconnection.JsonInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SiteSearchActivity extends Activity {
	private ListView mSearchListView;
	private ListView mHotSportsListView;
	private ListView mHotVendorListView;
	private ListView mHotZoneListView;
	private AutoCompleteTextView mAutoText;
	private Button mTabHotSport;
	private Button mTabHotVendor;
	private Button mTabHotZone;
	
	
	/**
	 * Filled by the worker threads and read on the UI thread after a message; row i of each list
	 * view comes from index i of its list, and the click listeners rely on that to find the tapped
	 * item.
	 */
	private ArrayList<HotSportsInfo> mHotSportsInfo;
	private ArrayList<IdName> mVendorsArray;
	private ArrayList<IdName> mAreaArray;
	private ArrayList<IdName> mSearchArray;
	/**
	 * Taken from the app object in getDataFromServer and null until then, so getHotSportsData and
	 * the hot sport clicks need the first load to have run.
	 */
	private ArrayList<SportTypeInfo> mSportArray=null;
	/**
	 * Fixed suggestions shown in the drop-down of mAutoText.
	 */
	private String[] mVendorKeys = {"纯悦然","热点瑜伽","第一羽毛球"};  
	
	
	private Thread mThread;
	private Thread mFreshThread;
	private SiteHotSportItemAdapter mHotSportsAdapter;
	private SimpleTextItemAdapter mHotVendorAdapter;
	private SimpleTextItemAdapter mHotZoneAdapter;
	private SimpleTextItemAdapter mSearchAdapter;
	
	private String mQueryKey;
	/**
	 * Selected tab for changeTabBtnBackground: 0 means none (search results showing), 1 hot
	 * sports, 2 vendors, 3 areas.
	 */
	private int mCurIndex = 1;
	/**
	 * Color.argb(0, 0, 0, 0) is 0, and setBackgroundResource with id 0 removes the button's
	 * background.
	 */
	private int backgroundColor = Color.argb(0, 0, 0, 0);
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	private static final int MSG_SEARCH_SUCCESS = 2;
	private ProgressDialog  m_pDialog= null;
	private YoukahuiApp mApp;
	
	/**
	 * Created at field init on the UI thread, so handleMessage runs there and may touch views; the
	 * worker threads only post to it.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		    switch (msg.what) {
		    // Runs after the first load has filled the vendor and area lists; each list view gets
		    // a new adapter from the current data, and initSearchListView rebuilds from
		    // mSearchArray, so results already delivered are kept.
		    case MSG_SUCCESS:
		    	showAutoSearchView();
		    	showHotSportList();
		    	initHotSportsListView();
		    	initHotVendorListView();
		    	initHotZoneListView();
		    	initSearchListView();
		        break;
		    // The search's own list arrives with its message. mSearchAdapter is made in onCreate,
		    // so results may come before the first load has finished.
		    case MSG_SEARCH_SUCCESS:
		    	mSearchArray = (ArrayList<IdName>) msg.obj;
		    	showSearchList();
		    	refreshSearchListView();
		    	break;
		    default:		    	
		    	break;
		    }
		    // The first load or search to finish closes whatever spinner is showing; after onPause
		    // the field is null and nothing happens.
		    if (m_pDialog != null)
		        m_pDialog.cancel();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_site_search);
		mApp = (YoukahuiApp)getApplicationContext();
		mHotSportsInfo = new ArrayList<HotSportsInfo>();
		mVendorsArray = new ArrayList<IdName>();
		mAreaArray = new ArrayList<IdName>();
		mSearchArray = new ArrayList<IdName>();
		mSearchListView = (ListView)findViewById(R.id.list_search_vendor);
		mHotSportsListView = (ListView)findViewById(R.id.list_hot_sports);
		mHotVendorListView = (ListView)findViewById(R.id.list_hot_vendor);
		mHotZoneListView = (ListView)findViewById(R.id.list_hot_zone);
		mAutoText = (AutoCompleteTextView)findViewById(R.id.autotext_search);
		mAutoText.clearFocus();
		mTabHotSport = (Button)findViewById(R.id.btn_hot_sports);
		mTabHotVendor = (Button)findViewById(R.id.btn_hot_vendor);
		mTabHotZone =  (Button)findViewById(R.id.btn_hot_zone);
		initSearchListView();
		// Network work stays off the UI thread; its only way back is the MSG_SUCCESS message.
		mThread = new Thread(runnable);
		mThread.start();
		showProgressBar();
	}	
	 
	@Override
	protected void onPause() {
		super.onPause();
		// Dropping the dialog here means the handler's later cancel finds null instead of touching
		// a dialog of a paused activity.
		if(m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
	}
	/**
	 * Called only from the handler after the first load, so the drop-down and editor listeners
	 * exist only once that load is done.
	 */
	public void showAutoSearchView(){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,mVendorKeys);
		mAutoText.setAdapter(adapter);
		mAutoText.setOnItemClickListener(new AdapterView.OnItemClickListener()   
		{     
		   @Override
		   public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,  
		        long arg3) {     
               Log.i("youkahui", "SiteSearchActivity onItemClick arg2:"+arg2+";arg3:"+arg3);
               // A search shows the result list in place of any tab, so index 0 clears all three
               // tab highlights.
               mCurIndex = 0;
               changeTabBtnBackground();
               hideSoftInput();
               // The key is the text in the view, not an entry looked up in mVendorKeys by
               // position.
               mQueryKey = mAutoText.getText().toString();
               mFreshThread = new Thread(searchrunnable);
               mFreshThread.start();
               showProgressBar();
		   }     
		});  
		  
		mAutoText.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
	            @Override  
	            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	               hideSoftInput();       
	               mQueryKey = mAutoText.getText().toString();
	               mFreshThread = new Thread(searchrunnable);
	               mFreshThread.start();
	               showProgressBar();
	               // Returning false lets the text view still run its default handling of the
	               // action; whatever text is present, empty included, becomes the key.
	               return false;  
	            }  
	        });
	}
	
	private void getDataFromServer() {
		Log.i("youkahui", "SiteSearchActivity getDataFromServer");
		// Cleared first because the JsonInterface calls fill these lists in place, so a second
		// load would otherwise append duplicates.
		mVendorsArray.clear();
		mAreaArray.clear();
		JsonInterface json = mApp.getJsonInterface();
		json.getPopularVendor(1, mVendorsArray);
		json.getAreaInfo(1, mAreaArray);
		// Hands the fetched areas to the app object.
		mApp.setAreas(mAreaArray);
		mSportArray = mApp.getSportTypeInfo();
		
		Log.i("youkahui", "SiteSearchActivity getDataFromServer end");
	}
	Runnable runnable = new Runnable() {

		public void run() {
			getDataFromServer();
			// Posted only after the fetch returns, so the handler reads filled lists.
			mHandler.obtainMessage(MSG_SUCCESS, null).sendToTarget(); 
		}
	};
	
	// The key was read from the text view on the UI thread when the search started.
	private void  getSearchVendorFromServer(ArrayList<IdName> searchArray){
		JsonInterface json = mApp.getJsonInterface();
		// Fills searchArray in place on the worker thread, using whatever mQueryKey holds when
		// this runs.
		json.searchVendorName(1, mQueryKey, searchArray);
	}
	Runnable searchrunnable = new Runnable() {
		
		public void run() {
			// Each search fills a list of its own, so searches running at once share none.
			ArrayList<IdName> searchArray = new ArrayList<IdName>();
			getSearchVendorFromServer(searchArray);
			// Sent only after searchVendorName has filled the list; the handler takes it.
			mHandler.obtainMessage(MSG_SEARCH_SUCCESS, searchArray).sendToTarget(); 
		}
	};
	
	public void onBtnSearch(View v){
		Log.i("youkahui", "onBtnSearch");
		String keyword = mAutoText.getText().toString();
		// getText().toString() on an empty field gives "", which shows the input_keyword alert
		// instead of starting a search.
		if(keyword==null||keyword.equals(""))
			popAlertDialog(this,R.string.input_keyword);
		else
		{
			hideSoftInput();
			mQueryKey = keyword;
			mFreshThread = new Thread(searchrunnable);
			mFreshThread.start();
			showProgressBar();	
		}
	}

	public void popAlertDialog(Context context, int id){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(id);
		// The OK listener's body is empty.
		builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener(){  
			        public void onClick(DialogInterface dialog, int which) {  
			            
			        }  
			 });  		
		
		builder.create().show();
	}
	public void onBtnBack(View v){	
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden before finishing so it does not stay up over the previous screen.
		imm.hideSoftInputFromWindow(mAutoText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		finish();
	} 
	
	/**
	 * Each show method hides the other three list views, so after any of them exactly one of the
	 * four is visible.
	 */
	private void showHotSportList() {
		mSearchListView.setVisibility(View.GONE);
		mHotVendorListView.setVisibility(View.GONE);
		mHotZoneListView.setVisibility(View.GONE);
		mHotSportsListView.setVisibility(View.VISIBLE);
	}

	private void showHotVendorList() {
		mSearchListView.setVisibility(View.GONE);
		mHotSportsListView.setVisibility(View.GONE);
		mHotZoneListView.setVisibility(View.GONE);
		mHotVendorListView.setVisibility(View.VISIBLE);
		
	}
	
	private void showHotZoneList() {
		mSearchListView.setVisibility(View.GONE);
		mHotVendorListView.setVisibility(View.GONE);
		mHotSportsListView.setVisibility(View.GONE);
		mHotZoneListView.setVisibility(View.VISIBLE);
	}	
	
	private void showSearchList(){	
		mHotZoneListView.setVisibility(View.GONE);
		mHotVendorListView.setVisibility(View.GONE);
		mHotSportsListView.setVisibility(View.GONE);
		mSearchListView.setVisibility(View.VISIBLE);
	}
	
	private void refreshSearchListView(){
		// Rows are rebuilt from mSearchArray, which the handler has just set to this search's own
		// list.
		mSearchAdapter.refleshData(getSearchData());
		mSearchAdapter.notifyDataSetChanged();
		// An empty result still clears the old rows, then a short toast says nothing was found.
		if(mSearchArray.size()==0){
			Toast toast = Toast.makeText(mSearchListView.getContext(),getResources().getString(R.string.search_no_data),Toast.LENGTH_SHORT);
			toast.show();
		}
	}
    	
    /**
     * Each tab handler only sets mCurIndex, repaints the three tab backgrounds and shows its list;
     * no data is fetched.
     */
    public void onBtnHotSports(View v) { 	
    	mCurIndex = 1;
    	changeTabBtnBackground();
    	showHotSportList(); 
    }
    public void onBtnHotVendor(View v) {  
    	mCurIndex = 2;
    	changeTabBtnBackground();
    	showHotVendorList();	 

    }
    public void onBtnHotZone(View v) { 
    	mCurIndex = 3;
    	changeTabBtnBackground();
    	showHotZoneList();	 
    }
	
	public void searchSite(String key) {
		Log.i("youkahui", "SiteSearchActivity searchSite key:"+key);
	}
	
	private void initHotSportsListView() {
		Log.i("youkahui", "SiteSearchActivity initHotSportsListView begin");
		mHotSportsAdapter = new SiteHotSportItemAdapter(
			getApplicationContext(), getHotSportsData());
		mHotSportsListView.setAdapter(mHotSportsAdapter);
		mHotSportsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {		
				hideSoftInput();
				Intent intent = new Intent(v.getContext(), SportsSiteActivity.class);
				Bundle bundle = new Bundle();  
				bundle.putInt("type", 2);  
				// position equals the index in mSportArray because getHotSportsData made one row
				// per entry in the same order; the extras are type 2 with the sport's id and name.
				bundle.putInt("sportid", mSportArray.get(position).id);
				bundle.putString("sportname", mSportArray.get(position).typeName);
				intent.addFlags(   
	                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);  
				intent.putExtras(bundle);   
				startActivity(intent);
				
			}
		});
		Log.i("youkahui", "SiteSearchActivity initHotSportsListView end");
	}

	private List<HashMap<String, Object>> getHotSportsData() {
		Log.i("youkahui", "SiteSearchActivity getHotSportsData begin");
		List<HashMap<String, Object>> mapData = new ArrayList<HashMap<String, Object>>();

		int len = mSportArray.size();
		HashMap<String, Object> map;
		String strDesc = getResources().getString(R.string.sport_total_desc);
		for (int i=0; i < len; i++) {
			map = new HashMap<String, Object>();
			map.put("title", mSportArray.get(i).typeName);
			// An int plus a String concatenates: a total of 12 gives "12" followed by the
			// sport_total_desc text.
			String temp = mSportArray.get(i).total + strDesc;
			map.put("desc",temp);
			mapData.add(map);
		}		
		return mapData;
	}
	
	private void initHotVendorListView() {
		SimpleTextItemAdapter adapter = new SimpleTextItemAdapter(
			getApplicationContext(), getHotVendorData());
		
		mHotVendorListView.setAdapter(adapter);
		mHotVendorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				hideSoftInput();
				Intent intent = new Intent(parent.getContext(), SiteDetailInfoActivity.class);
				Bundle bundle = new Bundle();  
				// The tapped row's vendor id and name from mVendorsArray go to
				// SiteDetailInfoActivity.
				bundle.putInt("vendorid", mVendorsArray.get(position).id);  
				bundle.putString("vendorname", mVendorsArray.get(position).name);	
				intent.putExtras(bundle);   
				startActivity(intent);
			}
		});
	}

	private List<HashMap<String, Object>> getHotVendorData() {
		List<HashMap<String, Object>> mapData = new ArrayList<HashMap<String, Object>>();

		int len = mVendorsArray.size();
		for (int i=0; i < len; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", mVendorsArray.get(i).name);
			mapData.add(map);
		}

		return mapData;
	}
	
	private void initHotZoneListView() {
		mHotZoneAdapter = new SimpleTextItemAdapter(
			getApplicationContext(), getHotZoneData());
		
		mHotZoneListView.setAdapter(mHotZoneAdapter);
		mHotZoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				hideSoftInput();
				Intent intent = new Intent(v.getContext(), SportsSiteActivity.class);
				Bundle bundle = new Bundle();  
				bundle.putInt("type", 3);  
				// Area rows send type 3 and the area id only, with no name.
				bundle.putInt("areaid", mAreaArray.get(position).id);
				intent.addFlags(   
	                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);  
				intent.putExtras(bundle);    
				startActivity(intent);
			}
		});
	}

	private List<HashMap<String, Object>> getHotZoneData() {
		List<HashMap<String, Object>> mapData = new ArrayList<HashMap<String, Object>>();

		int len = mAreaArray.size();
		for (int i=0; i < len; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", mAreaArray.get(i).name);
			mapData.add(map);
		}

		return mapData;		
	}
	
	/**
	 * Runs from onCreate with an empty mSearchArray and again after the first load; each call
	 * replaces the adapter and the click listener.
	 */
	private void initSearchListView() {
		mSearchAdapter = new SimpleTextItemAdapter(
			getApplicationContext(), getSearchData());
		mSearchListView.setAdapter(mSearchAdapter);
		mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Unlike the tab lists, this listener does not hide the keyboard.
				Intent intent = new Intent(parent.getContext(), SiteDetailInfoActivity.class);
				Bundle bundle = new Bundle();  
				// mSearchArray is the list from the last MSG_SEARCH_SUCCESS, the same list the
				// rows were built from, so position indexes it directly.
				bundle.putInt("vendorid", mSearchArray.get(position).id);  
				bundle.putString("vendorname", mSearchArray.get(position).name);	
				intent.putExtras(bundle);   
				startActivity(intent);
			}
		});
	}
	
	/**
	 * One map per result holding only a "title" key; an empty list gives no rows.
	 */
	private List<HashMap<String, Object>> getSearchData() {
		List<HashMap<String, Object>> mapData = new ArrayList<HashMap<String, Object>>();

		int len = mSearchArray.size();
		for (int i=0; i < len; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", mSearchArray.get(i).name);
			mapData.add(map);
		}
		return mapData;		
	}
	
	public void showProgressBar() {
		Log.i("youkahui", "SiteSearchActivity showProgressBar");
		// A spinner already showing is dismissed first, so two overlapping searches leave one
		// dialog, which the first message to arrive closes.
		if(m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
		m_pDialog = new ProgressDialog(this);
	    //设置进度条风格，风格为圆形，旋转的
	    m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    m_pDialog.setMessage(getResources().getString(R.string.loading));
	    //设置ProgressDialog 的进度条是否不明确
	    m_pDialog.setIndeterminate(false);
	    //设置ProgressDialog 是否可以按退回按键取消
	    m_pDialog.setCancelable(false);
	    // Not cancelable, so only the handler or onPause closes it.
	    m_pDialog.show();									
		Log.i("youkahui", "SiteSearchActivity showProgressBar end");
	}
	/**
	 * For indices 1 to 3 exactly one button gets tab_three_pressed and the others lose their
	 * background; 0 clears all three, and other values change nothing.
	 */
	private void changeTabBtnBackground() {
		switch(mCurIndex) {
			case 0:
				mTabHotSport.setBackgroundResource(backgroundColor);
				mTabHotVendor.setBackgroundResource(backgroundColor);
				mTabHotZone.setBackgroundResource(backgroundColor);
				break;
			case 1:
				mTabHotSport.setBackgroundResource(R.drawable.tab_three_pressed);
				mTabHotVendor.setBackgroundResource(backgroundColor);
				mTabHotZone.setBackgroundResource(backgroundColor);
				
				break;
			case 2:
				mTabHotSport.setBackgroundResource(backgroundColor);
				mTabHotVendor.setBackgroundResource(R.drawable.tab_three_pressed);
				mTabHotZone.setBackgroundResource(backgroundColor);
				break;
			case 3:
				mTabHotSport.setBackgroundResource(backgroundColor);
				mTabHotVendor.setBackgroundResource(backgroundColor);
				mTabHotZone.setBackgroundResource(R.drawable.tab_three_pressed);
				break;			
		}
	}
	/**
	 * Hides the keyboard for mAutoText's window; called before each search and before opening a
	 * screen from a tab list.
	 */
	private void hideSoftInput(){
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);   
        imm.hideSoftInputFromWindow(mAutoText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
