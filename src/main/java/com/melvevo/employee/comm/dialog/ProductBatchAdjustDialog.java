/*
 * Asks for a transfer quantity for one product-store record, pre-filled from its stock_qty. OK
 * parses the text as a BigDecimal and refuses anything not greater than zero. It then passes the
 * record and the quantity, rounded to three decimals, to the listener. Cancel only notifies the
 * listener and closes.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransfer;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.Toaster;

import java.math.BigDecimal;

public class ProductBatchAdjustDialog extends BaseFragmentDialog {
	public static interface OnOkClickListener {
		void onOkClick(ObjBProductStoreTransfer product,String qty);
		void onCancelClick();
	}

	OnOkClickListener mListener;
	private EditText et_qty;
	private Button btn_ok, btn_cancel;
	private ObjBProductStoreTransfer mPro = null;

	public ProductBatchAdjustDialog(Context context,ObjBProductStoreTransfer pro, OnOkClickListener listener) {
		super(context);
		this.mListener = listener;
		mPro=pro;
	}

	@Override
	protected int initViewId() {
		return R.layout.dialog_product_new_adjust;
	}

	@Override
	protected void initView(View view) {
		et_qty = (EditText) view.findViewById(R.id.et_qty);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String s= et_qty.getText().toString();
				BigDecimal qty=null;

				// Input that cannot be parsed, including an empty field, falls back to zero and is
				// therefore refused below.
				try {
					qty=new BigDecimal(s);
				} catch (Exception e) {
					qty=new BigDecimal("0");
				}
				if (qty.compareTo(new BigDecimal("0"))<=0) {
					Toaster.showMessage(mContext, "调货数量必须大于0");
					return ;
				}
				// Example: "2.0005" becomes "2.001" under HALF_UP, and "3" becomes "3.000".
				mListener.onOkClick(mPro,qty.setScale(3, BigDecimal.ROUND_HALF_UP).toString());
				dismiss();
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onCancelClick();
				dismiss();
			}
		});
	}

	@Override
	protected void initData() {
		// Pre-fills the record's stock_qty, so pressing OK without editing proposes that amount.
		// Focus moves to the field so the user can type at once.
		et_qty.setText(mPro.stock_qty);
		et_qty.requestFocus();
	}


	/**
	 * Left empty. The OK and Cancel buttons use their own listeners.
	 */
	@Override
	public void onClick(View v) {
		
	}

}
