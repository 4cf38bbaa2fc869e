/*
 * Raw barcode-scale setting from the server: a prefix flag and a rule string.
 */
package com.melvevo.employee.comm.bean.product;

import java.io.Serializable;

public class NObj_BarcodeScaleCfg implements Serializable {
    public String Flag = null;//前缀标识
    public String Rule = null;//扫码规则
}
