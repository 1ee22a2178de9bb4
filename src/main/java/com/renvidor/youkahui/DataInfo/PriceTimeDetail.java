package com.renvidor.youkahui.DataInfo;

/**
 * Shared by yoga and site preorder, which each fill only their own group of fields.
 */
public class PriceTimeDetail {	
	/******* Yoga Market********/
	public String teacherName;
	public String timeSlot;
	/******Site preorder*********/
	public String startTime;
	public String endTime;
	
	public String startDay;
	public String endDay;
	
	public int discountPrice; //in fen
	public int price;  //in fen
	public int beAble;
	/**** for stadium ****/
	public int availableCoupon;
	public int ableBookCount;
    
}
