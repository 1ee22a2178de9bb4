/*
 * Plain pair of a region name and its integer id.
 */
package com.renvidor.youkahui.DataInfo;

public class RegionInfo {
	public String region;
	public int id;
}
