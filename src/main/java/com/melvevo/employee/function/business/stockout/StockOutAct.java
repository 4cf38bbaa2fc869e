/*
 * Lets staff build a supplier return order, and view, edit, pick up, settle and print an existing
 * one. initData reads the "editMode" extra. A new order starts from a per-store draft kept in
 * PreferenceStore, or from a fresh bean. An existing order is fetched from
 * "supplierReturn/queryReturnListSrl" by srl_id. Both paths end in initDisplay, which fills the
 * header, totals and product list from the shared stockOutBean. Products return from the search,
 * scan and category screens through onActivityResult; after each add, removal or line edit,
 * productDetails is re-copied from the adapter and refreshTotals recomputes count and amount.
 */
package com.melvevo.employee.function.business.stockout;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.DecimalUtils;
import com.melvevo.util.PreferenceStore;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_Supplier;
import com.melvevo.employee.comm.bean.StockOutBean;
import com.melvevo.employee.comm.bean.StockOutProBean;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.dialog.ListDialog;
import com.melvevo.employee.comm.dialog.StockOutDialog;
import com.melvevo.employee.comm.helper.Config;
import com.melvevo.employee.comm.helper.PrintHelper;
import com.melvevo.employee.function.business.goodsManage.ProductCategoryAct;
import com.melvevo.employee.function.business.goodsManage.ProductScanAct;
import com.melvevo.employee.function.business.goodsManage.ProductSearchAct;
import com.melvevo.employee.function.my.supplierManage.SupplierManageAct;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Click handlers, result handlers and the exit path all read or write stockOutBean, so it must be
 * set by initDisplay before user input arrives.
 */
public class StockOutAct extends BaseFrgAct {

    private LinearLayout layoutSearch;
    private ListView productList;
    private TextView codeText, srlText, dateText, supplierText, totalNumText, totalMoneyText;
    private ImageButton scanGunButton, scanButton;
    private Button phoneButton, smsButton, editButton, saveButton, accountButton, pickupButton, submitButton;

    /**
     * Holds the working product list. stockOutBean.productDetails is re-read from it with
     * getBeanList before saves and after each change, so the adapter is the source of truth while
     * the screen is open.
     */
    private StockOutProAdapter productAdapter = null;

    /**
     * initDisplay sets it in new mode, and a successful detail request sets it in edit mode.
     * initDisplay uses null to tell the two cases apart.
     */
    private StockOutBean stockOutBean;
    /**
     * Server id of the order that loadReturnDetail requests; 0 when the intent has no "srl_id"
     * extra.
     */
    private int srlId;
    /**
     * Set once from the intent; decides whether the screen loads from the server and whether the
     * back key keeps a local draft.
     */
    private boolean editMode;

    @Override
    protected void initView() {
        layoutSearch = (LinearLayout) findViewById(R.id.ll_search);
        codeText = (TextView) findViewById(R.id.tv_code);
        scanGunButton = (ImageButton) findViewById(R.id.ib_code_scan_gun);
        scanButton = (ImageButton) findViewById(R.id.ib_code_scan);
        srlText = (TextView) findViewById(R.id.tv_srl);
        dateText = (TextView) findViewById(R.id.tv_date);
        supplierText = (TextView) findViewById(R.id.tv_supplier);
        totalNumText = (TextView) findViewById(R.id.tv_total_num);
        totalMoneyText = (TextView) findViewById(R.id.tv_total_money);
        productList = (ListView) findViewById(R.id.lv_product);
        phoneButton = (Button) findViewById(R.id.btn_phone);
        smsButton = (Button) findViewById(R.id.btn_sms);
        editButton = (Button) findViewById(R.id.btn_edit);
        saveButton = (Button) findViewById(R.id.btn_save);
        accountButton = (Button) findViewById(R.id.btn_account);
        pickupButton = (Button) findViewById(R.id.btn_pickup);
        submitButton = (Button) findViewById(R.id.btn_submit);

        codeText.setOnClickListener(this);
        scanGunButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        pickupButton.setOnClickListener(this);
        supplierText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Deleting a row in the adapter triggers this callback, which copies the adapter's list
        // back into the bean and recomputes totals so the footer matches the remaining rows.
        productAdapter = new StockOutProAdapter(mContext, new StockOutProAdapter.ProductRemoveListener() {
            @Override
            public void onProductRemoved(int pos) {
                stockOutBean.productDetails = productAdapter.getBeanList();
                refreshTotals();
            }
        });
        productList.setAdapter(productAdapter);
        scanGunButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        srlId = getIntent().getIntExtra("srl_id", 0);
        editMode = getIntent().getBooleanExtra("editMode", false);
        // Edit mode waits for the network before showing anything; new mode displays at once from
        // the draft or a blank bean.
        if (editMode) {
            loadReturnDetail();
        } else {
            initDisplay();
        }
    }

    /**
     * Runs on first open in edit mode and again after a successful settle or pick-up, so the bean
     * and buttons follow the server's current status. Each success replaces stockOutBean and
     * re-runs initDisplay, which then takes its view-only branch because the bean is non-null.
     */
    private void loadReturnDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("srl_id", srlId + "");

        // A failed first request leaves stockOutBean null. The screen then closes, because the
        // buttons all read the bean.
        DJ_API.instance().post(mContext, "supplierReturn/queryReturnListSrl", params, StockOutBean.class,
                new VolleyFactory.BaseRequest() {
                    @Override
                    public void requestSucceed(int actionCode, Object result) {
                        loadSucceeded(actionCode, (StockOutBean) result);
                    }
                    public void loadSucceeded(int actionCode, StockOutBean result) {
                        stockOutBean = result;
                        initDisplay();
                    }

                    @Override
                    public void requestFailed(int actionCode, String errorMessage) {
                        // On a reload failure the existing bean is kept and the screen stays open
                        // with the last loaded state.
                        if (stockOutBean == null) {
                            finish();
                        }
                    }
                }, true);
    }

    @Override
    public void onClick(View v) {
        // Besides the registered views, this also handles tv_title_right and ib_title_right;
        // initTitle gets a text label in new mode and the print icon in edit mode.
        int id = v.getId();
        if (id == R.id.tv_code) {
            Intent intent = new Intent(mContext, ProductSearchAct.class);
            // The value 6 and the store id are passed as is. Selected products come back as
            // "stockOutProList" under the search request code.
            intent.putExtra("selectMode", 6);
            intent.putExtra("sid", stockOutBean.sid);
            startActivityForResult(intent, Config.REQUEST_CODE_PRODUCT_SEARCH);
        } else if (id == R.id.ib_code_scan_gun) {
            // The scan-gun screen and the camera scan screen share REQUEST_CODE_PRODUCT_SCAN, so
            // onActivityResult treats their results the same way.
            Intent intent = new Intent(mContext, ScanGunStockOutAct.class);
            intent.putExtra("sid", stockOutBean.sid);
            startActivityForResult(intent, Config.REQUEST_CODE_PRODUCT_SCAN);
        } else if (id == R.id.ib_code_scan) {
            Intent intent = new Intent(mContext, ProductScanAct.class);
            intent.putExtra("scanMode", 6);
            intent.putExtra("sid", stockOutBean.sid);
            startActivityForResult(intent, Config.REQUEST_CODE_PRODUCT_SCAN);
        } else if (id == R.id.tv_supplier) {
            // Supplier picker; the chosen NObj_Supplier comes back as "SupplierInfo" and is copied
            // into the bean's sup_ fields.
            Intent intent = new Intent(mContext, SupplierManageAct.class);
            intent.putExtra("SelectMode", true);
            startActivityForResult(intent, Config.REQUEST_CODE_SUPPLIER);
        } else if (id == R.id.btn_phone) {
            // Dial and SMS open the system apps with sup_tel prefilled; nothing is called or sent
            // until the user acts there.
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
                    + stockOutBean.sup_tel));
            startActivity(intent);
        } else if (id == R.id.btn_sms) {
            Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"
                    + stockOutBean.sup_tel));
            startActivity(intent);
        } else if (id == R.id.btn_edit) {
            // setEditable(false) shows this button for status 0; pressing it turns the order back
            // into an editable cart.
            setEditable(true);
        } else if (id == R.id.btn_save) {
            // Saves changes to an existing order through the same endpoint as submit, but with
            // isAdd false.
            saveReturn(false);
        } else if (id == R.id.btn_account) {
            // After confirmation, settling posts the whole bean to "supplierReturn/audit". On
            // success the order is reloaded so setEditable can show the settled state.
            new ConfirmDialog(mContext, "确定结清该退货单吗", new BaseFragmentDialog.DialogListener() {
                @Override
                public void onOkClick() {
                    DJ_API.instance().post(mContext, "supplierReturn/audit", stockOutBean, String.class,
                            new VolleyFactory.BaseRequest() {
                                @Override
                                public void requestSucceed(int actionCode, Object result) {
                                    handleResult(actionCode, (String) result);
                                }

                                public void handleResult(int actionCode, String result) {
                                    Toaster.showMessage(mContext, "操作成功");
                                    loadReturnDetail();
                                }

                                @Override
                                public void requestFailed(int actionCode, String errorMessage) {
                                }
                            }, true);
                }

                @Override
                public void onCancelClick() {
                }
            }).show();
        } else if (id == R.id.btn_pickup) {
            // After confirmation, pick-up posts the whole bean to "supplierReturn/pickUp". The
            // reload afterwards sets the buttons from whatever status the server now reports.
            new ConfirmDialog(mContext, "确定执行取货操作吗", new BaseFragmentDialog.DialogListener() {
                @Override
                public void onOkClick() {
                    DJ_API.instance().post(mContext, "supplierReturn/pickUp", stockOutBean, String.class,
                            new VolleyFactory.BaseRequest() {
                                @Override
                                public void requestSucceed(int actionCode, Object result) {
                                    handleResult(actionCode, (String) result);
                                }

                                public void handleResult(int actionCode, String result) {
                                    Toaster.showMessage(mContext, "操作成功");
                                    loadReturnDetail();
                                }

                                @Override
                                public void requestFailed(int actionCode, String errorMessage) {
                                }
                            }, true);
                }

                @Override
                public void onCancelClick() {
                }
            }).show();
        } else if (id == R.id.btn_submit) {
            // A submit needs a supplier (sup_id 0 means none chosen) and at least one product row.
            // Either check failing stops before any request is sent.
            if (stockOutBean.sup_id == 0) {
                Toaster.showMessage(mContext, "请选择供货商");
                return;
            }
            if (productAdapter.getCount() == 0) {
                Toaster.showMessage(mContext, "请添加退货商品");
                return;
            }
            saveReturn(true);
        } else if (id == R.id.tv_title_right) {
            Intent intent = new Intent();
            intent.setClass(this, ProductCategoryAct.class);
            intent.putExtra("selectMode", 6);
            startActivityForResult(intent, Config.REQUEST_CODE_PRODUCT_CATEGORY);
        } else if (id == R.id.ib_title_right) {
            // Print choice. Item 0 prints the bean locally through PrintHelper; item 1 posts
            // srl_id and sid to the server instead.
            final ArrayList<String> printTypeList = new ArrayList<>();
            printTypeList.add("直接打印");
            printTypeList.add("云打印");

            new ListDialog(this, "选择打印方式", printTypeList,
                    new ListDialog.OnOkClickListener() {
                        @Override
                        public void onItemClick(int pos) {
                            if (0 == pos) {
                                PrintHelper.instance().printStockOrder(stockOutBean);
                            } else if (1 == pos) {
                                Map<String, Object> param = new HashMap<>();
                                param.put("stockId", stockOutBean.srl_id);
                                param.put("sid", stockOutBean.sid);

                                DJ_API.instance().post(mContext, "business/stock/savePrintProductStockOut", param, String.class,
                                        new VolleyFactory.BaseRequest() {
                                            @Override
                                            public void requestSucceed(int actionCode, Object result) {
                                                handlePrintSent(actionCode, (String) result);
                                            }

                                            public void handlePrintSent(int actionCode, String result) {
                                                Toaster.showMessage(mContext, "已向收银端发送打印请求");
                                            }

                                            @Override
                                            public void requestFailed(int actionCode, String errorMessage) {
                                            }
                                        }, true);
                            }
                        }
                    }).show();
        }
    }

    /**
     * Posts the current bean to "supplierReturn/addReturnList" for both a new submit and an edit
     * save. productDetails is refreshed from the adapter first, so removed or edited rows are
     * included.
     */
    private void saveReturn(final boolean isAdd) {
        stockOutBean.productDetails = productAdapter.getBeanList();
        DJ_API.instance().post(mContext, "supplierReturn/addReturnList", stockOutBean, String.class,
                new VolleyFactory.BaseRequest() {
                    @Override
                    public void requestSucceed(int actionCode, Object result) {
                        handleSaved(actionCode, (String) result);
                    }

                    public void handleSaved(int actionCode, String result) {
                        // Once a new order is accepted, the stored draft for this store is deleted
                        // so the next open starts blank.
                        if (isAdd) {
                            PreferenceStore.getInstance(mContext).remove("StockOutBean" + MyApp.getCurrentUser().curStore().id);
                            Toaster.showMessage(mContext, "添加成功");
                            finish();
                        } else {
                            // After an edit is saved the screen returns to view mode; if every row
                            // was removed, it closes instead.
                            Toaster.showMessage(mContext, "修改成功");
                            setEditable(false);
                            if (productAdapter.getCount() == 0) {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void requestFailed(int actionCode, String errorMessage) {
                    }
                }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or one that returns no Intent, leaves the order untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case Config.REQUEST_CODE_PRODUCT_CATEGORY:
            case Config.REQUEST_CODE_PRODUCT_SCAN:
            case Config.REQUEST_CODE_PRODUCT_SEARCH:
                // Returned rows are appended to the adapter's existing list, then the bean and
                // totals are synced. For example, a cart of 2 rows that receives 3 more shows 5
                // rows, with totals summed over all 5.
                ArrayList<StockOutProBean> beanList = (ArrayList<StockOutProBean>) data.getSerializableExtra("stockOutProList");
                productAdapter.addData(beanList);
                stockOutBean.productDetails = productAdapter.getBeanList();
                refreshTotals();
                break;
            case Config.REQUEST_CODE_SUPPLIER:
                NObj_Supplier supplierInfo = (NObj_Supplier) data.getSerializableExtra("SupplierInfo");
                // A null supplier leaves the previous selection and label in place.
                if (supplierInfo != null) {
                    stockOutBean.sup_id = supplierInfo.id;
                    stockOutBean.sup_name = supplierInfo.SupName;
                    stockOutBean.sup_tel = supplierInfo.Tel;
                    supplierText.setText("供货商：" + stockOutBean.sup_name);
                }
                break;
        }
    }

    /**
     * A null stockOutBean means a new order. It is restored from the draft saved under
     * "StockOutBean" plus the current store id, or else created with that store's id and name. A
     * non-null bean means a loaded order, shown read-only.
     */
    private void initDisplay() {
        if (stockOutBean == null) {
            stockOutBean = PreferenceStore.getInstance(mContext).getObject("StockOutBean" + MyApp.getCurrentUser().curStore().id, StockOutBean.class);
            if (stockOutBean == null) {
                stockOutBean = new StockOutBean();
                stockOutBean.sid = MyApp.getCurrentUser().curStore().id;
                stockOutBean.store_name = MyApp.getCurrentUser().curStore().store_name;
            }
            initTitle(true, stockOutBean.store_name, "分类");
            layoutSearch.setVisibility(View.VISIBLE);
            srlText.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
            // A draft with no supplier name shows a placeholder label instead of an empty one.
            supplierText.setText("供货商：" + (FormatUtils.isEmpty(stockOutBean.sup_name) ? "未知供货商" : stockOutBean.sup_name));
            supplierText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.edit_supplier_ico, 0);
            totalNumText.setText(FormatUtils.buildCheckTotalText(mContext, "总数量：", FormatUtils.toPlainString(stockOutBean.total)));
            totalMoneyText.setText(FormatUtils.buildCheckTotalText(mContext, "总金额：", FormatUtils.formatCurrencyString(stockOutBean.amount)));
            productAdapter.setData(stockOutBean.productDetails);
            productAdapter.setDeletable(true);
            submitButton.setVisibility(View.VISIBLE);
            // Tapping a row opens StockOutDialog on the adapter's own item. OK redraws the list
            // and recomputes totals; cancel only redraws.
            productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    new StockOutDialog(mContext, "确定", productAdapter.getItem(pos), new StockOutDialog.OnOkClickListener() {
                        @Override
                        public void onOkClick(StockOutProBean bean) {
                            productAdapter.notifyDataSetChanged();
                            refreshTotals();
                        }
                        @Override
                        public void onCancelClick(StockOutProBean bean) {
                            productAdapter.notifyDataSetChanged();
                        }
                    }).show();
                }
            });
        } else {
            // View mode shows the order number and date, hides the search row, and lets
            // setEditable choose the buttons by status.
            initTitle(true, stockOutBean.store_name, R.mipmap.ico_print);
            layoutSearch.setVisibility(View.GONE);
            srlText.setText("退货单号：" + stockOutBean.srl);
            dateText.setText("日期：" + stockOutBean.add_date);
            supplierText.setText("供货商：" + stockOutBean.sup_name);
            totalNumText.setText(FormatUtils.buildCheckTotalText(mContext, "总数量：", FormatUtils.toPlainString(stockOutBean.total)));
            totalMoneyText.setText(FormatUtils.buildCheckTotalText(mContext, "总金额：", FormatUtils.formatCurrencyString(stockOutBean.amount)));
            productAdapter.setData(stockOutBean.productDetails);
            setEditable(false);
        }
    }

    /**
     * Recomputes from the adapter, not the bean. total is the sum of qty, so rows of qty 2 and 3
     * give 5. amount adds DecimalUtils.multiply2 of each row's qty and price, and is stored as the
     * double's string form, so 7.5 becomes "7.5".
     */
    private void refreshTotals() {
        double amount = 0;
        int total = 0;
        for (StockOutProBean bean : productAdapter.getBeanList()) {
            amount += DecimalUtils.multiply2(bean.qty + "", bean.price);
            total += bean.qty;
        }
        stockOutBean.total = total;
        stockOutBean.amount = amount + "";
        totalNumText.setText(FormatUtils.buildCheckTotalText(mContext, "总数量: ", FormatUtils.toPlainString(stockOutBean.total)));
        totalMoneyText.setText(FormatUtils.buildCheckTotalText(mContext, "总金额: ", FormatUtils.formatCurrencyString(stockOutBean.amount)));
    }

    /**
     * true turns on the editing controls shared by new and edit mode. false builds the read-only
     * view and picks the action buttons by status.
     */
    private void setEditable(boolean editable) {
        if (editable) {
            layoutSearch.setVisibility(View.VISIBLE);
            supplierText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.edit_supplier_ico, 0);
            supplierText.setEnabled(true);
            productAdapter.setDeletable(true);
            editButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            accountButton.setVisibility(View.GONE);
            pickupButton.setVisibility(View.GONE);
            // Row editing is attached only while editable; the false branch removes it by passing
            // null.
            productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    new StockOutDialog(mContext, "确定", productAdapter.getItem(pos), new StockOutDialog.OnOkClickListener() {
                        @Override
                        public void onOkClick(StockOutProBean bean) {
                            productAdapter.notifyDataSetChanged();
                            refreshTotals();
                        }

                        @Override
                        public void onCancelClick(StockOutProBean bean) {
                            productAdapter.notifyDataSetChanged();
                        }
                    }).show();
                }
            });
        } else {
            // Status 0 shows edit and pick-up. Status 1 shows only the settle button, which is
            // relabelled and disabled when account_type is 2. For any other status the action
            // buttons keep their current visibility.
            if (stockOutBean.status == 0) {
                editButton.setVisibility(View.VISIBLE);
                accountButton.setVisibility(View.GONE);
                pickupButton.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
            } else if (stockOutBean.status == 1) {
                editButton.setVisibility(View.GONE);
                accountButton.setVisibility(View.VISIBLE);
                pickupButton.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                if (stockOutBean.account_type == 2) {
                    accountButton.setText("已结");
                    accountButton.setEnabled(false);
                }
            }
            layoutSearch.setVisibility(View.GONE);
            supplierText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            supplierText.setEnabled(false);
            productAdapter.setDeletable(false);
            saveButton.setVisibility(View.GONE);
            productList.setOnItemClickListener(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so leaving always passes through handleExit.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handleExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleExit() {
        // In new mode, a cart with rows asks before leaving and saves itself as this store's draft
        // on confirm, while an empty cart deletes the draft. Edit mode keeps nothing locally and
        // just closes.
        if (!editMode) {
            if (stockOutBean.productDetails.size() > 0) {
                new ConfirmDialog(mContext, "是否退出退货车", new BaseFragmentDialog.DialogListener() {
                    @Override
                    public void onOkClick() {
                        PreferenceStore.getInstance(mContext).putObject("StockOutBean" + MyApp.getCurrentUser().curStore().id, stockOutBean);
                        finish();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).show();
            } else {
                PreferenceStore.getInstance(mContext).remove("StockOutBean" + MyApp.getCurrentUser().curStore().id);
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.act_stockout;
    }
}
