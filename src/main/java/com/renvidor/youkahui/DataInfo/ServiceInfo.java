/*
 * Carries the same twelve fields, under the same names, as OrderDetail, without its two extra
 * amounts.
 */
package com.renvidor.youkahui.DataInfo;

public class ServiceInfo {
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
}
