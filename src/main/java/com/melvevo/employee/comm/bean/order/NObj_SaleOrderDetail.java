/*
 * One product line of a sale order as public serializable fields. Prices are whole cents held in
 * int, while quantity and card deduction are doubles.
 */
package com.melvevo.employee.comm.bean.order;

import java.io.Serializable;

public class NObj_SaleOrderDetail implements Serializable {
    public int PID = 0;                  //商品id
    public String ProductName = "";      //商品名称//App创建订单传递，D6应该仅做显示（暂未实现BUG多多）
    public String ProductCode = "";      //商品编号;//App创建订单传递，D6应该仅做显示（暂未实现BUG多多）
    /**
     * Because the price is an int in cents, 12.50 is stored as 1250, and fractions of a cent
     * cannot be held.
     */
    public int SalePrice = 0;            //销售价格，单位分 PS：这里不用传递，D6从商品ID中查询，因为价格可能在计费的过程中被更改。
    public double SaleAmt = 0;           //销售数量
    public int SaleRealPrice = 0;        //当前实际销售价格，单位分、PS：优惠活动，或修改价格后的数据

    public String ExpDate = "";          //商品生产日期//N新增字段（D6不判断，仅小程序订单优惠券返回时，传递到前台）
    public double CardUseNum = 0;           //会员卡抵扣金额;//副卡第一期不做，
    public int CardID = 0;               //会员卡号;//副卡第一期不做，
    public String Remark = "";           //备注;

    public int isScore=1;//是否参与积分；如果不传递，默认参与。
public int atom_product_id=0;	 //打包商品ID
public String sale_unit="";      //当前销售单位
    public int GuideEmpId = 0;
    public String GuideEmpName = "";

    public int is_gift=0;//是否是赠品
public   String serial_number="";
}
