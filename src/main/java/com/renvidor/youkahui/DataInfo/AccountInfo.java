/*
 * Holds one account's contact details, two balances and its card list, and can copy all of them
 * from another instance or return a card by position.
 */
package com.renvidor.youkahui.DataInfo;

import java.util.ArrayList;

/**
 * setAccountInfo replaces the cards with a copy of the source's.
 */
public class AccountInfo {
	public String name;
	public String mobile;
	public String email;
	public double balanceAccount;
	public double balancePresent;
	public ArrayList<CardInfo> listCardInfo = new ArrayList<CardInfo>();

	/**
	 * A null source leaves every field unchanged. The new list holds the same CardInfo objects as
	 * the source's list, so a change to a card shows through both accounts.
	 */
	public void setAccountInfo(AccountInfo tAccountInfo) {
		if (tAccountInfo == null)
			return;
		name = tAccountInfo.name;
		mobile = tAccountInfo.mobile;
		email = tAccountInfo.email;
		balanceAccount = tAccountInfo.balanceAccount;
		balancePresent = tAccountInfo.balancePresent;
		listCardInfo = new ArrayList<CardInfo>(tAccountInfo.listCardInfo);
	}
	
	public CardInfo getCardInfo(int index){
		// Throws IndexOutOfBoundsException when index is negative or not below the number of
		// cards.
		return listCardInfo.get(index);
	}

}
