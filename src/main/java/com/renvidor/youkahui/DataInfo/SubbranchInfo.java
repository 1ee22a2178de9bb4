/*
 * One branch's id, sport type, vendor name and image link; item and vendor detail records keep
 * lists of these.
 */
package com.renvidor.youkahui.DataInfo;

public class SubbranchInfo {
	public int id;
	public int sportTypeId;
	public String vendorName;
	public String imageUrl;

	public SubbranchInfo() {
	}
}
