/*
 * A concrete ArrayList of NObj_VipInfoApp entries with no members of its own.
 */
package com.melvevo.employee.comm.bean;

import java.util.ArrayList;

public class Obj_VipListRep extends ArrayList<NObj_VipInfoApp> {

}
