/*
 * Displays a wholesale order passed in through the Intent, and offers pay, modify and delete
 * depending on its status fields. showOrder fills the list and computes the amount still owed, as
 * real_money minus real_money_payed minus supplier_paid. Pay hands that amount to CommPayAct
 * (request 0x100) and closes this screen when payment returns OK. Modify opens WSPosAct in mode 2
 * (request 0x200) and re-renders with the order it sends back. Delete asks for confirmation, posts
 * "deleteOrderByid", and closes on success.
 */
package com.melvevo.employee.function.ws;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melvevo.util.AppLog;
import com.melvevo.util.Toaster;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.ws.NObj_WSOrder;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.params.WsOrderSettleParam;
import com.melvevo.employee.function.pay.CommPayAct;
import com.melvevo.employee.function.ws.adapter.OrderDetailAdapter;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.BaseUrl;
import com.melvevo.employee.net.volleyHelp.CApi;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WSOrderDetailAct extends BaseFrgAct {
    private ListView listView;
    private OrderDetailAdapter adapter;

    private LinearLayout bottomLayout;

    private Button payButton;
    private Button modifyButton;
    private Button deleteButton;

    private NObj_WSOrder order;
    /**
     * Recomputed by showOrder each time the order is shown, and sent as the settle amount when
     * paying.
     */
    private BigDecimal payAmount = new BigDecimal(0);

    @Override
    protected int initViewId() {
        return R.layout.act_ws_order_detail;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.lv_list);

        adapter = new OrderDetailAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_layout);
        payButton = (Button) findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        modifyButton = (Button) findViewById(R.id.btn_modify);
        modifyButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.btn_del);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitle(true, "批发单详情");

        // The order travels under its class name. Without one, the screen closes at once.
        order = (NObj_WSOrder) getIntent().getSerializableExtra(NObj_WSOrder.class.getName());
        if (order != null) {
            showOrder();
        } else {
            finish();
        }
    }

    private void showOrder() {
        // The bottom bar shows while either status is below 3. settle_status 1 shows all three
        // buttons, and 2 shows only pay. For example, status 3 with settle_status 2 gives a bar
        // with just pay. Visibility is only ever set to VISIBLE here, so re-rendering never hides
        // a button shown earlier.
        if (order.status < 3 || order.settle_status < 3) {
            bottomLayout.setVisibility(View.VISIBLE);
            if (order.settle_status == 1) {
                payButton.setVisibility(View.VISIBLE);
                modifyButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            }
            if (order.settle_status == 2) {
                payButton.setVisibility(View.VISIBLE);
            }
        }

        adapter.setOrder(order);
        // A missing or empty detail list leaves the adapter's previous rows in place.
        if (order.detail != null && order.detail.size() > 0) {
            adapter.setData((ArrayList) order.detail);
        }
        adapter.notifyDataSetChanged();

        AppLog.info("总价=" + order.real_money);
        AppLog.info("已付=" + order.real_money_payed);
        AppLog.info("减免=" + order.supplier_paid);
        // The amount owed is real_money minus amount paid minus supplier relief. For example,
        // 100.00 − 30.00 − 5.00 = 65.00.
        payAmount = new BigDecimal(0).add(order.real_money);
        payAmount = payAmount.subtract(order.real_money_payed);//已付款
        payAmount = payAmount.subtract(order.supplier_paid);//减免
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                Intent it = new Intent(mContext, CommPayAct.class);

                // Settles this single order: the vip id, the amount still owed and a one-element
                // id list.
                WsOrderSettleParam wsp = new WsOrderSettleParam();
                wsp.vipId = order.vip_id;
                wsp.accountAmount = payAmount;
                wsp.srlIds.add(order.id);
                it.putExtra(WsOrderSettleParam.class.getName(), wsp);

                startActivityForResult(it, 0x100);
                break;
            case R.id.btn_modify:
                Intent intent = new Intent(mContext, WSPosAct.class);
                // Mode 2 together with the order extra makes WSPosAct edit this order. The result
                // comes back under request 0x200.
                intent.putExtra("mode", 2);
                intent.putExtra(NObj_WSOrder.class.getName(), order);
                startActivityForResult(intent, 0x200);
                break;
            case R.id.btn_del:
                ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "确定删除该批发单吗？", new BaseFragmentDialog.DialogListener() {
                    @Override
                    public void onOkClick() {
                        Map<String, Object> map = new HashMap<>();
                        // The server receives the order id under the key "srlId".
                        map.put("srlId", order.id);
                        CApi capi = new CApi(map);

                        // The String reply is not inspected. Any success shows a toast and closes
                        // the screen, and a failure leaves the screen open with no message.
                        DJ_API.instance().post(mContext, BaseUrl.host_ws, "deleteOrderByid", capi, String.class, new VolleyFactory.BaseRequest() {
                            @Override
                            public void requestSucceed(int method, Object data) {
                                onDeleteSucceeded(method, (String) data);
                            }

                            @Override
                            public void requestFailed(int method, String errorMessage) {

                            }

                            public void onDeleteSucceeded(int method, String returnValue) {
                                Toaster.showShort(WSOrderDetailAct.this, "批发单删除成功！");
                                finish();
                            }
                        }, true);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                confirmDialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x200:
                // Without a result Intent there is no order to re-render, so the modify result is
                // ignored.
                if (data == null)
                    return;
                if (resultCode == RESULT_OK) {
                    //修改批发单
                    order = (NObj_WSOrder) data.getSerializableExtra(NObj_WSOrder.class.getName());
                    if (order != null) {
                        showOrder();
                    }
                }
                break;
            case 0x100:
                // A successful payment closes the detail screen without setting a result of its
                // own.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }
}
