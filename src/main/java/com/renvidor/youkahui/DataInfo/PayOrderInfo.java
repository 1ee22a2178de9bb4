package com.renvidor.youkahui.DataInfo;

public class PayOrderInfo {
	public int id; // only for avoid conflict
	/**
	 * 100 fen make one yuan; for example, 1250 is 12.50 yuan.
	 */
	public int sum; // in fen
	public int available;
}
