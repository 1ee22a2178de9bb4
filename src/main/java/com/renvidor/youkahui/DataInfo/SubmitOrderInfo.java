/*
 * Booking request data. The constructor fixes timeSlot at two entries, both null until they are
 * set.
 */
package com.renvidor.youkahui.DataInfo;

public class SubmitOrderInfo {
    public String strDate;
    public String[] timeSlot;
    public int number; //book limits in time slot
    public int freeOrder;
    public int presentPay;
    public SubmitOrderInfo(){
    	timeSlot = new String[2];
    }
}
