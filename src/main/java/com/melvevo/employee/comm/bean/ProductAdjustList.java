/*
 * Binds NObj_PageB to ProductAdjustBean so pages of transfer records have their own type.
 */
package com.melvevo.employee.comm.bean;

public class ProductAdjustList extends NObj_PageB<ProductAdjustBean> {
}
