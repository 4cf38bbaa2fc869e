/*
 * Holds one SMS count as an int, 0 until set.
 */
package com.melvevo.employee.comm.bean;

// 查询接口返回信息
public class Obj_UserSmsNum {

    public int smsNum;//企业可用短信
}
