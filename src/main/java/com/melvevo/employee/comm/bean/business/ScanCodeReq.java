package com.melvevo.employee.comm.bean.business;

/**
 * Scan type defaults to 0, so an unset request is treated as a barcode.
 */
public class ScanCodeReq {

    //"扫码类型 0:条形码 1:小票 2:券号 ",
    public int scan_code_type = 0;

    public String product_code;
}
