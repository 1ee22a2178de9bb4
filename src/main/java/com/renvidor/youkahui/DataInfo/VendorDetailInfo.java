/*
 * Full vendor detail whose helpers look up service categories, with the first entry serving as the
 * default and as the basis of the booking check.
 */
package com.renvidor.youkahui.DataInfo;

import java.util.ArrayList;

public class VendorDetailInfo {
	public int id;
	public String vendorPhone;
	public String address;
	public String description;
	public int type;
	public ArrayList<String> facilityArray = new ArrayList<String>();
	public String traffic;
	public ArrayList<VendorServiceInfo>categoryArray = new ArrayList<VendorServiceInfo>();
	public String largeImage;
	public ArrayList<String> imageArray = new ArrayList<String>();
	public ArrayList<SubbranchInfo>subbranchArray = new ArrayList<SubbranchInfo>();
	public String businessHours;
	
	public VendorServiceInfo getServiceInfo(int typeId){
		// A typeId of 0 picks the first category; with an empty list the loop below finds nothing
		// and the method returns null.
		if(typeId == 0 && categoryArray.size() > 0){
			return categoryArray.get(0);
		}
		// Otherwise the first entry whose id matches is returned, and no match gives null.
		for (int i = 0; i < categoryArray.size(); i++) {
			if(categoryArray.get(i).id == typeId){
				return categoryArray.get(i);
			}
		}
		return null;
	}
	
	//判断场馆中的第一个运动是否可预约
	public boolean isSiteOnlineBooking(){
		if(categoryArray.size() > 0){
			boolean beOnlineBook = categoryArray.get(0).beOnlineBook;
			// The single | and & evaluate every operand.
			boolean validType = (categoryArray.get(0).type == PreorderSiteInfo.PRICE_TYPE_STADIUM|categoryArray.get(0).type == PreorderSiteInfo.PRICE_TYPE_BEAUTY)|(categoryArray.get(0).type == PreorderSiteInfo.PRICE_TYPE_SWIMMING);
			if(beOnlineBook & validType){
				return true;
			}
		}
		
		return false;		
	}
	
	public int getSiteItemType(){
		if(categoryArray.size() > 0){
			return categoryArray.get(0).type;
		}
		
		// An empty list gives 0, a value that none of the PRICE_TYPE constants use.
		return 0;
	}
}
