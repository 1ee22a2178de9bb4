/*
 * One favorite entry with a type string, a long id, sport type, name, integer discount price and
 * image link.
 */
package com.renvidor.youkahui.DataInfo;

public class FavoriteDetailInfo {
	public String type;
    public long id;
    public int sportTypeId;
    public String itemName;
    public int discountPrice;
    public String imageUrl;
}
