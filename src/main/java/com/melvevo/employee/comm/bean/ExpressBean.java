/*
 * One courier company with its id, name, phone and type, plus a selection flag that starts false.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

/**
 * 快递实体类
 */
public class ExpressBean implements Serializable {
    public int id;
    public String express_name;
    public String phone;
    public int express_type;
    public boolean isSelected=false;

    /**
     * The name accessors read and write express_name, so sorting or filtering by getName uses the
     * same value.
     */
    public String getName() {
        return express_name;
    }

    public void setName(String name) {
        this.express_name = name;
    }

    /**
     * This field has no default and stays null until setSortLetters is called.
     */
    private String sortLetters; // 显示数据拼音的首字母

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }


}
