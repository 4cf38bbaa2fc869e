/*
 * Holds a member list, starting empty, with a queryUpdateTime string, as one serializable object.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Obj_VipListCache implements Serializable {
    private static final long serialVersionUID = 1L;
    public String queryUpdateTime;//更新时间
    public ArrayList<NObj_VipInfoApp> vipList = new ArrayList<>();

}
