/*
 * Holds account info together with a User that carries sync configuration.
 */
package com.melvevo.employee.comm.bean;

public class QueryAccountInfoBean {
    public AccountBean objBAccountInfo;
    /**
     * 同步标识配置
     */
    public User querySupplierCfgInfo;
}
