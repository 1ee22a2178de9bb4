/*
 * Shows the logged-in user's orders in three swipeable tabs (all, paid, unpaid), along with the
 * account name, mobile number and balances. onCreate starts a worker thread that loads the order
 * ids and then their details into shared lists and hands the detail list to all three fragments.
 * The thread posts its result code to the handler, which shows any alert, redraws the screen and
 * closes the spinner. Tab buttons and swipes both move the ViewPager, and onPageSelected swaps the
 * button highlights using currIndex as the previous page. Coming back from the recharge page
 * starts a separate account refresh, and merged payment sends the checked ids of the current tab
 * to PayOrderActivity.
 */
package com.renvidor.youkahui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.youkahui.DataBase.DatabaseHelper;
import com.renvidor.youkahui.DataInfo.AccountInfo;
import com.renvidor.youkahui.DataInfo.OrderDetail;
import com.renvidor.youkahui.DataInfo.OrderStatusInfo;
import com.renvidor.youkahui.DataInfo.UserInfo;
import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.customwidget.AlertDialog;
import com.renvidor.youkahui.httpconnection.JsonInterface;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MineOrderActivity extends FragmentActivity {

	private static final int NUMBER_OF_PAGES = 3;
	/**
	 * The three tab fragments, new for each instance of this activity. Index 0
	 * shows all orders, 1 paid and 2 unpaid, matching the pager pages and the tab buttons.
	 */
	private MineOrderFragment mAllOrderFragment = MineOrderFragment.newInstance(0);
	private MineOrderFragment mPayedOrderFragment = MineOrderFragment.newInstance(1);
	private MineOrderFragment mNotPayOrderFragment = MineOrderFragment.newInstance(2);
    private OrderFragmentPagerAdapter mOrderFragmentPagerAdapter;
    private ViewPager mTabPager;
    /**
     * Filled by getOrderList on the worker thread; only the id of each entry is read afterwards.
     */
    private ArrayList<OrderStatusInfo> mOrderIdArray = new ArrayList<OrderStatusInfo>();
    /**
     * Filled by getOrderInfo on the worker thread and passed by reference to all three fragments,
     * so every tab reads the same list.
     */
    private ArrayList<OrderDetail> mOrderDetailArray = new ArrayList<OrderDetail>();
    private int backgroundColor = Color.argb(0, 0, 0, 0);
    /**
     * Index of the page selected last, starting at 0 to match the pager's first page;
     * onPageSelected compares against it before overwriting it.
     */
    private int currIndex = 0;
    
    /**
     * Values of Message.what posted by the two worker runnables.
     */
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILURE = 1;
    private static final int MSG_Fresh_ACCOUNT_RESULT = 2;
    /**
     * Holds the most recently started worker; a refresh replaces it without waiting for the
     * previous one.
     */
    private Thread mThread;
    
    private Button mBtnAllOrder;
    private Button mBtnHasPayed;
    private Button mBtnNotPayed;
    private Button mBtnMergeOrder;
    
    /**
     * Set when the user leaves for the recharge page, so the next onResume refreshes the balance
     * once.
     */
    private boolean beRechage = false;
    
    private ProgressDialog m_pDialog = null;
    private YoukahuiApp mApp;
    private AccountInfo mAccountInfo;
    private DatabaseHelper mDbHelper;
    
    // Receives results of the background loads; arg1 is the request result code
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {

				// Account refresh result: 1 redraws the account fields, 0 is a network error, and
				// -1 means the session key was rejected and offers a new login.
				case MSG_Fresh_ACCOUNT_RESULT:
					{
						Log.i("youkahui", "MineLoginActivity refresh Account Info UI");
						switch (msg.arg1) {
						
						case 0:
							popAlertDialog(MineOrderActivity.this, R.string.network_error);
							break;
						case 1:
							showAccountInfo();
							break;
						case -1:
							popAlertDialogLogin(MineOrderActivity.this, R.string.wrong_sessionkey);
							break;
						default:
							popAlertDialog(MineOrderActivity.this,
									R.string.get_date_failed);
							break;
						}
						break;
					}

				// Despite its name, this message carries any result code of the order load;
				// showInfo runs in every case, so the screen is redrawn with whatever data
				// arrived.
				case MSG_SUCCESS:
					switch (msg.arg1) {
					case 0:
						popAlertDialog(MineOrderActivity.this,
								R.string.network_error);
						break;
					case 1:
						break;
					case -1:
						popAlertDialog(MineOrderActivity.this,
								R.string.wrong_sessionkey);
						break;
					default:
						popAlertDialog(MineOrderActivity.this,
								R.string.get_date_failed);
						break;
					}
					showInfo();
					break;
				default:
					break;
			}

        	// Every message closes the spinner, even one with an unknown what value; it is null if
        	// onPause already removed it.
        	if (m_pDialog != null) {
    			m_pDialog.cancel();
    		}
        }
    };
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order);
        mApp = (YoukahuiApp)getApplicationContext();
        
        mOrderFragmentPagerAdapter = new OrderFragmentPagerAdapter(getSupportFragmentManager());
        mTabPager = (ViewPager)findViewById(R.id.tabpager_order);
        mTabPager.setOnPageChangeListener(new OrderOnPageChangeListener());
        mTabPager.setAdapter(mOrderFragmentPagerAdapter);
        
        mBtnAllOrder = (Button)findViewById(R.id.btn_mine_order_all);
        mBtnHasPayed = (Button)findViewById(R.id.btn_mine_order_haspayed);
        mBtnNotPayed = (Button)findViewById(R.id.btn_mine_order_notpay);
        mBtnMergeOrder = (Button)findViewById(R.id.btn_conflate_payment);
            	
    	mBtnAllOrder.setOnClickListener(new OrderOnClickListener(0));
    	mBtnHasPayed.setOnClickListener(new OrderOnClickListener(1));
    	mBtnNotPayed.setOnClickListener(new OrderOnClickListener(2));
    	
    	// The thread starts before the spinner is shown, but its result arrives through the
    	// main-thread handler, which cannot run until onCreate returns, so the dialog is always up
    	// before it is cancelled.
    	mThread = new Thread(runnable);
		mThread.start();
		showProgressBar();
    }
    
    @Override
	protected void onPause() {
		super.onPause();

		// Nulling the field makes the handler's later cancel a no-op once the activity is no
		// longer in front.
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
	}

    @Override
	protected void onResume() {
		super.onResume();
		
		// The account is refetched only for a logged-in user returning from the recharge page;
		// clearing the flag stops later resumes from fetching again.
		if (mApp.isLogin()) {
			if (beRechage) {
				refreshAccountInfo();
				beRechage = false;
			}
		}
		
	}
    
  /**
   * Shows a message whose OK button only closes the dialog.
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
	AlertDialog alert = alertBuilder.create();
	alert.show();
  }
  
  public void popAlertDialogLogin(Context context, int message) {
	AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
	alertBuilder.setMessage(message);
	alertBuilder.setPositiveButton(R.string.ok,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Marks the user as logged out, then opens the login screen and asks it to
					// come back to the last page afterwards; this activity stays on the back
					// stack.
					mApp.setLogin(false);
					Bundle bundle = new Bundle();
					Intent intent = new Intent(MineOrderActivity.this,
							MineLoginActivity.class);
					bundle.putInt(MineLoginActivity.NEXT_VIEW_KEY,
							MineLoginActivity.NEXT_VIEW_LAST_PAGE);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
	AlertDialog alert = alertBuilder.create();
	alert.show();
	}
    
    /**
     * Runs on the UI thread after the order load, so the fragments display the list the worker
     * filled.
     */
    private void showInfo(){
    	Log.i("youkahui", "MineOrderActivity showInfo");
    	showAccountInfo();
    	
    	// With no orders, the merge button is disabled and the all-orders tab shows its empty tip;
    	// nothing here enables the button again.
    	if(mOrderDetailArray.size() == 0){
    		mBtnMergeOrder.setEnabled(false);
    		mAllOrderFragment.showNoOrderTip();
    	}else{
    		mAllOrderFragment.showListViewData();
    	}
    	
    	mAllOrderFragment.refleshData();
    	mPayedOrderFragment.refleshData();
    	mNotPayOrderFragment.refleshData();
    }

	/**
	 * Runs on the worker thread and returns the server's result code: 1 success, 0 network error,
	 * -1 bad session key.
	 */
	private int getDataInfo() {
		mAccountInfo = mApp.getAccountInfo();
		JsonInterface json = mApp.getJsonInterface();

		int ret = json.getOrderList(mApp.getUserInfo().getSessionKey(),
				mOrderIdArray);
		// Details are fetched only if the id list loaded. Ids are copied in list order, so
		// statuses with ids 5, 9 and 12 become {5, 9, 12}, and ret then becomes the second call's
		// code.
		if (ret == 1 && mOrderIdArray != null) {
			long[] idList = new long[mOrderIdArray.size()];
			for (int i = 0; i < mOrderIdArray.size(); i++) {
				idList[i] = mOrderIdArray.get(i).id;
			}
			ret = json.getOrderInfo(mApp.getUserInfo().getSessionKey(), idList,
					mOrderDetailArray);

			Log.i("youkahui", "getDataInfo mOrderDetailArray size:"
					+ mOrderDetailArray.size());
			mAllOrderFragment.setData(mOrderDetailArray);
			mPayedOrderFragment.setData(mOrderDetailArray);
			mNotPayOrderFragment.setData(mOrderDetailArray);
		}
		return ret;
	}

	private void refreshAccountInfo() {
		mThread = new Thread(runnableRefreshAccount);
		mThread.start();
		showProgressBar();
	}

	/**
	 * Posts MSG_SUCCESS with getDataInfo's result code in arg1, so the handler works on the UI
	 * thread.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			Message msg = mHandler.obtainMessage(MSG_SUCCESS, getDataInfo(), 0);
			msg.sendToTarget();
		}
	};

	/**
	 * Returns 0 without a request when there is no user info, which the handler reports as a
	 * network error. On success, the new account is stored in the app object and read back into
	 * mAccountInfo for showAccountInfo.
	 */
	private int getAccountInfo() {
		int ret = 0;
		AccountInfo account = new AccountInfo();
		JsonInterface jsonInter = mApp.getJsonInterface();
		UserInfo info = mApp.getUserInfo();
		if (info != null) {
			ret = jsonInter.getAccountInfo(info.getSessionKey(), account);
			if (ret == 1) {
				mApp.setAccountInfo(account);
				mAccountInfo = mApp.getAccountInfo();
			}
		}
		return ret;
	}

	/**
	 * Posts the refresh result under MSG_Fresh_ACCOUNT_RESULT so the handler runs its account-only
	 * branch.
	 */
	Runnable runnableRefreshAccount = new Runnable() {
		public void run() {
			Message msg = mHandler.obtainMessage(MSG_Fresh_ACCOUNT_RESULT,
					getAccountInfo(), 0);
			msg.sendToTarget();
		}
	};
    
	/**
	 * A null or empty name or mobile is shown as the "not bound" text instead of a blank field.
	 */
	private void showAccountInfo(){
		TextView txtUserName = (TextView) this.findViewById(R.id.textView_username);
		if (mAccountInfo.name == null || mAccountInfo.name.equals("")) {
			txtUserName.setText(getResources().getString(R.string.notbinded));
		}else {
			txtUserName.setText(mAccountInfo.name);
		}
		TextView txtMobile = (TextView) this.findViewById(R.id.textView_mobile);
		if (mAccountInfo.mobile == null || mAccountInfo.mobile.equals("")){
			txtMobile.setText(getResources().getString(R.string.notbinded));
		}else {
			txtMobile.setText(mAccountInfo.mobile);
		}
		
		// Balances are stored in cents
		String yuan = getResources().getString(R.string.yuan);
		DecimalFormat myformat = new DecimalFormat("#0.00");
		// For example, 12345 becomes 123.45, and "#0.00" keeps a leading zero and two decimals, so
		// 5 is shown as "0.05".
		double balanceAccount = mAccountInfo.balanceAccount / 100.0;
		String balance = myformat.format(balanceAccount);
		TextView txtAccount = (TextView)findViewById(R.id.textView_acount);
		txtAccount.setText(balance + yuan);
		
		double balancePresent = mAccountInfo.balancePresent / 100.0;
		String balance2 = myformat.format(balancePresent);
		TextView txtGivenAccount = (TextView)findViewById(R.id.textView_giveaccount_info);
		txtGivenAccount.setText(balance2 + yuan);
		
	}
	
	public void onBtnBack(View v) {
		finish();
	}
	
	/**
	 * Opens the recharge page in a browser; when the user comes back, onResume sees the flag and
	 * refreshes the balance.
	 */
	public void onBtnRecharge(View v) {
		beRechage = true;
		Intent active = new Intent("android.intent.action.VIEW",
				Uri.parse("http://www.recharge-portal.example"));
		startActivity(active);
	}
	
	/**
	 * Asks the fragment of the currently selected tab for the ids of the orders checked for
	 * combined payment.
	 */
	public void onBtnConflatePayment(View view){
    	long[] idList = null;
    	switch (currIndex) {
		case 0:
			idList = mAllOrderFragment.getConflateOrderIdList();
			break;
		case 1:
			idList = mPayedOrderFragment.getConflateOrderIdList();
			break;
		case 2:
			idList = mNotPayOrderFragment.getConflateOrderIdList();
			break;

		default:
			break;
		}
    	
    	// A null or empty selection only shows a toast; at least one id is needed before
    	// PayOrderActivity starts.
    	if (idList == null || idList.length == 0) {
    		Toast.makeText(this, getResources().getString(R.string.selected_order_first), Toast.LENGTH_SHORT).show();
		}else {
	    	Intent intent = new Intent(view.getContext(),PayOrderActivity.class);
	    	Bundle bundle = new Bundle();
	    	// PayOrderActivity receives the ids under the key "idList".
	    	bundle.putLongArray("idList", idList);
	    	intent.putExtras(bundle);
	    	startActivity(intent);
		}
	}
    
    /**
     * Replaces any dialog already showing. It cannot be cancelled by the user, so it stays until
     * the handler cancels it or onPause dismisses it.
     */
    public void showProgressBar() {
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog
				.setMessage(getResources().getString(R.string.loading));
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);
		m_pDialog.show();
	}
    
    /**
     * Pages 0, 1 and 2 map to the all, paid and unpaid fragments, the same indexes used by the tab
     * buttons and currIndex.
     */
    private class OrderFragmentPagerAdapter extends FragmentPagerAdapter {

        public OrderFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns this activity's fragments. Pages outside 0..2 would yield null, but getCount
         * keeps the pager to three.
         */
        @Override
        public Fragment getItem(int page) {
        	Fragment fragment = null;
        	switch (page) {
			case 0:
				fragment = mAllOrderFragment;
				break;
			case 1:
				fragment = mPayedOrderFragment;
				break;
			case 2:
				fragment = mNotPayOrderFragment;
				break;

			default:
				break;
			}
        	return fragment;
        }

        @Override
        public int getCount() {
            return NUMBER_OF_PAGES;
        }
    }
    
    public class OrderOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {

        }

        /**
         * Highlights the new tab's button and clears only the one given by currIndex; from 1 to 2,
         * for example, the paid button is cleared and the unpaid one is pressed. Each page then
         * gets the shared list again and redraws.
         */
        @Override
        public void onPageSelected(int position) {
        	
        	switch (position) {
			case 0:
				{
					if (currIndex == 1) {
						mBtnAllOrder.setBackgroundResource(R.drawable.tab_three_pressed);
						mBtnHasPayed.setBackgroundResource(backgroundColor);
					}
					else if(currIndex == 2){
						mBtnAllOrder.setBackgroundResource(R.drawable.tab_three_pressed);
						mBtnNotPayed.setBackgroundResource(backgroundColor);
					}
					// Only the all-orders page switches between the empty tip and the list here;
					// the other tabs rely on refleshData.
					if(mOrderDetailArray.size() == 0){
			    		mAllOrderFragment.showNoOrderTip();
			    	}else{
			    		mAllOrderFragment.showListViewData();
			    	}
					mAllOrderFragment.setData(mOrderDetailArray);
					mAllOrderFragment.refleshData();
					break;
				}
			case 1:
				{
					if (currIndex == 0) {
						mBtnAllOrder.setBackgroundResource(backgroundColor);
						mBtnHasPayed.setBackgroundResource(R.drawable.tab_three_pressed);
					}
					else if(currIndex == 2){
						mBtnHasPayed.setBackgroundResource(R.drawable.tab_three_pressed);
						mBtnNotPayed.setBackgroundResource(backgroundColor);
					}
					mPayedOrderFragment.setData(mOrderDetailArray);
					mPayedOrderFragment.refleshData();
					break;
				}
			case 2:
				{
					if (currIndex == 0) {
						mBtnAllOrder.setBackgroundResource(backgroundColor);
						mBtnNotPayed.setBackgroundResource(R.drawable.tab_three_pressed);
					}
					else if(currIndex == 1){
						mBtnHasPayed.setBackgroundResource(backgroundColor);
						mBtnNotPayed.setBackgroundResource(R.drawable.tab_three_pressed);
					}
					mNotPayOrderFragment.setData(mOrderDetailArray);
					mNotPayOrderFragment.refleshData();
					break;
				}
			default:
				break;
			}
        	
        	// Updated after the switch so that the comparisons above use the previously selected
        	// page.
        	currIndex = position;
        	
        }

    }
    
    /**
     * Each button gets a fixed page index; moving the pager makes onPageSelected do the
     * highlighting, so clicks and swipes share one code path.
     */
    public class OrderOnClickListener implements View.OnClickListener {
        private int index = 0;

        public OrderOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            if (mTabPager != null) {
                mTabPager.setCurrentItem(index);
            }
        }
    }

}
