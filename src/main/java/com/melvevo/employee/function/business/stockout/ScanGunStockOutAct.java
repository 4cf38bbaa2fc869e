/*
 * An Android screen for building a list of products to return. A code typed into the code field
 * and submitted with the editor action, or keyed on the on-screen calculator and confirmed with
 * equals, is looked up through ProductCacheMgr. A found product fills the form, and the user keys
 * in price and quantity. Each "next" validates the form and adds the item to a list that holds one
 * entry per pid. The title's right button commits the pending item and returns the list as the
 * activity result. selectedViewId decides which field keypad input goes to, and
 * currentStockOutBean holds the item being edited.
 */
package com.melvevo.employee.function.business.stockout;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.ActivityHelper;
import com.melvevo.util.AppLog;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.KeyboardUtils;
import com.melvevo.util.Toaster;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.StockOutProBean;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.func.ProductCacheMgr;
import com.melvevo.employee.function.business.goodsManage.ProductAddAct2;
import com.melvevo.widget.calculator.CalculatorView;

import java.util.ArrayList;
import java.util.List;

public class ScanGunStockOutAct extends BaseFrgAct implements OnClickListener {

	/**
	 * etPriceBuy and etStockoutNum are plain TextViews that only the keypad fills, through
	 * appendToField.
	 */
	private TextView tvCode, tvName, tvStorageNum, tvStay, etPriceBuy,
			etStockoutNum;
	/**
	 * Searches read the code from etCode, and tvCode shows the same text as the selectable field.
	 */
	private EditText etCode;
	private Button btnNext;
	/**
	 * Set from the found product, completed by collectStockOutBean and reset to null after each
	 * commit.
	 */
	private StockOutProBean currentStockOutBean = null;
	private NObj_ProductApp currentProductApp = null;
	/**
	 * Stays -1 until initData reads "sid", which then falls back to 0 if the extra is absent.
	 */
	private int shopId = -1;
	/**
	 * Returned under "stockOutProList"; addStockOutItem keeps at most one entry per pid.
	 */
	private ArrayList<StockOutProBean> stockOutList = new ArrayList<StockOutProBean>();
	private CalculatorView calculatorView;
	/**
	 * Chosen by fieldClickListener; performClick calls on tvCode or etStockoutNum change it from
	 * code as well.
	 */
	private int selectedViewId;

	/**
	 * Clears every underline first, so only the field just clicked stays highlighted.
	 */
	private OnClickListener fieldClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// 还原
			tvCode.setBackgroundResource(R.drawable.comm_bottom_border_bg);
			// Padding is set again because changing a background can reset a view's padding.
			tvCode.setPadding(2, 2, 2, 2);
			etPriceBuy.setBackgroundResource(R.drawable.comm_bottom_border_bg);
			etStockoutNum.setBackgroundResource(R.drawable.comm_bottom_border_bg);

			// 选择
			selectedViewId = v.getId();
			if (tvCode.getId() == selectedViewId) {
				tvCode.setBackgroundResource(R.drawable.comm_red_bottom_border_bg);
				tvCode.setPadding(2, 2, 2, 2);
			}
			if (etPriceBuy.getId() == selectedViewId) {
				etPriceBuy.setBackgroundResource(R.drawable.comm_red_bottom_border_bg);
			}
			if (etStockoutNum.getId() == selectedViewId) {
				etStockoutNum.setBackgroundResource(R.drawable.comm_red_bottom_border_bg);
			}
		}
	};
	/**
	 * Blocks a second lookup until one of the three result callbacks clears it.
	 */
	private boolean searching = false;

	@Override
	protected int initViewId() {
		return R.layout.act_scan_gun_stockout;
	}

	@Override
	protected void initView() {
		initTitle(true, "退货", "结束");
		ActivityHelper.register(this);
		etCode = (EditText) findViewById(R.id.et_code);
		tvCode = (TextView) findViewById(R.id.tv_code);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvStorageNum = (TextView) findViewById(R.id.tv_storage_num);
		tvStay = (TextView) findViewById(R.id.tv_stay);
		etPriceBuy = (TextView) findViewById(R.id.et_price_buy);
		etStockoutNum = (TextView) findViewById(R.id.et_stockout_num);
		calculatorView = (CalculatorView) findViewById(R.id.view_calculator);

		btnNext = (Button) findViewById(R.id.btn_next);
		/* 输入框列表 */
		tvCode.setOnClickListener(fieldClickListener);
		etPriceBuy.setOnClickListener(fieldClickListener);
		etStockoutNum.setOnClickListener(fieldClickListener);

		ib_title_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The item is added only if validation passes, but the bean is dropped either way, and the
		// code field is selected for the next entry.
		btnNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != currentStockOutBean) {
					if (collectStockOutBean()) {
						addStockOutItem(currentStockOutBean);
					}
					currentStockOutBean = null;
				}
				clearForm();
				tvCode.performClick();
			}
		});

		calculatorView.setCalculatorClickListner(new CalculatorView.OnOperateListener() {

			@Override
			public void onInput(String remark) {
				try {
					// Digits add to the code text, for example "6901" plus "2" gives "69012" in
					// both views.
					if (tvCode.getId() == selectedViewId) {
						StringBuilder sb = new StringBuilder();
						sb.append(etCode.getText());
						sb.append(remark);
						etCode.setText(sb.toString());
						tvCode.setText(sb.toString());
					} else {
						if (etPriceBuy.getId() == selectedViewId) {
							// Price allows two decimal places.
							appendToField(etPriceBuy, remark, 2);
						}
						// Return quantities are whole numbers, so the point stays out of this field.
						if (etStockoutNum.getId() == selectedViewId && !".".equals(remark)) {
							appendToField(etStockoutNum, remark, 3);
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onClear() {
				try {
					if (tvCode.getId() == selectedViewId) {
						etCode.setText("");
						tvCode.setText("");
						clearForm();
					} else {
						if (etPriceBuy.getId() == selectedViewId) {
							etPriceBuy.setText("");
						}
						if (etStockoutNum.getId() == selectedViewId) {
							etStockoutNum.setText("");
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onEqual() {
				// Only codes of five or more characters are searched, so "1234" is ignored.
				if (tvCode.getId() == selectedViewId) {
					String code = etCode.getText().toString();
					if (!TextUtils.isEmpty(code) && code.length() >= 5) {
						searchProduct(code);
					}
				}
			}
		});
		calculatorView.setOperateEnable(false);
		calculatorView.setPointVisible(true);

		// 输入框回车
		etCode.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				String code = etCode.getText().toString();
				// Unlike onEqual, there is no length check here; returning true consumes the
				// action.
				if (!TextUtils.isEmpty(code)) {
					etCode.setText(code);
					tvCode.setText(code);
					searchProduct(code);
				}
				return true;
			}
		});
		// 隐藏软键盘，获取焦点
		etCode.requestFocus();
		// Selecting the code field sends keypad input there, while the soft keyboard stays hidden
		// even though etCode has focus.
		tvCode.performClick();
		KeyboardUtils.hideKeyboard(etCode);
		tvCode.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Commits the pending item as "next" does, then returns the list with RESULT_OK.
		case R.id.tv_title_right:
			if (null != currentStockOutBean) {
				if (collectStockOutBean()) {
					addStockOutItem(currentStockOutBean);
				}
				currentStockOutBean = null;
			}
			clearForm();
			Intent intent = new Intent();
			intent.putExtra("stockOutProList", stockOutList);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		}

	}

	/**
	 * Returns false and leaves the text unchanged when input is refused. A point is refused on
	 * empty text or when one is already present. Once the decimals reach maxDigits, more input is
	 * refused: with maxDigits 2, "12.34" gives 2 == 5-1-2 and is refused, while "12.3" gives 2 vs
	 * 1 and becomes "12.35". Values above 1000000 are refused.
	 */
	private boolean appendToField(TextView textView, String remark,
			int maxDigits) {
		String text = textView.getText().toString().trim();
		StringBuilder sb = new StringBuilder();
		sb.append(text);
		if (".".equals(remark)) {
			// . 重复输入 || .是第一个字符
			if (text.length() == 0 || text.contains(".")) {
				return false;
			}
		}
		// 达到最大小数位
		if (text.indexOf(".") > 0
				&& (text.indexOf(".") == text.length() - 1 - maxDigits)) {
			return false;
		}
		sb.append(remark);
		// A trailing point such as "12." still parses as 12.0.
		if (Double.parseDouble(sb.toString()) > 1000000) {
			return false;
		}
		textView.setText(sb.toString());
		return true;
	}

	@Override
	protected void initData() {
		shopId = getIntent().getIntExtra("sid", 0);
	}

	/**
	 * Focus returns to etCode so the next scanned code lands there.
	 */
	private void clearForm() {
		etCode.requestFocus();
		etCode.setText("");
		tvCode.setText("");
		tvName.setText("");
		tvStorageNum.setText("");
		tvStay.setText("");
		etPriceBuy.setText("");
		etStockoutNum.setText("");
	}

	/** 点击搜索商品后自动填充商品信息 */
	private void fillFormFromProduct() {
		etCode.setText(currentStockOutBean.product_code);
		tvCode.setText(currentStockOutBean.product_code);
		tvName.setText(currentStockOutBean.product_name);
		tvStorageNum.setText(currentStockOutBean.stock_qty);
		tvStay.setText(currentStockOutBean.stay_qty);
		etPriceBuy.setText(currentStockOutBean.price);
		etStockoutNum
				.setText(currentStockOutBean.qty == 0 ? "" : currentStockOutBean.qty
						+ "");
		etStockoutNum.performClick();
	}

	/**
	 * Returns false, with a toast, when the quantity is empty or 0. An empty price or a lone "."
	 * becomes "0". total_price is price times qty as text, for example "2.5" and 4 give "10.0".
	 */
	private boolean collectStockOutBean() {
		if (null == currentStockOutBean) {
			currentStockOutBean = new StockOutProBean();
		}
		if (!FormatUtils
				.isEmpty(etStockoutNum.getText().toString().trim())) {
			// The keypad gives the quantity field digits only.
			currentStockOutBean.qty = Integer.parseInt(etStockoutNum
					.getText().toString().trim());
		} else {
			currentStockOutBean.qty = 0;
		}
		if (currentStockOutBean.qty == 0) {
			Toaster.showMessage(mContext, "退货数量不能为0");
			return false;
		}
		String price = etPriceBuy.getText().toString();
		if (FormatUtils.isEmpty(price)
				|| (price.contains(".") && price.length() == 1)) {
			currentStockOutBean.price = "0";
		} else {
			currentStockOutBean.price = price;
		}
		currentStockOutBean.total_price = (Double.parseDouble(currentStockOutBean.price) * currentStockOutBean.qty)
				+ "";
		return true;
	}

	/**
	 * The searching flag is checked and set before the asynchronous lookup starts.
	 */
	private void searchProduct(final String code) {
		// 正在搜索时忽略重复请求
		if (!searching) {
			searching = true;
		} else {
			return;
		}
		final ProductCacheMgr cacheMgr = ProductCacheMgr.getInstance().setContext(this);
		cacheMgr.searchProductByCode(shopId, code, new ProductCacheMgr.SearchResultListener() {

			@Override
			public void onSearchResut(List<NObj_ProductApp> list) {
				cacheMgr.dealReqProductSearch(code, (ArrayList<NObj_ProductApp>) list,
								new ProductCacheMgr.ProductHandleListener() {

									@Override
									public void onProductHandle(
											NObj_ProductApp p) {
										currentProductApp = p;
										AppLog.error("reqProductSearch: 查找商品，开始处理");
										onProductFound();

										searching = false;
									}

									@Override
									public void onProductEmptyResult(String key) {

										showProductNotFound(key);

										searching = false;
									}
								}, new ProductCacheMgr.CancelListener() {
									
									@Override
									public void onCancel() {
										searching = false;
									}
								});
			}
		});
	}

	/**
	 * Replaces any item that was loaded but not committed with "next".
	 */
	private void onProductFound() {
		if (null != currentProductApp) {
			currentStockOutBean = currentProductApp.toStockOutProBean();
			// 填充表格
			fillFormFromProduct();
		}

	}

	private void showProductNotFound(final String key) {
		// Users with a nonzero can_add_product are offered ProductAddAct2 with the code; others
		// get a toast.
		if (MyApp.getCurrentUser().can_add_product != 0) {
			new ConfirmDialog(mContext, "没有扫到该产品，去添加一个吧！", "去添加", new BaseFragmentDialog.DialogListener() {
				
				@Override
				public void onOkClick() {
					Intent intent = new Intent(mContext, ProductAddAct2.class);
					intent.putExtra("code", key);
					startActivity(intent);
				}
				
				@Override
				public void onCancelClick() {
					
				}
			}).show();
		} else {
			Toaster.showMessage(mContext, "此商品码不存在，请用店长版添加");
		}
	}

	/**
	 * Loops over a copy because removing from stockOutList while looping over it would throw
	 * ConcurrentModificationException. Adding a pid again replaces the old entry and moves it to
	 * the end.
	 */
	private void addStockOutItem(StockOutProBean bean) {
		// 如果已经加入列表，则先删除
		ArrayList<StockOutProBean> temp = new ArrayList<StockOutProBean>();
		temp.addAll(stockOutList);
		for (StockOutProBean stockOutProBean : temp) {
			if (stockOutProBean.pid == bean.pid) {
				stockOutList.remove(stockOutProBean);
			}
		}
		stockOutList.add(bean);
	}

	@Override
	public void finish() {
		super.finish();
		// Unregisters after super.finish, which pairs with the register call in initView.
		ActivityHelper.unregister();
	}
}
