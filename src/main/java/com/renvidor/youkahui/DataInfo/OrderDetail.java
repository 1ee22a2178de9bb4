/*
 * One order with item, vendor, price, times, status, member and payment counts, schedule, vendor
 * contact and two extra integer amounts.
 */
package com.renvidor.youkahui.DataInfo;

public class OrderDetail {
	public int mId;
	public String mItemName;
	public String mVendorName;
	public int mPrice;
	public String mOrderedTime;
	public String mDeadline;
	public int mStatus;
	public int mMembers;
	public int mPaid;
	public String mSchedule;
	public String mVendorAddress;
	public String mVendorPhone;
    public int orderAmount;
    public int freeMoney;
}
