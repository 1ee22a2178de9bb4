/*
 * Full detail of one item. The three lists start empty so callers can append to them directly,
 * while every string field stays null until it is assigned.
 */
package com.renvidor.youkahui.DataInfo;

import java.util.ArrayList;

public class ItemDetailInfo {
	public int id;
	public int vendorId;
	public int type;
	public String name;
	public String vendorName;
	public String vendorPhone;
	public String description;
	public ArrayList<String> facilityArray = new ArrayList<String>();
	public String largeImage;
	public ArrayList<String> imageAarray = new ArrayList<String>();
	public ArrayList<SubbranchInfo> subbranchArray = new ArrayList<SubbranchInfo>();
	public String businiessHourse;
}
