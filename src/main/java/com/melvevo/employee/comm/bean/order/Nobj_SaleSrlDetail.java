package com.melvevo.employee.comm.bean.order;

import java.io.Serializable;

/**
 * 订单详情
 */
public class Nobj_SaleSrlDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public Integer id;

	public Integer uid;

	public Integer sid;

	public Integer eid;

	public Integer sale_id;//订单流水表ID

	public Integer product_id;//商品ID

	public String srl;//订单编号

	public String product_code;//商品编号

	public String product_name;//商品名称
	/**
	 * A primitive int, so a missing value reads as 0, which is neither valid status.
	 */
	public int srl_status;//状态：1：有效；2：无效（已退）

	public String sale_num="0";//销售数量

	public String sale_price="0";//销售实际价格 *

	public String stock_price="0";//成本价格 *

	public String payable_money="0";//应付 *

	public String real_money="0";//实付 *

	public String discount_rate="0";//折扣

	public String card_use_num="0";//会员卡优惠金额

	public String profit_money="0.0";//利润额（权重） *

	public String store_name;//门店名字
	
	public String login_name;//员工登录名

	public String emp_name;//员工名字

	public String order_time;//订单日期时间
}
