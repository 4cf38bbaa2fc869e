/*
 * A list of employee records: an ArrayList of NObj_BEmployeeParam with nothing added.
 */
package com.melvevo.employee.comm.bean;

import java.util.ArrayList;

public class NObj_BEmployeeList extends ArrayList<NObj_BEmployeeParam> {

}
