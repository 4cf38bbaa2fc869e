/*
 * Holds one packaging unit's code, name, prices and unit count for a stock line;
 * ObjBProductPackaging.toProductPkgMin4Stock fills it.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_ProductPkgMin4Stock implements Serializable {
    public int id = 0;
    public int atom_product_id = 0;
    public String product_code = "";
    public String stock_price;
    public String sale_price;
    public String vip_price;
    public String product_name = "";
    public String shelf_dys = "";
    public String atom_product_num = "0";

}
