/*
 * One class date with its yoga classes; the constructor creates the list empty.
 */
package com.renvidor.youkahui.DataInfo;

import java.util.ArrayList;

public class PreorderTimeslotInfo {
	public String classDate;
	public ArrayList<YogaClassInfo> arrayClassInfo;

	public PreorderTimeslotInfo() {
		arrayClassInfo = new ArrayList<YogaClassInfo>();
	}
}
