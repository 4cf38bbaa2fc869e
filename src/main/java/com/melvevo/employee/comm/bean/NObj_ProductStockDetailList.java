/*
 * A concrete ArrayList of NObj_ProductStockDetail lines with no members of its own.
 */
package com.melvevo.employee.comm.bean;

import java.util.ArrayList;

public class NObj_ProductStockDetailList extends ArrayList<NObj_ProductStockDetail> {
}
