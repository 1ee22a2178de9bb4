/*
 * A date with its list of time-slot prices; the list starts empty.
 */
package com.renvidor.youkahui.DataInfo;

import java.util.ArrayList;

public class PriceDetail {
	public String date;
	public ArrayList<PriceTimeDetail> priceTimeArray;
	
	public PriceDetail(){
		priceTimeArray = new ArrayList<PriceTimeDetail>();
	}
}
