/*
 * A ticket with a Vid, an amount, a code and a description.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_MarketTicket implements Serializable {
	public int id=0;
	public int Vid=0;
	public double Amount = 0;
	public String TicketCode="";
	public String TicketDesc="";
}
