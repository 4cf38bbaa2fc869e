/*
 * Lets the user pick a customer, then loads that customer's orders with querySettleStatus 1 and
 * totals the outstanding amount of the selected ones for payment. Picking a customer goes through
 * WSCustomerListAct under request code 256; its result sets orderParams.vip_id and calls
 * loadOrders, which resets the list and totalAmount before handleOrders fills them from the reply.
 * Each row toggle flips the order's localIsSelect and adjusts totalAmount in updateTotal. The pay
 * button passes the customer, the total and the selected order ids to CommPayAct under request
 * code 512, and a successful result there closes this screen.
 */
package com.melvevo.employee.function.ws;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.ws.NObj_Customer;
import com.melvevo.employee.comm.bean.ws.NObj_WSOrder;
import com.melvevo.employee.comm.helper.BigDecimalCalUtil;
import com.melvevo.employee.comm.params.ReqWsOrderParams;
import com.melvevo.employee.comm.params.WsOrderSettleParam;
import com.melvevo.employee.function.pay.CommPayAct;
import com.melvevo.employee.function.ws.adapter.OrderSettlementAdapter;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.BaseUrl;
import com.melvevo.employee.net.volleyHelp.CApi;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.AppLog;
import com.melvevo.util.Toaster;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WSOrderSettlementAct extends BaseFrgAct {

    private TextView customerNameView;

    private ListView listView;
    private OrderSettlementAdapter adapter;

    private Button payButton;

    private ReqWsOrderParams orderParams;

    /**
     * Running sum of the outstanding amounts as the server sends them; the button shows this value
     * divided by 100.
     */
    private BigDecimal totalAmount = new BigDecimal(0);


    @Override
    protected int initViewId() {
        return R.layout.act_ws_order_settlement;
    }

    @Override
    protected void initView() {
        initTitle(true, "批发单结算");
        customerNameView = (TextView) findViewById(R.id.tv_search);
        customerNameView.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.lv_list);
        adapter = new OrderSettlementAdapter(mContext, new OrderSettlementAdapter.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // The flag is flipped before updateTotal runs, because updateTotal adds or
                // subtracts according to the new flag value.
                if (adapter.getData().get(position).localIsSelect) {
                    adapter.getData().get(position).localIsSelect = false;
                } else {
                    adapter.getData().get(position).localIsSelect = true;
                }
                adapter.notifyDataSetChanged();
                NObj_WSOrder nObj_WSOrder = adapter.getData().get(position);
                updateTotal(nObj_WSOrder);
                // Dividing by 100 always gives a finite decimal, so BigDecimal.divide without a
                // rounding context cannot throw here; a total of 6500, for example, becomes 65
                // before round is applied with 2 decimals.
                payButton.setText("结算：" + BigDecimalCalUtil.round(totalAmount.divide(BigDecimal.valueOf(100)), 2));
            }
        });
        listView.setAdapter(adapter);

        payButton = (Button) findViewById(R.id.btn_pay);
        // payButton is assigned after the adapter listener that uses it is created, which works
        // because that listener only runs on later taps.
        payButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        orderParams = new ReqWsOrderParams();
        // Only orders with settle status 1 are loaded, the same status that the first tab of
        // WSOrderListAct requests.
        orderParams.querySettleStatus = 1;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_search) {
            Intent intent = new Intent(mContext, WSCustomerListAct.class);
            // SELECT_MODE 1 is passed to the customer list, and request code 256 routes its result
            // to the customer case of onActivityResult.
            intent.putExtra("SELECT_MODE", 1);
            startActivityForResult(intent, 256);
        } else if (id == R.id.btn_pay) {
            // A non-positive vip_id counts as no customer chosen, since vip_id is set only from a
            // customer list result.
            if (orderParams.vip_id <= 0) {
                Toaster.showShort(WSOrderSettlementAct.this, "请选择要结算的客户");
            } else if (totalAmount.doubleValue() <= 0) {
                Toaster.showShort(WSOrderSettlementAct.this, "需要支付的金额小于0");
            } else {
                Intent intent = new Intent(mContext, CommPayAct.class);
                WsOrderSettleParam wsOrderSettleParam = new WsOrderSettleParam();
                wsOrderSettleParam.vipId = orderParams.vip_id;
                wsOrderSettleParam.accountAmount = totalAmount;
                // Only the selected orders go into srlIds, as accountAmount holds only their total.
                for (NObj_WSOrder nObj_WSOrder : adapter.getData()) {
                    if (nObj_WSOrder.localIsSelect) wsOrderSettleParam.srlIds.add(nObj_WSOrder.id);
                }
                intent.putExtra(WsOrderSettleParam.class.getName(), wsOrderSettleParam);
                // Request code 512 makes onActivityResult close this screen when the payment
                // screen returns RESULT_OK.
                startActivityForResult(intent, 256 * 2);
            }
        }
    }

    /**
     * Each order contributes real_money minus real_money_payed minus supplier_paid: selecting adds
     * that amount and deselecting removes it. For real_money 10000, real_money_payed 3000 and
     * supplier_paid 500, selecting adds 6500, and deselecting the same order takes 6500 back off.
     */
    private void updateTotal(NObj_WSOrder nObj_WSOrder) {
        if (nObj_WSOrder.localIsSelect) {
            AppLog.info("总价=" + nObj_WSOrder.real_money);
            AppLog.info("已付=" + nObj_WSOrder.real_money_payed);
            AppLog.info("减免=" + nObj_WSOrder.supplier_paid);
            totalAmount = totalAmount.add(nObj_WSOrder.real_money);
            totalAmount = totalAmount.subtract(nObj_WSOrder.real_money_payed);
            totalAmount = totalAmount.subtract(nObj_WSOrder.supplier_paid);
        } else {
            AppLog.info("总价-=" + nObj_WSOrder.real_money);
            AppLog.info("已付-=" + nObj_WSOrder.real_money_payed);
            AppLog.info("减免-=" + nObj_WSOrder.supplier_paid);
            totalAmount = totalAmount.subtract(nObj_WSOrder.real_money);
            totalAmount = totalAmount.add(nObj_WSOrder.real_money_payed);
            totalAmount = totalAmount.add(nObj_WSOrder.supplier_paid);
        }
    }

    private void loadOrders() {
        adapter.setData(new ArrayList());

        // The total is zeroed together with the list, so handleOrders rebuilds it from the new
        // customer's orders instead of adding to the previous customer's.
        totalAmount = new BigDecimal(0);
        payButton.setText("结算：0");

        DJ_API.instance().postList(WSOrderSettlementAct.this, BaseUrl.host_ws, "queryOrderListByParams",
                new CApi(orderParams),
                NObj_WSOrder.class, new VolleyFactory.BaseRequest() {
                    @Override
                    public void requestSucceed(int request, Object data) {
                        handleOrders(request, (List<NObj_WSOrder>) data);
                    }

                    // On failure the list stays empty and the total stays zero, as loadOrders left
                    // them.
                    @Override
                    public void requestFailed(int request, String msg) {

                    }
                }, true, true);
    }

    public void handleOrders(int request, List<NObj_WSOrder> data) {
        if (data != null) {
            ArrayList<NObj_WSOrder> nObj_sRLS = (ArrayList<NObj_WSOrder>) data;
            adapter.setData(nObj_sRLS);

            // Every loaded order goes through updateTotal, so each one is added or subtracted
            // according to the localIsSelect value it arrived with.
            for (NObj_WSOrder nObj_WSOrder : nObj_sRLS) {
                updateTotal(nObj_WSOrder);
            }

            payButton.setText("结算：" + BigDecimalCalUtil.round(totalAmount.divide(BigDecimal.valueOf(100)), 2));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 256:
                if (resultCode == RESULT_OK) {
                    // The customer list returns the chosen NObj_Customer under its full class
                    // name, and its id becomes the vip_id filter for the reload.
                    NObj_Customer nObj_Customer = ((NObj_Customer) data.getSerializableExtra(NObj_Customer.class.getName()));
                    customerNameView.setText(nObj_Customer.company_name);
                    orderParams.vip_id = nObj_Customer.id;
                    loadOrders();
                }
                break;
            case 256 * 2:
                // A successful payment closes this screen.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
