/*
 * HashMap from an Integer key to a list of area tables, given its own type.
 */
package com.melvevo.employee.comm.bean.catering;

import java.util.HashMap;
import java.util.List;

public class ObjAreaTableMap extends HashMap<Integer, List<ObjAreaTable>> {

}
