/*
 * Heartbeat reply carrying one barcode scale configuration in ResponseObj, created up front
 * instead of left null.
 */
package com.melvevo.employee.comm.bean.cache;

import com.melvevo.employee.comm.bean.product.NObj_BarcodeScaleCfg;

public class HeartBeatProductBarcodeScale extends HeartBeat {

    public NObj_BarcodeScaleCfg ResponseObj = new NObj_BarcodeScaleCfg();
}
