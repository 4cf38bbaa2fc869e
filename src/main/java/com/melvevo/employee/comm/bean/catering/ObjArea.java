/*
 * Area record whose toString returns only area_name, so anything that renders it through toString
 * shows just the name.
 */
package com.melvevo.employee.comm.bean.catering;

public class ObjArea {

    public int uid = 0;//": "区域id",

    public int area_id = 0;//": "区域id",

    public String area_name = "";//": "区域名称",

    @Override
    public String toString() {
        return area_name;
    }
}
