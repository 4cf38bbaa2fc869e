/*
 * The signed-in user: ids, name, email, employee code, token and phone, plus storeList. storeList
 * starts empty rather than null, so it can be looped over at once.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NObj_LoginUser implements Serializable {


	/**loginUserType为恒创建时,为1;当loginUserType为后台默认创建的,则为0*/
	public Integer loginUserType;


	private static final long serialVersionUID = 1L;

	public int id=0;
	public String uname="";
	public String email="";
    public Integer uid=0;
    public Integer sid=0;
    public String empCode="";
    
    public List<NObj_Store> storeList=new ArrayList<NObj_Store>();

    public String token;
    
    public String phone;
    
}
