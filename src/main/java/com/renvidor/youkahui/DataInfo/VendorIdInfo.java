/*
 * Compact vendor record with id, name, region, price and three further integer fields.
 */
package com.renvidor.youkahui.DataInfo;

public class VendorIdInfo {
    public int vendorId;
    public String name;
    public int recommond;
    public int price;
    public String region;
    public int popularly;
    public int preferring; // for not preferring
}
