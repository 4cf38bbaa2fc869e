/*
 * Maps a bank code string to the mipmap resource id of that bank's logo through a chain of exact,
 * case-sensitive equals checks, returning the first match.
 */
package com.melvevo.employee.comm.helper;

import com.melvevo.employee.R;

public class BankLogoHelper {

	
	/**
	 * The code is the receiver of each equals call, so a null code throws NullPointerException,
	 * and a lowercase "icbc" matches nothing and falls through.
	 */
	public static int getBankLogo(String code){
		if(code.equals("ICBC")){
			return R.mipmap.icon_bank_icbc;
		}else if(code.equals("BOC")){
			return R.mipmap.icon_bank_boc;
		}else if(code.equals("CCB")){
			return R.mipmap.icon_bank_ccb;
		}else if(code.equals("PSBC")){
			return R.mipmap.icon_bank_psbc;
		}else if(code.equals("ECITIC")){
			return R.mipmap.icon_bank_ecitic;
		}else if(code.equals("CEB")){
			return R.mipmap.icon_bank_ceb;
		}else if(code.equals("HX")){
			return R.mipmap.icon_bank_hx;
		}else if(code.equals("CMBCHINA")){
			return R.mipmap.icon_bank_cmbchina;
		}else if(code.equals("CIB")){
			return R.mipmap.icon_bank_cib;
		}else if(code.equals("SPDB")){
			return R.mipmap.icon_bank_spdb;
		}else if(code.equals("GDB")){
			return R.mipmap.icon_bank_gdb;
		}else if(code.equals("SHB")){
			return R.mipmap.icon_bank_shb;
		}else if(code.equals("CMBC")){
			return R.mipmap.icon_bank_cmbc;
		}else if(code.equals("BCCB")){
			return R.mipmap.icon_bank_bccb;
		}else if(code.equals("ABC")){
			return R.mipmap.icon_bank_abc;
		}else if(code.equals("SDB")){
			return R.mipmap.icon_bank_sdb;
		}else if(code.equals("BOCO")){
			return R.mipmap.icon_bank_boco;
		}
		
		// Zero means there is no logo for the code, so callers must test for it before using the
		// id.
		return 0;
	}
}
