/*
 * Shows and submits the correction slip built by CorrectionSrlHolder, closing at once when no slip
 * is built. initData fills the store names and the line list from the slip. On confirmation each
 * line's stock_qty is replaced by its diff_qty before the slip is posted as the receipt. On
 * success the screen returns RESULT_OK with status 0, which ProductTransferCheckAct's 0x0123
 * handler takes as a completed receipt.
 */
package com.melvevo.employee.function.my.productTransfer;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransfer;
import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransferSrl;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.function.my.productTransfer.adapter.CorrectionDetailAdapter;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.Toaster;

import java.util.ArrayList;

/**
 *
 * 调拨单调整单
 */
public class ProductTransferCorrectAct extends BaseFrgAct {

	private TextView fromStoreView;//调出仓
	private TextView toStoreView;//调入仓
	private ListView detailList;//详情列表

    private CorrectionDetailAdapter detailAdapter;

	private Button correctButton;//提交调整单

	@Override
	protected int initViewId() {
		return R.layout.act_product_transfer_correct;
	}

	@Override
	protected void initView() {
		initTitle(true, "提交调整单");
		fromStoreView = (TextView) findViewById(R.id.tv_from_store_name);
		toStoreView = (TextView) findViewById(R.id.tv_to_store_name);

		detailList = (ListView) findViewById(R.id.lv_detail);
		detailAdapter =new CorrectionDetailAdapter(this);
		detailList.setAdapter(detailAdapter);

		correctButton = (Button) findViewById(R.id.btn_correct);
		// Passing this works because BaseFrgAct makes the activity a View.OnClickListener, and the
		// onClick override below handles the button.
		correctButton.setOnClickListener(this);
	}

    //调拨对象
    private ObjBProductStoreTransferSrl transferSrl = null;

	@Override
	protected void initData() {
        transferSrl = CorrectionSrlHolder.getInstance().buildCorrectionSrl();
        // Without a correction slip there is nothing to show or submit, so the screen closes at
        // once.
        if(transferSrl==null){
            finish();//退出页面
            return;
        }
        fromStoreView.setText("出货：" + transferSrl.from_store_name);
		toStoreView.setText("入货：" + transferSrl.to_store_name);
		// The adapter gets the slip's own list, so the lines it shows are the same objects that
		// are posted.
		detailAdapter.setData((ArrayList) transferSrl.productList);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.btn_correct:
                new ConfirmDialog(ProductTransferCorrectAct.this, "调整单确认", "当前补货单已经核对完成，实收数与订货数存在差异，您确认提交此调整单吗？", "提交", new BaseFragmentDialog.DialogListener() {
                    @Override
                    public void onOkClick() {
                        for (ObjBProductStoreTransfer item : transferSrl.productList) {
                            // Each line's posted quantity becomes its difference value, so the
                            // receipt carries diff_qty rather than the planned quantity.
                            item.stock_qty = item.diff_qty;
                        }
                        DJ_API.instance().post(mContext, "business/ProductTransferReceipt", transferSrl, Object.class, new VolleyFactory.BaseRequest<Object>() {
                            @Override
                            public void requestSucceed(int requestCode, Object result) {
                                Toaster.showMessage(ProductTransferCorrectAct.this, "调整单已成功提交，本单收货完成！");
                                Intent intent = new Intent();
                                // RESULT_OK tells ProductTransferCheckAct to close as a completed
                                // receipt.
                                intent.putExtra("status", 0);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void requestFailed(int requestCode, String requestMessage) {
                            }
                        }, true);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).show();
                break;
        }
	}

}
