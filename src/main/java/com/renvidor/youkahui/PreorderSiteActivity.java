/*
 * Shows a grid of bookable one-hour slots for one vendor item, with one column per date the
 * service returns and one row per hour, and lets the user book up to four slots, set a count for
 * each, and submit them as an order. onCreate starts a worker thread that fills mPreOrderInfo. Its
 * result code comes back through mHandler on the UI thread, which builds the date header, the hour
 * labels and the slot columns from that same data. Tapping a slot books or cancels it, keeping
 * mBookedItem, the selected-items list and the total price in step. Submitting runs a second
 * thread, and on success the returned order ids go to the payment screen.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvidor.youkahui.DataInfo.OrderStatusInfo;
import com.renvidor.youkahui.DataInfo.PreorderSiteInfo;
import com.renvidor.youkahui.DataInfo.PriceDetail;
import com.renvidor.youkahui.DataInfo.PriceTimeDetail;
import com.renvidor.youkahui.DataInfo.SubmitOrderInfo;
import com.renvidor.youkahui.DataInfo.WeekDate;
import com.renvidor.youkahui.Utils.StringUtil;
import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.customwidget.AlertDialog;
import com.renvidor.youkahui.customwidget.NumberPickerDialog;
import com.renvidor.youkahui.customwidget.SyncHorizontalScrollView;
import com.renvidor.youkahui.customwidget.TimeSlotItem;
import com.renvidor.youkahui.httpconnection.JsonInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PreorderSiteActivity extends Activity {
	
	/**
	 * Cap on distinct booked slots; it sizes mBookedItem and limits the rows in the selected-items
	 * list.
	 */
	public static final int	MAX_BOOKED_NUMBER = 4;
	
	/**
	 * Message codes for mHandler; the service result code travels in arg1.
	 */
	private static final int MSG_GET_PREORDER_INFO_RESULT	= 0;
	private static final int MSG_SUBMIT_ORDER_RESULT		= 1;
	
	private SyncHorizontalScrollView	mScrollView1;
	private SyncHorizontalScrollView	mScrollView2;
	private LinearLayout				mWeekView;
	private LinearLayout				mSiteView;
	private LinearLayout				mTimeView;
	private LinearLayout				mSelectedView;
	private TextView					mTotalPayView;
	
	private YoukahuiApp					mApp;
	private int							mItemId;
	private int							mVendorId;
	private String						mVendorName;
	private PreorderSiteInfo 			mPreOrderInfo;
	/**
	 * Fixed-size table of booked slots where null marks a free entry; a cancelled slot leaves a
	 * null hole that the next booking fills first.
	 */
	private TimeSlotItem[]				mBookedItem;
	/**
	 * Hour range with the start inclusive and the end exclusive, set by getBusinessTime and shared
	 * by the hour labels and the slot columns so their rows line up.
	 */
	private int							mBusinessTimeStart;
	private int							mBusinessTimeEnd;
	/**
	 * Reassigned on each submit; only the newest thread is referenced.
	 */
	private Thread						mThread;

	/**
	 * Filled by getDateInfo with one entry per price detail, in the same order as the slot
	 * columns.
	 */
	private ArrayList<WeekDate> 		mDateInfoList = new ArrayList<WeekDate>();
	/**
	 * Filled by the submit call with the created orders and read by startPayView.
	 */
	private ArrayList<OrderStatusInfo> 	mOrderList = new ArrayList<OrderStatusInfo>();
	/**
	 * The one progress dialog: replaced by showProgressBar, cancelled after each handler message
	 * and dismissed in onPause.
	 */
	private ProgressDialog 				m_pDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preorder_site);
		
		mApp = (YoukahuiApp)getApplicationContext();
		
		Bundle bundle = getIntent().getExtras();
		mVendorId = bundle.getInt("vendorid", 0);
		mVendorName = bundle.getString("vendorname");
		mItemId = bundle.getInt("itemid");
		
		// left scroll view
		mScrollView1 = (SyncHorizontalScrollView) findViewById(R.id.scrollview_week);
		// right scroll view
		mScrollView2 = (SyncHorizontalScrollView) findViewById(R.id.scrollview_site);
		
		// Each scroll view is given the other in both directions, so the date header and the slot
		// grid are tied together.
		mScrollView1.setScrollView(mScrollView2);
		mScrollView2.setScrollView(mScrollView1);
		
		mSelectedView = (LinearLayout) findViewById(R.id.layout_selected_info);
		mTotalPayView = (TextView) findViewById(R.id.preorder_total_price);
		// Shows 0 until a slot is booked.
		updateTotalPrice(0);
		mTimeView = (LinearLayout) findViewById(R.id.layout_time_items);
		
		// get preorder info from service
		mPreOrderInfo = new PreorderSiteInfo();
		
		// Every entry starts null, meaning no slot is booked yet.
		mBookedItem = new TimeSlotItem[MAX_BOOKED_NUMBER];
		for (int i = 0; i < MAX_BOOKED_NUMBER; i++)
		{
			mBookedItem[i] = null;
		}
		
		// The service call runs off the UI thread; the answer returns through mHandler, which also
		// cancels the progress dialog shown next.
		mThread = new Thread(runnable);
		mThread.start();
		
		showProgressBar();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// The field is cleared as well, so a result arriving later skips the cancel in the
		// handler.
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
	}
	
	/**
	 * The request code is not checked: any OK result, such as from the payment screen, is passed
	 * back to this screen's caller and closes this screen, while other results leave it open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK)
		{
			setResult(RESULT_OK);
			finish();
		}
	}
	
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Created on the UI thread, so its messages run there and the show methods may touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
				case MSG_GET_PREORDER_INFO_RESULT:
					// Codes other than the four listed show nothing; the progress dialog is still
					// cancelled below.
					switch (msg.arg1) {
					case -10:
						popAlertDialog(PreorderSiteActivity.this, R.string.invalid_parameter);
						break;
					case -1:
						// session key null
						popAlertDialogLogin(PreorderSiteActivity.this, R.string.wrong_sessionkey);
						break;
					case 0:
						popAlertDialog(PreorderSiteActivity.this, R.string.network_error);
						break;
					// showTimeItems must run before showSiteItems, because it calls
					// getBusinessTime, which sets the hour range the grid uses.
					case 1:
						showTextInfo();
						showWeekInfo();
						showTimeItems();
						showSiteItems();
						break;
					}
					
					break;
					
				case MSG_SUBMIT_ORDER_RESULT:
					switch (msg.arg1) {					
					case -10:
						popAlertDialog(PreorderSiteActivity.this, R.string.invalid_parameter);
						break;
					case -6:
						popAlertDialog(PreorderSiteActivity.this, R.string.submit_order_item_not_exist);
						break;
					case -3:
						popAlertDialog(PreorderSiteActivity.this, R.string.order_item_cant_try);
						break;
					case -1:
						// session key null
						popAlertDialogLogin(PreorderSiteActivity.this, R.string.wrong_sessionkey);
						break;
					case 0:
						popAlertDialog(PreorderSiteActivity.this, R.string.network_error);
						break;
					case 1:
						// success and start pay view
						startPayView();
						break;
					default:
						popAlertDialog(PreorderSiteActivity.this, R.string.submit_order_failed);
						break;
					}
					
					break;
			}
			//取消进度条
			if (m_pDialog != null) {
				m_pDialog.cancel();
			}
		}
	};
	
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// arg1 carries the service result code; arg2 is unused.
			mHandler.obtainMessage(MSG_GET_PREORDER_INFO_RESULT, getPreorderInfoFromService(), 0).sendToTarget();
		}
	};
	
	Runnable runnableSubmit = new Runnable() {
		@Override
		public void run() {
			// Same pattern as the loading runnable, with the submit result in arg1.
			mHandler.obtainMessage(MSG_SUBMIT_ORDER_RESULT, submitPreorderInfo(), 0).sendToTarget();
		}
	};

	/**
	 * Fills mPreOrderInfo in place on the worker thread; only the returned code reaches the UI
	 * thread.
	 */
	private int getPreorderInfoFromService()
	{
		JsonInterface json = mApp.getJsonInterface();
		return json.getPreorderSiteInfo(mVendorId, mItemId, mPreOrderInfo);
	}
	
	private void showTextInfo()
	{
		TextView tvTitle = (TextView)findViewById(R.id.preorder_site_title);
		tvTitle.setText(mVendorName);
	}
	
	public void onBtnBack(View v)
	{
		finish();
	}
	
	public void onBtnCommitOrder(View v)
	{
		// The row count in the selected list stands in for "at least one slot is booked".
		if (mSelectedView.getChildCount() <= 0)
		{
			// alert dialog to notify
			popAlertDialog(PreorderSiteActivity.this, R.string.selected_site_first);
		}
		else
		{
			mThread = new Thread(runnableSubmit);
			mThread.start();
		
			showProgressBar();
		}
	}
	
	/**
	 * One header cell per date, built from mDateInfoList after getDateInfo fills it.
	 */
	private void showWeekInfo()
	{
		mWeekView = (LinearLayout) findViewById(R.id.layout_week_items);
		
		getDateInfo();
		
		for (int i = 0; i < mDateInfoList.size(); i++)
		{
			View item = createWeekView(mWeekView.getContext(), mDateInfoList.get(i).week,
					mDateInfoList.get(i).day);
			mWeekView.addView(item);
		}
	}
	
	/**
	 * Calendar.MONTH counts from 0, hence the +1: the fifth of March gives "3" + month suffix +
	 * "5" + day suffix. DAY_OF_WEEK runs from 1 for Sunday to 7, so w runs 0 to 6 and picks from
	 * R.array.week starting with Sunday. Entries are appended to mDateInfoList, not replaced.
	 */
	public void getDateInfo()
	{
		String[] weeks = getResources().getStringArray(R.array.week);
		String strMonth = getResources().getString(R.string.month);
		String strDay = getResources().getString(R.string.day);
		
		ArrayList<PriceDetail> priceDetailArray = mPreOrderInfo.priceDetailArray;
		Calendar calendar = Calendar.getInstance();
		
		for (PriceDetail detail : priceDetailArray)
		{
			WeekDate dateinfo = new WeekDate();
			Date bookdate = StringUtil.StringToDate(detail.date, "yyyy-MM-dd");
			calendar.setTime(bookdate);
			String month = Integer.toString(calendar.get(Calendar.MONTH) + 1) + strMonth;
			String day = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)) + strDay;
			dateinfo.day = month + day;
			int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			if (w < 0)
				w = 0;
			
			dateinfo.week = weeks[w];
			
			mDateInfoList.add(dateinfo);
		}
	}
	
	/**
	 * Start 8 and end 22 give fourteen labels, "8:00" through "21:00", with no leading zero.
	 */
	public void showTimeItems()
	{
		getBusinessTime();
		for (int i = mBusinessTimeStart; i < mBusinessTimeEnd; i++)
		{
			View item = createTimeView(mTimeView.getContext(), Integer.toString(i)+":00");
			mTimeView.addView(item);
		}
	}
	
	/**
	 * One vertical column per price detail with one cell for each hour in range that some time
	 * detail covers; an hour that no detail covers gets no cell, so that column holds fewer cells.
	 */
	public void showSiteItems()
	{
		ArrayList<PriceDetail> priceDetailArray = mPreOrderInfo.priceDetailArray;
		
		// get available site list
		mSiteView = (LinearLayout) findViewById(R.id.layout_site_items);
		
		LinearLayout siteColItem;
		for (PriceDetail detail : priceDetailArray)
		{
			siteColItem = new LinearLayout(getApplicationContext());
			siteColItem.setOrientation(LinearLayout.VERTICAL);
			
			for (int i = mBusinessTimeStart; i < mBusinessTimeEnd; i++)
			{
				TimeSlotItem timeslot = createTimeSlotItem(detail, i);
				if (timeslot != null)
				{
					// Each cell gets its own listener, which keeps that slot and the selected row
					// it adds.
					timeslot.setOnBookClickListener(new BookSiteOnClickListener(timeslot));
					siteColItem.addView(timeslot.getMainView());
				}
			}
			
			mSiteView.addView(siteColItem);
		}
		
	}
	
	public void popAlertDialog(Context context, int message) {
		
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setMessage(message);
		alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		alertBuilder.create().show();
	}
	
	/**
	 * Unlike popAlertDialog, pressing OK marks the user logged out and opens the login screen with
	 * a flag to return to the last page; this screen stays on the back stack.
	 */
	public void popAlertDialogLogin(Context context, int message) {
		
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setMessage(message);
		alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// set login state false
				mApp.setLogin(false);
				// switch to login view
				Bundle bundle = new Bundle(); 
				Intent intent = new Intent(PreorderSiteActivity.this, MineLoginActivity.class);
				bundle.putInt(MineLoginActivity.NEXT_VIEW_KEY, MineLoginActivity.NEXT_VIEW_LAST_PAGE);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		alertBuilder.create().show();
	}
	
	/**
	 * Opens a number picker for how many units of one booked slot to order.
	 */
	public class SelectSiteNumClickListener implements View.OnClickListener {
		
		private TextView mNumberView = null;
		private int		 mValueSelectorNum;
		private int		 mAbleBookNum;
		
		TimeSlotItem mTimeSlot;
		
		public SelectSiteNumClickListener(TextView numView, TimeSlotItem timeslot) {
			
			mNumberView = numView;
			mTimeSlot = timeslot;
			// Clamps the picker's upper bound to 1..10: -1 becomes 10, 0 becomes 1, 15 becomes 10
			// and 7 stays 7.
			mAbleBookNum = mTimeSlot.getAvailableNumber();
			if(mAbleBookNum < 0) {
				mAbleBookNum = 10;
			} else if (mAbleBookNum == 0) {
				mAbleBookNum = 1;
			} else if(mAbleBookNum > 10) {
				mAbleBookNum = 10;
			}
		}
		
		@Override
		public void onClick(View v) {
			Log.i("youkahui", "SelectSiteNumClickListener onClick");
			
			NumberPickerDialog.Builder builder = new NumberPickerDialog.Builder(mNumberView.getContext());
			
			builder.setTitle(R.string.title_select_number);
			
			// register new value in valueSelectorNum
			mValueSelectorNum = mTimeSlot.getBookedNum();
			// The picker starts at the slot's current count; mValueSelectorNum follows each
			// change, but it is applied only when OK is pressed, so Cancel discards it.
			builder.setSelectorValue(mValueSelectorNum, new NumberPickerDialog.Builder.OnChangedListener() {		
				@Override
				public void onChanged(NumberPickerDialog dialog, int oldVal, int newVal) {
					
					mValueSelectorNum = newVal;
				}
			});
			
			builder.setRange(1, mAbleBookNum);
			
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
					// set selected number
					mTimeSlot.setBookedNum(mValueSelectorNum);
					// update selected number
					mNumberView.setText(Integer.toString(mTimeSlot.getBookedNum()));
					// update total price
					updateTotalPrice(getTotalPrice());
				}
            });
			
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int which) {
            		
            	}
            });
            
            builder.create().show();
			
		}
		
	}
	
	/**
	 * Toggles one slot between booked and not booked; mNumberView holds the row this listener
	 * added so a second tap can remove it.
	 */
	public class BookSiteOnClickListener implements View.OnClickListener {
		private TimeSlotItem mTimeSlot = null;
		private View mNumberView;
		private TextView tvTimeSlot;
		private TextView tvSelectedNum;
		
		public BookSiteOnClickListener(TimeSlotItem timeslot) {
			mTimeSlot = timeslot;
		}

		@Override
		public void onClick(View v) {
			Log.i("youkahui", "BookSiteOnClickListener onClick");
			// An available count of 0 means the slot is full, so the tap only shows a message.
			if (mTimeSlot != null && mTimeSlot.getAvailableNumber() != 0) {
				
				// A non-zero booked count marks the slot as selected, so this tap cancels it.
				if (mTimeSlot.getBookedNum() != 0) {
					mTimeSlot.cancel();
					mSelectedView.removeView(mNumberView);
					
					// The entry is found by identity and nulled, so getTotalPrice and the submit
					// no longer count it.
					for (int i = 0; i < MAX_BOOKED_NUMBER; i++)
					{
						if (mBookedItem[i] == mTimeSlot)
						{
							mBookedItem[i] = null;
							break;
						}
					}
					
					mNumberView = null;
					updateTotalPrice(getTotalPrice());
				}
				else {
					// not more than 4 items
					if (mSelectedView.getChildCount() < MAX_BOOKED_NUMBER) {
						// Rows are added only here and removed only alongside nulling an entry, so
						// while fewer than four rows exist the loop below finds a free entry.
						mTimeSlot.book();
						
						for (int i = 0; i < MAX_BOOKED_NUMBER; i++)
						{
							if (mBookedItem[i] == null)
							{
								mBookedItem[i] = mTimeSlot;
								break;
							}
						}
						
						// The row shows the date without the year, the start and end times, and
						// the count; tapping the count opens the number picker.
						mNumberView = ((LayoutInflater) mSelectedView.getContext()
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
								R.layout.custom_selected_item, null);
						tvTimeSlot = (TextView) mNumberView.findViewById(R.id.text_timeslot);
						tvSelectedNum = (TextView) mNumberView.findViewById(R.id.text_selected_num);
						tvTimeSlot.setText(getMonthDateFormat(mTimeSlot.getDate())
																+ " " + mTimeSlot.getStartTime() + "-" + mTimeSlot.getEndTime());
						
						tvSelectedNum.setText(Integer.toString(mTimeSlot.getBookedNum()));
						
						tvSelectedNum.setOnClickListener(new SelectSiteNumClickListener(tvSelectedNum, mTimeSlot));
						mSelectedView.addView(mNumberView);
						// update total price
						updateTotalPrice(getTotalPrice());
					} else {
						popAlertDialog(PreorderSiteActivity.this, R.string.max_booked_timeslot);
					}
				}
			} else {
				popAlertDialog(PreorderSiteActivity.this, R.string.hasbeen_booked_full);
			}
		}
	}
	
	/**
	 * Any earlier dialog is dismissed first so only one shows; it cannot be cancelled by the user
	 * and stays until the handler or onPause closes it.
	 */
	public void showProgressBar() {
		
		Log.i("youkahui", "SiteSearchActivity showProgressBar");
		
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
		
		Log.i("youkahui", "SiteSearchActivity showProgressBar");
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage(getResources().getString(R.string.loading));
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);
		m_pDialog.show();
		
		Log.i("youkahui", "SiteSearchActivity showProgressBar end");
    }
	
	/**
	 * Takes the hour from the first two characters of each time string: start is the earliest
	 * first-slot start and end the latest last-slot end, so details covering 09:00-21:00 and
	 * 08:00-22:00 give 8 and 22. With no price details, start stays 24 and end 0, so the loops
	 * that use them draw nothing.
	 */
	private void getBusinessTime()
	{
		int tempInt;
		String tempStr;
		
		mBusinessTimeStart = 24;
		mBusinessTimeEnd = 0;
		
		// get business time
		for (PriceDetail detail : mPreOrderInfo.priceDetailArray)
		{
			// start time
			PriceTimeDetail timeDetail = detail.priceTimeArray.get(0);
			tempStr = timeDetail.startTime.substring(0, 2);
			tempInt = Integer.parseInt(tempStr);
			if (mBusinessTimeStart > tempInt)
				mBusinessTimeStart = tempInt;
			
			// end time
			PriceTimeDetail lastTimeDetail = detail.priceTimeArray.get(detail.priceTimeArray.size() - 1);
			tempInt = Integer.parseInt(lastTimeDetail.endTime.substring(0, 2));
			if (mBusinessTimeEnd < tempInt)
				mBusinessTimeEnd = tempInt;
		}
		
	}
	
	/**
	 * Returns a one-hour slot for the given hour from the first time detail whose range covers it,
	 * with that detail's price and counts, or null if none covers it. Hour 8 gives "08:00" to
	 * "09:00"; hour 9 gives "09:00" to "10:00", which is why the end uses time < 9.
	 */
	private TimeSlotItem createTimeSlotItem(final PriceDetail detail, int time)
	{
		String strTime;
		int startTime;
		int endTime;
		TimeSlotItem timeslot = null;
		
		for (PriceTimeDetail temp : detail.priceTimeArray)
		{
			startTime = Integer.parseInt(temp.startTime.substring(0, 2));
			endTime = Integer.parseInt(temp.endTime.substring(0, 2));
			if (time >= startTime && time < endTime)
			{
				timeslot = new TimeSlotItem(getApplicationContext());
				
				timeslot.setPrice(temp.discountPrice);
				timeslot.setAvailableCoupon(temp.availableCoupon);
				timeslot.setAvailableNumber(temp.ableBookCount);
				timeslot.setDate(detail.date);
				
				if (time < 10)
					strTime = "0" + Integer.toString(time) + ":00";
				else
					strTime = Integer.toString(time) + ":00";
				timeslot.setStartTime(strTime);
				
				if (time < 9)
					strTime = "0" + Integer.toString(time+1) + ":00";
				else
					strTime = Integer.toString(time+1) + ":00";
				timeslot.setEndTime(strTime);
				break;
			}
		}
		
		return timeslot;
	}
	
	
	/**
	 * Adds up the unit counts of all booked slots.
	 */
	private int getBookedNum()
	{
		int number = 0;
		for (TimeSlotItem temp : mBookedItem)
		{
			if (temp != null)
			{
				number += temp.getBookedNum();
			}
		}
		
		return number;
	}
	
	/**
	 * Count times price summed over booked slots in stored units: two units at 5000 give 10000,
	 * which updateTotalPrice shows as 100.
	 */
	private int getTotalPrice()
	{
		int price = 0;
		for (TimeSlotItem temp : mBookedItem)
		{
			if (temp != null)
			{
				price += temp.getBookedNum() * temp.getPrice();
			}
		}
		
		return price;
	}
	
	private void updateTotalPrice(int price)
	{
		// Integer division drops the remainder, so 12345 shows as 123.
		mTotalPayView.setText(Integer.toString(price / 100));
	}
	
	private View createTimeView(Context context,String text) {
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.custom_time_item, null);

		TextView timeTV = (TextView) view.findViewById(R.id.textview_timeitem);
		timeTV.setText(text);

		return view;
	}

	private View createWeekView(Context context,String week, String day) {
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.custom_week_item, null);

		TextView weekTV = (TextView) view.findViewById(R.id.textview_weekday);
		TextView dayTV = (TextView) view.findViewById(R.id.textview_date);

		weekTV.setText(week);
		dayTV.setText(day);

		return view;
	}
	
	/**
	 * Runs on the submit thread and builds one order entry per booked slot. mOrderList is cleared
	 * first so it holds only this submission's orders.
	 */
	private int submitPreorderInfo()
	{
		ArrayList<SubmitOrderInfo> orderArray = new ArrayList<SubmitOrderInfo>();
		for (TimeSlotItem temp : mBookedItem)
		{
			if (temp != null)
			{
				SubmitOrderInfo orderInfo = new SubmitOrderInfo();
				orderInfo.strDate = temp.getDate();
				orderInfo.number = temp.getBookedNum();
				orderInfo.timeSlot[0] = temp.getStartTime();
				orderInfo.timeSlot[1] = temp.getEndTime();
				orderInfo.presentPay = 0;
				orderInfo.freeOrder = 0;
				
				orderArray.add(orderInfo);
			}
		}
		
		JsonInterface json = mApp.getJsonInterface();
		mOrderList.clear();
		return json.submitOrderInfo(mApp.getUserInfo().getSessionKey(), mVendorId, mItemId, mPreOrderInfo.type, orderArray, mOrderList);
	}
	
	private void startPayView()
	{
		Intent intent = new Intent(getApplicationContext(), PayOrderActivity.class);
        Bundle bundle = new Bundle();
        // Ids are copied in list order; the first one is also passed alone as "orderId".
        long[] idList = new long[mOrderList.size()];
        int i = 0;
        for (OrderStatusInfo temp : mOrderList)
        {
        	idList[i] = temp.id;
        	i++;
        }
        bundle.putLong("orderId", mOrderList.get(0).id);
        bundle.putLongArray("idList", idList);
        
        intent.putExtras(bundle);
        
		// Its result comes back in onActivityResult.
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Drops everything up to the first '-', so "yyyy-MM-dd" becomes "MM-dd"; strings of five
	 * characters or fewer are returned unchanged.
	 */
	private String getMonthDateFormat(String time) {
		String date;
		if(time.length() <= 5) {
			date = time;
		} else {
			int index = time.indexOf('-');
			date = time.substring(index + 1);
		}
		return date;
	}
}
