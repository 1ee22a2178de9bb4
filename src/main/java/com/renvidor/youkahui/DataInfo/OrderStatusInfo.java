package com.renvidor.youkahui.DataInfo;

public class OrderStatusInfo {
	/**
	 * id is a long, while most other ids here are int.
	 */
	public long id; // item id
	public int status; // 0-cancel, 1-ordered,	2-available, 3-paid, 4-used, 5-expired, 6-refund
}
