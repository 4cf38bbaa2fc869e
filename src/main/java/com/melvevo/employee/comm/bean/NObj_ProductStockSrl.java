/*
 * Holds a stock order header with its supplier, store, status, totals and tax fields, plus the
 * list of detail lines.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NObj_ProductStockSrl implements Serializable {

    private static final long serialVersionUID = 1L;

    public int sid=0;
    public int id=0;
    public String store_name="";
    public int account_type;
    public int sup_id = 0;
    public int isOnline;
    public int status;
    public String sup_name = "";
    public String sup_tel = "";
    public String total_real_pay = "0";
    /**
     * Created once and never replaced by setDetailList, so other holders of this list see its new
     * contents.
     */
    public ArrayList<NObj_ProductStockDetail> detailList = new ArrayList<>();
    public String order_time = "";
    public String order_from_name = "";
    public String counterfoil_url = "";
    public String counterfoil_domain = "";
    public String statusStr = "";
    public String srl = "";
    public String stock_num;
    public String supplier_paid = "0.0";
    public int invoice_type = 0;
    public String tax_money= "0.0";
    public String tax_amount= "0.0";
    //税率
    public String tax_rate= "0.0";
    public String orig_stock_sum= "0.0";
    /**
     * Clears and refills the existing list instead of keeping the argument, so later changes to
     * the caller's list don't reach this order; a null argument makes addAll throw after the
     * clear, leaving the list empty.
     */
    public void setDetailList(ArrayList<NObj_ProductStockDetail> detailList) {

            this.detailList.clear();
            this.detailList.addAll(detailList);

    }
}
