package com.melvevo.employee.comm.bean.product;

/**
 * 满减活动 Entity
 */
public class NObj_ActivityMeetReduce {

    public int id;// 满减id
    public String activities_name;// 满减活动名称
    public int uid;// 员工ID
    public String meet_money;//整单满减金额
    public String reduce_money;//整单减免金额
    public int applicable_group;// 适用组别：0-全部组；1-指定组;
    public String begin_date;//活动开始时间
    public String end_date;//活动结束时间
    public int applicable_channel;//适用渠道; 0:PDA端；1：移动会员门店端。按下划线排序
    public String detailPids = "";// app端 被选中的商品集合，服务器不传递

    //==== app端 业务逻辑

    //整单满减金额
    public double GetMeetMoney() {
        try {
            return Double.parseDouble(meet_money);
        } catch (Exception ex) {
            return Double.MAX_VALUE;
        }
    }

    //整单减免金额
    public double GetReduceMoney() {
        try {
            return Double.parseDouble(reduce_money);
        } catch (Exception ex) {
            return 0;
        }
    }
}
