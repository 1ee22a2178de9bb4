/*
 * Plain record of a category id, name and item type id; VendorBaseInfo keeps a list of these in
 * subTypeArray.
 */
package com.renvidor.youkahui.DataInfo;

public class CategoryInfo {
	public int id;
	public String name;
	public int itemTypeId;

	public CategoryInfo() {
	}

}
