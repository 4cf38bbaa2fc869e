/*
 * Describes one transfer between two stores, from FromSID to ToSID, with operator, time, remark
 * and a Detail list that starts empty.
 */
package com.melvevo.employee.comm.bean;

import java.util.ArrayList;
import java.util.List;

public class NObj_ProductTransfer {
    public int ID;
    public String Srl;
    public int Type;
    public int FromSID;
    public String FromStoreName;
    public int ToSID;
    public String ToStoreName;
    public String OperatorName;
    public String OptTime;
    public String Remark;
    public List<NObj_ProductTransferDetail> Detail=new ArrayList<NObj_ProductTransferDetail>();
}
