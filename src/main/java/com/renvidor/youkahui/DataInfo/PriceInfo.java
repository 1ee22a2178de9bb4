package com.renvidor.youkahui.DataInfo;

public class PriceInfo {
	public String date; //close date
	/**
	 * A text value in yuan, unlike the int fen fields elsewhere.
	 */
	public String price; //price unit: yuan
}
