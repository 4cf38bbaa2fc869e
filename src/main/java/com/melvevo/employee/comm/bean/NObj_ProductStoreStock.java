/*
 * Holds one product's stock and prices at one store; quantities and prices are strings left null
 * until set, while ids default to 0.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_ProductStoreStock implements Serializable {

    public int id = 0;
    public int uid = 0;
    public int pid = 0;
    public int sid = 0;
    public String check_last_time = "";
    public String stock_qty ;
    public String stay_qty;
    public String store_name = "";
    public String sale_price;
    public String vip_price;

}
