/*
 * Gives a list of ObjBProductPackaging items its own type, adding nothing.
 */
package com.melvevo.employee.comm.bean;

import java.util.ArrayList;

public class ProductPackagingListBean extends ArrayList<ObjBProductPackaging> {

}
