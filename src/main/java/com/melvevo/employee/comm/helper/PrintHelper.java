/*
 * Formats store receipts as plain text with CRLF line breaks and sends them to a printer:
 * supermarket sale tickets, catering table tickets, stock-in (进货单) and stock-return (退货单) slips,
 * and online-order receipts. Each ticket-building method follows the same steps: a centered
 * store-name title, a left-aligned body, the line items, and a footer with the operator code,
 * address and hotline. The body is wrapped into PrintLine objects and sent through the shared
 * PrinterManager, or through a network driver for the kitchen ticket. Most public print methods
 * start a new thread that runs a private builder and swallow any exception there. The class also
 * masks member names and phone numbers, and lets the user pick a bonded Bluetooth printer.
 */
package com.melvevo.employee.comm.helper;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.melvevo.employee.MyApp;
import com.melvevo.employee.comm.bean.NObj_ProductEx;
import com.melvevo.employee.comm.bean.NObj_ProductStockDetail;
import com.melvevo.employee.comm.bean.NObj_ProductStockSrl;
import com.melvevo.employee.comm.bean.NObj_VipInfoApp;
import com.melvevo.employee.comm.bean.StockOutBean;
import com.melvevo.employee.comm.bean.StockOutProBean;
import com.melvevo.employee.comm.bean.catering.ObjAreaTable;
import com.melvevo.employee.comm.bean.order.NObj_SaleOrder;
import com.melvevo.employee.comm.bean.order.NObj_SaleOrderDetail;
import com.melvevo.employee.comm.dialog.ListDialogG;
import com.melvevo.employee.function.pos.CartMgr;
import com.melvevo.employee.function.pos.PayTypeDef;
import com.melvevo.printer.EscPosCommands;
import com.melvevo.printer.NetworkPrintDriver;
import com.melvevo.printer.PrintLine;
import com.melvevo.printer.PrinterManager;
import com.melvevo.printer.bluetooth.BluetoothDeviceItem;
import com.melvevo.printer.bluetooth.BluetoothPrinter;
import com.melvevo.util.DateUtils;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrintHelper {

	/**
	 * Created eagerly when the class loads, so instance() never returns null; the private
	 * constructor blocks other instances.
	 */
	private static PrintHelper _instance = new PrintHelper();

	private PrintHelper() {
		super();
	}

	public static PrintHelper instance() {
		return _instance;
	}

	/**
	 * Only forwards the context to the PrinterManager singleton, which every print path below
	 * reaches through getInstance().
	 */
	public void init(Context context) {
		PrinterManager.getInstance().init(context);
	}

	/**
	 * Called by setupBTPrinter only after connect() has returned without an IOException.
	 */
	public interface OnBluetoothPrinterConnected {
		void onConnected();
	}




	////////////////////////////////////////////////////商超销售单/////////////////////////////////////////////////////////////////////////////
	public void printOrder(final NObj_SaleOrder order, final NObj_VipInfoApp vip) {
		// Building and printing happen off the caller's thread, so the caller gets no result or
		// error back; failures only reach the stack trace inside the worker.
		new Thread(new Runnable() {
			@Override
			public void run() {
				_printOrderThread(order, vip);
			}
		}).start();
	}

	private void _printOrderThread(NObj_SaleOrder order, NObj_VipInfoApp vip) {
		Context context = MyApp.getContext();
		try {
			//标题
			String title = MyApp.getCurrentUser().curStore().store_name + "\r\n消费收银单(移动终端)";
			String orderStr = "单号：" + order.Srl;
			String timeStr = "时间：" + DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
			String vipStr = "会员：非会员\r\n";
			// If the caller passes no member, the member currently on the default cart is printed
			// instead; when both are null the ticket shows "非会员".
			if(vip == null) vip = CartMgr.GetDefaultCart().CurrVip;
			if (vip != null)
				vipStr = "会员：" + formatVipName(vip.vip_name) + " " + formatPhoneNum(vip.vip_phone) + "\r\n当前积分：" + vip.vip_score + "\r\n";
			//商品列表
			final StringBuffer sb = new StringBuffer();
			// Money fields are integer-like amounts in cents and are divided by 100.0 only when
			// formatted; fee sums the list-price total across all lines.
			double fee = 0;
			for (NObj_SaleOrderDetail detail : order.DetailList) {
				// A line whose real price is zero is printed with the gift tag "(赠)".
				String tag = (detail.SaleRealPrice == 0) ? "(赠)" : "";
				// When ProductCode is null this keeps the text "null/"; otherwise only the first
				// comma-separated code is kept, e.g. "690123,690124" becomes "690123/".
				String code = detail.ProductCode + "/";
				if (detail.ProductCode != null) {
					String[] arr = detail.ProductCode.split(",");
					if (arr.length > 0)
						code = arr[0] + "/";
				}
				// The logged-in employee code is added to every item line, but only when it is
				// non-empty.
				String optUser = "";
				if(!FormatUtils.isEmpty(MyApp.getCurrentUser().empCode)){
					optUser = MyApp.getCurrentUser().empCode + "/";
				}
				// SaleRealPrice is the line total, so dividing it by SaleAmt gives the discounted
				// unit price; e.g. SaleAmt 2, SaleRealPrice 1800, SalePrice 1000 prints "2.00
				// 9.00/10.00 18.00".
				sb.append(tag + code + optUser + detail.ProductName
						+ "\r\n  " + String.format("%.2f", detail.SaleAmt)
						+ " " + String.format("%.2f", detail.SaleRealPrice/detail.SaleAmt/100.0)+ "/" + String.format("%.2f", detail.SalePrice / 100.0)
						+ " " + String.format("%.2f", detail.SaleRealPrice / 100.0)
				);
				sb.append("\r\n");
				// With the example above this adds 1000 × 2 = 2000 to the original-price total.
				fee += detail.SalePrice * detail.SaleAmt;
			}
			sb.append("---------------------------\r\n");
			sb.append("原价：" + String.format("%.2f", (fee) / 100.0)+ " 折扣价：" + String.format("%.2f", (order.RealPay) / 100.0) );
			sb.append("\r\n");
			// The savings line appears only when the list-price total exceeds what was actually
			// paid; e.g. fee 2000 and RealPay 1800 prints "本单为您节省：2.00".
			if (fee - order.RealPay > 0) {
				sb.append("本单为您节省：" + String.format("%.2f", (fee - order.RealPay) / 100.0));
				sb.append("\r\n");
			}
			// Up to three payment methods can split one order; each slot is printed only when its
			// amount is positive, labelled by PayTypeDef.
			if (order.payAmt1 > 0) {
				sb.append(PayTypeDef.getPayTypeStr(order.payType1) + String.format("%.2f", order.payAmt1 / 100.0));
				sb.append("\r\n");
			}
			if (order.payAmt2 > 0) {
				sb.append(PayTypeDef.getPayTypeStr(order.payType2) + String.format("%.2f", order.payAmt2 / 100.0));
				sb.append("\r\n");
			}
			if (order.payAmt3 > 0) {
				sb.append(PayTypeDef.getPayTypeStr(order.payType3) + String.format("%.2f", order.payAmt3 / 100.0));
				sb.append("\r\n");
			}
			if (order.TicketPayed > 0) {
				sb.append("优惠券支付：" + String.format("%.2f", order.TicketPayed / 100.0));
				sb.append("\r\n");
			}
			if (order.ScoPayed > 0) {
				// ScoCost is printed as it is stored and is not divided by 100 like the money
				// fields beside it.
				sb.append("积分支付：" + String.format("%.2f", order.ScoPayed / 100.0)+ " 积分使用：" + String.format("%.2f", (order.ScoCost)));
				sb.append("\r\n");
			}
			if (order.Local_stored_value_balance > 0) {
				sb.append("储值卡余额："+ String.format("%.2f", order.Local_stored_value_balance / 100.0));
				sb.append("\r\n");
			}
			String detailStr = sb.toString();
			//底页
			final StringBuffer sbLast = new StringBuffer();
			// This footer block is repeated word for word in every ticket builder below, so
			// changing the footer means changing each copy.
			sbLast.append("操作员：" + MyApp.getCurrentUser().empCode + "\r\n");
			if (!FormatUtils.isEmpty(MyApp.getCurrentUser().curStore().contact_addr))
				sbLast.append("地址：" + MyApp.getCurrentUser().curStore().contact_addr + "\r\n");
			sbLast.append("热线：" + MyApp.getCurrentUser().curStore().contact_phone + "\r\n");
			String last = sbLast.toString();
			//组装打印内容
			List<PrintLine> lines = new ArrayList<PrintLine>();
			//标题
			PrintLine l1 = new PrintLine(title + "\r\n");
			// Only the title is centered; everything else goes into a single left-aligned
			// PrintLine, and the four trailing CRLFs feed the paper past the tear bar.
			l1.setAlignment(PrintLine.Alignment.CENTER);
			lines.add(l1);
			PrintLine l3 = new PrintLine(orderStr + "\r\n" + timeStr + "\r\n" + vipStr
					+ "名称  数量 单价(折/原) 小计\r\n---------------------------\r\n"
					+ detailStr + "\r\n"
					+ last
					+ "\r\n\r\n\r\n\r\n");
			l3.setAlignment(PrintLine.Alignment.LEFT);
			lines.add(l3);
			//打印
			PrinterManager.getInstance().printItems(lines);
			// Sends a reset after the job so that formatting from this ticket does not carry over
			// to the next print.
			PrinterManager.getInstance().printBytes(EscPosCommands.reset());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}



	////////////////////////////////////////////////////餐饮类/////////////////////////////////////////////////////////////////////////////
	public void printCateringTable(final ObjAreaTable order) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				_printCateringTableThread(order);
			}
		}).start();
	}

	/**
	 * Builds the customer copy of a catering table's order and prints it on the shared printer.
	 */
	private void _printCateringTableThread(ObjAreaTable order) {
		Context context = MyApp.getContext();
		try {
			// A table with no ordered dishes shows a toast and prints nothing.
			if(order.getDishCountDouble() <= 0 ) {
				Toaster.showMessage(context,"您还未点单");
				return;
			}
			//标题
			String title = MyApp.getCurrentUser().curStore().store_name + "\r\n顾客点餐单(移动终端)";
			// The header shows the table name and head count, and the time is the time of
			// printing, not the time of ordering.
			String orderStr = "桌位：" + order.table_name + "  人数：" + order.getPeopleQty();
			String timeStr = "时间：" + DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
			String vipStr = "会员：非会员\r\n";
			NObj_VipInfoApp vip = order.getVip();
			if (vip != null)
				vipStr = "会员：" + formatVipName(vip.vip_name) + " " + formatPhoneNum(vip.vip_phone) + "\r\n当前积分：" + vip.vip_score + "\r\n";
			//商品列表
			final StringBuffer sb = new StringBuffer();
			double fee = 0;
			double realFee = 0;
			for (NObj_ProductEx detail : order.getDishList()) {
				// Dishes are NObj_ProductEx items; RealPrice here is a unit price, unlike
				// SaleRealPrice in the sale ticket, so the subtotal is RealPrice × BuyAmount.
				String tag = (detail.RealPrice) == 0 ? "(赠)" : "";
				String flavour = FormatUtils.isEmpty(detail.flavour) ? "" : "(" + detail.flavour + ")";
				sb.append(tag+detail.Product.product_name + flavour + "  " + detail.c_status_desc
						+ "\r\n  " + String.format("%.0f", detail.BuyAmount)
						+ "  " + String.format("%.2f", detail.RealPrice/100.0)+ "/" + String.format("%.2f", detail.Product.orig_price / 100.0)
						+ "  " + String.format("%.2f", detail.RealPrice * detail.BuyAmount / 100.0)
						);
				sb.append("\r\n");
				// Dishes with c_status 4 are still listed but are left out of both totals; e.g.
				// RealPrice 2500, orig_price 3000 and BuyAmount 2 on another status add 6000 to
				// fee and 5000 to realFee.
				if ( detail.c_status != 4 ){
					fee += detail.Product.orig_price * detail.BuyAmount;
					realFee += detail.RealPrice * detail.BuyAmount;
				}
			}
			sb.append("---------------------------\r\n");
			sb.append("原价：" + String.format("%.2f", (fee) / 100.0)+ " 折扣价：" + String.format("%.2f", (realFee) / 100.0));
			sb.append("\r\n");
			//底页
			final StringBuffer sbLast = new StringBuffer();
			sbLast.append("操作员：" + MyApp.getCurrentUser().empCode + "\r\n");
			if (!FormatUtils.isEmpty(MyApp.getCurrentUser().curStore().contact_addr))
				sbLast.append("地址：" + MyApp.getCurrentUser().curStore().contact_addr + "\r\n");
			sbLast.append("热线：" + MyApp.getCurrentUser().curStore().contact_phone + "\r\n");
			String last = sbLast.toString();
			//组装打印内容
			List<PrintLine> lines = new ArrayList<PrintLine>();
			//标题
			PrintLine l1 = new PrintLine(title + "\r\n");
			l1.setAlignment(PrintLine.Alignment.CENTER);
			lines.add(l1);
			PrintLine l3 = new PrintLine(orderStr + "\r\n" + timeStr + "\r\n" + vipStr
					+ "菜名  数量 单价(折/原) 小计\r\n---------------------------\r\n"
					+ sb.toString() + "\r\n"
					+ last
					+ "\r\n\r\n\r\n\r\n");
			l3.setAlignment(PrintLine.Alignment.LEFT);
			lines.add(l3);
			//打印
			PrinterManager.getInstance().printItems(lines);
			PrinterManager.getInstance().printBytes(EscPosCommands.reset());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The empty-table and printer-setting checks run on the caller's thread, before any worker
	 * starts, so the toasts show up and nothing is queued when either check fails.
	 */
	public void printCateringTableKitchen(final ObjAreaTable order) {
		Context context = MyApp.getContext();
		if(order.getDishCountDouble() <= 0 ) {
			Toaster.showMessage(context,"您还未点单");
			return;
		}

		// The kitchen printer's configured name is used as the network address of the driver.
		final String ipAddr = PrinterManager.getInstance().getKitchenPrinterName();
		if(FormatUtils.isEmpty(ipAddr)){
			Toaster.showMessage(context, "请先到[我的->后厨打印机]配置后厨打印机");
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				_printCateringTableKitchenThread(order, ipAddr);
			}
		}).start();
	}

	/**
	 * Prints the same layout as the customer table ticket, but to the kitchen network printer.
	 */
	private void _printCateringTableKitchenThread(ObjAreaTable order, String ipAddr) {
		try {

			// A new driver is made for each job, so kitchen tickets never go through
			// PrinterManager's current printer connection.
			NetworkPrintDriver driver = new NetworkPrintDriver();
			driver.address = ipAddr;

			//标题
			String title = MyApp.getCurrentUser().curStore().store_name + "\r\n顾客点餐单(移动终端)";
			String orderStr = "桌位：" + order.table_name + "  人数：" + order.getPeopleQty();
			String timeStr = "时间：" + DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
			String vipStr = "会员：非会员\r\n";
			NObj_VipInfoApp vip = order.getVip();
			if (vip != null)
				vipStr = "会员：" + formatVipName(vip.vip_name) + " " + formatPhoneNum(vip.vip_phone) + "\r\n当前积分：" + vip.vip_score + "\r\n";
			//商品列表
			final StringBuffer sb = new StringBuffer();
			double fee = 0;
			double realFee = 0;
			for (NObj_ProductEx detail : order.getDishList()) {

				String tag = (detail.RealPrice) == 0 ? "(赠)" : "";
				String flavour = FormatUtils.isEmpty(detail.flavour) ? "" : "(" + detail.flavour + ")";
				sb.append(tag+detail.Product.product_name + flavour + "  " + detail.c_status_desc
						+ "\r\n  " + String.format("%.0f", detail.BuyAmount)
						+ "  " + String.format("%.2f", detail.RealPrice/100.0)+ "/" + String.format("%.2f", detail.Product.orig_price / 100.0)
						+ "  " + String.format("%.2f", detail.RealPrice * detail.BuyAmount / 100.0)
				);
				sb.append("\r\n");
				if ( detail.c_status != 4 ){
					fee += detail.Product.orig_price * detail.BuyAmount;
					realFee += detail.RealPrice * detail.BuyAmount;
				}
			}
			sb.append("---------------------------\r\n");
			sb.append("原价：" + String.format("%.2f", (fee) / 100.0)+ " 折扣价：" + String.format("%.2f", (realFee) / 100.0));
			sb.append("\r\n");
			//底页
			final StringBuffer sbLast = new StringBuffer();
			sbLast.append("操作员：" + MyApp.getCurrentUser().empCode + "\r\n");
			if (!FormatUtils.isEmpty(MyApp.getCurrentUser().curStore().contact_addr))
				sbLast.append("地址：" + MyApp.getCurrentUser().curStore().contact_addr + "\r\n");
			sbLast.append("热线：" + MyApp.getCurrentUser().curStore().contact_phone + "\r\n");
			String last = sbLast.toString();
			//组装打印内容
			List<PrintLine> lines = new ArrayList<PrintLine>();
			//标题
			PrintLine l1 = new PrintLine(title + "\r\n");
			l1.setAlignment(PrintLine.Alignment.CENTER);
			lines.add(l1);
			PrintLine l3 = new PrintLine(orderStr + "\r\n" + timeStr + "\r\n" + vipStr
					+ "菜名  数量 单价(折/原) 小计\r\n---------------------------\r\n"
					+ sb.toString() + "\r\n"
					+ last
					+ "\r\n\r\n\r\n\r\n");
			l3.setAlignment(PrintLine.Alignment.LEFT);
			lines.add(l3);
			//打印
			driver.print(lines);
			// The reset goes to the same kitchen driver, not to the shared printer.
			driver.printBytes(EscPosCommands.reset());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	////////////////////////////////////////////////////进货单/退货单/////////////////////////////////////////////////////////////////////////////
	public void printStockOrder(final NObj_ProductStockSrl order) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				_printStockOrderThread(order);
			}
		}).start();
	}

	/**
	 * Prints a stock-in slip from the header and detail lines the order already holds.
	 */
	private void _printStockOrderThread(NObj_ProductStockSrl order) {
		Context context = MyApp.getContext();
		try {
			// A null or empty detail list is refused with a toast, so a slip always has at least
			// one item.
			if (order.detailList == null || order.detailList.size() <= 0) {
				Toaster.showMessage(context, "不能打印空单");
				return;
			}
			//标题
			String title = MyApp.getCurrentUser().curStore().store_name + "\r\n进货单";
			String head = "单号：" + order.srl + "\r\n";
			// The slip shows the order's own stored time string, not the time of printing as the
			// sale tickets do.
			head = head + "时间：" + order.order_time + "\r\n";
			head = head + "供应商：" + order.sup_name + "\r\n";
			head = head + "供应商电话：" + order.sup_tel + "\r\n";
			//商品列表
			final StringBuffer sb = new StringBuffer();
			for (NObj_ProductStockDetail detail : order.detailList) {
				sb.append(detail.product_name + "\r\n  " + detail.product_code + " "
						+ detail.stock_num.replace(".000", "") + " " + detail.stock_price);
				sb.append("\r\n");
			}
			sb.append("\r\n");
			String detailStr = sb.toString();
			//底页
			final StringBuffer sbLast = new StringBuffer();
			sbLast.append("操作员：" + MyApp.getCurrentUser().empCode + "\r\n");
			if (!FormatUtils.isEmpty(MyApp.getCurrentUser().curStore().contact_addr))
				sbLast.append("地址：" + MyApp.getCurrentUser().curStore().contact_addr + "\r\n");
			sbLast.append("热线：" + MyApp.getCurrentUser().curStore().contact_phone + "\r\n");
			String last = sbLast.toString();
			//组装打印内容
			List<PrintLine> lines = new ArrayList<PrintLine>();
			//标题
			PrintLine l1 = new PrintLine(title + "\r\n");
			l1.setAlignment(PrintLine.Alignment.CENTER);
			lines.add(l1);
			PrintLine l3 = new PrintLine(head
					+ "品名   条码    数量  小计\r\n---------------------------\r\n"
					+ detailStr + "\r\n"
					+ last
					+ "\r\n\r\n\r\n\r\n  ");
			l3.setAlignment(PrintLine.Alignment.LEFT);
			lines.add(l3);
			//打印
			PrinterManager.getInstance().printItems(lines);
			PrinterManager.getInstance().printBytes(EscPosCommands.reset());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Overloads the stock-in method by parameter type: a StockOutBean prints a return slip (退货单)
	 * instead.
	 */
	public void printStockOrder(final StockOutBean order) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				_printStockOrderThread(order);
			}
		}).start();
	}

	private void _printStockOrderThread(StockOutBean order) {
		Context context = MyApp.getContext();
		try {
			// The same empty-order guard as the stock-in slip, checked on productDetails.
			if (order.productDetails == null || order.productDetails.size() <= 0) {
				Toaster.showMessage(context, "不能打印空单");
				return;
			}
			//标题
			String title = MyApp.getCurrentUser().curStore().store_name + "\r\n退货单";
			String head = "单号：" + order.srl + "\r\n";
			head = head + "时间：" + order.add_date + "\r\n";
			head = head + "供应商：" + order.sup_name + "\r\n";
			head = head + "供应商电话：" + order.sup_tel + "\r\n";
			//商品列表
			final StringBuffer sb = new StringBuffer();
			for (StockOutProBean detail : order.productDetails) {
				// The return lines show only name, code and quantity, with no price, and qty is
				// printed as stored.
				sb.append(detail.product_name + "\r\n  " + detail.product_code + "   "
						+ detail.qty);
				sb.append("\r\n");
			}
			sb.append("\r\n");
			String detailStr = sb.toString();
			//底页
			final StringBuffer sbLast = new StringBuffer();
			sbLast.append("操作员：" + MyApp.getCurrentUser().empCode + "\r\n");
			if (!FormatUtils.isEmpty(MyApp.getCurrentUser().curStore().contact_addr))
				sbLast.append("地址：" + MyApp.getCurrentUser().curStore().contact_addr + "\r\n");
			sbLast.append("热线：" + MyApp.getCurrentUser().curStore().contact_phone + "\r\n");
			String last = sbLast.toString();
			//组装打印内容
			List<PrintLine> lines = new ArrayList<PrintLine>();
			//标题
			PrintLine l1 = new PrintLine(title + "\r\n");
			l1.setAlignment(PrintLine.Alignment.CENTER);
			lines.add(l1);
			PrintLine l3 = new PrintLine(head
					+ "品名      条码       数量\r\n---------------------------\r\n"
					+ detailStr + "\r\n"
					+ last
					+ "\r\n\r\n\r\n\r\n  ");
			l3.setAlignment(PrintLine.Alignment.LEFT);
			lines.add(l3);
			//打印
			PrinterManager.getInstance().printItems(lines);
			PrinterManager.getInstance().printBytes(EscPosCommands.reset());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs on the caller's thread, ignores the context argument and drops any exception without a
	 * trace.
	 */
	public void printLine(Context context, String s) {
		try {
			PrinterManager.getInstance().printText(s, 8);
		} catch (Exception ex) {
		}
	}

	/**
	 * Unlike the table tickets, this runs on the caller's thread, sends no reset afterwards and
	 * drops exceptions without a trace; the caller supplies the whole body text.
	 */
	public void printCateringReceipt(String s) {
		try {
			//底页
			final StringBuffer sbLast = new StringBuffer();
			sbLast.append("操作员：" + MyApp.getCurrentUser().empCode + "\r\n");
			if (!FormatUtils.isEmpty(MyApp.getCurrentUser().curStore().contact_addr))
				sbLast.append("地址：" + MyApp.getCurrentUser().curStore().contact_addr + "\r\n");
			// The blank lines after the hotline feed the paper past the cutter.
			sbLast.append("热线：" + MyApp.getCurrentUser().curStore().contact_phone + "\r\n  \r\n  \r\n  \n");
			//组装打印内容
			List<PrintLine> lines = new ArrayList<PrintLine>();
			//标题
			PrintLine l1 = new PrintLine(MyApp.getCurrentUser().curStore().store_name);
			// The store name is printed large and bold, above a smaller centered "线上订单" heading.
			l1.setTextSize(24);
			l1.setBold(true);
			l1.setAlignment(PrintLine.Alignment.CENTER);
			lines.add(l1);
			PrintLine l2 = new PrintLine("线上订单");
			l2.setTextSize(16);
			l2.setAlignment(PrintLine.Alignment.CENTER);
			lines.add(l2);
			PrintLine l3 = new PrintLine(s + "\r\n" + sbLast.toString());
			l3.setTextSize(16);
			lines.add(l3);
			//打印
			PrinterManager.getInstance().printItems(lines);
		} catch (Exception ex) {
		}
	}

	//手机号只保留前三位和后四位
	public static String formatPhoneNum(String phone) {
		// Always returns 11 characters: the first three, four asterisks, then characters 7 to 10.
		// A null phone throws a NullPointerException here.
		String num;
		// Longer numbers are cut to 11 characters; shorter ones are left-padded with spaces by
		// "%11s", e.g. "12345" becomes six spaces plus "12345" and then masks to "   ****2345".
		if (phone.length() >= 11) {
			num = phone.substring(0, 11);
		} else {
			num = String.format("%11s", phone);
		}
		// Example: "13812345678" gives "138****5678".
		return num.substring(0, 3) + "****" + num.substring(7, 11);
	}

	//会员名只保留第一个字
	public static String formatVipName(String name) {
		// An empty name gives "*"; otherwise the first char plus "**", e.g. "Zhang" gives "Z**". A
		// null name throws a NullPointerException.
		if (name.length() <= 0) {
			return "*";
		}
		return name.substring(0, 1) + "**";
	}

	/**
	 * Checks run in order: no adapter, then no bonded printers, each ending with a tip; only when
	 * both pass is a picker dialog of bonded printers shown.
	 */
	public void setupBTPrinter(final Context c, final OnBluetoothPrinterConnected lis) {
		BluetoothAdapter adapter = BluetoothPrinter.getInstance().getAdapter();
		if (adapter == null) {
			Toaster.showTip(c, "请打开蓝牙适配器!");
			return;
		}
		// Only printers already paired in the system Bluetooth settings are listed; no discovery
		// is done here.
		List list = BluetoothPrinter.getInstance().getBondedPrinters(adapter);
		if (list.isEmpty()) {
			Toaster.showTip(c, "未发现小票机设备，请先到系统的蓝牙设置里面配对，然后重试");
			return;
		}
		new ListDialogG<>(c, list, "请选择蓝牙小票机", new ListDialogG.OnOkClickListener() {
			@Override
			public void onItemClick(Object o) {
				// The dialog hands back the picked entry as Object, so it is cast back to the
				// BluetoothDeviceItem that the bonded list holds.
				BluetoothDeviceItem item = (BluetoothDeviceItem) o;
				try {
					String name = item.device.getName();
					// connect runs before saveDeviceName, so if it throws an IOException the name
					// is not saved, no success tip is shown and the listener is not called. The
					// exception is swallowed without any message.
					BluetoothPrinter.getInstance().connect(item.device);
					BluetoothPrinter.getInstance().saveDeviceName(name);
					Toaster.showTip(c, "蓝牙小票机连接成功!");
					if (lis != null) {
						lis.onConnected();
					}
				} catch (IOException ex) {
				}
			}
		}).show();
	}

	public void printText(String s) throws IOException {
	}
}
