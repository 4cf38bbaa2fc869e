/*
 * Login request fields: user name, password, employee code, user type, id and token.
 */
package com.melvevo.employee.comm.bean;

// 登录参数
public class Obj_LoginParamApp  {
    public String userName;
    public String userPassword;
    public String empCode;
    public int loginUserType;// 登录用户类型：0店主1店员
    public int id;
    public String token;
}
