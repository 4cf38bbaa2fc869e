/*
 * Adds two helpers to a page of ProvinceBean rows; each builds a new list holding one name field
 * per row, in iteration order.
 */
package com.melvevo.employee.comm.bean;

import java.util.ArrayList;

public class ProvincePageBean extends NObj_PageB<ProvinceBean> {
    public ArrayList<String> getProvinceStrList() {
        ArrayList<String> provinces = new ArrayList<String>();
        for (ProvinceBean bean : rows) {
            provinces.add(bean.province_name);
        }
        return provinces;
    }

    /**
     * Nulls and duplicates are kept, so the i-th name lines up with the i-th row.
     */
    public ArrayList<String> getCityStrList() {
        ArrayList<String> citys = new ArrayList<String>();
        for (ProvinceBean bean : rows) {
            citys.add(bean.city_name);
        }
        return citys;
    }
}
