/*
 * Two courier lists, the full list and the hot list. Both stay null until assigned.
 */
package com.melvevo.employee.comm.bean;

import java.util.ArrayList;

public class ExpressListBean {
    public ArrayList<ExpressBean> allList;
    public ArrayList<ExpressBean> hotList;
}
