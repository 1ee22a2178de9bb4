/*
 * Two account balances plus a list of payable orders that starts empty.
 */
package com.renvidor.youkahui.DataInfo;

import java.util.ArrayList;

public class PaymentInfo {
	public int balanceAccount; // in fen
	public int balancePresent;
	public ArrayList<PayOrderInfo> payOrderInfoArray;

	public PaymentInfo() {
		payOrderInfoArray = new ArrayList<PayOrderInfo>();
	}
}
