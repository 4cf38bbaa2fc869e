/*
 * Paged warning query by store; sid starts at 0, needPage at 1, and both page fields at null.
 */
package com.melvevo.employee.comm.bean;

// 查询接口
public class Obj_WarningQuery {

    public Integer sid = 0; // 门店ID 查询全部传0
   
    public Integer pageNo;
    
    public Integer pageSize;
    
    public int needPage=1;

}
