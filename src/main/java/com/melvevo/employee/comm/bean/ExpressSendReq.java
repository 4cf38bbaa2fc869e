/*
 * Request to record a shipment: activity id, join id, courier company id and express number.
 */
package com.melvevo.employee.comm.bean;

public class ExpressSendReq {
    public int act_id = 0;
    public int join_id = 0;
    public int express_company_id = 0;
    public String express_number = "";
}
