/*
 * Holds a stock or sale warning result, made of a WarningInfoList page of rows plus an AlarmTotal
 * summary, each set and read through plain accessors.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_PageStockOrSaleWarning implements Serializable {

	private static final long serialVersionUID = 1L;
	private com.melvevo.employee.comm.bean.WarningInfoList alarmPage;
	private AlarmTotal alarmTotal;

	public com.melvevo.employee.comm.bean.WarningInfoList getAlarmPage() {
		return alarmPage;
	}

	public void setAlarmPage(
            com.melvevo.employee.comm.bean.WarningInfoList alarmPage) {
		this.alarmPage = alarmPage;
	}

	public AlarmTotal getAlarmTotal() {
		return alarmTotal;
	}

	public void setAlarmTotal(AlarmTotal alarmTotal) {
		this.alarmTotal = alarmTotal;
	}

	/**
	 * Non-static inner class, so it is created as outer.new AlarmTotal(). Java serialization also
	 * writes the enclosing NObj_PageStockOrSaleWarning it references, which is itself
	 * Serializable.
	 */
	public class AlarmTotal implements Serializable {
		private int product_item_num;
		private int zero_stock_num;
		/**
		 * The money total is kept as text, not as a number.
		 */
		private String sum_stock_money;

		public int getProduct_item_num() {
			return product_item_num;
		}

		public void setProduct_item_num(int product_item_num) {
			this.product_item_num = product_item_num;
		}

		public int getZero_stock_num() {
			return zero_stock_num;
		}

		public void setZero_stock_num(int zero_stock_num) {
			this.zero_stock_num = zero_stock_num;
		}

		public String getSum_stock_money() {
			return sum_stock_money;
		}

		public void setSum_stock_money(String sum_stock_money) {
			this.sum_stock_money = sum_stock_money;
		}

	}
}
