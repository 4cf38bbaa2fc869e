/*
 * Holds a supplier account's money figures as strings; the two supplier_paid fields start at
 * "0.0", the others at null, and account_type at 0.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_SupplierAccountInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	
    public int storageId;
    
    public String supplier_paid_sum = "0.0";//应收款总金额
    public String supplier_paid = "0.0";//应收款单据金额
    public String not_knot_money;//未付(不指定日期内未付款的)
    public String real_money;//已付
    public String account_money;//实时的账金
    public String setting_money;//开店设置的账金
    public String real_knot_money;//截至日期组合的已结算金额
    public int account_type = 0;//账务类型 0:采购单，1：采退单

}
