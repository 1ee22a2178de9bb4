/*
 * Small record that pairs an item id with its region, integer price and subcategory.
 */
package com.renvidor.youkahui.DataInfo;

public class ItemIdInfo {
    public int id;         //item id
    public String region;    //地点
    public int price;
    public String subcategory;
}
