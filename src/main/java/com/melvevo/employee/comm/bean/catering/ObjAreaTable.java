/*
 * Table record that wraps its current order, rt_order, and derives display strings from it. The
 * getters tolerate a null order or a null dish list and return zero-like values, while setVip
 * creates the order on demand. Dishes whose c_status is 4 are left out of getDishCount and
 * getTotalAmt, but getDishCountDouble still counts them. Call refreshVipPrice after the member
 * changes so that RealPrice, and therefore getTotalAmt, reflects it.
 */
package com.melvevo.employee.comm.bean.catering;

import com.melvevo.employee.comm.bean.NObj_ProductEx;
import com.melvevo.employee.comm.bean.NObj_VipInfoApp;

import java.util.List;

public class ObjAreaTable {

    public int id = 0;//": "桌号id",

    public int uid = 0;//": "uid，唯一",

    public int sid = 0;//": "门店id",

    public String table_name = "";//": "标准化的桌号: 区域_桌号",

    public String remark = "";//": "自定义的桌号",

    public int enabled = 0;//": "桌台是否启用, 禁用:不能继续下单, 启用:正常下单",

    public int area_id = 0;//": "区域id",

    public String area_name = "";//": "区域名字",

    public ObjAreaTableOrder rt_order = new ObjAreaTableOrder();

    public String getDishCount() {
        if (null == rt_order || rt_order.dish_list == null) {
            return "0";
        }

        // Sums BuyAmount rather than counting entries, so two lines with amounts 3 and 1 give "4".
        int cnt = 0;
        for (NObj_ProductEx dishObj : rt_order.dish_list) {
            if (dishObj.c_status != 4) {
                cnt += dishObj.BuyAmount;
            }
        }

        return cnt + "";
    }

    public double getDishCountDouble() {
        if (null == rt_order) {
            return 0.0;
        }

        return rt_order.dish_list == null ? 0.0 : rt_order.dish_list.size();
    }

    public String getPeopleQty() {
        if (null == rt_order) {
            return "0";
        }

        return rt_order.people_qty == null ? "0" : rt_order.people_qty.toString();
    }

    public List<NObj_ProductEx> getDishList() {
        return rt_order == null ? null : rt_order.dish_list;
    }


    public String getOrderRemark() {
        if (null == rt_order) {
            return "";
        }

        // Returns an empty string when there is no order, but "0" when the order exists and its
        // remark is null.
        return rt_order.remark == null ? "0" : rt_order.remark;
    }

    public NObj_VipInfoApp getVip() {
        return rt_order == null ? null : rt_order.Vip;
    }

    /**
     * Creates an empty order first, so a member can be attached to a table that has no order yet.
     */
    public void setVip(NObj_VipInfoApp vip) {
        if (null == rt_order) {
            rt_order = new ObjAreaTableOrder();
        }

        rt_order.Vip = vip;
    }

    public void refreshVipPrice() {
        if (rt_order == null) {
            return;
        }
        rt_order.refreshVipPrice();
    }

    public String getTotalAmt() {

        double sum = 0.0;

        if (null == rt_order || rt_order.dish_list == null) {
            return "0";
        }

        // Like the other getters, a null dish_list is treated as empty here.
        for (NObj_ProductEx dishObj : rt_order.dish_list) {
            if (dishObj.c_status == 4) {
                continue;
            }
            sum += dishObj.RealPrice * dishObj.BuyAmount;
        }

        // The sum is divided by 100 for display: a RealPrice of 1250 with a BuyAmount of 2 gives
        // 2500, which is returned as "25.0".
        return sum / 100 + "";
    }

    @Override
    public String toString() {
        return area_name + " -- " + table_name;
    }
}
