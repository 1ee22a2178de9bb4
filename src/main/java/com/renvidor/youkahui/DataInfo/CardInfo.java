/*
 * Stores one card's name, type, validity string, two use counts and vendor name and id, each with
 * a plain getter and setter.
 */
package com.renvidor.youkahui.DataInfo;

public class CardInfo {

	/**
	 * The fields are also public, so code can bypass the accessors; a setter and a direct write
	 * change the same value.
	 */
	public String mCardName;
	public int mCardType;
	public String mValidate;
	public int mTotalTimes;
	public int mValidTimes; 
	public String mVendorName;
	public int mVendorId;
	
	public void setCardName(String cardName){
		mCardName = cardName;
	}
	
	public String getCardName(){
		return mCardName;
	}
	
	public void setCardType(int cardType){
		mCardType = cardType;
	}
	
	public int getCardType(){
		return mCardType;
	}
	
	public void setValidate(String validate){
		mValidate = validate;
	}
	
	public String getValidate(){
		return mValidate;
	}
	
	public void setTotalTimes(int totalTimes){
		mTotalTimes = totalTimes;
	}
	
	public int getTotalTimes(){
		return mTotalTimes;
	}
	
	public void setValidTimes(int validTimes){
		mValidTimes = validTimes;
	}
	
	public int getValidTimes(){
		return mValidTimes;
	}
	
	public void setVendorName(String vendorName){
		mVendorName = vendorName;
	}
	
	public String getVendorName(){
		return mVendorName;
	}
	
	public void setVendorId(int vendorId){
		mVendorId = vendorId;
	}
	
	public int getVendorId(){
		return mVendorId;
	}
}
