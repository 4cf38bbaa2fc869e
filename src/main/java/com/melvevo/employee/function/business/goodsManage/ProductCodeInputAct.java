/*
 * Lets the user type a product code by hand and returns it. The keyboard's editor action clicks
 * submit when the field holds text. Submit returns the trimmed text under "code" with result code
 * 1 and closes, or shows a toast if the trimmed text is blank.
 */
package com.melvevo.employee.function.business.goodsManage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.util.Toaster;

public class ProductCodeInputAct extends BaseFrgAct {
	private EditText codeInput;
	private Button submitButton;
	
	@Override
	protected void initView() {
		submitButton = (Button) findViewById(R.id.bt_submit);	
		codeInput = (EditText) findViewById(R.id.et_code);
		submitButton.setOnClickListener(this);

		codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// This check does not trim, so spaces-only input still reaches submit, where the
				// trimmed check shows the toast. Returning true consumes the action even when the
				// field is empty.
				if(!TextUtils.isEmpty(codeInput.getText().toString())){
					submitButton.performClick();
				}
				return true;
			}
		});
		codeInput.requestFocus();
	}

	@Override
	protected void initData() {
		initTitle(true, "手工输入条码");
		ib_title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_submit:
			if(TextUtils.isEmpty(codeInput.getText().toString().trim())){
				Toaster.showMessage(mContext, "请输入商品码");
			}else{
				Intent intent = new Intent();
				intent.putExtra("code", codeInput.getText().toString().trim());
				// The result code is 1, not RESULT_OK (-1), so a caller must compare against 1 to
				// read "code".
				setResult(1,intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected int initViewId() {
		return R.layout.act_product_code_input;
	}
}
