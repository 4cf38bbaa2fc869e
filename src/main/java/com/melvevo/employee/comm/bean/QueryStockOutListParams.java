package com.melvevo.employee.comm.bean;

import com.melvevo.employee.comm.params.CommPageParams;

/**
 * Paging fields come from CommPageParams.
 */
public class QueryStockOutListParams extends CommPageParams {
	public int sid;  //门店ID
	public int uid;
    public int account_type;
    /**
     * Sending 0 also matches records stored with no status value.
     */
    public int status; //查询出库单状态 0：出库中 1：出库成功		（传值 0 查数据库中无status值，status等于0的数据库数据）
    public int sup_id; //供应商ID
    public String from_date; //开始日期
    public String to_date;  //结束日期
}
