/*
 * Carries one product line of a stock order: prices, quantities, supplier, tax figures and the
 * packaging units the product can come in. Numbers are kept as strings, some with defaults such as
 * "0.000" or "0.0" and others null, so readers must parse them and handle null themselves.
 * getMultiPackageList reads packageList, which setPackageList replaces by reference.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NObj_ProductStockDetail implements Serializable {
    private static final long serialVersionUID = -5625407264244290639L;

    public int id = 0;

    public int product_id = 0;

    public String product_code = "";
    // 入库单价
    public String stock_price;

    public String tmp_stock_price = "";
    // 入库数量
    public String stock_num;

    public String orig_stock_num = "0.000";
    // 货品名称
    public String product_name = "";
    //生产日期
    public String make_date = "";
    //保质期
    public String shelf_dys = "";
    // 当前门店名称
    public String store_name = "";
   // 创建时间
    public String add_date = "";

    public String sup_name = "";

    public String sup_tel = "";

    public String vip_price = "0.0";

    public int is_giveaway = 1;

    public String giveaway_num;

    public int sup_id;
    //赠品数量，用于记录的赠品数量，在退货时显示
    public String orig_giveaway_num = "0.00";
    //当前剩余数量
    public String stock_qty;

    public String stay_qty;
    //合计数量
    public String total_num;
    //合计金额
    public String total_money;
    //销售价格
    public String sale_price;

    //本地是否修改过
    public boolean local_is_check_stock = false;

    public int package_product_id =0;
    /**
     * Defaults to "1" here, while the packaging beans default the same field to "0".
     */
    public String atom_product_num ="1";
    public int has_package =0;
    public int invoice_type = 0;
    public String tax_money= "0.0";
    public String tax_amount= "0.0";
    public String tax_rate= "0.0";




    /**
     * Starts empty, so getMultiPackageList returns an empty list until packages are added; after
     * setPackageList(null) the loop in getMultiPackageList throws a NullPointerException.
     */
    public List<NObj_ProductPkgMin4Stock> packageList=new ArrayList<>();




    /**
     * Builds a fresh list of each package's atom_product_num in list order, e.g. packages holding
     * "1" and "12" give ["1", "12"].
     */
    public ArrayList<String> getMultiPackageList() {
        ArrayList<String> storageMultiList = new ArrayList<>();
        for (NObj_ProductPkgMin4Stock p :
                packageList) {
            storageMultiList.add(p.atom_product_num);
        }
        return storageMultiList;
    }

    public void setPackageList(List<NObj_ProductPkgMin4Stock> packageList) {
        this.packageList = packageList;
    }
}
