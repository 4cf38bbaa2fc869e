package com.melvevo.employee.comm.bean;

/**
 * 操作结果：code 为 0 表示成功，否则 msg 为提示信息
 */
public class Result {

	public int code;
	public String msg;

	/**
	 * With no arguments, code stays 0, which counts as success.
	 */
	public Result() {
	}

	public Result(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}
}
