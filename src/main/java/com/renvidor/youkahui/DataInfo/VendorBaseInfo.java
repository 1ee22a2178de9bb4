/*
 * Summary of one vendor. The constructor creates both lists empty so callers can append at once,
 * and the two constants are fixed key strings named after the vendor id and name.
 */
package com.renvidor.youkahui.DataInfo;

import java.util.ArrayList;

public class VendorBaseInfo {
	public static final String VENDOR_ID_KEY = "vendorid";
	public static final String VENDOR_NAME_KEY = "vendorname";

	public int id;
	public String vendorName;
	public String vendorIcon;
	public String region;
	public String typeName; //分类
	public ArrayList<String> subserviceArray; // 主营业务
	public ArrayList<CategoryInfo> subTypeArray;
	public String address;
	public String vendorPhone;
	public int popularly;
	public int prefer; // id for unprefer

	public VendorBaseInfo() {
		subserviceArray = new ArrayList<String>();
		subTypeArray = new ArrayList<CategoryInfo>();
	}
}
