package com.melvevo.employee.comm.bean;

// 短信发送信息
public class Obj_BUserAppSms {
    public String smsTo = "";// 收件人
    public int userType; // 用户类型
    public String smsContent = "";// 内容
    public String smsDate = "";// 计划发送时间
    /**
     * Review state defaults to 0, meaning pending.
     */
    public Integer smsCheckType = 0; // 审核标志：默认0 0待审，1通过，2拒绝
    public String phone = "";
    public Integer smsType;
}
