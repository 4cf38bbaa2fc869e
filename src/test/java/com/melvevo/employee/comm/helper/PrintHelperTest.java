package com.melvevo.employee.comm.helper;

import static org.junit.Assert.assertTrue;

import com.melvevo.employee.Backend;
import com.melvevo.employee.NetworkPrinter;
import com.melvevo.employee.comm.bean.StockOutBean;
import com.melvevo.employee.comm.bean.StockOutProBean;
import com.melvevo.employee.comm.bean.order.NObj_SaleOrder;
import com.melvevo.employee.comm.bean.order.NObj_SaleOrderDetail;
import com.melvevo.printer.PrinterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PrintHelperTest {

	@Before
	public void setUp() throws Exception {
		Backend.fresh();
		Backend.login("shop001", "1002", "123456");
		PrinterManager.getInstance().setPrinterName("127.0.0.1");
	}

	@Test
	public void saleReceiptReachesTheNetworkPrinterInGbk() throws Exception {
		NObj_SaleOrder order = new NObj_SaleOrder();
		order.Srl = "S0001";
		order.DetailList = new ArrayList<>();
		NObj_SaleOrderDetail cola = new NObj_SaleOrderDetail();
		cola.ProductCode = "6901234567892,690";
		cola.ProductName = "可口可乐330ml";
		cola.SalePrice = 350;
		cola.SaleAmt = 2;
		cola.SaleRealPrice = 600;
		order.DetailList.add(cola);
		order.RealPay = 600;
		order.payType1 = 1;
		order.payAmt1 = 600;
		try (NetworkPrinter printer = new NetworkPrinter()) {
			PrintHelper.instance().printOrder(order, null);
			Backend.waitUntil(() -> printer.text().endsWith("\u001b@"));
			String text = printer.text();
			assertTrue(text, text.startsWith("\u001ba\u0001美佳二店\r\n消费收银单(移动终端)\r\n\u001ba\u0000单号：S0001\r\n"));
			assertTrue(text, text.contains("6901234567892/1002/可口可乐330ml\r\n  2.00 3.00/3.50 6.00\r\n"));
			assertTrue(text, text.contains("原价：7.00 折扣价：6.00\r\n本单为您节省：1.00\r\n现金6.00\r\n"));
			assertTrue(text, text.contains("地址：中山路8号\r\n热线：02088880002\r\n"));
		}
	}

	@Test
	public void returnReceiptListsEachLinesQuantity() throws Exception {
		StockOutBean order = new StockOutBean();
		order.srl = "R0001";
		order.sup_name = "华润饮料供应商";
		StockOutProBean line = new StockOutProBean();
		line.product_name = "可口可乐330ml";
		line.product_code = "6901234567892";
		line.qty = 5;
		line.stock_qty = "115";
		order.productDetails.add(line);
		try (NetworkPrinter printer = new NetworkPrinter()) {
			PrintHelper.instance().printStockOrder(order);
			Backend.waitUntil(() -> printer.text().endsWith("\u001b@"));
			assertTrue(printer.text(), printer.text().contains("美佳二店\r\n退货单\r\n"));
			assertTrue(printer.text(), printer.text().contains("可口可乐330ml\r\n  6901234567892   5\r\n"));
		}
	}
}
