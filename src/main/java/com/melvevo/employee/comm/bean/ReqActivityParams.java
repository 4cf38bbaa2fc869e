/*
 * Bundles the filters for activity queries: paging, review and schedule status, a date range,
 * search text, ids, express details, user name and delivery type. Strings default to empty and ids
 * to 0, but status defaults to 3, which its comment maps to rejected, so callers wanting other
 * states must set it.
 */
package com.melvevo.employee.comm.bean;

public class ReqActivityParams {

    /**
     * 页号
     */
    public int pageNo = 1;
    /**
     * 页大小
     */
    public int pageSize = 20;
    /**
     * 是否分页 1是 0否
     */
    public int needPage = 1;

    /**
     * 1 审核中，2已审核，3已拒绝
     */
    public int status = 3;

    /**
     * 0全部，1已排期，2未排期
     */
    public int schedule_status = 0;

    /**
     * 起始日期
     */
    public String queryBeginDate = "";

    /**
     * 结束日期
     */
    public String queryEndDate = "";
    /**
     * 只有购买记录搜索用到门店名称
     * */
    public String queryVal = "";

    /**
     * 活动id
     */
    public int act_id = 0;
    public int uid = 0;

    public int join_id = 0;

    public int express_company_id = 0;

    public String express_number = "";

    /**
     * 用户名
     */
    public String user_name = "";

    /**
     * 消费方式 （1. 到店使用 2. 邮寄）
     * 默认 0 全部
     *
     */
    public int delivery_type = 0;

}
