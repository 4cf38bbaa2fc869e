package com.melvevo.employee.comm.bean;

/**
 * 参与商家分页数据
 */
public class ParticipationMerchantPageBean extends
        NObj_PageB<ParticipationMerchantBean> {

}
