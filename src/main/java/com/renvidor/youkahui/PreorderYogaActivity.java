/*
 * Shows the class schedule for a set of services at one vendor. onCreate reads the vendor id,
 * type, service ids and title from the intent extras, fetches the schedule through the app's
 * JsonInterface, and then lists one row per class.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvidor.youkahui.DataInfo.PreorderTimeslotInfo;
import com.renvidor.youkahui.DataInfo.YogaClassInfo;
import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.customwidget.ClassScheduleItem;
import com.renvidor.youkahui.httpconnection.JsonInterface;

public class PreorderYogaActivity extends Activity {

	private YoukahuiApp mApp;
	private String mTitle;
	private int mVendorId;
	/**
	 * Sent together with the vendor id and type in the schedule request.
	 */
	private int[] mServiceIds;
	private int mType;
	
	/**
	 * Set by getPreorderInfo and read by showScheduleOfClass; the fetch must come first.
	 */
	private PreorderTimeslotInfo mOrderInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preorder_yoga);
		
		mApp = (YoukahuiApp)getApplicationContext();
		
		Bundle bundle = getIntent().getExtras();
		mServiceIds = bundle.getIntArray("serviceids");
		mVendorId = bundle.getInt("vendorid", 0);
		mType = bundle.getInt("type", 0);
		mTitle = bundle.getString("title");
		
		TextView textViewTitle = (TextView)findViewById(R.id.order_yoga_title);
		textViewTitle.setText(mTitle.toString());
		
		// Runs on the UI thread and returns only when the service call returns, before any row is
		// built.
		getPreorderInfo();
		
		showScheduleOfClass();
	}
	
	private void getPreorderInfo() {

		JsonInterface json = mApp.getJsonInterface();
		mOrderInfo = json.getPreorderYogaInfo(mVendorId, mType, mServiceIds);
	}
	
	public void onBtnBack(View v)
	{
		finish();
	}
	// onclick go to all schedule view
	public void onBtnAllSchedule(View v)
	{
		
	}
	
	/**
	 * One row a class: its time, name and coach. Nothing shows when the schedule could not be read.
	 */
	private void showScheduleOfClass()
	{
		if (mOrderInfo == null)
		{
			return;
		}
		LinearLayout layoutClasses = (LinearLayout)findViewById(R.id.layout_yoga_classes);
		for (YogaClassInfo info : mOrderInfo.arrayClassInfo)
		{
			ClassScheduleItem item = new ClassScheduleItem(layoutClasses.getContext());
			item.setTime(info.startTime + "-" + info.endTime);
			item.setItemName(info.itemName);
			item.setCoachName(info.coach);
			layoutClasses.addView(item);
		}
	}
}
