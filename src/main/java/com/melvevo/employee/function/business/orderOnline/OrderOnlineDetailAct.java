/*
 * Shows one online order handed over in the launching Intent and lets staff move it forward by
 * posting a new status to business/updateOnlineOrderStatus. initView binds the views and routes
 * taps to onClick. initData then fills the views from the serialized order and hides action
 * buttons according to the "status" extra. onClick leads to deliverOrder directly, or through
 * dialogs to finishOrder and cancelOrder. Each of these posts an Obj_BOnlineOrderParam and, when
 * the reply code is 0, sets RESULT_OK and finishes, so the caller can reload. Every click path
 * reads the order field, so these paths rely on initData having found an order in the Intent.
 */
package com.melvevo.employee.function.business.orderOnline;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_OnlineOrderSrl;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.dialog.ListDialog;
import com.melvevo.employee.comm.params.Obj_BOnlineOrderParam;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.Toaster;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.widget.DJ_ListView;

import java.util.ArrayList;

public class OrderOnlineDetailAct extends BaseFrgAct {

    private TextView orderNumText;
    private TextView orderTimeText;
    private TextView contactsText;
    private TextView phoneText;
    private TextView addressText;
    private TextView totalMoneyText;
    private TextView remarkText;
    private DJ_ListView goodsListView;
    private OrderOnlineDetailAdapter goodsAdapter;
    private Button deliverButton;
    private Button finishButton;
    private Button cancelButton;

    /**
     * Order shown on this screen, read from the Intent in initData. If the extra is absent it
     * stays null and the text views keep their layout text.
     */
    private NObj_OnlineOrderSrl order;
    /**
     * Status of the tab that opened this screen: 1, 2 or 4 from the list's tabs, or 0 when the
     * extra is missing. It is used only to decide which action buttons stay visible.
     */
    private int status;
    /**
     * Labels shown in the pay-type picker. onItemClick maps the chosen label to payType by
     * substring, so the label text and that mapping must change together.
     */
    private ArrayList<String> payTypes = new ArrayList<>();

    @Override
    protected void initView() {
        initTitle(true, "在线订单详情");
        orderNumText = (TextView) findViewById(R.id.aood_order_num);
        orderTimeText = (TextView) findViewById(R.id.aood_order_time);
        contactsText = (TextView) findViewById(R.id.aood_contacts);
        phoneText = (TextView) findViewById(R.id.aood_phone);
        addressText = (TextView) findViewById(R.id.aood_addr);
        goodsListView = (DJ_ListView) findViewById(R.id.lv_list);
        goodsListView.setMeasure(true);
        goodsAdapter = new OrderOnlineDetailAdapter(mContext);
        goodsListView.setAdapter(goodsAdapter);
        totalMoneyText = (TextView) findViewById(R.id.aood_total_money);
        remarkText = (TextView) findViewById(R.id.aood_remark);
        deliverButton = (Button) findViewById(R.id.aood_deliver_btn);
        finishButton = (Button) findViewById(R.id.aood_finish_btn);
        cancelButton = (Button) findViewById(R.id.aood_cancel_btn);
        // Passing this as the listener sends taps on these four views to onClick below.
        phoneText.setOnClickListener(this);
        deliverButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is missing. That matches no branch below, so all three
        // buttons stay visible.
        status = getIntent().getIntExtra("status", 0);
        order = (NObj_OnlineOrderSrl) getIntent().getSerializableExtra(NObj_OnlineOrderSrl.class.getName());
        if (order != null){
            orderNumText.setText("单号："+order.srl);
            orderTimeText.setText("时间："+order.order_time);
            // Only name, phone and address are checked for null before being joined to their
            // prefixes.
            contactsText.setText("联系人："+(order.realname == null ? "" : order.realname));
            phoneText.setText("电话："+(order.mobile == null ? "" : order.mobile));
            addressText.setText("地址："+(order.address == null ? "" : order.address));
            goodsAdapter.setData(order.onlineOrderDltList);
            totalMoneyText.setText("应付总额："+order.real_money);
            remarkText.setText("备注："+order.remark);
        }
        // Status 1 keeps deliver and cancel, and status 2 keeps finish and cancel. Status 4 hides
        // all three buttons, so that tab's orders can only be viewed. Example: status 2 hides just
        // the deliver button.
        if (status == 1){
            finishButton.setVisibility(View.GONE);
        }else if (status == 2){
            deliverButton.setVisibility(View.GONE);
        }else if (status == 4){
            deliverButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
        // The insertion order here is the order the picker lists them, so position 0 is 现金支付.
        payTypes.add("现金支付");
        payTypes.add("银行卡支付");
        payTypes.add("其它支付");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.aood_phone:
                try {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call. Any exception from building the Intent or starting it is caught
                    // and ignored, so the tap then does nothing.
                    Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + order.mobile));
                    startActivity(phoneIntent);
                } catch (Exception e) {

                }
                break;
            case R.id.aood_deliver_btn:
                // Empty strings are sent as TenpayNo and AlipayNo.
                deliverOrder("","");
                break;
            case R.id.aood_finish_btn:
                final Obj_BOnlineOrderParam param = new Obj_BOnlineOrderParam();
                param.srlId = order.id;
                //已在线支付的订单需到收银端处理
                if (!TextUtils.isEmpty(order.TenpayNo)){
                    Toaster.showMessage(this, "该订单无法完成，请到收银端去处理");
                    return;
                }
                // Finishing takes two steps. Picking an item sets param.payType, then
                // confirmFinish asks for confirmation before finishOrder posts. The same param,
                // already holding srlId, is carried through both listeners, which is why it is
                // final.
                final ListDialog listDialog = new ListDialog(mContext, payTypes, new ListDialog.OnOkClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Example: position 1, 银行卡支付, fails the 现金 test, matches 银行卡 and sets
                        // payType 1. A label matching none of the tests leaves payType at whatever
                        // value it already held.
                        if (payTypes.get(position).contains("现金")){
                            param.payType = 0;
                        }else if (payTypes.get(position).contains("银行卡")){
                            param.payType = 1;
                        }else if (payTypes.get(position).contains("其它")){
                            param.payType = 2;
                        }else if (payTypes.get(position).contains("微信")){
                            param.payType = 3;
                        }
                        confirmFinish(param);
                    }
                });
                listDialog.show();
                break;
            case R.id.aood_cancel_btn:
                // The same TenpayNo check as the finish path: such an order is not cancelled here.
                if (!TextUtils.isEmpty(order.TenpayNo)){
                    Toaster.showMessage(this, "该订单无法取消，请到收银端去处理");
                    return;
                }
                // cancelOrder runs only from onOkClick, and onCancelClick adds nothing of its own.
                new ConfirmDialog(this, "您确认要取消此订单吗?", new BaseFragmentDialog.DialogListener() {
                    @Override
                    public void onOkClick() {
                        cancelOrder();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
                break;
        }
    }

    /**
     * Builds a fresh param with status 2 and the two given numbers, then posts it. Only reply code
     * 0 counts as success: it closes the screen with RESULT_OK, which makes the list reload from
     * page 1. Other codes show a failure toast and keep the screen open. requestFailed adds
     * nothing here.
     */
    private void deliverOrder(String payNo, String orderNo){
        Obj_BOnlineOrderParam param = new Obj_BOnlineOrderParam();
        param.srlId = order.id;
        param.status = 2;
        param.TenpayNo = payNo;
        param.AlipayNo = orderNo;
        DJ_API.instance().post(mContext, "business/updateOnlineOrderStatus", param, Object.class, new VolleyFactory.BaseRequest<Object>() {
            @Override
            public void requestSucceed(int code, Object result) {
                if (code == 0){
                    Toaster.showMessage(OrderOnlineDetailAct.this, "发货成功！");
                    setResult(RESULT_OK);
                    finish();
                }else {
                    Toaster.showMessage(OrderOnlineDetailAct.this, "发货失败！");
                }
            }

            @Override
            public void requestFailed(int code, String message) {

            }
        });
    }

    /**
     * Joins the order number, time and name into the confirmation text, using \r\n between lines.
     * finishOrder is called only from onOkClick.
     */
    private void confirmFinish(final Obj_BOnlineOrderParam param){
        String message = "您确认要将订单设置为【已完成】吗？\r\n" +
                "  订单号："+order.srl+"\r\n" +
                "  时间："+order.order_time+"\r\n" +
                "  姓名："+order.realname;
        new ConfirmDialog(this, message, new BaseFragmentDialog.DialogListener() {
            @Override
            public void onOkClick() {
                finishOrder(param);
            }

            @Override
            public void onCancelClick() {

            }
        }).show();

    }

    /**
     * Sets status 4 on the param that already carries srlId and payType from onClick, then posts
     * it. Reply handling matches deliverOrder: code 0 closes the screen with RESULT_OK, and
     * anything else shows a toast.
     */
    private void finishOrder(final Obj_BOnlineOrderParam param){
        param.status = 4;
        DJ_API.instance().post(mContext, "business/updateOnlineOrderStatus", param, Object.class, new VolleyFactory.BaseRequest<Object>() {
            @Override
            public void requestSucceed(int code, Object result) {
                if (code == 0){
                    Toaster.showMessage(OrderOnlineDetailAct.this, "订单已完成！");
                    setResult(RESULT_OK);
                    finish();
                }else {
                    Toaster.showMessage(OrderOnlineDetailAct.this, "订单操作失败！");
                }
            }

            @Override
            public void requestFailed(int code, String message) {

            }
        });
    }

    /**
     * Posts status -2 for this order's id, which the list adapter labels 已退货. On code 0 it closes
     * with RESULT_OK, as the other status updates do.
     */
    private void cancelOrder(){
        Obj_BOnlineOrderParam param = new Obj_BOnlineOrderParam();
        param.srlId = order.id;
        param.status = -2;
        DJ_API.instance().post(mContext, "business/updateOnlineOrderStatus", param, Object.class, new VolleyFactory.BaseRequest<Object>() {
            @Override
            public void requestSucceed(int code, Object result) {
                if (code == 0){
                    Toaster.showMessage(OrderOnlineDetailAct.this, "订单取消成功！");
                    setResult(RESULT_OK);
                    finish();
                }else {
                    Toaster.showMessage(OrderOnlineDetailAct.this, "订单取消失败！");
                }
            }

            @Override
            public void requestFailed(int code, String message) {

            }
        });
    }

    /**
     * Layout resource id that BaseFrgAct uses for this screen.
     */
    @Override
    protected int initViewId() {
        return R.layout.act_order_online_detail;
    }
}
