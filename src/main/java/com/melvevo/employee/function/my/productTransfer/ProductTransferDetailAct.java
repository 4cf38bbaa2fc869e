/*
 * Shows one store-to-store transfer read from the CorrectionSrlHolder singleton and, depending on
 * its type and status, offers one action button: outbound shipment or receipt. The header texts,
 * the product list and every click handler work on that single transfer object. Receipt can branch
 * into a checking screen (request 328) or a quantity-correction screen (request 291), and this
 * screen closes when either reports completion. While the action button is visible, leaving the
 * screen asks for confirmation first.
 */
package com.melvevo.employee.function.my.productTransfer;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransferSrl;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.dialog.ShowTextDialog;
import com.melvevo.employee.function.my.productTransfer.adapter.TransferDetailAdapter;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.ui.BaseFragmentDialog;

import java.util.ArrayList;

/**
 * 调货单详情
 */
public class ProductTransferDetailAct extends BaseFrgAct {

    private TextView fromStoreText;
    private TextView toStoreText;
    private TextView kindsText;
    private TextView qtyText;
    private TextView statusText;
    private TextView transferNameText;
    private ListView detailList;
    private LinearLayout bottomLayout;
    private Button stockInButton;
    private TransferDetailAdapter adapter;
    /**
     * Shared by every handler here; it stays null when the holder has no transfer, and in that
     * case initData closes the screen before anything reads it.
     */
    private ObjBProductStoreTransferSrl transfer = null;

    @Override
    protected void initView() {
        // Read before the views are built because the adapter below needs its status.
        transfer = CorrectionSrlHolder.getInstance().getSrl();
        initTitle(true, "调货明细", "备注");

        fromStoreText = (TextView) findViewById(R.id.tv_from_store_name);
        toStoreText = (TextView) findViewById(R.id.tv_to_store_name);
        kindsText = (TextView) findViewById(R.id.tv_kinds);
        qtyText = (TextView) findViewById(R.id.tv_qty);
        statusText = (TextView) findViewById(R.id.tv_status);
        transferNameText = (TextView) findViewById(R.id.tv_name);
        detailList = (ListView) findViewById(R.id.lv_detail);

        // The adapter is given the status so rows can render per state; it is only built when the
        // holder has a transfer, and initData closes the screen otherwise.
        if (null != transfer) {
            adapter = new TransferDetailAdapter(this, transfer.status);
            detailList.setAdapter(adapter);
        }

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        stockInButton = (Button) findViewById(R.id.btn_stockin);

        // The title's left button is routed through onClick so that it gets the same exit
        // confirmation as the hardware back key.
        ib_title_left.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (null == transfer) { //非法进入
            finish();
            return;
        }

        stockInButton.setOnClickListener(this);

        // Hidden by default and revealed only in the two cases below; confirmExit later uses this
        // visibility to decide whether to ask before leaving.
        bottomLayout.setVisibility(View.GONE);

        // Type 1 offers receipt only for status 0 with srl_type 0; any other type offers outbound
        // only for status 2, and only to a user whose empType is 4. onClick branches on status
        // alone, so the label set here matches the action the button triggers.
        if (1 == transfer.type) {
            if ((0 == transfer.status) && (0 == transfer.srl_type)) {
                bottomLayout.setVisibility(View.VISIBLE);
                stockInButton.setText("收货");
            }
        } else {
            if ((2 == transfer.status) && (4 == MyApp.getCurrentUser().empType)) {
                bottomLayout.setVisibility(View.VISIBLE);
                stockInButton.setText("出库");
            }
        }

        fromStoreText.setText("出货：" + transfer.from_store_name);
        toStoreText.setText("入货：" + transfer.to_store_name);
        kindsText.setText("种类：" + transfer.transfer_class);
        qtyText.setText("数量：" + transfer.transfer_num);
        statusText.setText("状态：" + transfer.getStatusStr());
        transferNameText.setText("调货人：" + transfer.transfer_name);

        // Reached only after the null check above, and adapter exists only when transfer was
        // non-null.
        adapter.setData((ArrayList) transfer.productList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
            // An empty remark is replaced by a fixed placeholder so the dialog never opens blank.
            String remark = FormatUtils.isEmpty(transfer.remark) ? "无备注信息" : transfer.remark;
            new ShowTextDialog(this, "备注", remark).show();
        } else if (v.getId() == R.id.btn_stockin) {
            if (2 == transfer.status) {
                new ConfirmDialog(this, "您确认要将该调货单出库吗？", new BaseFragmentDialog.DialogListener() {
                    @Override
                    public void onOkClick() {
                        // Posts the whole transfer. On success a toast is shown and the screen
                        // closes; the failure callback does nothing, so the screen stays open.
                        DJ_API.instance().post(mContext, "business/ProductTransferToDelivery", transfer, Object.class, new VolleyFactory.BaseRequest<Object>() {
                            @Override
                            public void requestSucceed(int status, Object response) {
                                Toaster.showMessage(mContext, "调货单出库成功");
                                finish();
                            }

                            @Override
                            public void requestFailed(int status, String msg) {

                            }
                        }, true);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).show();
            } else if (0 == transfer.status) {
                // Number of products the holder counts as already checked. Zero means no product
                // has been checked yet, which selects the first dialog below.
                int checkedCount = CorrectionSrlHolder.getInstance().countChecked(transfer.productList);

                if (0 == checkedCount) { //从来没有核对过
                    // OK receives at once. The cancel button, labelled for checking, opens the
                    // checking screen instead, and its result comes back as request 328.
                    new ConfirmDialog(this, "调货单收货确认", "您还没有核对过本调货单，是否确认直接收货？", "收货", "核单", new BaseFragmentDialog.DialogListener() {
                        @Override
                        public void onOkClick() {
                            receiveTransfer();
                        }

                        @Override
                        public void onCancelClick() {
                            Intent intent = new Intent(ProductTransferDetailAct.this, ProductTransferCheckAct.class);
                            startActivityForResult(intent, 328);
                        }
                    }).show();
                } else {
                    // For example, a transfer of 10 product kinds with 6 checked shows
                    // 共计[10]种商品，已核单[6]种 before the user chooses.
                    new ConfirmDialog(this, "调货单收货确认", "本调货单共计[" + transfer.productList.size() + "]种商品，已核单[" + checkedCount + "]种，您确认要收货吗？", "收货", "核单", new BaseFragmentDialog.DialogListener() {
                        @Override
                        public void onOkClick() {
                            //是否要进行订货数量调整
                            ObjBProductStoreTransferSrl correctionSrl = CorrectionSrlHolder.getInstance().buildCorrectionSrl();

                            if (0 == correctionSrl.productList.size()) { //没有商品需要调整
                                receiveTransfer();
                            } else { //有商品需要调整
                                // Yes opens the correction screen (request 291); No leaves the
                                // transfer unreceived and the screen open.
                                new ConfirmDialog(ProductTransferDetailAct.this, "订货数量调整确认", "您的调货单原订货数与实际核单收货数不一致，是否生成调整单？", "是", "否", new BaseFragmentDialog.DialogListener() {
                                    @Override
                                    public void onOkClick() {
                                        Intent intent = new Intent(ProductTransferDetailAct.this, ProductTransferCorrectAct.class);
                                        startActivityForResult(intent, 291);
                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                }).show();
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            Intent intent = new Intent(ProductTransferDetailAct.this, ProductTransferCheckAct.class);
                            startActivityForResult(intent, 328);
                        }
                    }).show();
                }
            }
        } else if (v.getId() == R.id.ib_title_left) {
            confirmExit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it cannot bypass the exit confirmation.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void confirmExit() {
        // A hidden bottom bar means no action is offered, so the screen closes without asking.
        if (View.GONE == bottomLayout.getVisibility()) {
            finish();
        } else {
            new ConfirmDialog(this, "确定要退出吗？", new BaseFragmentDialog.DialogListener() {
                @Override
                public void onOkClick() {
                    finish();
                }

                @Override
                public void onCancelClick() {

                }
            }).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the rows each time the screen returns to the foreground.
        adapter.setData((ArrayList) transfer.productList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 确认收货
     */
    private void receiveTransfer() {
        // The receipt refers to this transfer through orig_srl, copied from srl.
        transfer.orig_srl = transfer.srl;
        // The product lines are swapped for an empty list before posting, so the receipt request
        // carries no product lines.
        transfer.productList = new ArrayList<>();

        DJ_API.instance().post(mContext, "business/ProductTransferReceipt", transfer, Object.class, new VolleyFactory.BaseRequest<Object>() {
            @Override
            public void requestSucceed(int status, Object response) {
                Toaster.showMessage(ProductTransferDetailAct.this, "已成功提交，本单收货完成！");
                finish();
            }

            // Empty callback: on failure nothing here reacts and the screen stays open.
            @Override
            public void requestFailed(int status, String msg) {

            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Correction screen: only a successful result closes this screen; a cancel leaves the
            // transfer open for another choice.
            case 291:
                if (RESULT_OK == resultCode) {
                    finish();
                }
                break;
            case 328:
                // A cancelled checking screen leaves everything as it was.
                if (RESULT_OK != resultCode) return;
                // A missing intent or missing extra both become -1. Only status 999 closes this
                // screen; any other value falls through to the refresh.
                int status = (null != data) ? data.getIntExtra("status", -1) : -1;
                if (999 == status) {
                    finish();
                }

                // Redraws the list so that items marked on the checking screen show their new
                // state.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.act_product_transfer_detail;
    }
}
