/*
 * Does decimal arithmetic on numbers passed as strings, parsing each with BigDecimal so malformed
 * input throws NumberFormatException. Add, sub and mul hand their exact result to round, which
 * sets the scale with half-up rounding; div rounds inside the division itself, and compareTo
 * returns the BigDecimal comparison sign.
 */
package com.melvevo.employee.comm.helper;

import java.math.BigDecimal;

public class BigDecimalCalUtil {
	
	/**
	 * Default scale of two decimals for add, sub, two-argument mul and two-argument div.
	 */
	private static int scalePub=2;
	
	 public static String add(String value1,String value2){
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
         return round(b1.add(b2),scalePub).toString();
     }
    
	 public static String sub(String value1,String value2){
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
         return round(b1.subtract(b2),scalePub).toString();
     }
    
	 public static String mul(String value1,String value2){
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
         return round(b1.multiply(b2),scalePub);
     }
	 
	 public static String mul(String value1,String value2,int scale){
	        BigDecimal b1 = new BigDecimal(value1);
	        BigDecimal b2 = new BigDecimal(value2);
	         return round(b1.multiply(b2),scale);
	     }
	 
		public static String div(String value1,String value2){
			return div(value1, value2, scalePub);
		}
		
		public static String div(String value1,String value2,int scale){ 
			if (scale < 0) { 
				throw new IllegalArgumentException("The scale must be a positive integer or zero"); 
			} 
			BigDecimal b1 = new BigDecimal(value1);
			BigDecimal b2 = new BigDecimal(value2);
			 // A zero divisor throws ArithmeticException; "10" over "3" at scale 2 gives "3.33".
			 return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toString(); 

		}
	
		public static int compareTo(String value1,String value2){
		    BigDecimal b1 = new BigDecimal(value1);
		    BigDecimal b2 = new BigDecimal(value2);
	       return b1.compareTo(b2);
	   }
			public static String round(BigDecimal v, int scale) { 
				if (scale < 0) { 
					throw new IllegalArgumentException("The scale must be a positive integer or zero"); 
				} 
				BigDecimal one =new BigDecimal("1");
				// Dividing by one at the given scale rounds half-up and pads with zeros, so 2.345
				// becomes "2.35" and 5 becomes "5.00".
				return v.divide(one, scale, BigDecimal.ROUND_HALF_UP).toString();
			}  
	
	public static String formatDecimalStr( String value){
		BigDecimal bigDecimal = new BigDecimal(value);
		// "12.500" gives "12.5" and "100.00" gives "100", because toPlainString avoids the "1E+2"
		// form.
		return bigDecimal.stripTrailingZeros().toPlainString();
	}
}
