/*
 * One group-buy order: its activity, the buyer's contact data, the supplier, delivery terms,
 * amounts and pay status, with the ordered products in ProModelLst. No field has a default, so
 * strings start null, ints start at zero and ProModelLst is null until filled.
 */
package com.melvevo.employee.comm.bean;

import java.util.ArrayList;

public class GroupbuyOrderBean {

	public int id;
	public int act_id;
	public int status;
	public String operation_time;
	public String add_date;
	public String activity_name;
	public String activity_domain;
	public String activity_url;
	public int activity_type;
	public int uid;
	public String contact_name;
	public String contact_phone;
	public String contact_addr;
	public String company_name;
	public String sup_name;
	public int sup_id;
	public int credit_level;
	public String contact;
	public String phone;
	public int delivery_type;
	public String address;
	public String express_money;
	public String remark;
	public String single_unit;
	public String complete_unit;
	public int min_buy_unit;
	public String total_amount;
	public String sale_sum;
	public String product_name;
	public int pay_status;

    public ArrayList<GroupbuyProductBean> ProModelLst;

}
