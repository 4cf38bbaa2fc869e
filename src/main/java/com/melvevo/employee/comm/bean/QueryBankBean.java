/*
 * Holds two bank use type filters, both defaulting to 0.
 */
package com.melvevo.employee.comm.bean;

public class QueryBankBean {
    /**
     * 可传空
     */
    public int yeepayBankUseType = 0;

    /**
     * 可传空
     */
    public int yeepayBankUseTypeSub = 0;

}
