/*
 * Uploaded picture details, namely name, domain, disk and URL, all held as plain strings.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_ProductImageUpload implements Serializable {
	private static final long serialVersionUID = 1L;

	public String picName;
	public String picDomain;
	public String picDisk;
	public String picUrl;

}
