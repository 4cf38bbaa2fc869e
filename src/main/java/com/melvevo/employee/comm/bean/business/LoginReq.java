/*
 * Login request carrying a phone number and a password as plain string fields, both null until
 * set.
 */
package com.melvevo.employee.comm.bean.business;

public class LoginReq
{
    public String login_phone;
    public String login_password;
}
