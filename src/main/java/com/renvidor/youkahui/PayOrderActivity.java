/*
 * Shows the orders passed in as "idList", lets the user split the payment between the account
 * balance and a card payment, and sends the pay request. onCreate starts a worker thread that
 * fetches the order details and then the payment info. The results come back as Handler messages,
 * and a successful pay-info result builds the view and sets the split. The pay button runs
 * payRequest on another thread, and its reply either opens TenPayActivity with the returned token
 * or ends the activity.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvidor.youkahui.DataInfo.OrderDetail;
import com.renvidor.youkahui.DataInfo.PayOrderInfo;
import com.renvidor.youkahui.DataInfo.PaymentInfo;
import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.customwidget.AlertDialog;
import com.renvidor.youkahui.httpconnection.JsonInterface;

import java.util.ArrayList;

public class PayOrderActivity extends Activity {
	
	// message
    private final static int MSG_GET_PAY_INFO_RESULT = 0;
    /**
     * Message codes sent from the worker threads to mHandler; arg1 carries the return value of the
     * service call.
     */
    private final static int MSG_ORDER_INFO_RESULT = 1;
    private final static int MSG_PAYREQUEST_RESULT = 2;
    
    // mPayInfo
    private PaymentInfo mPayInfo = new PaymentInfo();
    // mOrderDetail
    private ArrayList<OrderDetail> mOrderDetail = new ArrayList<OrderDetail>();
    
	// order id
	private long[] mOrderId;
	// mPayByCard
	private int mPayByCard;
	
	/**
	 * The latest worker thread, replaced each time a new background call starts; nothing here
	 * joins it.
	 */
	private Thread mThread;
	
	private YoukahuiApp mApp;
	
	/**
	 * One-element array passed to payOrder; startTenPayWebView later reads slot 0 as the token for
	 * TenPayActivity and treats null or empty as no card step.
	 */
	private String[] mTenpayTokenId = new String[1];
	
	/**
	 * The current progress dialog, or null once onPause has dismissed it; the handler checks for
	 * null before cancelling.
	 */
	private ProgressDialog m_pDialog = null;
	
	// Handler
    private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created the activity, so the view updates below happen there
			// even though the results were computed on workers.
			switch (msg.what) {
			case MSG_GET_PAY_INFO_RESULT:
				// Only a return of 1 builds the screen; any other value leaves it unfilled, and
				// only the dialog is cancelled below.
				if (msg.arg1 == 1)
				{
					updateMainView();
				}
				break;
				
			case MSG_ORDER_INFO_RESULT:
				break;
				
			// A result of 1 moves on to the payment step, and -3 reports a short balance and ends
			// the activity once the alert is confirmed; other codes only cancel the dialog.
			case MSG_PAYREQUEST_RESULT:
				// pay request
				if (msg.arg1 == 1)
				{
					startTenPayWebView();
				}
				else if (msg.arg1 == -3)
				{
					popAlertDialog(PayOrderActivity.this, R.string.account_money_not_enough);
				}
			}
			
			// Every message cancels the dialog if it still exists, including the order-info result
			// that arrives before the pay-info one.
			if (null != m_pDialog)
			{
				m_pDialog.cancel();
			}
		}
	};
	
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
	            // Both lookups run one after the other on this worker thread. The view is built
	            // only when the second one, the payment info, returns 1, by which time both
	            // mOrderDetail and mPayInfo have been filled.
	            mHandler.obtainMessage(MSG_ORDER_INFO_RESULT, getOrderInfoFromService(), 0).sendToTarget();
	            mHandler.obtainMessage(MSG_GET_PAY_INFO_RESULT, getPayInfoFromService(), 0).sendToTarget();
			}
		};
		
		// pay request thread
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// payRequest reads mPayByCard and the payment totals from this worker thread,
				// using whatever split the checkbox last set.
				mHandler.obtainMessage(MSG_PAYREQUEST_RESULT, payRequest(), 0).sendToTarget();
			}
		};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_pay_order);
        
        // The caller must supply a long array under "idList", and the same ids are sent with every
        // service call.
        mOrderId = getIntent().getExtras().getLongArray("idList");
        mApp = (YoukahuiApp)PayOrderActivity.this.getApplicationContext();
        
        // Stays 0 until updateActualPayment sets the real card share.
        mPayByCard = 0;
        
        mThread = new Thread(runnable);
        mThread.start();
        
        // Shown right after the worker starts; the dialog cannot be cancelled, so the user waits
        // until a result message or onPause removes it.
        showProgressBar();
        
    }
    
    @Override
    public void onBackPressed() {
    	setResult(RESULT_CANCELED, null);
    	super.onBackPressed();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	if (resultCode == Activity.RESULT_OK)
    	{

    		// A missing "result" extra counts as a failure; only TENPAY_SUCCESS closes this
    		// screen, and other outcomes leave it open for another attempt.
    		int result = data.getIntExtra("result", TenPayActivity.TENPAY_FAIL);
    		if (result == TenPayActivity.TENPAY_SUCCESS)
    		{
	    		// payment succeeded, just finish this activity
    			setResult(RESULT_OK, null);
	    		finish();
    		}

    	}
    }
    
    @Override
	public void onPause()
    {
    	super.onPause();
    	
    	if (null != m_pDialog && m_pDialog.isShowing())
		{
    		m_pDialog.dismiss();
    		// Nulling the field makes the handler skip cancel when a result arrives after the
    		// activity is paused.
    		m_pDialog = null;
		}
    }
    
    /////////////////////////////////
    // Button Handler
    public void onBtnBack(View view)
    {
    	Log.i("youkahui", "PayOrderActivity");
    	// return to up activity
    	setResult(RESULT_CANCELED, null);
    	finish();
    }
    
    public void onCheckUsePresent(View view)
    {
    	// update the text show
    	updateActualPayment(((CheckBox)view).isChecked());
    }
    
    public void onBtnPayOrder(View view)
    {
    	Log.i("youkahui", "onCheckUsePresent");
    	// pay request
    	sendPayRequest();
    	
    }
    
    private void showProgressBar()
	{
    	Log.i("youkahui", "SiteSearchActivity showProgressBar");
		// Replaces any dialog still showing, so only one is open at a time.
		if (null != m_pDialog && m_pDialog.isShowing())
		{
    		m_pDialog.dismiss();
    		m_pDialog = null;
		}
		
		m_pDialog = new ProgressDialog(this);

		/**
		 * progress bar style: Circular spinner(STYLE_SPINNER)
		 * Horizontal bar(STYLE_HORIZONTAL) 
		 **/
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		/** Set Message */
		m_pDialog.setMessage(this.getResources().getString(R.string.loading));

		/** true: Show loading Indicator, false: Not show loading Indicator */
		m_pDialog.setIndeterminate(false);

		m_pDialog.setCancelable(false);

		/** Invoke pDialog */
		m_pDialog.show();
	}

	/////////////////////////////////
	// interfaces to remote service
	private int getPayInfoFromService()
	{
		JsonInterface json = mApp.getJsonInterface();
		// mPayInfo is passed in, and afterwards getTotalPrice and payableByAccount read it.
		return json.getPayment(mApp.getUserInfo().getSessionKey(), mOrderId, mPayInfo);
	}
	
	// get order detail
	private int getOrderInfoFromService()
	{
		JsonInterface json = mApp.getJsonInterface();
		return json.getOrderInfo(mApp.getUserInfo().getSessionKey(), mOrderId, mOrderDetail);
	}
	
	private int payRequest()
	{
		JsonInterface json = mApp.getJsonInterface();
		// The account share is the total minus the card share. With a total of 5000 and a card
		// share of 2000, 3000 is sent as the account amount.
		return json.payOrder(mApp.getUserInfo().getSessionKey(), mOrderId, getTotalPrice() - mPayByCard, mPayByCard, mTenpayTokenId);
	}
	
	///////////////////////////
	// used by the main view
	
	private View createEventView(Context context, int index)
	{
		// index must fall within mOrderDetail; rows are numbered from 1 in the tag text, so index
		// 0 shows as item 1.
		OrderDetail orderInfo = mOrderDetail.get(index);

		View eventView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_payorder_item, null);
		// Each row is fixed at 480 by 105 pixels, which matches the list height set in
		// updateMainView.
		eventView.setLayoutParams(new LinearLayout.LayoutParams(480, 105));
		
		String temp = this.getString(R.string.pay_item_tag); 
		temp = String.format(temp, index + 1);
		((TextView)eventView.findViewById(R.id.text_item_tag)).setText(temp);
		
		((TextView)eventView.findViewById(R.id.text_item_name)).setText(orderInfo.mItemName);
		
		((TextView)eventView.findViewById(R.id.text_booked_num)).setText(Integer.toString(orderInfo.mMembers));
		
		((TextView)eventView.findViewById(R.id.text_preorder_time)).setText(orderInfo.mSchedule);
		
		return eventView;
	}
	
	// calculate total price
	private int getTotalPrice()
	{
		// Adds up the sum of every PayOrderInfo in hundredths, as formatPrice expects; an empty
		// list gives 0.
		int price = 0;
		ArrayList<PayOrderInfo> orderArray = mPayInfo.payOrderInfoArray; 
		for (PayOrderInfo temp : orderArray)
		{
			price += temp.sum;
		}
		 
		return price;
	}
	
	private int payableByAccount()
	{
		int price = getTotalPrice();
		
		// Caps the account share at the balance. A total of 5000 with a balance of 3000 gives
		// 3000, and with a balance of 8000 gives 5000.
		if (price > mPayInfo.balanceAccount)
		{
			price = mPayInfo.balanceAccount;
		}
		
		return price;
	}
	
	private void updateMainView()
	{
		//////////////////////////////////
		// add these items
		LinearLayout eventsLayout = (LinearLayout) findViewById(R.layout.layout_events_list);
		// The height is 105 per row minus 5, so three orders give 310.
		eventsLayout.setLayoutParams(new LinearLayout.LayoutParams(480, mOrderDetail.size() * 105 - 5));
		
		for (int index = 0; index < mOrderDetail.size(); index++)
		{
			eventsLayout.addView(createEventView(eventsLayout.getContext(), index));
		}
		
		////////////////////////////////
		// show total price
		TextView textView = (TextView) findViewById(R.id.text_total_price);
		String temp = this.getString(R.string.price_format_symbol);
		int payTotal = getTotalPrice();
		temp = String.format(temp, formatPrice(payTotal));
		textView.setText(temp);
		
		//////////////////////////////
		// set account name and balance
		textView = (TextView) findViewById(R.id.text_account_name);
		textView.setText(mApp.getUserInfo().getRealName());
		
		temp = this.getString(R.string.price_format_unit);
		temp = String.format(temp, formatPrice(mPayInfo.balanceAccount));
		textView = (TextView) findViewById(R.id.text_account_balance);
		textView.setText(temp);
		
		// pay use present by default
		CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox_use_present);
		checkBox.setChecked(true);
		// setChecked computes nothing by itself, so the split is computed here with the same
		// state.
		updateActualPayment(true);
	}
	
	private void updateActualPayment(boolean account)
	{
		int payByAccount = 0;
		// get total price
		int payTotal = getTotalPrice();
		// use tenpay only
		if (account == false)
		{
			// Without the account, the whole total goes to the card and the account share stays 0.
			mPayByCard = payTotal;
		}
		else
		{
			payByAccount = payableByAccount();
			// With a total of 5000 and a balance of 3000 the card pays 2000; if the balance covers
			// the total, the card share is 0.
			mPayByCard = payTotal - payByAccount;
		}
		
		// update all items
		String temp = this.getString(R.string.pay_description);
		temp = String.format(temp, formatPrice(payByAccount), formatPrice(mPayByCard));
		
		TextView textView = (TextView) findViewById(R.id.text_pay_description);
		textView.setText(temp);
		
		temp = this.getString(R.string.price_format_symbol);
		temp = String.format(temp, formatPrice(mPayByCard));
		
		textView = (TextView) findViewById(R.id.text_actual_payment);
		textView.setText(temp);
		
	}
	
	/**
	 * Treats price as hundredths: 1205 becomes "12.05", 1250 becomes "12.50", and 1200 is just
	 * "12", with no decimals when the fraction is zero.
	 */
	private String formatPrice(int price)
	{
		int fractional = price % 100;
		String temp = Integer.toString(price / 100);
		
		if (0 != fractional)
		{
			if (fractional <= 9)
			{
				// Pads a one-digit fraction so that 5 hundredths reads ".05" rather than ".5".
				temp += ".0" + Integer.toString(fractional);
			}
			else
			{
				temp += "." + Integer.toString(fractional);
			}
		}
		
		return temp;
	}
	
	private void sendPayRequest()
	{
		// send pay request
        mThread = new Thread(payRunnable);
        // Each press starts a new thread; the dialog shown next covers the screen until the result
        // message cancels it.
        mThread.start();
		
        showProgressBar();
	}
	
	// start tenpay
	@SuppressWarnings("deprecation")
	private void startTenPayWebView()
	{
		String token = mTenpayTokenId[0];
		// No token means no card step. The user is told the booking succeeded, OK ends the
		// activity with RESULT_OK, and Cancel leaves the screen open.
		if ((null == token) || (token.equals("")))
		{
    		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

			alertBuilder.setMessage(this.getResources().getString(R.string.book_success_tip));
			alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	// just quit
	            	setResult(RESULT_OK, null);
	            	finish();
	            }
	        });

	        alertBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            }
	        });

	        alertBuilder.create().show();
			
			return;
		}
		
		
		Intent intent = new Intent(getApplicationContext(), TenPayActivity.class);
		intent.putExtra("tokenid", mTenpayTokenId[0]);

		try {
			// Uses request code 1, and onActivityResult handles the outcome; if the activity
			// cannot be found, the error is only logged.
			startActivityForResult(intent, 1);
		}
		catch (ActivityNotFoundException e) { 
			Log.i("youkahui", e.toString());
		}

	}
	
	private void startTenPayOnly()
	{
		
		// Opens the payment screen with the stored token, without the empty check that
		// startTenPayWebView does.
		Intent intent = new Intent(getApplicationContext(), TenPayActivity.class);
		intent.putExtra("tokenid", mTenpayTokenId[0]);
		try {
			startActivityForResult(intent, 1);
		}
		catch (ActivityNotFoundException e) { 
			Log.i("youkahui", e.toString());
		}
	}
	
	/////////////////////////////////////
	// simple alert dialog
	@SuppressWarnings("deprecation")
	public void popAlertDialog(Context context, int message)
	{
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);

		alertBuilder.setMessage(message);
		// The single OK button ends this activity with RESULT_CANCELED, so the caller sees the
		// payment as abandoned.
		alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	setResult(RESULT_CANCELED, null);
            	finish();
            }
        });

        alertBuilder.create().show();
	}
}
