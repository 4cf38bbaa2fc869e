/*
 * Declares an empty class with no fields or methods.
 */
package com.melvevo.employee.comm.bean;

public class PaySecBean {
}
