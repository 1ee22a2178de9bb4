/*
 * Summary of one item with its vendor, integer prices and a type flag; the two constants are fixed
 * key strings named after the item id and type.
 */
package com.renvidor.youkahui.DataInfo;

public class ItemBaseInfo {
	public static final String ITEM_ID_KEY = "itemid";
	public static final String ITEM_TYPE = "itemtype";

	public int id;
	public String name;
	public int vendorId;
	public String vendorName;
	public String categoryIcon;
	public int discountPrice;
	public int unitPrice;
	public String address;
	public String subcategory;
	public int type; // 0-normal item 1-high light mailsong item
};
