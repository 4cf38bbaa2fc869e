/*
 * A page of banks that can also return only the bank names, in row order, for a text list.
 */
package com.melvevo.employee.comm.bean;

import java.util.ArrayList;

public class BankPageBean extends NObj_PageB<BankBean> {

	
	public ArrayList<String> getBankStrList(){
		
		ArrayList<String> banks = new ArrayList<String>();
		
		for(BankBean bank:rows ){
			banks.add(bank.bank_name);
		}
		
		
		return banks;
	}
	
	
}
