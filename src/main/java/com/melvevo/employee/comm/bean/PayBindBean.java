/*
 * Pairs the user's bound bank cards with their account information.
 */
package com.melvevo.employee.comm.bean;

import java.util.ArrayList;

public class PayBindBean {
    public ArrayList<BankBindCardBean> bindBankList;
    public AccountBean bAccountInfo;
}
