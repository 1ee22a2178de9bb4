/*
 * Shows the user's saved favorites on a two-page swipeable screen whose tab buttons and pages stay
 * in step. onCreate starts a background thread that asks the application object for the favorite
 * list, splits it into vendor and category ids, and fetches basic info for the vendor ids. The
 * outcome code is posted to mHandler on the main thread, which fills the vendor page and its tab
 * count or shows an error dialog, then closes the spinner opened in onCreate. The three lists are
 * filled by the worker thread and read by showData only after that message arrives.
 */
package com.renvidor.youkahui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renvidor.youkahui.DataInfo.FavoriteIdInfo;
import com.renvidor.youkahui.DataInfo.VendorBaseInfo;
import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.customwidget.AlertDialog;
import com.renvidor.youkahui.httpconnection.JsonInterface;

import java.util.ArrayList;

/**
 * Each instance of this activity pages through its own two MineFavoriteFragment objects; after a
 * rotation the pages the fragment manager restored take their place.
 */
public class MineMyfavoriteActivity extends FragmentActivity {
	private static final int NUMBER_OF_PAGES = 2;
	/**
	 * Message code posted by the worker thread; its arg1 carries the int returned by
	 * getFavoriteFromServer.
	 */
	private static final int MSG_GET_FAVORITE_RESULT = 1;

	/**
	 * Created with the activity; instantiateItem may replace the vendor one with a restored
	 * fragment, while the service one is never given data here.
	 */
	private MineFavoriteFragment mFavoriteVendorFragment = new MineFavoriteFragment();
	private MineFavoriteFragment mFavoriteServicesFragment = new MineFavoriteFragment();

	private ViewPager mTabPager;
	private FavoriteFragmentPagerAdapter mFavoriteFragmentPagerAdapter;
	private Button mBtnFavoriteVendor;
	private Button mBtnFavoriteService;

	// Tab导航条颜色,填充色，文字色
	private int backgroundColor = Color.argb(0, 0, 0, 0);
	/**
	 * Dark gray text marks the selected tab and lighter gray the other one.
	 */
	private int selectedTabTextColor = Color.argb(255, 0x45, 0x45, 0x45);
	private int unselectedTabTextColor = Color.argb(255, 0x99, 0x99, 0x99);
	/**
	 * Page index last passed to onPageSelected; it starts at 0, the vendor page.
	 */
	private int currIndex;

	/**
	 * Filled on the worker thread: favorite ids split into vendors and categories, then vendor
	 * details fetched for the vendor ids.
	 */
	private ArrayList<FavoriteIdInfo> mVendorIdInfoArray = new ArrayList<FavoriteIdInfo>();
	private ArrayList<FavoriteIdInfo> mCategoryIdInfoArray = new ArrayList<FavoriteIdInfo>();
	private ArrayList<VendorBaseInfo> mVendorBaseInfoArray = new ArrayList<VendorBaseInfo>();

	private Thread mThread;
	/**
	 * Spinner shown while loading; null when none is open or after onPause dismissed it.
	 */
	private ProgressDialog m_pDialog = null;
	private YoukahuiApp mApp;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A result that arrives after the screen has been left or rotated shows nothing on
			// its window.
			if (isFinishing() || isChangingConfigurations())
				return;
			switch (msg.what) {
			case MSG_GET_FAVORITE_RESULT:
				// 1 leads to showData, 0 shows the network error text, and -1 the wrong session
				// key text with a login prompt; any other code gets the generic failure text.
				switch (msg.arg1) {
				case 1:
					showData();
					break;

				case 0:
					popAlertDialog(MineMyfavoriteActivity.this,
							R.string.network_error);
					break;
				case -1:
					popAlertDialogLogin(MineMyfavoriteActivity.this,
							R.string.wrong_sessionkey);
					break;
				case JsonInterface.COMMAND_RESULT_INVALID_PARAMETER:
					popAlertDialog(MineMyfavoriteActivity.this,
							R.string.invalid_parameter);
					break;
				default:
					popAlertDialog(MineMyfavoriteActivity.this,
							R.string.get_date_failed);
					break;
				}
				break;

			default:
				break;
			}
			
			// The loading dialog is closed after any message the screen shows. If onPause already
			// dismissed it, the field is null and this is skipped.
			if (m_pDialog != null)
				m_pDialog.cancel();
		}
	};

	/**
	 * Runs on mThread, so the blocking server calls stay off the main thread and only the int
	 * result crosses over, as arg1 of the message.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			mHandler.obtainMessage(MSG_GET_FAVORITE_RESULT,
					getFavoriteFromServer(), 0).sendToTarget();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_myfavorite);

		// The cast requires the manifest to declare YoukahuiApp as the application class.
		mApp = (YoukahuiApp) getApplicationContext();
		mTabPager = (ViewPager) findViewById(R.id.tabpager_favorite);
		mTabPager.setOnPageChangeListener(new FavoriteOnPageChangeListener());
		mFavoriteFragmentPagerAdapter = new FavoriteFragmentPagerAdapter(
				getSupportFragmentManager());
		mTabPager.setAdapter(mFavoriteFragmentPagerAdapter);

		mBtnFavoriteVendor = ((Button) findViewById(R.id.btn_mine_favorite_shop));
		mBtnFavoriteService = ((Button) findViewById(R.id.btn_mine_favorite_service));
		mBtnFavoriteVendor.setOnClickListener(new FavoriteOnClickListener(0));
		mBtnFavoriteService.setOnClickListener(new FavoriteOnClickListener(1));

		// The vendor list is still empty here, so the button first shows a count of 0 until
		// showData rewrites it.
		String favoriteVendors = String.format(getResources().getString(
				R.string.myfavorite_shop), mVendorBaseInfoArray.size());
		mBtnFavoriteVendor.setText(favoriteVendors);

		String favoriteServices = String.format(getResources().getString(
				R.string.myfavorite_service), 0);
		mBtnFavoriteService.setText(favoriteServices);

		// A new fetch starts on every creation of the activity, including after a rotation.
		mThread = new Thread(runnable);
		mThread.start();

		// The spinner is not cancelable, so it stays until mHandler cancels it or onPause
		// dismisses it.
		showProgressBar();
	}	
		
	@Override
	public void onPause() {
		super.onPause();

		// Setting the field to null tells mHandler there is nothing left to cancel.
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
	}	
	
	public void onBtnBack(View view) {
		finish();
	}

	/**
	 * Returns the list fetch code if it is not 1; otherwise the vendor info code, or 1 when there
	 * are no vendor ids, in which case the vendor list stays empty and showData shows the
	 * no-favorite tip.
	 */
	private int getFavoriteFromServer() {
		int ret = mApp.getFavoriteListFromServer();
		if (ret == 1) {
			mApp.getSplitFavoriteIdArray(mVendorIdInfoArray,
					mCategoryIdInfoArray);
			JsonInterface json = mApp.getJsonInterface();

			long[] idList = getVendorIds();
			if (idList != null)
				ret = json.getVendorBasicInfo(1, idList, mVendorBaseInfoArray);
		}

		return ret;
	}

	/**
	 * Copies each vendor favorite's id into an array in list order, so ids 7 and 9 give {7, 9}; an
	 * empty list gives null so the caller skips the vendor request.
	 */
	private long[] getVendorIds() {
		long[] idList;

		if (mVendorIdInfoArray.size() <= 0)
			idList = null;
		else {
			idList = new long[mVendorIdInfoArray.size()];
			for (int i = 0; i < mVendorIdInfoArray.size(); i++) {
				idList[i] = mVendorIdInfoArray.get(i).id;
			}
		}

		return idList;
	}

	/**
	 * Called on the main thread from mHandler after a result of 1; updates the vendor tab count,
	 * hands the list to the vendor page and shows either the list or the empty tip.
	 */
	private void showData() {
		Log.i("youkahui", "MineMyfavoriteActivity showData size:"
				+ mVendorBaseInfoArray.size());
		String favoriteVendors = String.format(getResources().getString(
				R.string.myfavorite_shop), mVendorBaseInfoArray.size());
		mBtnFavoriteVendor.setText(favoriteVendors);
		mFavoriteVendorFragment.setData(mVendorBaseInfoArray);
		mFavoriteVendorFragment.loadMoreData();
		
		if (0 == mVendorBaseInfoArray.size()) {
			mFavoriteVendorFragment.showNoFavoriteTip();
		}
		else {
			mFavoriteVendorFragment.showListViewData();
		}		
	}

	/**
	 * index is the pager page to show: 0 for vendors and 1 for services, matching the adapter
	 * order.
	 */
	public class FavoriteOnClickListener implements View.OnClickListener {
		private int index = 0;

		public FavoriteOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mTabPager.setCurrentItem(index);
		}
	}

	/**
	 * Swaps the highlight between the two tab buttons, restyling only when the page really changes
	 * away from the other tab as recorded in currIndex.
	 */
	public class FavoriteOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				if (currIndex == 1) {
					mBtnFavoriteVendor
							.setBackgroundResource(R.drawable.tab_two_pressed);
					mBtnFavoriteVendor.setTextColor(selectedTabTextColor);

					mBtnFavoriteService.setBackgroundResource(backgroundColor);
					mBtnFavoriteService.setTextColor(unselectedTabTextColor);
				}
				break;

			case 1:
				if (currIndex == 0) {
					mBtnFavoriteService
							.setBackgroundResource(R.drawable.tab_two_pressed);
					mBtnFavoriteService.setTextColor(selectedTabTextColor);

					mBtnFavoriteVendor.setBackgroundResource(backgroundColor);
					mBtnFavoriteVendor.setTextColor(unselectedTabTextColor);
				}
				break;
			default:
				break;
			}
			// Recorded after restyling so the next call can compare against the page that was
			// shown before it.
			currIndex = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * Pages are served from this activity's fragments. Index 0 is the vendor page and index 1 the
	 * service page, matching the tab buttons.
	 */
	private class FavoriteFragmentPagerAdapter extends
			FragmentPagerAdapter {

		public FavoriteFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return NUMBER_OF_PAGES;
		}

		@Override
		public Fragment getItem(int index) {
			// Indexes other than 0 and 1 yield null; getCount keeps the pager within that range.
			Fragment fragment = null;

			switch (index) {
			case 0:
				fragment = mFavoriteVendorFragment;
				break;
			case 1:
				fragment = mFavoriteServicesFragment;
				break;
			}

			return fragment;
		}

		/**
		 * A vendor page restored after a rotation is the one shown, so showData fills that one.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int index) {
			Object fragment = super.instantiateItem(container, index);
			if (index == 0)
				mFavoriteVendorFragment = (MineFavoriteFragment) fragment;
			return fragment;
		}
	}

	/**
	 * Shows the message with one OK button that only closes the dialog.
	 */
	public void popAlertDialog(Context context, int message) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);

		alertBuilder.setMessage(message);
		alertBuilder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		alertBuilder.create().show();
	}

	public void popAlertDialogLogin(Context context, int message) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);

		alertBuilder.setMessage(message);

		// The OK button marks the user as logged out and opens MineLoginActivity.
		alertBuilder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mApp.setLogin(false);
						Bundle bundle = new Bundle();
						Intent intent = new Intent(MineMyfavoriteActivity.this,
								MineLoginActivity.class);
						// This activity is not finished here, so it stays beneath the login screen
						// on the back stack.
						bundle.putInt(MineLoginActivity.NEXT_VIEW_KEY,
								MineLoginActivity.NEXT_VIEW_LAST_PAGE);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});

		alertBuilder.create().show();
	}

	/**
	 * Replaces any spinner still showing with a new one, so only one is open at a time.
	 */
	private void showProgressBar() {
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}

		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage(getResources().getString(R.string.loading));
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);
		m_pDialog.show();
	}
}
