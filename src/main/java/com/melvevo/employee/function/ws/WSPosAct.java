/*
 * Runs the wholesale ordering screen that builds or edits WSOrderManager's order. Products are
 * found by typed code or name, by camera scan or by category pick. Every route ends in
 * onProductPicked and then addProductToCart, which prices the item at the customer's wholesale
 * level and opens an edit dialog for the new line. Each cart change is followed by
 * notifyDataSetChanged and summaryCart, which refresh the list and the totals on the commit
 * button. Submitting goes through ConfirmStockDialog to submitOrder; on success the saved order is
 * returned to the caller with RESULT_OK and the screen finishes.
 */
package com.melvevo.employee.function.ws;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_PageProductPos;
import com.melvevo.employee.comm.bean.NObj_Product;
import com.melvevo.employee.comm.bean.NObj_ProductSNCheck;
import com.melvevo.employee.comm.bean.business.ProductQueryReq;
import com.melvevo.employee.comm.bean.ws.NObj_Customer;
import com.melvevo.employee.comm.bean.ws.NObj_WSOrder;
import com.melvevo.employee.comm.bean.ws.NObj_WSOrderDetail;
import com.melvevo.employee.comm.bean.ws.NObj_WSProductEx;
import com.melvevo.employee.comm.dialog.ConfirmTextDialog;
import com.melvevo.employee.comm.dialog.PosClearOptDialog;
import com.melvevo.employee.comm.dialog.SearchListDialog;
import com.melvevo.employee.comm.helper.Config;
import com.melvevo.employee.function.MainAct;
import com.melvevo.employee.function.business.goodsManage.ProductScanAct;
import com.melvevo.employee.function.pos.MPosListener;
import com.melvevo.employee.function.pos.PosProductCategoryAct;
import com.melvevo.employee.function.ws.adapter.WsCartAdapter;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.ui.BaseFragmentDialog;

import java.math.BigDecimal;

public class WSPosAct extends BaseFrgAct implements MPosListener {
	private ListView productList;
	private Button commitButton;

	/**
	 * Read from the "mode" extra in initData, defaulting to 1 when absent.
	 */
	private int orderMode = 1; // 1=新建单据，其他=编辑传入的单据
	private ImageButton scanButton, categoryButton;
	private TextView storeNameView, searchView;// 门店名称、搜索按钮
	private EditText codeInput;
	// 购物车列表适配器
	private WsCartAdapter cartAdapter = null;

	@Override
	protected int initViewId() {
		return R.layout.act_pos_ws;
	}

	@Override
	protected void initView() {
		cartAdapter = new WsCartAdapter(this, this);
		codeInput = (EditText) findViewById(R.id.et_code);
		scanButton = (ImageButton) findViewById(R.id.ib_code_scan);
		categoryButton = (ImageButton) findViewById(R.id.ib_code_cat);
		categoryButton.setVisibility(View.VISIBLE);
		commitButton = (Button) findViewById(R.id.btn_commit);
		productList = (ListView) findViewById(R.id.lv_product);
		storeNameView = (TextView) findViewById(R.id.tv_store_name);
		searchView = (TextView) findViewById(R.id.tv_search);
		// setRawInputType brings up a numeric keyboard without installing a digits-only key
		// listener, so a product name can still be typed.
		codeInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setOnKeyListener(keyListener);

		codeInput.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		categoryButton.setOnClickListener(this);
		searchView.setOnClickListener(this);
		findViewById(R.id.iv_select_vip).setOnClickListener(this);
		findViewById(R.id.iv_clear).setOnClickListener(this);
		findViewById(R.id.ib_showBottomBar).setOnClickListener(this);
		findViewById(R.id.ib_code_scan_gun).setOnClickListener(this);
	}

	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter runs the search only on ACTION_DOWN and consumes that event, so one key press
			// triggers a single search.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					searchByCode();
					return true;
				}
			}
			return false;
		}
	};

	@Override
	protected void initData() {
		// Assumes a logged-in user with a current store, since curStore() is dereferenced
		// directly.
		storeNameView.setText(MyApp.getCurrentUser().curStore().store_name);

		orderMode = getIntent().getIntExtra("mode", 1);
		if (orderMode == 1) {
			WSOrderManager.getInstance().createOrder();
		} else {
			NObj_WSOrder order = (NObj_WSOrder) getIntent().getSerializableExtra(NObj_WSOrder.class.getName());
			WSOrderManager.getInstance().loadOrder(order);
			// A passed order without a positive id is replaced by a fresh one, so only
			// already-saved orders can be edited.
			if (WSOrderManager.getInstance().order == null || WSOrderManager.getInstance().order.id <= 0)
				WSOrderManager.getInstance().createOrder();
		}

		// 购物车列表
		productList.setAdapter(cartAdapter);
		// Tapping a row reopens the same edit dialog that follows adding a product.
		productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NObj_WSOrderDetail detail = cartAdapter.getDetail(position);
				showDetailDialog(detail);
			}
		});
	}

	private void showDetailDialog(NObj_WSOrderDetail detail) {
		if (detail == null) {
			return;
		}

		new WsProductMoreDialog(mContext, detail, new WsProductMoreDialog.WsProductListener() {

			@Override
			public void onConfirm(NObj_WSOrderDetail detail) {
				// The line total is recomputed from the paid quantity only: qty 3 at orig_price
				// 250 gives 750, with free quantity excluded.
				detail.real_money = detail.qty.multiply(detail.orig_price);
				cartAdapter.notifyDataSetChanged(); // 提醒更新表格
				summaryCart(); // 汇总计算订单
			}

			@Override
			public void onCancel() {
			}
		}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_code_cat: // 搜索分类：
			// The picked product comes back through onActivityResult under request code 261.
			Intent iCategory = new Intent(mContext, PosProductCategoryAct.class);
			iCategory.putExtra("sid", MyApp.getCurrentUser().curStore().id);
			iCategory.putExtra("selectMode", 9);
			iCategory.putExtra("ComeFrom", WSPosAct.class.getName());
			startActivityForResult(iCategory, 261);
			break;
		case R.id.ib_code_scan: // 扫描
			Intent iScan = new Intent(mContext, ProductScanAct.class);
			iScan.putExtra("scanMode", 0);
			iScan.putExtra("sid", MyApp.getCurrentUser().curStore().id);
			startActivityForResult(iScan, Config.REQUEST_CODE_PRODUCT_SCAN);
			break;
		case R.id.btn_commit: // 提交订单
			// An empty cart is stopped here, before the dialog. The customer check happens later,
			// in prepareOrder.
			if (WSOrderManager.getInstance().isCartEmpty()) {
				Toaster.showMessage(this, "请至少添加一个商品然后继续");
				return;
			}
			// Submission happens only from the dialog's OK, which itself needs the checkbox
			// ticked. Cancel posts nothing and shows a failure toast.
			ConfirmStockDialog dialog = new ConfirmStockDialog(this, "您确认已经核对好批发单的数量与金额以及客户信息，继续提交吗？",
					new BaseFragmentDialog.DialogListener() {

						@Override
						public void onOkClick() {
							WSOrderManager.getInstance().submitOrder(mContext, saveCallback);
						}

						@Override
						public void onCancelClick() {
							Toaster.showMessage(mContext, "提交失败！");
						}
					});
			dialog.show();
			break;

		// These ids are wired in initView.
		case R.id.iv_select_vip: // 选择客户
			// The chosen customer comes back under request code 513 and is applied by
			// applyCustomerResult.
			startActivityForResult(new Intent(this, WSCustomerListAct.class), 513);
			break;

		case R.id.ib_code_scan_gun: // 扫描枪
			break;

		case R.id.ib_showBottomBar:
			MainAct.toggleTabGroup();
			break;

		case R.id.iv_clear:
			PosClearOptDialog pDialog = new PosClearOptDialog(this, new PosClearOptDialog.OnOptListener() {
				@Override
				public void onClick(int viewId) {
					if (viewId == R.id.btn_clear_vip) {
						// Removing the customer does not reprice existing lines, because prices
						// are fixed when each line is added.
						WSOrderManager.getInstance().setCustomer(null);
						cartAdapter.notifyDataSetChanged();
						summaryCart();
					} else if (viewId == R.id.btn_clear_cart) {
						// Clearing the cart removes the lines but keeps the selected customer.
						WSOrderManager.getInstance().clearCart();
						cartAdapter.notifyDataSetChanged();
						summaryCart();
					}
				}
			});
			pDialog.show();
			break;

		// -------------- 搜索 ----------------
		case R.id.tv_search:
			searchByCode();
			break;

		// -------------------------------------
		case R.id.et_code:
			break;
		}
	}

	private void searchByCode() {
		// An empty entry gets a prompt; the text is trimmed, so spaces alone count as empty.
		if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
			Toaster.showMessage(mContext, "请输入条码或名称");
			return;
		}

		String code = codeInput.getText().toString().trim();
		if (FormatUtils.isEmpty(code)) {
			return;
		}
		queryProduct(code);
	}

	private void queryProduct(final String code) {
		ProductQueryReq req = new ProductQueryReq();
		// This resets the paging field to 1 and asks only for the first 50 rows, so the picker
		// never shows matches beyond the first 50.
		pageNo = 1;
		req.pageNo = pageNo;
		req.pageSize = 50;
		req.queryVal = code;
		req.cid = 0;
		req.sid = MyApp.getCurrentUser().sid;

		DJ_API.instance().post(mContext, "business/queryProductInfoPagePos", req, NObj_PageProductPos.class,
				new VolleyFactory.BaseRequest<NObj_PageProductPos>() {
					@Override
					public void requestSucceed(int status, NObj_PageProductPos pObj) {
						onPageLoaded(status, pObj);
					}

					public void onPageLoaded(int status, NObj_PageProductPos pObj) {
						if (pObj != null) {
							// Zero rows means not found. One row is added directly and the input
							// cleared. More rows open a picker, and the input is cleared only
							// after a choice, inside onProductPicked.
							if (pObj.rows.size() == 0) {
								showNotFoundToast(code);
							} else if (pObj.rows.size() == 1) {
								onProductPicked(pObj.rows.get(0));
								codeInput.setText("");
							} else {
								new SearchListDialog<NObj_Product>(mContext, pObj.rows,
										new SearchListDialog.OnOkClickListener<NObj_Product>() {
											public void onItemClick(NObj_Product bean) {
												if (bean == null) {
													return;
												}
												onProductPicked(bean);
											}
										}).show();
							}
						} else {
							showNotFoundToast(code);
						}
					}

					@Override
					public void requestFailed(int status, String msg) {
						// A failed query clears the input; no message is shown from here.
						codeInput.setText("");
					}
				}, true);
	}

	private void showNotFoundToast(String code) {
		Toaster.showMessage(mContext, "未查询到该商品");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on resume keeps the list and totals current after returning from the scan,
		// category or customer screens.
		cartAdapter.notifyDataSetChanged();
		summaryCart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode分类：
		switch (requestCode) {
		case Config.REQUEST_CODE_PRODUCT_SCAN:// 扫描
			if (resultCode != RESULT_OK) {
				return;
			}
			String code = data.getStringExtra("code");
			// The scanned code is placed in the input, and clicking search runs it through the
			// same searchByCode path as typed text.
			codeInput.setText(code);
			searchView.performClick();
			break;
		case 273:
			if (resultCode != RESULT_OK) {
				return;
			}
			// This only repeats the search with whatever text is already in the input.
			searchView.performClick();
			break;
		case 261: // 搜索分类：
			if (resultCode != RESULT_OK) {
				return;
			}
			// A product picked by category skips the search and goes straight to onProductPicked.
			onProductPicked((NObj_Product) data.getSerializableExtra("product"));
			break;
		case 513: // 选择客户
			if (resultCode != RESULT_OK) {
				return;
			}
			applyCustomerResult(data);
			break;
		}
	}

	private void onProductPicked(final NObj_Product product) {
		// The input is cleared before the null check, so even an empty pick clears it.
		codeInput.setText("");
		if (product == null) {
			return;
		}
		// Value 3 needs a serial number. A blank serial is refused, the serial is checked by the
		// server, and only a successful response adds the product. All other values are added at
		// once.
		switch (product.IsWeighed) {
		case 3: // 需要输入串号
			new ConfirmTextDialog(this, "请输入设备串号", "确认输入", new ConfirmTextDialog.OnOkClickListener() {
				@Override
				public void onOkClick(final String serial_number) {
					if (FormatUtils.isEmpty(serial_number)) {
						Toaster.showMessage(WSPosAct.this, "此商品必须要输入串号！");
						return;
					}
					NObj_ProductSNCheck req = new NObj_ProductSNCheck();
					req.product_id = product.id;
					req.serial_number = serial_number;
					DJ_API.instance().post(mContext, "business/checkSerialNumber", req, String.class,
							new VolleyFactory.BaseRequest<String>() {
								@Override
								public void requestSucceed(int status, String str) {
									// The returned string is not inspected: any successful
									// response adds the product with the entered serial. A failed
									// request shows a toast and adds nothing.
									onSerialToastFinished(status, str);
								}

								public void onSerialToastFinished(int status, String result) {
									// 完成后添加至列表
									addProductToCart(product, product.product_code, serial_number);
								}

								@Override
								public void requestFailed(int status, String msg) {
									Toaster.showMessage(mContext, "获取串号失败，请稍后重试");
								}
							}, true);
				}

				@Override
				public void onCancelClick() {
				}
			}).show();
			break;
		default:
			addProductToCart(product, product.product_code, "");
			break;
		}
	}

	// 选择客户后回调
	private void applyCustomerResult(Intent data) {
		if (data == null) {
			return;
		}
		NObj_Customer customer = (NObj_Customer) data.getSerializableExtra(NObj_Customer.class.getName());
		WSOrderManager.getInstance().setCustomer(customer);
	}

	//添加商品至购物车
	private void addProductToCart(NObj_Product product, String id, String serial) {
		// IsWeighed values 1 and 2 return without adding anything and without a message.
		if (product.IsWeighed == 1) {
			return;
		}
		if (product.IsWeighed == 2) {
			return;
		}

		NObj_Customer customer = WSOrderManager.getInstance().getCustomer();
		// With no customer, level 1 is used. A customer built by loadOrder carries whatever
		// default w_price_level a new NObj_Customer has.
		int priceLevel = 1;
		if (customer != null) {
			priceLevel = customer.w_price_level;
		}

		double orig_price = WSOrderManager.getInstance().getWholesalePrice(product, priceLevel);
		NObj_WSProductEx info = new NObj_WSProductEx();
		info.Product = product;
		info.Qty = new BigDecimal(1.0);
		info.QtyFree = new BigDecimal(0);
		info.RealPrice = new BigDecimal(orig_price);

		// The new line's edit dialog opens right away, so its quantity and price can be adjusted
		// before totals are final.
		NObj_WSOrderDetail detail = WSOrderManager.getInstance().addDetail(info);
		cartAdapter.notifyDataSetChanged();
		summaryCart();
		showDetailDialog(detail);
	}

	/**
	 * 购物车汇总
	 */
	@Override
	public void summaryCart() {
		BigDecimal qty = new BigDecimal(0);
		BigDecimal qty_free = new BigDecimal(0);
		BigDecimal real_money = new BigDecimal(0);
		// Requires a non-null order with a non-null detail list; every caller runs after initData
		// has created or loaded one.
		for (NObj_WSOrderDetail detail : WSOrderManager.getInstance().order.detail) {
			qty = qty.add(detail.qty);
			qty_free = qty_free.add(detail.qty_free);
			real_money = real_money.add(detail.real_money);
		}

		// For example, quantities 5 and 3 with free quantities 1 and 0 and real money 12345 show
		// 9(8 + 1) items and ¥123.45. Money is divided by 100 for display, and "#.###" drops
		// trailing zeros.
		String msg = "开  单(共" + FormatUtils.formatDecimal(qty.add(qty_free), "#.###") + "(" + FormatUtils.formatDecimal(qty, "#.###")
				+ " + " + FormatUtils.formatDecimal(qty_free, "#.###") + ")件, ￥"
				+ FormatUtils.formatDecimal(real_money.divide(new BigDecimal(100)), "#.##") + ")";
		commitButton.setText(msg);
	}

	// 是否保存成功，返回
	private WSOrderManager.OrderSaveCallback saveCallback = new WSOrderManager.OrderSaveCallback() {
		@Override
		public void onSaved(int status, NObj_WSOrder order) {
			// The saved order goes back to the caller under the class name key, the same key
			// initData reads when editing.
			Intent iResult = new Intent();
			iResult.putExtra(NObj_WSOrder.class.getName(), order);
			setResult(RESULT_OK, iResult);

			finish();
		}

		@Override
		public void onSaveFailed(int status, String msg) {
		}
	};
}
