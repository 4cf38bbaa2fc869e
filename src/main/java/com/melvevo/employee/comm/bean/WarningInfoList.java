/*
 * Binds NObj_PageB to NObj_StockOrSaleWarning so pages of warnings have their own type.
 */
package com.melvevo.employee.comm.bean;

public class WarningInfoList extends NObj_PageB<NObj_StockOrSaleWarning> {
}
