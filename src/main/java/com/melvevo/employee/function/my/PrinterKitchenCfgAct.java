/*
 * Screen for setting the kitchen printer's network address. It works like the general printer
 * screen but has no Bluetooth part. The address is read from and written to PrinterManager's
 * kitchen printer name. Saving is triggered from the title bar's right-hand "保存" action instead of
 * a button. The test print checks the address and sends the same sample ticket on a background
 * thread.
 */
package com.melvevo.employee.function.my;

import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;

import com.melvevo.printer.EscPosCommands;
import com.melvevo.printer.NetworkPrintDriver;
import com.melvevo.printer.PrintLine;
import com.melvevo.printer.PrinterManager;
import com.melvevo.util.DateUtils;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrinterKitchenCfgAct extends BaseFrgAct {

    private Button btnTest;
    private ClearEditText ipAddrEdit;

    @Override
    protected int initViewId() {
        return R.layout.act_printer_kitchen;
    }

    @Override
    protected void initView() {
        // The third argument adds the right-hand "保存" title action; its click is handled in
        // onClick under R.id.tv_title_right.
        initTitle(true, "后厨打印机设置", "保存");

        btnTest = (Button) findViewById(R.id.btn_test);
        ipAddrEdit = (ClearEditText) findViewById(R.id.cet_ipaddr);

        btnTest.setOnClickListener(this);

        // Only digits and dots can be typed, but the number of parts and each part's range are
        // still left to isValidIp.
        ipAddrEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        ipAddrEdit.clearFocus();
    }

    @Override
    protected void initData() {

        String ipaddr = PrinterManager.getInstance().getKitchenPrinterName();
        ipAddrEdit.setText(ipaddr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_test:
                testPrint();
                break;
            // Save: empty text is stored as-is and clears the kitchen address, while non-empty
            // text must pass isValidIp before it is stored and the screen closes.
            case R.id.tv_title_right:
                String ipaddr = ipAddrEdit.getText().toString();
                if (!FormatUtils.isEmpty(ipaddr) && !isValidIp(ipaddr)) {
                    Toaster.show(this, "您输入的IP地址不正确，请重新输入");
                    return;
                }
                PrinterManager.getInstance().setKitchenPrinterName(ipaddr);
                Toaster.show(this, "厨房打印机IP地址已保存！");
                finish();
                break;
        }
    }


    public void testPrint() {
        final String ipAddress = ipAddrEdit.getText().toString();
        // An empty field fails here, because isValidIp returns false for "".
        if (!isValidIp(ipAddress)) {
            Toaster.show(this, "您输入的IP地址不正确，请重新输入");
            return;
        }
        // The send runs off the UI thread, and the toast follows at once, so it only means sending
        // began; failures are only printed as a stack trace.
        new Thread(new Runnable() {
            public void run() {
                printTestTicket(ipAddress);
            }
        }).start();

        Toaster.show(this, "已发送测试信息到小票机，请检查是否打印成功！");
    }

    /**
     * Prints a centered heading, then a left-aligned body with the cashier code, IP, current time
     * and a sample item row, followed by blank lines to feed the paper.
     */
    private void printTestTicket(String ipAddress) {
        try {
            NetworkPrintDriver printer = new NetworkPrintDriver();
            printer.address = ipAddress;
            List<PrintLine> lines = new ArrayList<>();
            PrintLine line = new PrintLine("网口小票机打印测试\r\n\r\n");
            line.setAlignment(PrintLine.Alignment.CENTER);
            lines.add(line);
            line = new PrintLine("收银员：" + MyApp.getCurrentUser().empCode
                    + "\r\nIP地址：" + ipAddress
                    + "\r\n订单时间：" + DateUtils.now()
                    + "\r\n名称  数量 单价(折/原) 小计\r\n---------------------------"
                    + "\r\n测试商品  1 99/128 99"
                    + "\r\n如果您能看到此小票，说明打印机配置成功了！\r\n\r\n\r\n\r\n");
            line.setAlignment(PrintLine.Alignment.LEFT);
            lines.add(line);
            printer.print(lines);
            // A reset is sent after the ticket so the printer returns to its default settings for
            // the next job.
            printer.printBytes(EscPosCommands.reset());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isValidIp(String ip) {
        String regex = "\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\."
                + "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\."
                + "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\."
                + "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ip);
        return matcher.matches();
    }

}
