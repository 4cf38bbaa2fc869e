/*
 * Event wrapping one NObj_ProductApp, which is set through the constructor and can be replaced
 * later with setProductApp.
 */
package com.melvevo.employee.comm.bean.event;

import com.melvevo.employee.comm.bean.NObj_ProductApp;

/**
 * 商品添加事件
 */
public class ProductAddEvent {

    private NObj_ProductApp productApp;

    public ProductAddEvent(NObj_ProductApp productApp) {
        this.productApp = productApp;
    }

    public NObj_ProductApp getProductApp() {
        return productApp;
    }

    public void setProductApp(NObj_ProductApp productApp) {
        this.productApp = productApp;
    }
}
