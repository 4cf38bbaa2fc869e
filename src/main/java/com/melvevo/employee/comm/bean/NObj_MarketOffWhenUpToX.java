/*
 * An amount-off rule with an Off value and an XValue, both doubles.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_MarketOffWhenUpToX implements Serializable {
	public int id=0;
	public double Off=0;
	public double XValue=0;
}
