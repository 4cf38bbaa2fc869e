/*
 * Holds one sales order as plain public fields, serializable so it can be passed or stored whole.
 * Order-level totals, member and voucher payments and up to three split payments sit here, while
 * each sold product is an NObj_SaleOrderDetail in DetailList. Nothing here computes or checks the
 * amounts, so callers must keep them consistent.
 */
package com.melvevo.employee.comm.bean.order;

import com.melvevo.employee.comm.bean.NObj_MarketTicket;

import java.io.Serializable;
import java.util.List;

public class NObj_SaleOrder implements Serializable {
    public int ID = 0;
    public int Mode = 1;//兼容VIP接口，暂时一直传递1
    public String OrderTime = "";
    public int OrderType = 0;              //0:普通订单；1：积分兑换订单
    public double RealPay = 0;             //实收
    public int PayType = 0;                //0:现金付款；1：刷卡付款，根据实际的支付方式来为准
    public String Remark = "";
    /**
     * Starts null rather than empty, so code reading an order it did not fill must check for null
     * before iterating.
     */
    public List<NObj_SaleOrderDetail> DetailList = null;        //订单中商品详情;
    public int VipId = 0;
    public String Srl = "";
    public int OrderClass = 0;      //0:pda销售
    public  double TicketPayed=0;  //代金券支付金额
    public  double ScoPayed=0;  //会员积分支付金额
    public  double ScoCost=0; //消耗会员积分
    public double TipAmt = 0;//抹零金额
    public int creditId=0;
    public String endOrderTime="";
    public int isScore=1;//该订单是否参与积分
    public String payDetail1;
    public String payDetail2;
    public String payDetail3;
    /**
     * Each payAmtN, payTypeN and payDetailN with the same suffix describes one payment, and
     * nothing in the class ties them to PayType or PayDetail.
     */
    public double payAmt1=0;
    public double payAmt2=0;
    public double payAmt3=0;
    public int payType1 = 0;
    public int payType2 = 0;
    public int payType3 = 0;
    public double payrelMoney = 0;//实际收款金额
    public double Local_stored_value_balance = 0;  //当前用户的总积分余额,调用会员查询产生的结果

    public double vipScore=0; //新添加的属性,新加积分支付键时产生的会员总积分,积分换雀巢是剩余积分为负值；默认是0

    /**
     * 支付详情和订单支付方式
     * 支付方式：<br>1:现金；2:银行卡；3:	微信；4:支付宝；6:代金券；7:会员积分，11：余额支付 ；见枚举类：SAL_EPaymentMethod<br>
     *
     详情格式:{"type":"2","cardNum":"001001","bankName":"招商银行","bankCode":"01","bankTradeCode":"011010011010"}<BR/>
     1:type支付方式；2:cardNum会员卡/线下优惠券号 3:bankName银行卡名称<BR/>4:bankCode:银行卡代码 5:bankTradeCode：银行卡交易号<BR/><BR/>

     */
    public String PayDetail = "";//json格式的详情

    //开单导购员信息
    public int GuideEmpId = 0;
    public String GuideEmpName = "";


    public int TicketId = 0;
    public String TicketCode = "";

    //代金券返回信息
    public NObj_MarketTicket TicketReturn = null;
}
