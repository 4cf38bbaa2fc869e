/*
 * A serializable NObj_PageB typed to NObj_BProductStay rows, adding nothing else.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class Obj_PageProductStayRep extends NObj_PageB<NObj_BProductStay> implements Serializable {
    private static final long serialVersionUID = 1L;

}
