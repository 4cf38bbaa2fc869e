/*
 * Empty class with no fields or methods.
 */
package com.melvevo.employee.comm.bean.catering;

public class ObjBReservationTable {
}
