/*
 * Booking options for a site: a price type drawn from the five constants, two flags, tip and note
 * strings, and per-date price details.
 */
package com.renvidor.youkahui.DataInfo;

import java.util.ArrayList;

public class PreorderSiteInfo {
	public static final int PRICE_TYPE_YOGA = 1;
	public static final int PRICE_TYPE_STADIUM = 2;
	public static final int PRICE_TYPE_BEAUTY = 3;
	public static final int PRICE_TYPE_GOLF = 4;
	public static final int PRICE_TYPE_SWIMMING = 5;
	
	public int categoryId = 0;
	public String currentTime = null;
	/**
	 * -1 lies outside the constants 1 to 5, so it marks a type that has not been set yet.
	 */
	public int type = -1; //price type
	public int preorder = 0; //0：本期有预约时间段
	public int precancel = 0; //0：可以取消预约，1：本期不可以取消预约
	public String tips = null;
	public String note = null; //note for site preorder
	public ArrayList<PriceDetail> priceDetailArray = new ArrayList<PriceDetail>();

}
