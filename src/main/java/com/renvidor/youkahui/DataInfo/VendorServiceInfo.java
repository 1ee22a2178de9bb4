/*
 * One service category of a vendor; VendorDetailInfo reads its type and beOnlineBook, and
 * priceArray starts empty.
 */
package com.renvidor.youkahui.DataInfo;

import java.util.ArrayList;

public class VendorServiceInfo {
	public int id;
	public String name;
	public int type;
	public int price;
	public int discountPrice;
	public String image;
	public String priceUnit;
    public boolean beOnlineBook;
	public ArrayList<PriceTimeDetail>priceArray = new ArrayList<PriceTimeDetail>();	
}
