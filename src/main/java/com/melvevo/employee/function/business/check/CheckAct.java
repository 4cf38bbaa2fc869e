/*
 * Runs a stock-taking session for one store. The items being counted are kept locally through
 * CheckHelper and mirrored in the adapter. Items are added in separate search, scan, category and
 * scan-gun activities, and whenever one of them returns with data the list is reloaded from
 * CheckHelper. Submitting posts the whole list to the server. A non-empty reply becomes the new
 * local list to recount, while an empty reply clears the local list and closes the screen. In both
 * cases the counted quantities are then written to the local product stock on a background thread.
 * Leaving saves the list if it has items and clears it if empty.
 */
package com.melvevo.employee.function.business.check;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductCheck;
import com.melvevo.employee.comm.bean.Obj_ProductCheckList;
import com.melvevo.employee.comm.dialog.CheckDialog;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.helper.CheckHelper;
import com.melvevo.employee.comm.helper.Config;
import com.melvevo.employee.function.business.check.adapter.ProductCheckAdapter;
import com.melvevo.employee.function.business.goodsManage.ProductCategoryAct;
import com.melvevo.employee.function.business.goodsManage.ProductScanAct;
import com.melvevo.employee.function.business.goodsManage.ProductSearchAct;
import com.melvevo.employee.function.business.goodsManage.search.ProductSearcher;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.ui.BaseFragmentDialog;

import java.util.ArrayList;

/**
 * 盘点
 *
 */
public class CheckAct extends BaseFrgAct {

	private TextView tvCode; //商品条码
	private ImageButton ibCodeScan; //扫描商品
	private ImageButton ibCodeScanGun;
	private TextView tvTotal; //合计
	private ListView lvCheckGood; //清单
	private Button btnSubmit; //提交清单

	private ProductCheckAdapter adapter;
	/**
	 * Replaced with a new CheckDialog each time a row is tapped.
	 */
	private CheckDialog dialog;

	/**
	 * Read from the "sid" extra in initData and 0 when the extra is absent. It is forwarded to the
	 * search and scan activities.
	 */
	public int storeId = 0; //商家门店Id

	@Override
	protected void initView() {
		initTitle(true, MyApp.getCurrentUser().curStore().store_name, getString(R.string.title_right_category));
        tvCode = (TextView) findViewById(R.id.tv_code);
		tvTotal = (TextView) findViewById(R.id.tv_total);
		ibCodeScanGun = (ImageButton) findViewById(R.id.ib_code_scan_gun);
		ibCodeScan = (ImageButton) findViewById(R.id.ib_code_scan);
		lvCheckGood = (ListView) findViewById(R.id.lv_check_good);
		btnSubmit = (Button) findViewById(R.id.btn_submit);

		tvCode.setOnClickListener(this);
		ibCodeScan.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		ib_title_left.setOnClickListener(this);
		ibCodeScanGun.setOnClickListener(this);

		// After the adapter removes a row, the remaining list is saved right away and the total
		// refreshed, so local storage and the on-screen count never drift apart.
		adapter = new ProductCheckAdapter(mContext,new ProductCheckAdapter.DeleteListener(){

			@Override
			public void onDelete() {
				// 储存在本地
				CheckHelper.saveCheckList(mContext,adapter.getBeanList());
				// 设置盘点总数
				tvTotal.setText(FormatUtils.buildCheckTotalEndText(mContext,"总计：", FormatUtils.toPlainString(adapter.getCount())," 件"));
			}
		});
		lvCheckGood.setAdapter(adapter); //盘点商品清单
		lvCheckGood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 盘点商品编辑数量
				dialog = new CheckDialog(mContext,"确定",adapter.getItem(position),new CheckDialog.OnOkClickListener() {
					@Override
					public void onOkClick(NObj_ProductCheck check) {
						CheckHelper.saveCheckList(mContext,check);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onCancelClick(NObj_ProductCheck check) {
						adapter.notifyDataSetChanged();
					}
				},false);

				dialog.show(); //弹出盘点修改数量窗口
			}
		});

		//显示识别枪
        ibCodeScanGun.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		// 加载商户的盘点列表
		loadCheckList();

		// storeId is read after loadCheckList, which does not use it. It is only needed later when
		// the search or scan screens are started.
		storeId = getIntent().getIntExtra("sid", 0);
	}
	
	@Override
	protected int initViewId() {
		return R.layout.act_check;
	}

	/**
	 * 加载待盘点商品列表
	 */
	private void loadCheckList() {
		// The total is the adapter's row count, not the sum of counted quantities. For example,
		// three products counted at 5 each show 3.
		adapter.setData(CheckHelper.getCheckList(mContext));
		tvTotal.setText(FormatUtils.buildCheckTotalEndText(mContext, "总计：", FormatUtils.toPlainString(adapter.getCount()), " 件"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.ib_title_left: { //返回按钮
                exitCheck();
            }
            break;

            case R.id.tv_code: { //商品条码  搜索
                Intent intent = new Intent(mContext, ProductSearchAct.class);
                intent.putExtra("selectMode", 3);
                intent.putExtra("sid", storeId);
                intent.putExtra("ComeFrom", CheckAct.class.getName());
                startActivityForResult(intent, Config.REQUEST_CODE_PRODUCT_SEARCH);
            }
            break;

            case R.id.ib_code_scan: { //扫描商品
                Intent intent = new Intent(mContext, ProductScanAct.class);
                intent.putExtra("sid", storeId);
                intent.putExtra("scanMode", 3);
                startActivityForResult(intent, Config.REQUEST_CODE_PRODUCT_SCAN);
            }
			break;

            case R.id.btn_submit: { //提交
                // Nothing is submitted for an empty list, and no dialog is shown.
                if(adapter.getCount() == 0){ //说明无商品，提交无意义
                    return;
                }

                // Captured before the request so updateStock gets the submitted counts. A
                // non-empty reply replaces the adapter's data through loadCheckList before
                // updateStock runs.
                final ArrayList<NObj_ProductCheck> beanList = adapter.getBeanList(); //得到全部商品结果
                ConfirmDialog cfDialog = new ConfirmDialog(this, "确认生成盘点单吗？",
                        "1)生成盘点单之后，数量将不能修改，您确认生成盘点单吗？\r\n" +
                                "2)如果您只是想临时退出，直接退出即可，系统会自动保存您已经盘点的信息，再次进来的时候，会自动加载盘点单",
                        "生成盘点单", new BaseFragmentDialog.DialogListener() {
                    @Override
                    public void onOkClick() {
                            DJ_API.instance().post(mContext, "business/check/saveSubmitProductCheck",
									adapter.getBeanList(), Obj_ProductCheckList.class, new VolleyFactory.BaseRequest() {

										@Override
										public void requestFailed(int status, String message) {
											Toaster.showMessage(mContext, message);
										}

										@Override
										public void requestSucceed(int status, Object data) {
											handleSubmitResult(status, (Obj_ProductCheckList) data);
										}

										public void handleSubmitResult(int status,Obj_ProductCheckList data) {
											// A non-empty reply lists items whose stock changed on
											// the server. They are saved as the new local list and
											// reloaded so the user recounts them, and the screen
											// stays open. An empty reply means everything was
											// accepted, so the saved list is removed and the
											// activity finishes.
											if (data.size() != 0) {
												Toaster.showMessage(mContext, "盘点单生成成功！有部分商品库存发生了变动，需要您重新盘点！");
												CheckHelper.saveCheckList(mContext, data);
												loadCheckList();
											} else {
												CheckHelper.removeCheckList(mContext);
												Toaster.showMessage(mContext, "盘点单生成成功！");
												finish();
											}
											//更新最新的库存信息到本地商品表中
											updateStock(beanList);
										}
									}, true);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                cfDialog.show();
            }
            break;

			case R.id.btn_edit: { //编辑
				adapter.setDeleteMode(true);
			}
			break;

			case R.id.tv_title_right: { //按商品类别搜索商品
				Intent intent = new Intent();
				intent.putExtra("selectMode", 3);
				intent.setClass(this, ProductCategoryAct.class);
				startActivityForResult(intent, Config.REQUEST_CODE_PRODUCT_CATEGORY);

			}
			break;

			// Shares the camera scan's request code, so both paths reach the same reload in
			// onActivityResult.
			case R.id.ib_code_scan_gun: { //识别枪
				Intent intent = new Intent();
				intent.setClass(this, ScanGunCheckAct.class);
				startActivityForResult(intent, Config.REQUEST_CODE_PRODUCT_SCAN);
			}
			break;
            default:
            break;
		}
	}

	/**
	 * 更新本地库存数量
	 *
	 * @param beanList 已盘点的商品
	 */
	private void updateStock(final ArrayList<NObj_ProductCheck> beanList) {
		// Runs off the main thread. For each submitted item, it builds an NObj_ProductApp holding
		// the product id and the counted chek_qty and hands it to ProductSearcher.stockValues.
		// There is no onPostExecute, so the UI is not touched when it finishes.
		new AsyncTask<ArrayList<NObj_ProductCheck>, Integer, Integer>() {

			@Override
			protected Integer doInBackground(ArrayList<NObj_ProductCheck>... params) {
				ArrayList<NObj_ProductCheck> beanList = params[0];
				for (NObj_ProductCheck check : beanList) {
					NObj_ProductApp pro = new NObj_ProductApp();
					pro.setProduct_id(check.product_id);
					pro.setStock_qty(check.chek_qty);
					ProductSearcher.getInstance().setContext(CheckAct.this).stockValues(pro);
				}
				return null;
			}
		}.execute(beanList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child that closes without a result Intent is ignored here. The resultCode itself is
		// never checked.
		if(null==data){
			return;
		}
		switch (requestCode) {
			// All three request codes fall through to the same reload of the local list.
			case Config.REQUEST_CODE_PRODUCT_CATEGORY: //盘点按商品类别搜索
			case Config.REQUEST_CODE_PRODUCT_SEARCH: //盘点商品搜索
			case Config.REQUEST_CODE_PRODUCT_SCAN: { //盘点扫描
				loadCheckList();
			}
			break;
            default:
            break;
		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it goes through the same confirm-and-save path as the
        // title's back button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        	exitCheck();
			return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

	private void exitCheck() {
		// With items present, the user must confirm before the list is saved and the screen
		// closes, and cancelling keeps the screen open. With no items, the stored list is deleted
		// so an empty session is not restored later.
		if(adapter.getCount() > 0){
			ConfirmDialog cfDialog = new ConfirmDialog(mContext, "是否退出盘点车", new BaseFragmentDialog.DialogListener() {
				@Override
				public void onOkClick() {
					// 储存在本地
					CheckHelper.saveCheckList(mContext,adapter.getBeanList());
					finish();
				}

				@Override
				public void onCancelClick() {

				}
			});
			cfDialog.show();
		}else{
			CheckHelper.removeCheckList(mContext);
			finish();
		}
	}
}
