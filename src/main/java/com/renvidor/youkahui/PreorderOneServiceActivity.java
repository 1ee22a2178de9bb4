/*
 * Books one service item from a vendor: it reads the vendor and item ids from the launching
 * intent, fetches the item's preorder details and free order count on a worker thread, and fills a
 * form with the price, a booking date and time one hour ahead of server time, and a quantity. Each
 * worker runnable calls one JsonInterface method and posts its int result code as arg1 to
 * mHandler. On the main thread mHandler shows an alert for that code, moves on to the next step on
 * success, and cancels the shared progress dialog. Choosing a new date fetches the free order
 * count again and may lower the chosen quantity. Booking submits one order, opens the payment
 * screen on success, and closes this screen when payment returns RESULT_OK. The m-prefixed date,
 * time and quantity fields hold confirmed values, and the unprefixed ones hold picker values until
 * OK is pressed.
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
import android.view.View;
import android.widget.TextView;

import com.renvidor.youkahui.DataInfo.OrderStatusInfo;
import com.renvidor.youkahui.DataInfo.PreorderDailyInfo;
import com.renvidor.youkahui.DataInfo.SubmitOrderInfo;
import com.renvidor.youkahui.Utils.StringUtil;
import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.customwidget.AlertDialog;
import com.renvidor.youkahui.customwidget.DatePickerDialog;
import com.renvidor.youkahui.customwidget.NumberPickerDialog;
import com.renvidor.youkahui.customwidget.TimePickerDialog;
import com.renvidor.youkahui.httpconnection.JsonInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PreorderOneServiceActivity extends Activity {

	/**
	 * Values for Message.what. For every kind, arg1 carries the server result code: 1 is success,
	 * 0 shows a network error, -1 sends the user to login, and other codes show specific or
	 * generic alerts.
	 */
	private static final int MSG_FAILURE = 0;
	private static final int MSG_GET_PREORDER_INFO_SUCCESS = 1;
	private static final int MSG_SUBMIT_ORDER_RESULT =  2;
	private static final int MSG_GET_FREE_ORDER_RESULT = 3;
	
	private YoukahuiApp mApp;
	/**
	 * Filled in place by JsonInterface calls on worker threads, then read on the main thread once
	 * the handler gets the result message.
	 */
	private PreorderDailyInfo  mOrderInfo = new PreorderDailyInfo();
	private ArrayList<OrderStatusInfo> mOrderStatusArray = null;
	private ArrayList<SubmitOrderInfo> mOrderArray;
	/**
	 * Confirmed quantity. onCreate sets it to 1, showTextInfo sets it to 0 when freeOrder is 0,
	 * and it changes only through the picker's OK or checkNumAvailable. selectedNum holds the
	 * picker value until OK.
	 */
	private int mValueSelectorNum = 0;
	private int selectedNum;
	/**
	 * Upper bound for the quantity picker when freeOrder is -1 or lower and orderLimits is not
	 * positive.
	 */
	private int MAX_BOOK_COUNT = 10;
	private int mVendorId;
	private int mItemId;
	/**
	 * Each date or time value comes in a pair. The m-prefixed field is the confirmed value shown
	 * on screen, and the plain field is the picker value that is copied over on OK. Months are 1
	 * to 12.
	 */
	private int mYear;
	private int year;
	private int mMonth;
	private int month;
	private int mDay;
	private int day;
	private int mHour;
	private int hour;
	private int mMinute;
	private int minute;
	private String mVendorName ;
	private Thread mThread;
	private TextView mDate ;
	private TextView mTime ;
	private TextView mtOrderNum;
	private TextView mtTotalPrice;
	/**
	 * Shared spinner. It is shown before each worker request and cancelled by mHandler after each
	 * result message.
	 */
	private ProgressDialog m_pDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preorder_one_service);
		
		mApp = (YoukahuiApp) getApplicationContext(); 
		Bundle bundle = this.getIntent().getExtras();
		// getInt returns 0 for a missing vendorid or itemid, so the requests would then go out
		// with id 0.
		mVendorId = bundle.getInt("vendorid", 0);
		mVendorName = bundle.getString("vendorname");
		mItemId = bundle.getInt("itemid");	
		mOrderArray = new ArrayList<SubmitOrderInfo>();
		mOrderStatusArray = new ArrayList<OrderStatusInfo>();
		mValueSelectorNum = 1;
		selectedNum = 1;
		mThread = new  Thread( runnable );
		mThread.start();
		// The dialog is shown after the thread starts. This still works because mHandler runs on
		// the main looper and cannot handle the result until onCreate returns.
		showProgressBar();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The dialog is also nulled, so the cancel call in mHandler skips it when a result arrives
		// after the screen was paused.
		if( m_pDialog != null && m_pDialog.isShowing() )
		{
			m_pDialog.dismiss();
			m_pDialog = null;
		}
	}

	
	/**
	 * Built during instance setup on the main thread, so it is bound to the main looper and can
	 * touch views. This is where worker results are turned into UI changes.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_GET_PREORDER_INFO_SUCCESS:
				switch (msg.arg1) {
				case 1:
					break;
				case 0:
					popAlertDialog(PreorderOneServiceActivity.this, R.string.network_error);
					break;
				case -1:
					popAlertDialogLogin(PreorderOneServiceActivity.this, R.string.wrong_sessionkey);
					break;
				case -10:
					popAlertDialog(PreorderOneServiceActivity.this, R.string.invalid_parameter);
					break;
				case -6:
					popAlertDialog(PreorderOneServiceActivity.this, R.string.submit_order_item_not_exist);
					break;
				default:
					popAlertDialog(PreorderOneServiceActivity.this, R.string.get_date_failed);
					break;
				}
				
				//update UI
				showTextInfo();
				break;
			case MSG_SUBMIT_ORDER_RESULT:
				switch (msg.arg1) {
				case 1:
					//jump to payment UI
					startPayView();
					break;
				case 0:
					popAlertDialog(PreorderOneServiceActivity.this, R.string.network_error);
					break;
				case -1:
					popAlertDialogLogin(PreorderOneServiceActivity.this, R.string.wrong_sessionkey);
					break;
				case -10:
					popAlertDialog(PreorderOneServiceActivity.this, R.string.invalid_parameter);
					break;
				case -6:
					popAlertDialog(PreorderOneServiceActivity.this, R.string.submit_order_item_not_exist);
					break;
				case -3:
					popAlertDialog(PreorderOneServiceActivity.this, R.string.order_item_cant_try);					
					break;
				case -7:
					popAlertDialog(PreorderOneServiceActivity.this, R.string.booked_full);					
					break;
				case -8:
					popAlertDialog(PreorderOneServiceActivity.this, R.string.booktime_less_than_curtime);					
					break;
				default:
					popAlertDialog(PreorderOneServiceActivity.this, R.string.submit_order_failed);
					break;
				}
				break;
			case MSG_GET_FREE_ORDER_RESULT:
				switch (msg.arg1) {
				case 1:
					checkNumAvailable();
					break;
				case 0:
					popAlertDialog(PreorderOneServiceActivity.this, R.string.network_error);
					break;
				case -1:
					popAlertDialogLogin(PreorderOneServiceActivity.this, R.string.wrong_sessionkey);
					break;
				case -10:
					popAlertDialog(PreorderOneServiceActivity.this, R.string.invalid_parameter);
					break;
				case -6:
					popAlertDialog(PreorderOneServiceActivity.this, R.string.submit_order_item_not_exist);
					break;
				default:
					popAlertDialog(PreorderOneServiceActivity.this, R.string.get_date_failed);
					break;
				}
				default:
					break;
			}	
			// Runs after every message kind. m_pDialog is null here if onPause already dismissed
			// it.
			if( m_pDialog != null ){
				m_pDialog.cancel();
			}
		}
	};
	
	/*Threads for http connection**/
	Runnable runnable = new Runnable() {
		//get daily preorder data from server
		@Override
		public void run() {
			// The returned result code becomes arg1 of the message, and the unused arg2 is 0.
			mHandler.obtainMessage(MSG_GET_PREORDER_INFO_SUCCESS, 
					getSingleServiceOrderInfo(),0).sendToTarget();
		}
	};
	
	Runnable runnableGetFreeOrder = new Runnable() {
		//get free order data for the chosen date from server
		@Override
		public void run() {
			// Started from the date picker's OK, after mYear, mMonth and mDay are updated.
			mHandler.obtainMessage(MSG_GET_FREE_ORDER_RESULT, 
					getFreeOrderInfo(),0).sendToTarget();
		}
	};
	
	Runnable runnableSubmit = new Runnable() {
		//submit the preorder to server
		@Override
		public void run() {
			// Started from onBtnBookNow. Only its success code leads on to startPayView.
			mHandler.obtainMessage(MSG_SUBMIT_ORDER_RESULT, 
					submitPreorderInfo(),0).sendToTarget();
		}
	};	
	
	private void showTextInfo(){
		//update ui info about vendor and package information
		TextView textVendorName = (TextView)findViewById(R.id.textview_vendor_name);
		textVendorName.setText(mVendorName);
		
		TextView textServicePrice = (TextView)findViewById(R.id.textview_service_price);
		// discountPrice is an int in hundredths. For example, 2550 shows as 25.5 followed by the
		// yuan string.
		textServicePrice.setText(String.valueOf(mOrderInfo.discountPrice/100.0) + 
				this.getResources().getString(R.string.yuan));
		
		Date bookdate = null;
		// Falls back to the device clock when the server time is null or empty.
		if( mOrderInfo.currentTime != null && !mOrderInfo.currentTime.equals("")  ){
			bookdate = StringUtil.StringToDate(mOrderInfo.currentTime,"yyyy-MM-dd HH:mm:ss");
		}else{
			bookdate = new Date(System.currentTimeMillis());
		}
		
		// current time plus 1 hour
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(bookdate);
		// Adding the hour can roll over the date, for example 23:30 becomes 00:30 on the next day.
		// That is why the date fields are read only after the add.
		calendar.add(Calendar.HOUR_OF_DAY, 1);
		mYear = calendar.get(Calendar.YEAR);
		year  = mYear;
		// Calendar.MONTH counts from 0, so 1 is added. The same 1-based month is later sent by
		// getFreeOrderInfo.
		mMonth = calendar.get(Calendar.MONTH) + 1;
		month = mMonth;
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		day = mDay;
		mHour = calendar.get(Calendar.HOUR_OF_DAY);
		hour = mHour;
		mMinute = calendar.get(Calendar.MINUTE);
		minute = mMinute;
		
		mDate = (TextView)findViewById(R.id.textview_service_book_date);
		// No zero padding is added, so month 5, day 3 shows as Y-5-3 and 9:05 shows as 9:5.
		// submitPreorderInfo sends these same texts.
		mDate.setText(new StringBuilder().append(mYear).append("-").append(mMonth).append("-").append(mDay));
		
		mTime = (TextView)findViewById(R.id.textview_service_book_time);
		mTime.setText(new StringBuilder().append(mHour).append(":").append(mMinute));
		
		mtOrderNum = (TextView)findViewById(R.id.editText_service_number);
		mtTotalPrice = (TextView)findViewById(R.id.textview_service_needpay);
		
		// With no free orders, quantity and total show 0. Otherwise the total is one unit's price,
		// which matches the quantity of 1 set in onCreate.
		if( mOrderInfo.freeOrder == 0 ){
			mValueSelectorNum = 0;
			mtOrderNum.setText(String.valueOf(0));
			mtTotalPrice.setText(String.valueOf(0.0) );
		}else{
			mtOrderNum.setText(String.valueOf(mValueSelectorNum));
			mtTotalPrice.setText(String.valueOf(mOrderInfo.discountPrice/100.0) );
		}
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// Only PayOrderActivity is started for a result here, with request code 1. Its RESULT_OK
		// is passed up to this screen's caller before this screen closes.
		if(resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}

	public void onBtnBack(View view){
		finish();
	}
		
	public void onEditChooseNumber(View view){
		Log.i("youkahui", "OrderOneServiceActivity onEditChooseNumber");
		showChooseNumberDialog();
	}
	
	public void onEditChooseTime(View view){
		Log.i("youkahui", "OrderOneServiceActivity onEditChooseTime");
		showChooseTimeDialog();
	}
	
	public void onEditChooseDate(View view){
		Log.i("youkahui", "OrderOneServiceActivity onEditChooseTime");
		showChooseDateDialog();
	}
	
	public void onBtnBookNow(View view ){
		Log.i("youkahui", "OrderOneServiceActivity onBtnBookNow");
		// The submission reads the date, time and quantity currently shown or confirmed. There is
		// no check that the quantity is above 0.
		mThread = new Thread(runnableSubmit);
		mThread.start();
		showProgressBar();
	}
	
	private int getSingleServiceOrderInfo(){
		//get single service order info
		JsonInterface json = mApp.getJsonInterface();
		// The free order request runs only when the preorder info request returns 1. Its code then
		// replaces ret, so the handler sees the code of the last call made.
		int ret = json.getPreorderSingleInfo(mVendorId, mItemId, mOrderInfo);
		if( ret == 1 ){
			// Only the date part is used. It is formatted zero-padded as yyyy-MM-dd for the free
			// order request.
			Date bookdate = StringUtil.StringToDate(mOrderInfo.currentTime,"yyyy-MM-dd hh:mm:ss");
			SimpleDateFormat sDateFormat  =   new  SimpleDateFormat("yyyy-MM-dd");  
		    String date =  sDateFormat.format(bookdate);
			ret = json.getFitswimFreeOrder(mItemId, date, mOrderInfo);
		}
		return ret;
	}
	
	private int getFreeOrderInfo(){
		//get free order info
		JsonInterface json = mApp.getJsonInterface();
		// Built from the confirmed date without padding, for example 2 and 7 for month and day
		// give Y-2-7.
		String date = new StringBuilder().append(mYear).append("-").append(mMonth).append("-").append(mDay).toString();
		int ret = json.getFitswimFreeOrder(mItemId, date, mOrderInfo);
		
		return ret;
	}
	
	public void popAlertDialog(Context context,int message){
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setMessage(message);
		// The OK button only closes the alert.
		alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});			
		alertBuilder.create().show();
	}
	
	public void popAlertDialogLogin(Context context,int message){
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setMessage(message);
		alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//jump to login activity
				mApp.setLogin(false);
				Bundle b = new Bundle();  
				Intent intent = new Intent(PreorderOneServiceActivity.this,MineLoginActivity.class); 
				b.putInt(MineLoginActivity.NEXT_VIEW_KEY, MineLoginActivity.NEXT_VIEW_LAST_PAGE); 
				intent.putExtras(b);						
				startActivity(intent);						
			}
		});			
		alertBuilder.create().show();		
	}
	
	private void startPayView(){
		Intent intent = new Intent( getApplicationContext(),PayOrderActivity.class);
		Bundle bundle = new Bundle();
		// mOrderStatusArray is filled by the submission call. get(0) throws
		// IndexOutOfBoundsException if the success code came back with an empty list.
		long[] idList = new long[mOrderStatusArray.size()];
		int i=0;
		for (OrderStatusInfo temp : mOrderStatusArray) {
			idList[i] = temp.id;
			i++;
		}
        bundle.putLong("orderId",mOrderStatusArray.get(0).id );
        bundle.putLongArray("idList", idList );
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
	}	
	
	
	public void showChooseNumberDialog(){
		NumberPickerDialog.Builder builder = new NumberPickerDialog.Builder( mtOrderNum.getContext() );
		builder.setTitle(R.string.order_one_service_times);
		builder.setSelectorValue(mValueSelectorNum,new NumberPickerDialog.Builder.OnChangedListener() {			
			@Override
			public void onChanged(NumberPickerDialog dialog, int oldVal, int newVal) {
				selectedNum = newVal;
			}
		});
		// A freeOrder of -1 or lower means there is no free order cap. The range is then 1 to
		// orderLimits, or 1 to 10 when orderLimits is 0 or less.
		if( mOrderInfo.freeOrder <= -1 ){
			int limit = ( mOrderInfo.orderLimits > 0 
					)? mOrderInfo.orderLimits : MAX_BOOK_COUNT;
			builder.setRange(1, limit);
		}else if( mOrderInfo.freeOrder > 0 ){
			// With a positive freeOrder the top of the range is the smaller of freeOrder and
			// orderLimits. For freeOrder 3 and orderLimits 5 that is 3. For freeOrder 3 and
			// orderLimits 0 (no limit) the minimum is 0, which the next line replaces with
			// freeOrder, giving a range of 1 to 3.
			int limit = ( mOrderInfo.freeOrder > mOrderInfo.orderLimits )?
					mOrderInfo.orderLimits : mOrderInfo.freeOrder;
			limit = ( limit < 1 )? mOrderInfo.freeOrder : limit;
			builder.setRange(1, limit);
		}else{
			// Reached when freeOrder is 0, which allows only 1. The picker may still open at the 0
			// set by showTextInfo.
			builder.setRange(1,1);
		}
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// selectedNum is committed only here, so Cancel keeps the earlier quantity.
				mValueSelectorNum = selectedNum;
				mtOrderNum.setText(String.valueOf(mValueSelectorNum));
				// The total is unit price times quantity over 100. For example, 2550 times 3 is
				// 7650, which shows as 76.5.
				mtTotalPrice.setText(String.valueOf(mOrderInfo.discountPrice*mValueSelectorNum/100.0) );				
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		NumberPickerDialog dialog = builder.create();
		if (dialog != null) {	
			dialog.show();
		}
	}
	
	public void showChooseTimeDialog(){
		TimePickerDialog.Builder builder = new TimePickerDialog.Builder( this );
		builder.setTitle( this.getResources()
				.getString(R.string.order_one_service_booktime) );
		
		builder.setHourValue(mHour,new TimePickerDialog.Builder.OnChangedListener() {			
			@Override
			public void onChanged(TimePickerDialog dialog, int oldVal, int newVal) {
				// Picker changes go to hour and minute only. mHour and mMinute change only when OK
				// is pressed.
				hour = newVal;
			}
		});
		builder.setMinuteValue(mMinute,new TimePickerDialog.Builder.OnChangedListener() {			
			@Override
			public void onChanged(TimePickerDialog dialog, int oldVal, int newVal) {
				minute = newVal;
			}
		});		
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the time text changes here. Unlike a date change, no new free order fetch
				// is made.
				mHour = hour;
				mMinute = minute; 
				mTime.setText(new StringBuilder().append(mHour).append(":").append(mMinute));			
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		TimePickerDialog dialog = builder.create();
		if (dialog != null) {	
			dialog.show();
		}
	}	
	
	public void showChooseDateDialog(){
		DatePickerDialog.Builder builder = new DatePickerDialog.Builder( this );
		builder.setTitle( this.getResources()
				.getString(R.string.order_one_service_bookdate) );
		
		builder.setYearValue(mYear,new DatePickerDialog.Builder.OnChangedListener() {			
			@Override
			public void onChanged(DatePickerDialog dialog, int oldVal, int newVal) {
				year = newVal;
			}
		});
		builder.setMonthValue(mMonth,new DatePickerDialog.Builder.OnChangedListener() {			
			@Override
			public void onChanged(DatePickerDialog dialog, int oldVal, int newVal) {
				month = newVal;
			}
		});		
		builder.setDayValue(mDay,new DatePickerDialog.Builder.OnChangedListener() {			
			@Override
			public void onChanged(DatePickerDialog dialog, int oldVal, int newVal) {
				day = newVal;
			}
		});					
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The date parts are taken separately from each picker. No check that the day
				// exists in the chosen month is made here.
				mYear = year;
				mMonth = month;
				mDay   = day;
				mDate.setText(new StringBuilder().append(mYear).append("-").append(mMonth).append("-").append(mDay));			
				//get free order information from server
				mThread = new  Thread( runnableGetFreeOrder );
				mThread.start();
				showProgressBar();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		DatePickerDialog dialog = builder.create();
		if (dialog != null) {	
			dialog.show();
		}
	}
	
	private void checkNumAvailable(){
		// number > available free order; -1 or lower means no cap
		if( mOrderInfo.freeOrder > -1 && mOrderInfo.freeOrder < mValueSelectorNum ){
			mValueSelectorNum = mOrderInfo.freeOrder;
			mtOrderNum.setText(String.valueOf(mValueSelectorNum));
			mtTotalPrice.setText(String.valueOf(mOrderInfo.discountPrice*mValueSelectorNum/100.0) );
			popAlertDialog(PreorderOneServiceActivity.this, R.string.free_order_less_than_selectednum);
		}
	}
	
	public void showProgressBar(){
		// Any spinner still showing is replaced, so only one is shown at a time.
		if( m_pDialog != null && m_pDialog.isShowing()){
			m_pDialog.dismiss();
			m_pDialog = null;
		}
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage(this.getResources().getString(R.string.loading));
		m_pDialog.setIndeterminate(false);
		// The spinner cannot be cancelled by the user, so it stays until mHandler cancels it or
		// onPause dismisses it.
		m_pDialog.setCancelable(false);
		m_pDialog.show();		
	}
	
	private int submitPreorderInfo(){
		// Builds a single order with the on-screen date and time texts and the confirmed quantity.
		ArrayList<SubmitOrderInfo> orderArray = new  ArrayList<SubmitOrderInfo>();
		SubmitOrderInfo orderInfo = new SubmitOrderInfo();
		orderInfo.strDate = mDate.getText().toString();
		orderInfo.number = mValueSelectorNum;
		orderInfo.timeSlot[0] = mTime.getText().toString();
		orderInfo.presentPay = 0;  //不使用优惠券
		orderInfo.freeOrder = 0; // 不使用免费额度
		orderArray.add(orderInfo);
		// The list is cleared before the call, so afterwards it holds only what this submission
		// returned, which startPayView reads.
		mOrderStatusArray.clear();
		JsonInterface json = mApp.getJsonInterface();
		return json.submitOrderInfo( mApp.getUserInfo().getSessionKey()
				,mVendorId,mItemId,mOrderInfo.type,orderArray,mOrderStatusArray);	
	}
}
