/*
 * A date range choice with a start date, an end date and a display string. The constructor sets
 * all three, and the class is Serializable so it can be passed as a whole.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class DateSelectorDao  implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public DateSelectorDao(String startDate, String endDate,
			String dateStr) {
		super();
		this.startDate = startDate;
		this.endDate = endDate;
		this.dateStr = dateStr;
	}
	public String startDate ;
	public String endDate ;
	public String dateStr;

}
