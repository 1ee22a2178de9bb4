/*
 * A time string plus a list of order details; the list has no initializer, so it is null until
 * set.
 */
package com.renvidor.youkahui.DataInfo;

import java.util.List;

public class OrderInfo {
    public String mCurrentTime;
    public List<OrderDetail> itemInfo;
}
