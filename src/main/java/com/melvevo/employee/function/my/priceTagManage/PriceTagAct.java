/*
 * Builds a list of products whose price tags should be printed for one store and submits it to
 * "business/tag/submitProPriceTagPrint". Products come back from the camera scan screen or the
 * scan gun screen as lists in the result intent and are merged into PriceTagAdapter, which drops
 * earlier rows for the same product. The store id and product list live in one NObj_PriceTagParams
 * object. Tapping the title opens store selection, and the right title button clears the list. On
 * submit, the adapter's current rows are copied into the params, so deletions made in the list are
 * reflected.
 */
package com.melvevo.employee.function.my.priceTagManage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_PriceTagParams;
import com.melvevo.employee.comm.bean.NObj_PriceTagUnderBean;
import com.melvevo.employee.comm.bean.NObj_Store;
import com.melvevo.employee.comm.bean.User;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.function.business.goodsManage.ProductScanAct;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.Toaster;
import com.melvevo.ui.BaseFragmentDialog;

import java.util.ArrayList;

/**
 * 商品价签管理
 */
public class PriceTagAct extends BaseFrgAct {
	
	private Button scanButton,scanGunButton,submitButton; //扫码,扫枪，提交
	private ListView listView;
	private PriceTagAdapter adapter; //适配器
	/**
	 * Request body for submission. sid tracks the selected store, and productIdList is rebuilt
	 * from the adapter on each submit.
	 */
	private NObj_PriceTagParams params = new NObj_PriceTagParams(); //打印价签保存的参数

	@Override
	protected int initViewId() {
		return R.layout.act_price_tag;
	}

	@Override
	protected void initView() {
		initTitle(true, "所有门店", "清空");
		tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow, 0);
		scanButton = (Button) findViewById(R.id.scan_btn);
		scanGunButton = (Button) findViewById(R.id.scan_gun_btn);
		submitButton = (Button) findViewById(R.id.submit_btn);
		listView = (ListView) findViewById(R.id.lv_price_tag);
		
		adapter = new PriceTagAdapter(mContext);
		listView.setAdapter(adapter);
		
		bindListeners();
	}
	
	// 绑定监听器
	private void bindListeners(){
		tv_title.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		scanGunButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		params.sid = MyApp.getCurrentUser().curStore().id;
		tv_title.setText(MyApp.getCurrentUser().curStore().store_name);
		// Simulates a title tap so the store picker opens as soon as the screen loads; the current
		// store name is shown until a choice is made.
		tv_title.performClick(); //打开门店选择
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:
			MyApp.getCurrentUser().showStoreSelect(mContext, new User.SelectStoreInterface() {
				@Override
				public void BackStore(NObj_Store store, int result) {
					// Reads the store back from the current user rather than from the callback
					// argument, so sid and the title follow whatever store showStoreSelect leaves
					// as current.
					params.sid = MyApp.getCurrentUser().curStore().id;
					tv_title.setText(MyApp.getCurrentUser().curStore().store_name);
				}
			}, 1, false);
			break;
		case R.id.tv_title_right: //清空价签列表
			new ConfirmDialog(mContext, "确定清空价签列表吗？", new BaseFragmentDialog.DialogListener() {
				
				@Override
				public void onOkClick() {
					// Clears both the params list and the adapter so they stay in step.
					params.productIdList.clear();
					adapter.clearData();
				}
				
				@Override
				public void onCancelClick() {}
			}).show();
			break;
		case R.id.scan_btn:
			Intent intent = new Intent(mContext, ProductScanAct.class);
			// Both scan screens are launched with scanMode 7, which PriceTagScanGunAct checks
			// before returning its selection. Request codes 0x113 and 0x114 route the result to
			// the same handler.
			intent.putExtra("scanMode", 7);
			startActivityForResult(intent, 0x113);
			break;
		case R.id.scan_gun_btn: 
			Intent intent2 = new Intent(mContext, PriceTagScanGunAct.class);
			intent2.putExtra("scanMode", 7);
			startActivityForResult(intent2, 0x114);
			break;
		case R.id.submit_btn: //提交打印
			// A sid of zero or less means no store is chosen, so submission stops with a prompt.
			if(params.sid <= 0) {
				Toaster.showMessage(this, "请选择指定门店");
				return;
			}
			
			if(adapter.getData() == null || adapter.getData().size() <= 0) {
				Toaster.showMessage(this, "请增加商品价签");
				return;
			}
			
			// Cleared first so repeated submits do not pile up copies of the same rows.
			params.productIdList.clear();
			for(NObj_PriceTagUnderBean bean : adapter.getData()) {
				params.productIdList.add(bean);
			}
			
			DJ_API.instance().post(mContext, "business/tag/submitProPriceTagPrint", params, Object.class, new VolleyFactory.BaseRequest<Object>() {
				
				@Override
				public void requestSucceed(int action, final Object obj) {
					new ConfirmDialog(mContext, "价签提交成功！", new BaseFragmentDialog.DialogListener() {
						@Override
						public void onOkClick() {
						}
						
						@Override
						public void onCancelClick() {}
					}).show();
				}
				
				@Override
				public void requestFailed(int action, String errorStr) {
				}
			}, true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, as when a screen closes without setting a result, is ignored.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 0x113: //手机扫码
		case 0x114: //扫描枪
			if (resultCode == Activity.RESULT_OK) {
				// The list is read from the "priceTagProBeanList" extra. A failed read or cast is
				// swallowed and leaves the list unchanged, and an empty list adds nothing.
				try {
					@SuppressWarnings("unchecked")
					ArrayList<NObj_PriceTagUnderBean> list = (ArrayList<NObj_PriceTagUnderBean>) data.getSerializableExtra("priceTagProBeanList");
					if(list != null && list.size() > 0) {
						adapter.addData(list);
					}
				} catch (Exception e) {
				}
			}
			break;

		default:
			break;
		}
	}

}
