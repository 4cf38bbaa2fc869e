/*
 * Describes one app version: its code number, text, enabled flag, file path and domain, and a
 * check code; ints start at 0 and strings empty.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_Version implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id = 0;

    public int v_code = 0;

    public String v_info = "";
    public String vDesc = "";
    
    public int isEnabled = 0;

    public String pathUrl = "";

    public String pathDomain = "";

    public String check_code = ""; // 版本更新，时需要对文件呢个进行校验
    



}
