/*
 * Holds one merchant's sign-up record for an activity: ids, names, picture domain and path,
 * amounts and dates as strings, contact details, delivery type, a status with its display label,
 * and the chosen product models in ProModelLst.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ParticipationMerchantBean implements Serializable {
    public int id;
    public int activity_id;
    public int uid;
    public String user_name;
    public String activity_name;
    public String model_str;
    public String pic_domain;
    public String pic_url;
    public String act_total_amount;
    public String act_num;
    public String express_money;
    public String add_date;
    public String contact_name;
    public String contact_addr;
    public String phone;
    public String remark;
    public int delivery_type;
    public ArrayList<GroupbuyProductBean> ProModelLst;
    public String status;
    public String statusStr;
}
