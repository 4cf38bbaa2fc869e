/*
 * Page of NObj_ProductStockSrl rows with no members of its own.
 */
package com.melvevo.employee.comm.bean;

public class NObj_PageProductStockSrl extends NObj_PageB<NObj_ProductStockSrl> {

}
