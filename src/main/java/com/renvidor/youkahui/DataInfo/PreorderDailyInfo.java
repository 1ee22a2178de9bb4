package com.renvidor.youkahui.DataInfo;

public class PreorderDailyInfo {
	public int id;
	public int type;
	public String currentTime;
	public String validDate;
	public String sechduleTime;
	public String note;
	public int unitPrice; //in fen
	public int discountPrice; //in fen
	/**
	 * Check for -1 before comparing counts. For example, 3500 fen is 35.00 yuan.
	 */
	public int orderLimits; //absolute limit, -1 for unlimit
	public int freeOrder; //absolute number
    public int availablePresent; //原券、周边 余额
}
