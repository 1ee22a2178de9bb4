/*
 * Plain pair of a day string and a week string.
 */
package com.renvidor.youkahui.DataInfo;

public class WeekDate {
	public String day;
	public String week;
}
