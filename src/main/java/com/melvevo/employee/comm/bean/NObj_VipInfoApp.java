/*
 * Holds one member's profile, balances, level, discount and spending, plus two display fields,
 * sortLetters and isSelected. getName and setName read and write vip_name, so the name has two
 * ways in.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_VipInfoApp implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public int sid;

    public boolean ishaveRemark;

    public int is_user;
    public double card_num; // 卡余次
    public double card_money; // 余额
    public int month_sale_num; // 本月消费次数
    public int vip_level = 0; // VIP等级
    public String vip_level_name = "";
    public double vip_score = 0.0; // 积分分数
    public int vip_id;
    public String vip_name; // 姓名
    public int vip_sex; // 1:男0女
    public String vip_phone; // 手机号
    public String qq; // QQ号
    public String weixin; // 微信
    public String vip_code; // VIP卡号
    public String vip_addr; // 地址
    public String vip_birthday; // 生日
    /**
     * Kept as an int, so it holds whole numbers only; defaults to 0.
     */
    public int vip_discount = 0; // 折扣率，按百分比
    public String pinyin_code;
    public double sale_money; // 消费金额
    public String portrait_url;
    public String portrait_domain; // 图片路径域名
    /**
     * The only private field, reached through getSortLetters and setSortLetters; it stays null
     * until set.
     */
    private String sortLetters; // 显示数据拼音的首字母
    public String remark; // 客户备注

    /**
     * Starts false on each new object.
     */
    public boolean isSelected = false; // 是否被选中

    public String getName() {
        return vip_name;

    }

    public void setName(String name) {
        this.vip_name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
