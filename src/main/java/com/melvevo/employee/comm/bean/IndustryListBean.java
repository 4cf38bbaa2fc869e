/*
 * A list of industries that is itself an ArrayList. getIndustryStrList returns their names in list
 * order, for display.
 */
package com.melvevo.employee.comm.bean;

import java.util.ArrayList;

public class IndustryListBean extends ArrayList<IndustryBean> {
    public ArrayList<String> getIndustryStrList(){

        ArrayList<String> industrys = new ArrayList<String>();

        for(IndustryBean industry: this){
            industrys.add(industry.industry_name);

        }

        return industrys;
    }
}
