/*
 * Product category with a parent id and a code. getCateName returns cls_name, or CateName when
 * FormatUtils.isEmpty reports cls_name empty.
 */
package com.melvevo.employee.comm.bean;

import com.melvevo.util.FormatUtils;

import java.io.Serializable;

public class NObj_ProductCate implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;// id
	public int uid;// uid
	public int pid;// 父id
	/**
	 * 系统和用来创建的分类
	 */
	public int is_default;
	public String cls_code;// 分类编码
	public String cls_name;
	public String CateName;

	public String getCateName(){
		if(FormatUtils.isEmpty(cls_name)){
			return CateName;
		}else{
			return cls_name;
		}
	}

}
