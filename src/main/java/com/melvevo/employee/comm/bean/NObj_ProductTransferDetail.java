/*
 * One product line of a transfer, with BeforeQty and Qty held as doubles.
 */
package com.melvevo.employee.comm.bean;

public class NObj_ProductTransferDetail {
    public int PID;
    public String ProductName;
    public double BeforeQty;
    public double Qty;
}
