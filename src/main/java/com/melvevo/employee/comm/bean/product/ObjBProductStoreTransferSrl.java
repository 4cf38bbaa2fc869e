/*
 * A stock transfer between two stores with its product lines. Status and type codes are plain
 * ints, and getStatusStr gives a display label for the status.
 */
package com.melvevo.employee.comm.bean.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ObjBProductStoreTransferSrl implements Serializable {

    public int id = 0;
    public String srl = "";//调拨单号
    public int from_sid = 0;//调出门店id
    public String from_store_name = "";//调出门店名称
    public int to_sid = 0;//调入门店ID
    public String to_store_name = "";//调入门店名称
    public String transfer_name = "";//调拨人
    public String transfer_num = "";//商品数量
    public String transfer_class = "";//商品种类
    public String transfer_date = "";//调拨日期
    public String remark = "";//备注
    public int status = 0;//状态：0待收货；1已收货；2待出库；3待审批 。只有待收货才执行收货指令
    public int srl_type = 0;//单据类型 0:普通调拨单；1:取消调拨单；2:修正调拨单
    public String orig_srl = "";//取消、修正调拨单时传递原调拨流水号
    public int type=0;//0：门店间调拨；1：门店出库上传调拨单

    /**
     * Starts as an empty list, so lines can be added without a null check.
     */
    public List<ObjBProductStoreTransfer> productList = new ArrayList<>();//商品调拨数据

    /**
     * 根据状态值获取状态描述
     * @return 状态描述，未知状态返回空串
     */
    public String getStatusStr() {

        String str = "";

        // Maps status codes 0 to 3 to their labels. Any other value, including a negative one,
        // falls to default and returns the empty string, so status 5 gives "".
        switch (status) {
            case 0:
                str = "待收货";
                break;
            case 1:
                str = "已收货";
                break;
            case 2:
                str = "待出库";
                break;
            case 3:
                str = "待审批";
                break;
            default:
                break;
        }

        return str;
    }
}
