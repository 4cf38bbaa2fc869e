/*
 * Lets the user type or scan-gun a product code, looks it up through
 * "business/queryProductViewByCode" and collects the chosen products in selectedBeans. A single
 * match is added at once, several matches open a picker, and no match offers to create the product
 * if the user may add products. Adding replaces any earlier entry with the same pid and
 * atom_product_id. Leaving by the title back button or the back key goes through finishWithResult,
 * which hands selectedBeans back to the caller in mode 7. The ActivityHelper.register call in
 * initView is paired with unregister in finish.
 */
package com.melvevo.employee.function.my.priceTagManage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_PriceTagUnderBean;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.dialog.ListDialog;
import com.melvevo.employee.function.business.goodsManage.ProductAddAct2;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.ActivityHelper;
import com.melvevo.util.Toaster;
import com.melvevo.ui.BaseFragmentDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描枪添加价签
 */
public class PriceTagScanGunAct extends BaseFrgAct implements View.OnClickListener {

	private EditText codeEdit; // 条码输入框
	private Button submitButton; // 提交按钮
	/**
	 * True while a lookup is in flight. searchByCode ignores new codes until success or failure
	 * clears it, so a repeated Enter sends only one request.
	 */
	private boolean searching; // 加锁
	/**
	 * Read from the "scanMode" extra; only mode 7 returns the collected list.
	 */
	private int scanMode = 0; // 操作模式
	private ArrayList<NObj_PriceTagUnderBean> selectedBeans = new ArrayList<>();
	private int storeId = -1; // 门店Id

	@Override
	protected int initViewId() {
		return R.layout.act_price_tag_scan_gun;
	}

	@Override
	protected void initView() {
		ActivityHelper.register(this); // 注册
		initTitle(true, "手工输入条码");
		ib_title_left.setOnClickListener(this);
		
		submitButton = (Button) findViewById(R.id.bt_submit);
		codeEdit = (EditText) findViewById(R.id.et_code);
		codeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The editor action routes through the submit button so the same checks apply. It
				// returns true to consume the event even when the field is empty.
				if (!TextUtils.isEmpty(codeEdit.getText().toString())) {
					submitButton.performClick();
				}
				return true;
			}

		});
		codeEdit.requestFocus();
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		scanMode = this.getIntent().getIntExtra("scanMode", 0);
		storeId = this.getIntent().getIntExtra("sid", 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_left: // 返回控件
			finishWithResult();
			break;
		case R.id.bt_submit: // 搜索
			// Blank input and codes shorter than 6 characters are rejected with a message before
			// any request is sent.
			if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
				Toaster.showMessage(mContext, "请输入商品码");
			} else if (codeEdit.getText().toString().length() < 6) {
				Toaster.showMessage(mContext, "请输入至少6位商品码，以便找到商品！");
			} else {
				searchByCode(codeEdit.getText().toString());
			}
			break;
		}
	}

	private void finishWithResult() {
		// Outside mode 7 the screen closes without setting a result, so the caller receives no
		// data intent.
		if (scanMode == 7) {
			Intent intent = new Intent();
			intent.putExtra("priceTagProBeanList", selectedBeans);
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	private void searchByCode(final String code) {
		if (!searching) {
			searching = true;
			Map<String, String> params = new HashMap<String, String>();
			params.put("product_code", code);
			DJ_API.instance()
					.postList(
							mContext,
							"business/queryProductViewByCode",
							params,
							NObj_PriceTagUnderBean.class,
							new VolleyFactory.BaseRequest<List<NObj_PriceTagUnderBean>>() {
                                public void handleResults(int action, final List<NObj_PriceTagUnderBean> results) {
                                    if (results != null && results.size() > 0) {
                                        // Exactly one match is added without asking; two or more
                                        // go to a picker built from the same list.
                                        if (results.size() == 1) {
                                            addBean(results.get(0));
                                        } else {
                                            showCandidates(results, code);
                                        }
                                    } else {
                                        showNotFound(code);
                                        // Input is cleared here only when nothing matches; the
                                        // other branches clear it in addBean or when the picker is
                                        // dismissed.
                                        codeEdit.setText("");
                                    }
                                    // Cleared after handling so the next code can be searched;
                                    // requestFailed also clears it, without showing a message.
                                    searching = false;
                                }

                                @Override
                                public void requestSucceed(int action, List<NObj_PriceTagUnderBean> res) {
                                    handleResults(action, res);
                                }

                                @Override
                                public void requestFailed(int action, String errorStr) {
                                    searching = false;

                                }
                            }
                            , true
					);
		}
	}

	private void showCandidates(final List<NObj_PriceTagUnderBean> beans,
			String code) {
		try {
			ArrayList<String> items = new ArrayList<String>();
			for (NObj_PriceTagUnderBean bean : beans) {
				// Entries with atom_product_id above 0 get a " - 多包装" suffix so items with the
				// same name can be told apart.
				items.add(bean.product_name
						+ (bean.atom_product_id > 0 ? " - 多包装" : ""));
			}
			ListDialog listDialog = new ListDialog(mContext, items,
					new ListDialog.OnOkClickListener() {
						@Override
						public void onItemClick(int position) {
							addBean(beans.get(position));
						}
					});
			listDialog.setOnDismissListener(new ListDialog.OnDissmissListener() {
				@Override
				public void onDismiss() {
					// Runs on every dismissal, whether or not an item was picked, and readies the
					// field for the next scan.
					codeEdit.setText("");
					codeEdit.requestFocus();
				}
			});
			listDialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * 提交添加成功
	 */
	private void addBean(NObj_PriceTagUnderBean bean) {
		//后添加的覆盖先前已添加的
		for(int i=0;i<selectedBeans.size();i++) {
			// At most one earlier entry can match, because each add already removed the previous
			// one, so the loop stops at the first hit. For example, [X(pid 3, atom 0), Y(pid 3,
			// atom 9)] plus X2(pid 3, atom 0) gives [Y, X2].
			if(bean.pid == selectedBeans.get(i).pid && bean.atom_product_id == selectedBeans.get(i).atom_product_id) {
				selectedBeans.remove(i);
				break;
			}
		}
		
		selectedBeans.add(bean);
		Toaster.showMessage(mContext, "添加成功！");
		codeEdit.setText("");
		codeEdit.requestFocus();
	}

	/**
	 * 如果未扫到商品要跳入添加商品页面
	 */
	private void showNotFound(final String code) {
		// Only users with a non-zero can_add_product flag are offered the editor with the code
		// prefilled; others get a message.
		if (MyApp.getCurrentUser().can_add_product != 0) {
			new ConfirmDialog(mContext, "没有扫到该产品，去添加一个吧！", "去添加",
				new BaseFragmentDialog.DialogListener() {
					@Override
					public void onOkClick() {
						Intent intent = new Intent(mContext, ProductAddAct2.class);
						intent.putExtra("code", code);
						startActivity(intent);
					}

					@Override
					public void onCancelClick() {}
				}).show();
		} else {
			Toaster.showMessage(mContext, "没找到该商品，请用店长版添加");
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Unregisters after super.finish, so exits that go through finish undo the register call
		// made in initView.
		ActivityHelper.unregister();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through finishWithResult so selections are returned. The method
		// returns true for every key, so no key reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
		}
		return true;
	}

}
