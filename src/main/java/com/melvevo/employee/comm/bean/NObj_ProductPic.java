/*
 * One product picture; NObj_ProductApp.getImgList joins pic_domain and pic_url into its address.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_ProductPic implements Serializable {
	public Integer id;
	public String pic_url;
	public Integer pid;
	public String pic_domain;// 图片域名
	public Integer uid;// 商户ID
}
