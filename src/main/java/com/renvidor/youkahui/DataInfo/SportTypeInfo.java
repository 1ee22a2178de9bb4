/*
 * A sport type with a count and region ids; the constructor replaces the null initializer with an
 * empty list.
 */
package com.renvidor.youkahui.DataInfo;

import java.util.ArrayList;

public class SportTypeInfo {
	public int id;
	public int total;
	public String typeName;
	public ArrayList<Integer> regionIdArray = null;
	
	public SportTypeInfo(){		
		regionIdArray = new ArrayList<Integer>();
	}
}
