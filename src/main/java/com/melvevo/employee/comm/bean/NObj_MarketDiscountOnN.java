/*
 * A discount rule with integer Discount, Start and DiscountCount values.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_MarketDiscountOnN implements Serializable {
	public int id=0;
	public int Discount=0;
	public int Start=0;
	public int DiscountCount=0;
}
