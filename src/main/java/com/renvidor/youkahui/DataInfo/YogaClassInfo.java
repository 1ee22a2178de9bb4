/*
 * One class with its name, note, coach, prices, counts, start and end times and date;
 * PreorderTimeslotInfo keeps a list of these.
 */
package com.renvidor.youkahui.DataInfo;

public class YogaClassInfo {
	public int id;
	public String itemName;
	public String itemNote;
	public String coach;
	public int discountPrice;
	public int unitPrice;
	public int availableTimes;
	public int availablePresent;
	public String startTime;
	public String endTime;
	public int limitation;
	public String classDate;
}
