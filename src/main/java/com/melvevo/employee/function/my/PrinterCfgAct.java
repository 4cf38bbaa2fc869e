/*
 * Screen for setting up two receipt printers: a network printer reached by IP address and a
 * Bluetooth printer. initView wires four buttons to onClick and limits the address field to digits
 * and dots. initData fills the field from PrinterManager's saved name and shows the selected
 * Bluetooth device. Saving checks any non-empty address with isValidIp before storing it. A test
 * print checks the address, then builds a two-part ticket and sends it through NetworkPrintDriver
 * on a background thread, followed by an ESC/POS reset.
 */
package com.melvevo.employee.function.my;

import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvevo.printer.bluetooth.BluetoothPrinter;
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
import com.melvevo.employee.comm.helper.PrintHelper;
import com.melvevo.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrinterCfgAct extends BaseFrgAct {

    private Button btnTest, btnSaveNetwork, btnCfgBt, btnCancelBt;
    private ClearEditText ipAddrEdit;
    private TextView btStatus;

    @Override
    protected int initViewId() {
        return R.layout.act_printer;
    }

    @Override
    protected void initView() {
        initTitle(true, "后厨打印机设置");

        btnTest = (Button) findViewById(R.id.btn_test);
        btnSaveNetwork = (Button) findViewById(R.id.btn_save_network);
        btnCfgBt = (Button) findViewById(R.id.btn_cfg_bt);
        btnCancelBt = (Button) findViewById(R.id.btn_cancel_bt);
        ipAddrEdit = (ClearEditText) findViewById(R.id.cet_ipaddr);
        btStatus = (TextView) findViewById(R.id.tv_bt);

        btnTest.setOnClickListener(this);
        btnSaveNetwork.setOnClickListener(this);
        btnCfgBt.setOnClickListener(this);
        btnCancelBt.setOnClickListener(this);

        // Only digits and dots can be typed, but the number of parts and each part's range are
        // still left to isValidIp.
        ipAddrEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        ipAddrEdit.clearFocus();
    }

    @Override
    protected void initData() {
        String ipaddr = PrinterManager.getInstance().getPrinterName();
        ipAddrEdit.setText(ipaddr);
        refreshBtStatus();
    }

    private void refreshBtStatus() {
        String btName = BluetoothPrinter.getInstance().getDeviceName();
        // An empty device name shows the "no printer selected" text; any other name is shown after
        // the "已选择：" prefix.
        btName = FormatUtils.isEmpty(btName) ? "当前未选择小票机" : ("已选择：" + btName);
        btStatus.setText(btName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_test:
                testPrint();
                break;
            case R.id.btn_save_network:
                String ipaddr = ipAddrEdit.getText().toString();
                // Empty input skips validation and is saved as-is, clearing the stored address;
                // only non-empty text must pass isValidIp.
                if (!FormatUtils.isEmpty(ipaddr) && !isValidIp(ipaddr)) {
                    Toaster.show(this, "您输入的IP地址不正确，请重新输入");
                    return;
                }
                PrinterManager.getInstance().setPrinterName(ipaddr);
                Toaster.show(this, "网络小票机IP地址已保存！");
                finish();
                break;
            case R.id.btn_cfg_bt:
                try {
                    // The status label is refreshed only from the onConnected callback; any
                    // exception from the setup is swallowed, so a failed setup leaves the label
                    // unchanged.
                    PrintHelper.instance().setupBTPrinter(PrinterCfgAct.this, new PrintHelper.OnBluetoothPrinterConnected() {
                        @Override
                        public void onConnected() {
                            refreshBtStatus();
                        }
                    });
                }catch(Exception ignore) {}
                break;
            case R.id.btn_cancel_bt:
                try {
                    // Stores an empty device name to drop the current selection, then re-reads the
                    // name into the status label.
                    BluetoothPrinter.getInstance().saveDeviceName("");
                    refreshBtStatus();
                }catch(Exception ignore) {}
                break;
        }
    }


    /**
     * Unlike saving, a test print rejects an empty address, because isValidIp returns false for
     * "".
     */
    public void testPrint() {
        final String ipAddress = ipAddrEdit.getText().toString();
        if (!isValidIp(ipAddress)) {
            Toaster.show(this, "您输入的IP地址不正确，请重新输入");
            return;
        }
        // The network send runs off the UI thread. The toast below appears as soon as the thread
        // starts, so it only means sending began; print errors go only to printStackTrace.
        new Thread(new Runnable() {
            public void run() {
                printTestTicket(ipAddress);
            }
        }).start();

        Toaster.show(this, "已发送测试信息到小票机，请检查是否打印成功！");
    }

    /**
     * Builds a centered heading line and a left-aligned body with the cashier code, the target IP,
     * the current time and one sample item row. Trailing blank lines feed the paper past the tear
     * edge before a single print call.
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
            // A reset is sent after the ticket so the next job starts from the printer's default
            // settings.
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
