/*
 * Builds one store-to-store product transfer and submits it. The screen receives opt_type and a
 * counterpart store through the intent and closes itself if the store is missing. Products picked
 * in the search or scanner screen are added to the shared TransferCartHolder as one-unit lines,
 * and the list is re-read from that holder on resume and after every change. On commit the
 * quantities are checked, source and destination are filled in on each line and on the holder's
 * srl, and a confirm dialog collects a remark. The srl is then posted to
 * business/ProductTransferBatch. On success the holder is cleared and RESULT_OK with status 1 is
 * returned.
 */
package com.melvevo.employee.function.my.productTransfer;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.NObj_Store;
import com.melvevo.employee.comm.bean.NObj_StoreList;
import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransfer;
import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransferSrl;
import com.melvevo.employee.comm.dialog.SearchListDialog;
import com.melvevo.employee.comm.helper.Config;
import com.melvevo.employee.function.business.goodsManage.ProductSearchAct;
import com.melvevo.employee.function.my.productTransfer.adapter.TransferCartAdapter;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.IdGenerator;
import com.melvevo.util.Toaster;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductTransferCartAct extends BaseFrgAct {
    private ListView                  listView;
    private Button                    commitButton;
    private TextView                  codeView;
    private TextView titleView;
    private TextView storeNameView;
    private TextView orderTypeView;
    private ImageButton scanGunButton;
    /**
     * The other store of the transfer; whether it is the source or the destination depends on
     * optType.
     */
    private NObj_Store                store         = null;
    /**
     * 2 means goods leave the current store for store. Any other value means goods come from store
     * into the current store, and the text then shows "补".
     */
    private int                       optType       = 2;
    private TransferCartAdapter adjustCartAdapter = null;
    /**
     * Set in commit to the holder's product list, and the same list is attached to
     * srl.productList.
     */
    List<ObjBProductStoreTransfer> transferItems = null;

    @Override
    protected int initViewId() {
        return R.layout.act_product_new_adjust;
    }

    @Override
    protected void initView() {
        initTitle(true, "门店名称", "清空");
        adjustCartAdapter = new TransferCartAdapter(this);
        codeView = (TextView) findViewById(R.id.tv_code);
        scanGunButton = (ImageButton) findViewById(R.id.ib_code_scan_gun);
        commitButton = (Button) findViewById(R.id.btn_commit);
        listView = (ListView) findViewById(R.id.lv_product);
        titleView = (TextView) findViewById(R.id.tv_title);
        storeNameView = (TextView) findViewById(R.id.tv_store_name);
        orderTypeView = (TextView) findViewById(R.id.tv_order_type);

        codeView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        scanGunButton.setOnClickListener(this);
        scanGunButton.setVisibility(View.VISIBLE);
        ((ImageButton) findViewById(R.id.ib_code_scan)).setVisibility(View.GONE);
        listView.setAdapter(adjustCartAdapter);
    }

    @Override
    protected void initData() {
        // If the caller gives no opt_type, it defaults to 2 (outbound).
        optType = getIntent().getIntExtra("opt_type", 2);
        //获取调转门店
        if (getIntent().getSerializableExtra("store") != null) {
            store = (NObj_Store) getIntent().getSerializableExtra("store");
        }
        // Without a counterpart store the screen closes immediately, and the header and cart setup
        // run only when a store is present.
        if (store == null) {
            finish();
        } else {
            titleView.setText(MyApp.getCurrentUser().curStore().store_name);
            if (optType == 2) {
                orderTypeView.setText("出");
            } else {
                orderTypeView.setText("补");
            }
            updateHeader();
            // The cart is emptied each time initData runs, so lines left in the shared holder from
            // an earlier visit do not carry over.
            TransferCartHolder.getInstance().clearProducts();
            refreshList();
        }
    }

    /**
     * The adapter always shows the holder's list, and every change to the cart is followed by this
     * call.
     */
    public void refreshList() {
        adjustCartAdapter.setData(TransferCartHolder.getInstance().getProducts());
    }

    private void updateHeader() {
        storeNameView.setText("门店：" + store.store_name);
        if (optType == 2) {
            commitButton.setText("确定出货");
        } else {
            commitButton.setText("确定补货");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_title_right:
                // The title's right-hand action empties the shared cart and then the list.
                TransferCartHolder.getInstance().clearProducts();
                refreshList();
                break;
            case R.id.tv_code:
                Intent intent = new Intent(mContext, ProductSearchAct.class);
                // The search is limited to the store the goods leave from. With optType 1 that is
                // the chosen store; otherwise it is the current store.
                if (optType == 1) {
                    intent.putExtra("sid", store.id);
                } else {
                    intent.putExtra("sid", MyApp.getCurrentUser().curStore().id);
                }
                intent.putExtra("selectMode", 10);
                intent.putExtra("cid", 0);
                startActivityForResult(intent, Config.REQUEST_CODE_PRODUCT_SEARCH);
                break;
            case R.id.ib_code_scan_gun:
                Intent newIntent = new Intent(mContext, ProductTransferNewAct.class);
                // The scanner screen gets its sid by the same rule as the search screen.
                int sid;
                if (optType == 1) {
                    sid = store.id;
                } else {
                    sid = MyApp.getCurrentUser().curStore().id;
                }
                newIntent.putExtra("sid", sid);
                startActivityForResult(newIntent, Config.REQUEST_CODE_PRODUCT_SCAN);
                break;
            case R.id.btn_commit:
                commit();
                break;
            case -1:
                DJ_API.instance().post(mContext, "business/getStoreListsByParams", "", NObj_StoreList
                        .class, new
                        VolleyFactory.BaseRequest() {
                            @Override
                            public void requestSucceed(int tag, Object object) {
                                onStoreListLoaded(tag, (NObj_StoreList) object);
                            }

                            public void onStoreListLoaded(int tag, NObj_StoreList gson) {
                                if (gson != null && gson.size() >= 0) {
                                    ArrayList<NObj_Store> arr = new ArrayList<NObj_Store>();
                                    for (NObj_Store store : gson) {
                                        if (store.id == MyApp.getCurrentUser().sid) {
                                            continue;
                                        }
                                        arr.add(store);
                                    }
                                    new SearchListDialog<>(mContext, arr, new
                                            SearchListDialog.OnOkClickListener() {
                                                @Override
                                                public void onItemClick(Object data) {
                                                    store = (NObj_Store) data;
                                                    updateHeader();
                                                }
                                            }).show();
                                }
                            }

                            @Override
                            public void requestFailed(int tag, String why) {

                            }
                        }, true);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lines changed while another screen was on top are shown again from the holder.
        refreshList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Scanner and search results are handled alike, because both return an NObj_ProductApp
            // under "product".
            case Config.REQUEST_CODE_PRODUCT_SCAN:
            case Config.REQUEST_CODE_PRODUCT_SEARCH:
                // Cancelled picks leave the cart unchanged. This check runs before data is read,
                // so a cancel with no result intent is not dereferenced.
                if (resultCode != RESULT_OK) {
                    return;
                }
                NObj_ProductApp product = (NObj_ProductApp) data.getSerializableExtra("product");
                if (product != null) {

                    // Each pick becomes a line with quantity "1", and both before-stock fields
                    // take the picked product's stock_qty.
                    ObjBProductStoreTransfer productOperation = new ObjBProductStoreTransfer();
                    productOperation.product_code = product.getProduct_code();
                    productOperation.pid = product.getId();
                    productOperation.product_name = product.getProduct_name();
                    productOperation.stock_qty = "1";
                    productOperation.before_stock_qty_from = product.getStock_qty();
                    productOperation.before_stock_qty_to = product.getStock_qty();

                    TransferCartHolder.getInstance().addProduct(productOperation);
                    refreshList();
                }
                break;
        }
    }

    /**
     * Commit stops with a message when no store is set or the cart is empty; otherwise it goes on
     * to check the quantities.
     */
    private void commit() {
        if (store == null) {
            Toaster.showMessage(this, "请返回选择一个门店(仓库)");
            return;
        }
        if (TransferCartHolder.getInstance().getProductCount() <= 0) {
            Toaster.showMessage(this, "请至少添加一件商品");
            return;
        }
        ObjBProductStoreTransferSrl srl = TransferCartHolder.getInstance().getSrl();
        //生成唯一id
        srl.srl = IdGenerator.getInstance().timestampId();
        //编辑数量
        transferItems = TransferCartHolder.getInstance().getProducts();
        // Running total shown in the confirm message. Because it is a double, lines of "1" and "3"
        // appear as 4.0.
        double count = 0;
        for (ObjBProductStoreTransfer item : transferItems) {
            double productExcValue;
            try {
                // A null or non-numeric quantity throws here and is mapped to -1, so it fails the
                // check below. For example, "2.5" adds 2.5 to the total, while "0" and "abc" stop
                // the commit with a message naming that product. Lines before the bad one may
                // already have their store fields set when this happens.
                productExcValue = new BigDecimal(item.stock_qty).doubleValue();
                count += productExcValue;
            } catch (Exception e) {
                productExcValue = -1;
            }
            if (productExcValue <= 0) {
                Toaster.showMessage(this, item.product_name + " 的数量不正确，数量必须大于0");
                return;
            }
            //编辑不同情况下的调货起始门店
            if (optType == 2) {
                item.from_sid = MyApp.getCurrentUser().curStore().id;
                item.from_store_name = MyApp.getCurrentUser().curStore().store_name;
                item.to_sid = store.id;
                item.to_store_name = store.store_name;
            } else {
                item.from_sid = store.id;
                item.from_store_name = store.store_name;
                item.to_sid = MyApp.getCurrentUser().curStore().id;
                item.to_store_name = MyApp.getCurrentUser().curStore().store_name;
            }
        }

        //数量编辑完成
        srl.type = optType;
        srl.productList = transferItems;
        // The message lists the total, the outbound store and the inbound store in the same
        // direction as the from/to fields.
        String msg = "";
        //编辑不同情况下的提示信息
        if (optType == 2) {
            srl.from_sid = MyApp.getCurrentUser().curStore().id;
            srl.from_store_name = MyApp.getCurrentUser().curStore().store_name;
            srl.to_sid = store.id;
            srl.to_store_name = store.store_name;
            msg = "1.共计 " + count + " 件商品\r\n2.出货门店：“" + MyApp.getCurrentUser().curStore()
                    .store_name + "”\r\n3" +
                    ".入货门店：“" + store.store_name + "”";
        } else {
            srl.from_sid = store.id;
            srl.from_store_name = store.store_name;
            srl.to_sid = MyApp.getCurrentUser().curStore().id;
            srl.to_store_name = MyApp.getCurrentUser().curStore().store_name;
            msg = "1.共计 " + count + " 件商品\r\n2.出货门店：“" + store.store_name + "”\r\n3" +
                    ".入货门店：“" + MyApp.getCurrentUser().curStore().store_name + "”";
        }
        // Nothing is sent until the user confirms. Cancelling leaves the cart and the filled srl
        // as they are, and the next commit gives the srl a new id.
        new ConfirmRemarkDialog(this, msg, new ConfirmRemarkDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String remark) {
                // The remark is written to the holder's srl, and that srl is what is posted.
                TransferCartHolder.getInstance().getSrl().remark = remark;
                DJ_API.instance().post(ProductTransferCartAct.this, "business/ProductTransferBatch",
                        TransferCartHolder.getInstance().getSrl(), String.class, new VolleyFactory.BaseRequest() {
                            @Override
                            public void requestSucceed(int tag, Object object) {
                                onTransferSucceeded(tag, (String) object);
                            }

                            public void onTransferSucceeded(int tag, String srl) {
                                Toaster.showMessage(ProductTransferCartAct.this, " 调货成功！");
                                // On success the cart is cleared before closing, so the shared
                                // holder is empty for the next screen that uses it. A failed
                                // request changes nothing here.
                                TransferCartHolder.getInstance().clearProducts();
                                Intent intent = new Intent();
                                intent.putExtra("status", 1);
                                ProductTransferCartAct.this.setResult(RESULT_OK, intent);
                                ProductTransferCartAct.this.finish();
                            }

                            public void requestFailed(int tag, String why) {
                            }
                        }, true);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

}
