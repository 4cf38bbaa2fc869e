/*
 * Shows the signed-in employee's profile and a menu of entries that each open another screen.
 * initView binds the views, routes their clicks to onClick, and hides the flavour entry and the
 * POS row based on fields of the current user; initData fills the profile labels from the same
 * user. Each time the screen resumes, loadNewOrderCount asks the server for the current store's
 * new online orders and toggles a marker next to the online-order entry. The back key is handed to
 * ExitConfirm, and logout clears app data before opening LoginAct.
 */
package com.melvevo.employee.function.my;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.function.business.orderOnline.OrderOnlineListAct;
import com.melvevo.employee.function.login.LoginAct;
import com.melvevo.employee.function.my.employeeSalesHistory.EmployeeSalesHistoryAct;
import com.melvevo.employee.function.my.priceTagManage.PriceTagAct;
import com.melvevo.employee.function.my.productTransfer.ProductTransferAct;
import com.melvevo.employee.function.pos.PayMeituanCouponMgmtAct;
import com.melvevo.employee.function.pos.TakeoutOrderCodeScanAct;
import com.melvevo.employee.function.ws.WSOrderListAct;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.ExitConfirm;

import java.util.HashMap;
import java.util.Map;

/**
 * @see 我的页面
 */
public class MyAct extends BaseFrgAct {

    /**
     * Menu entries and profile labels, all looked up in initView.
     */
    private TextView tvCode, tvName, tvTel, tvEmpSaleHistory, tvProductAdjust, tvOrderOnline,
            tvPriceTag, tvCateringFlavour, tvSettingPrinter, tvSettingPrinterKitchen, tvAutoprintReceipt,
            tvMeituanMgmt, tvStoreName, tvPosWs;
    private Button btLogout;
    /**
     * Marker beside the online-order entry, shown only while the last successful count was above
     * zero.
     */
    private ImageView ivOnlineOrderTip;
    /**
     * Row that holds tvPosWs; hiding it removes the whole entry.
     */
    private LinearLayout llPosWs;

    @Override
    protected void initView() {
        initTitle("我的");

        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        tvOrderOnline = (TextView) findViewById(R.id.tv_order_online);
        ivOnlineOrderTip = (ImageView) findViewById(R.id.iv_online_order_tip);
        tvMeituanMgmt = (TextView) findViewById(R.id.tv_meituan_mgmt);
        tvEmpSaleHistory = (TextView) findViewById(R.id.tv_emp_sale_history);
        tvProductAdjust = (TextView) findViewById(R.id.tv_product_adjust);
        tvPriceTag = (TextView) findViewById(R.id.tv_price_tag);
        btLogout = (Button) findViewById(R.id.bt_logout);
        tvCateringFlavour = (TextView) findViewById(R.id.tv_catering_flavour);
        tvSettingPrinter = (TextView) findViewById(R.id.tv_setting_printer);
        tvSettingPrinterKitchen = (TextView) findViewById(R.id.tv_setting_printer_kitchen);
        tvAutoprintReceipt = (TextView) findViewById(R.id.tv_autoprint_receipt);
        tvPosWs = (TextView)findViewById(R.id.tv_pos_ws);
        llPosWs = (LinearLayout) findViewById(R.id.ll_pos_ws);

        tvOrderOnline.setOnClickListener(this);
        tvEmpSaleHistory.setOnClickListener(this);
        tvProductAdjust.setOnClickListener(this);
        btLogout.setOnClickListener(this);
        tvPriceTag.setOnClickListener(this);
        tvCateringFlavour.setOnClickListener(this);
        tvSettingPrinter.setOnClickListener(this);
        tvSettingPrinterKitchen.setOnClickListener(this);
        tvAutoprintReceipt.setOnClickListener(this);
        tvMeituanMgmt.setOnClickListener(this);
        tvPosWs.setOnClickListener(this);

        // The flavour entry stays visible only when industry_id equals 5; for any other value it
        // is removed from the layout with GONE.
        if (MyApp.getCurrentUser().industry_id != 5) {
            tvCateringFlavour.setVisibility(View.GONE);
        }

        // Likewise, the POS row is kept only when ws_state equals 1.
        if (MyApp.getCurrentUser().ws_state != 1){
            llPosWs.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Each label reads the current user again; curStore() supplies the store shown here, which
        // is also the one the order-count request uses.
        tvStoreName.setText("门店：" + MyApp.getCurrentUser().curStore().store_name);
        tvCode.setText("工号：" + MyApp.getCurrentUser().empCode);
        tvName.setText("姓名：" + MyApp.getCurrentUser().uname);
        tvTel.setText("电话：" + MyApp.getCurrentUser().phone);
    }

    @Override
    public void onClick(View v) {
        // Each case opens its screen on top of this one, except logout; ids with no case are
        // ignored.
        switch (v.getId()) {
            case R.id.tv_emp_sale_history:
                Intent intent = new Intent(mContext, EmployeeSalesHistoryAct.class);
                startActivity(intent);
                break;
            case R.id.tv_order_online:
                startActivity(new Intent(mContext, OrderOnlineListAct.class));
                break;
            case R.id.tv_meituan_mgmt:
                startActivity(new Intent(mContext, PayMeituanCouponMgmtAct.class));
                break;
            case R.id.tv_product_adjust:
                startActivity(new Intent(mContext, ProductTransferAct.class));
                break;
            case R.id.bt_logout:
                // Clearing comes first, then LoginAct is started with FLAG_ACTIVITY_CLEAR_TASK,
                // and this screen is finished so it is removed from the back stack.
                MyApp.logout();// 清除数据
                Intent mainIntent = new Intent(mContext, LoginAct.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                finish();
                break;
            case R.id.tv_price_tag:
                startActivity(new Intent(mContext, PriceTagAct.class));
                break;
            case R.id.tv_setting_printer:// 设置打印机
                startActivity(new Intent(mContext, PrinterCfgAct.class));
                break;
            case R.id.tv_catering_flavour:// 餐饮口味管理
                startActivity(new Intent(mContext, CateringFlavourAct.class));
                break;
            case R.id.tv_setting_printer_kitchen:// 设置厨房打印机
                startActivity(new Intent(mContext, PrinterKitchenCfgAct.class));
                break;
            case R.id.tv_autoprint_receipt:// 自动接单管理
                startActivity(new Intent(MyAct.this, TakeoutOrderCodeScanAct.class));
                break;
            case R.id.tv_pos_ws:
                startActivity(new Intent(MyAct.this, WSOrderListAct.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing in onResume rather than in initData updates the marker each time the user
        // returns from another screen, such as the online order list.
        loadNewOrderCount();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press that reaches this screen is passed to ExitConfirm with its keyCode, and
        // its result is returned unchanged.
        return ExitConfirm.handleBackKey(this, keyCode, event);//return true-则会拦截事件，不再向下执行
    }

    private void loadNewOrderCount() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The count is scoped to the current store, whose id is sent under the key sid.
        params.put("sid", MyApp.getCurrentUser().curStore().id);
        DJ_API.instance().post(mContext, "business/OnlineOrderGetNewOrderCnt", params, Integer.class,
                new VolleyFactory.BaseRequest<Integer>() {
                    @Override
                    public void requestSucceed(int what, Integer responseContainer) {
                        // A non-zero what leaves the marker as it was.
                        if (what != 0) {
                            return;
                        }
                        // Example: a count of 3 shows the marker, and a count of 0 hides it.
                        if (responseContainer > 0) {
                            ivOnlineOrderTip.setVisibility(View.VISIBLE);
                        } else {
                            ivOnlineOrderTip.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void requestFailed(int what, String des) {

                    }
                });
    }

    @Override
    protected int initViewId() {
        return R.layout.act_my;
    }

}
