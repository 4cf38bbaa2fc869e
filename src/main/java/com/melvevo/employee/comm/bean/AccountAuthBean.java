package com.melvevo.employee.comm.bean;

/**
 * Account-authentication form data: binding mobile, pay password, SMS code and the merchant's
 * legal and bank-account details.
 */
public class AccountAuthBean {

    public int user_id;
    public int user_type;
    public String customertype;
    public String bindmobile;
    public String paypassword;
    public String smsCode;
    public int smsType;

    public String signedname;// 商户名称
    public String idcard;//法人身份证号码
    public String legalperson;//法人名称
    public String linkman;//联系人
    public String businesslicence;//营业执照号码
    public String accountname;//开户名
    public String bankaccountnumber;//开户账号
    public String bankaccounttype;//开户账号类型
    public String bankname;//联行名称
    public String banknamecode;//联行号
    public String bankprovince;//开户行所在省名称
    public String bankcity;//开户行所在市名称
    public String bankprovincecode;//开户行所在省代码
    public String bankcitycode;//开户行所在市代码
    public String bank;//开户银行(汉字)

    public String bankcode;//开户银行代码（简写）


    /**
     * 1 means the platform has already reset the password for withdrawal, 0 means it has not yet.
     */
    public int modifystatus; // 修改触发点：平台是否已经提现重置密码成功 1成功 0 平台尚未重置密码
    public String modify_msg; // 修改触发返回信息：平台已经提现重置密码成功提醒

    public String ledgerno;

}
