/*
 * Holds one bookable time slot's data and its inflated cell view. The stored data is date, start
 * and end time, price, coupon, available places and booked count. The price TextView's background
 * colour shows the state: the AVAILABLE or UNAVAILABLE colour follows the available count, and
 * BOOKED follows a successful booking. setAvailableNumber should be called first, because book()
 * and setBookedNum() compare against that count. While the slot is booked the view shows the price
 * divided by 100, and cancel() clears it.
 */
package com.renvidor.youkahui.customwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvidor.youkahui.R;

public class TimeSlotItem {
	private static final int BACKGROUD_COLOR_AVAILABLE = 0xFFE5E5E5;
	private static final int BACKGROUD_COLOR_UNAVAILABLE = 0xFFBF5466;
	private static final int BACKGROUD_COLOR_BOOKED = 0xFF588C58;
	
	private View mMainView;
	private TextView tvPrice;
	private String mDate;
    private String mStartTime;
    private String mEndTime;
    private int mPrice;
    private int mAvailableCoupon;
    private int mAvailableNumber;
    private int mBookedNum;
	
	public TimeSlotItem(Context context) {
		LayoutInflater mInflater =(LayoutInflater)(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // With a null root the view is not attached, so the caller must add getMainView() to a
        // parent.
        mMainView = mInflater.inflate(R.layout.custom_timeslot_item, null);
        tvPrice = (TextView)mMainView.findViewById(R.id.textview_price);
        mBookedNum = 0;
	}
	
	public View getMainView() {
		return mMainView;
	}
	
	public void setPrice(int price) {
		mPrice = price;
	}
	
	public int getPrice() {
		return mPrice;
	}
	
	public void setAvailableCoupon(int coupon) {
		mAvailableCoupon = coupon;
	}
	
	public int getAvailableCoupon(int coupon) {
		return mAvailableCoupon;
	}
	
	/**
	 * Zero or negative counts take the unavailable colour. Calling this after a booking overwrites
	 * the booked colour but leaves mBookedNum unchanged.
	 */
	public void setAvailableNumber(int availableNumber) {
		mAvailableNumber = availableNumber;
		if (mAvailableNumber > 0) {
		    tvPrice.setBackgroundColor(BACKGROUD_COLOR_AVAILABLE);
		} 
		else {
			tvPrice.setBackgroundColor(BACKGROUD_COLOR_UNAVAILABLE);
		}
	}
	
	public int getAvailableNumber() {
		return mAvailableNumber;
	}
	
	public void setDate(String sDate) {
		mDate = sDate;
	}
	
	public String getDate() {
		return mDate;
	}
	
	public void setStartTime(String sStartTime) {
		mStartTime = sStartTime;
	}
	
	public String getStartTime() {
		return mStartTime;
	}
	
	public void setEndTime(String sEndTime) {
		mEndTime = sEndTime;
	}
	
	public String getEndTime() {
		return mEndTime;
	}
	
	/**
	 * A count above the available places is rejected and leaves all state unchanged. Any other
	 * count, including 0, shows the booked colour and price. For example, with 3 places, 4 returns
	 * false and 2 returns true.
	 */
	public boolean setBookedNum(int btNum) {
		if (btNum > mAvailableNumber) {
		    return false;
		}
		else {
			tvPrice.setBackgroundColor(BACKGROUD_COLOR_BOOKED);
			// Integer division drops the remainder, so a price of 2550 is shown as "25".
			tvPrice.setText(Integer.toString(mPrice / 100));
		    mBookedNum = btNum;
		    return true;
		}
	}
	
	public int getBookedNum() {
		return mBookedNum;
	}
	
	public boolean book() {
		// Each success adds one to the booked count, up to the available places.
		if (mBookedNum >= mAvailableNumber) {
		    // For example, with 2 places the first two calls succeed and the third returns false
		    // with nothing changed.
		    return false;
		}
		else {
			tvPrice.setBackgroundColor(BACKGROUD_COLOR_BOOKED);
			tvPrice.setText(Integer.toString(mPrice / 100));
		    mBookedNum ++;
		    return true;
		}
	}
	
	/**
	 * Restores a zero count and the colour that mAvailableNumber gives.
	 */
	public void cancel() {
		// The price text is only shown while booked, so clearing it returns the cell to its
		// unbooked look.
		tvPrice.setText("");
		tvPrice.setBackgroundColor(mAvailableNumber > 0 ? BACKGROUD_COLOR_AVAILABLE : BACKGROUD_COLOR_UNAVAILABLE);
		mBookedNum = 0;
	}
	
	public void setOnBookClickListener(View.OnClickListener listener) {
		// Only the price view receives taps, and the listener decides whether to call book() or
		// cancel().
		tvPrice.setOnClickListener(listener);
	}
}
