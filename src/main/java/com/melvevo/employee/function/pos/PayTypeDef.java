/*
 * Defines integer codes for payment methods and turns a code into its display name. Codes 81 to 85
 * are user-defined methods whose names come from a caller-supplied alias map, with a numbered
 * default.
 */
package com.melvevo.employee.function.pos;

import com.melvevo.util.FormatUtils;

import java.util.HashMap;
import java.util.Map;

public final class PayTypeDef {
	public final static int Cash = 1;	//现金
	public final static int BankCard = 2;	//银行卡
	public final static int VipCard = 3;	//储值卡
	
	public final static int Alipay = 21;	//支付宝
	public final static int Tenpay = 22;	//微信
	public final static int CCBLong = 23;	//龙支付

	public final static int MeituanCoupon = 51;//美团券
	
	public final static int Others = 99;
	
	public final static int UserCustom1 = 81;
	public final static int UserCustom2 = 82;
	public final static int UserCustom3 = 83;
	public final static int UserCustom4 = 84;
	public final static int UserCustom5 = 85;
	
	
	/**
	 * The map is empty, so custom codes always get their numbered default name.
	 */
	public static String getPayTypeStr(int payType){
		return getPayTypeStr(payType,new HashMap());
	}
	
	/**
	 * aliasDic is read only for codes 81 to 85, and for those it must not be null.
	 */
	public static String getPayTypeStr(int payType, Map aliasDic){
		// Codes that match no case return this value.
		String name="未知";
		switch(payType){
			case PayTypeDef.Cash:
				name = "现金";
				break;
			case PayTypeDef.BankCard:
				name = "银行卡";
				break;
			case PayTypeDef.VipCard:
				name = "储值卡";
				break;
			case PayTypeDef.Alipay:
				name = "支付宝"; 
				break;
			case PayTypeDef.Tenpay:
				name = "微信"; 
				break;
			case PayTypeDef.CCBLong:
				name = "龙支付"; 
				break;
			case PayTypeDef.MeituanCoupon:
				name = "美团券";
				break;
			case PayTypeDef.Others:
				name = "其他";
				break;
			case PayTypeDef.UserCustom1:
			case PayTypeDef.UserCustom2:
			case PayTypeDef.UserCustom3:
			case PayTypeDef.UserCustom4:
			case PayTypeDef.UserCustom5:{
				// The slot number runs 1 to 5. For example, 83 - 81 + 1 = 3 looks up
				// "cust_pay_alias_3", and if that key is missing, or FormatUtils.isEmpty treats
				// its value as empty, the name becomes "自定义3".
				int idx = payType-PayTypeDef.UserCustom1+1;
				name = "";
				if( aliasDic.containsKey("cust_pay_alias_"+idx) )
					name = aliasDic.get("cust_pay_alias_"+idx).toString();
				if( FormatUtils.isEmpty(name) ){
					name = "自定义"+idx;
				}
				break;
			}
		}
		
		if( payType >= PayTypeDef.UserCustom1 && payType <= PayTypeDef.UserCustom5 ){
			aliasDic.containsKey(PayTypeDef.UserCustom1);
		}
		
		return name;
	}
}
