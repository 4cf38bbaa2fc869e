/*
 * A page of bank branches that can also return only the branch names, in row order, for a text
 * list.
 */
package com.melvevo.employee.comm.bean;

import java.util.ArrayList;

public class BankBranchPageBean extends NObj_PageB<BankBranchBean> {

	
	public ArrayList<String> getBankStrList(){
		
		ArrayList<String> banks = new ArrayList<String>();
		
		for(BankBranchBean bank:rows ){
			banks.add(bank.bankname);
		}
		
		
		return banks;
	}
	
	
}
