/*
 * One deposited-product record: product, customer, store and employee details, with quantities as
 * decimal strings. The total, taken and remaining counts start at "0.0", while surplus_sum has no
 * default and stays null until set.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_BProductStay implements Serializable {

	private static final long serialVersionUID = 1L;
	public int id=0;
	public int product_id=0;
	public String product_name="";
	public String product_code="";
	public String pinyin_code="";
	public String surplus_num="0.0";
	public int vip_id=0;
	public int stay_id=0;
	public String total_num="0.0";
	public String take_num="0.0";
	public String surplus_sum;

	public String order_time="";
	public int status=0;
	public String store_name="";

	public String vip_name="";
	public String vip_code="";
	public String vip_phone="";

	public String emp_name="";
	public String login_name="";

	public String remark="";

}
