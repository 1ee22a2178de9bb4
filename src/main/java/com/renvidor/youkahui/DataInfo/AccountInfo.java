package com.renvidor.youkahui.DataInfo;

import java.util.ArrayList;

/**
 * setAccountInfo appends cards instead of replacing them, so entries already in this list stay.
 */
public class AccountInfo {
	public String name;
	public String mobile;
	public String email;
	public double balanceAccount;
	public double balancePresent;
	public ArrayList<CardInfo> listCardInfo = new ArrayList<CardInfo>();

	public void setAccountInfo(AccountInfo tAccountInfo) {
		// A null source leaves this object unchanged.
		if (tAccountInfo == null)
			return;
		name = tAccountInfo.name;
		mobile = tAccountInfo.mobile;
		email = tAccountInfo.email;
		balanceAccount = tAccountInfo.balanceAccount;
		balancePresent = tAccountInfo.balancePresent;
		listCardInfo.addAll(tAccountInfo.listCardInfo);
	}
	
	public CardInfo getCardInfo(int index){
		// Throws IndexOutOfBoundsException when index is outside the card list.
		CardInfo cardInfo = listCardInfo.get(index);
		return cardInfo;
	}

}
