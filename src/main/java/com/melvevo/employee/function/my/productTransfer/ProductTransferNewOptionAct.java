/*
 * Screen for starting a new transfer. The user picks a direction with the two radio buttons and a
 * partner store from a server-loaded list. The OK button then opens ProductTransferCartAct with
 * both choices. If that screen returns RESULT_OK with status 1, this screen closes too.
 * selectedStore is shared between the store picker callback and the OK handler, and it stays null
 * until a store is picked.
 */
package com.melvevo.employee.function.my.productTransfer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvevo.util.Toaster;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_Store;
import com.melvevo.employee.comm.bean.NObj_StoreList;
import com.melvevo.employee.comm.dialog.SearchListDialog;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import java.util.ArrayList;

public class ProductTransferNewOptionAct extends BaseFrgAct implements OnClickListener {
	private RadioButton transferInRadio;
	private RadioButton transferOutRadio;
	private TextView storeText;
	private Button okButton;
	/**
	 * 1 means transfer in and 2 means transfer out. It is recalculated from the radio buttons each
	 * time OK is pressed.
	 */
	private int optType = 1;
	private NObj_Store selectedStore = null;

	@Override
	protected void initView() {
		initTitle(true, "新增调货");

		transferInRadio = (RadioButton) findViewById(R.id.rb_transfer_in);
		transferOutRadio = (RadioButton) findViewById(R.id.rb_transfer_out);
		storeText = (TextView) findViewById(R.id.tv_choose_store);
		okButton = (Button) findViewById(R.id.btn_ok);
	}

	@Override
	protected int initViewId() {
		return R.layout.dialog_product_transfer_option;
	}

	@Override
	protected void initData() {
		storeText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each tap on the store label fetches the list again with empty parameters. A
				// failed request does nothing, so the label keeps its old text.
				DJ_API.instance().post(mContext, "business/getStoreListsByParams", "",
						NObj_StoreList.class, new VolleyFactory.BaseRequest() {

					@Override
					public void requestSucceed(int requestCode, Object requestResult) {
						showStoreList(requestCode,(NObj_StoreList)requestResult);
					}
					public void showStoreList(int requestCode,NObj_StoreList lists) {
						if (lists != null && lists.size() >= 0) {
							ArrayList<NObj_Store> dataLists = new ArrayList<NObj_Store>();
							// the current store cannot be its own transfer partner
							for (NObj_Store obj : lists) {
								// The id of the current user's store is read again for each entry.
								// If the list holds only the current store, the dialog opens
								// empty.
								if(obj.id == MyApp.getCurrentUser().curStore().id)
									continue;
								dataLists.add(obj);
							}
							SearchListDialog<NObj_Store> dialog = new SearchListDialog<NObj_Store>(
									mContext, dataLists,
									new SearchListDialog.OnOkClickListener() {

										@Override
										public void onItemClick(Object obj) {
											// The label changes only when a non-null store is
											// picked.
											selectedStore = (NObj_Store) obj;
											
											if(selectedStore != null) {
												storeText.setText(selectedStore.store_name);
											}
										}
									});
							dialog.show();
						}

					}

					@Override
					public void requestFailed(int requestCode, String msg) {
					}
				},true);
			}
		});
		
		okButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(transferInRadio.isChecked())
					optType = 1;
				else
					optType = 2;
				
				// Without a store, a toast is shown and the cart screen does not open. optType has
				// already been updated at this point.
				if(selectedStore == null) {
					Toaster.showMessage(mContext, "请先选择门店");
					return;
				}
				
				Intent intent = new Intent(mContext, ProductTransferCartAct.class);
				intent.putExtra("opt_type", optType);
				intent.putExtra("store", selectedStore);
				// Request code 291 must match the case in onActivityResult.
				startActivityForResult(intent, 291);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 291:
			if(resultCode == Activity.RESULT_OK) {
				int status = 0;
				// If no data is returned, status stays 0 and this screen stays open.
				if(data != null) {
					status = data.getIntExtra("status", 0);
				}
				if(status == 1) {
					finish();
				}
			}
			break;

		default:
			break;
		}
	}
}
