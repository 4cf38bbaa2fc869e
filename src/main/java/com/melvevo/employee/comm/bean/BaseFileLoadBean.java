/*
 * Location of an uploaded file, given as a url paired with its domain.
 */
package com.melvevo.employee.comm.bean;

public class BaseFileLoadBean {
	
	public String url;
	public String domain;
	
}
