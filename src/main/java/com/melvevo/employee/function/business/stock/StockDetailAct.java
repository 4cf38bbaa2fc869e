/*
 * Shows one stock order (a supplier delivery) and lets staff edit its items, supplier and invoice
 * data, then save it, request settlement, receive the goods or print it. The order arrives through
 * launch as an intent extra. initData either shows it as passed (status -1) or replaces it with
 * the server copy from loadDetail, and both paths end by copying supplier and tax fields into
 * baseSrl. stockSrl is the working order and the adapter holds its item list: each add, delete or
 * returned result pushes the adapter list back into stockSrl.detailList and recalculates totals.
 * Child screens for search, scanning, checking, suppliers, new products and photos report back
 * through onActivityResult, which merges their results into stockSrl, baseSrl and the adapter.
 */
package com.melvevo.employee.function.business.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_PageProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductMin4Stock;
import com.melvevo.employee.comm.bean.NObj_ProductStockDetail;
import com.melvevo.employee.comm.bean.NObj_ProductStockSrl;
import com.melvevo.employee.comm.bean.NObj_Supplier;
import com.melvevo.employee.comm.bean.NObj_SupplierAccountInfo;
import com.melvevo.employee.comm.bean.Obj_ProductStorageSrl;
import com.melvevo.employee.comm.bean.UploadImageBean;
import com.melvevo.employee.comm.bean.business.ProductQueryReq;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.dialog.ListDialog;
import com.melvevo.employee.comm.dialog.StockDialog;
import com.melvevo.employee.comm.helper.Config;
import com.melvevo.employee.comm.helper.PrintHelper;
import com.melvevo.employee.function.business.goodsManage.ProductAddAct2;
import com.melvevo.employee.function.business.goodsManage.ProductScanAct;
import com.melvevo.employee.function.business.goodsManage.ProductSearchAct;
import com.melvevo.employee.function.business.stock.adapter.StockDetailAdapter2;
import com.melvevo.employee.function.commAct.image.ImageBrowserActivity;
import com.melvevo.employee.function.commAct.image.PhotoSelectPopup;
import com.melvevo.employee.function.my.supplierManage.SupplierManageAct;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.DecimalUtils;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.StorageUtils;
import com.melvevo.util.Toaster;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Three launch extras, status, typeMode and harvestStatus, decide which buttons show and which
 * endpoint a save posts to.
 */
public class StockDetailAct extends BaseFrgAct {
    private LinearLayout searchLayout;
    private TextView codeText;//编码
    private TextView srlText;//进货单号
    private TextView dateText;//日期
    private TextView supplierText;//供货商
    private TextView totalNumText;//实收数
    private TextView origTotalNumText;//订货数
    private TextView totalMoneyText;//总金额
    private ImageButton codeScanButton;//产品扫描
    private ImageButton codeScanGunButton;//条码枪扫描
    private ListView productList;
    private SimpleDraweeView photoView;//图片
    private Button phoneButton;//打电话
    private Button smsButton;//发短信
    private Button photoButton;//照片
    private Button editButton;//编辑
    private Button saveButton;//保存
    private Button accountButton;//结算
    private Button stockInButton;//收货
    private TextView checkListText;//核对进货单
    private Button taxTypeButton;//发票类型按钮
    private EditText taxValueEdit;//税率
    /**
     * Launch status read in initData, default 0. -1 shows the passed order without a reload and
     * saves through the employee endpoint. 0 adds the print icon to the title. 1 hides the receive
     * and edit buttons.
     */
    private int status;
    /**
     * Screen mode, default 0. 1 hides settlement and keeps supplier and tax locked in edit mode. 2
     * hides the photo, settlement and receive buttons. Modes 0 and 1 show the check-list link
     * unless harvestStatus is 1.
     */
    private int typeMode;
    /**
     * When 1, the check-list link stays hidden in modes 0 and 1, both at start and on entering
     * edit mode.
     */
    private int harvestStatus;

    /**
     * Working order. loadDetail and the check-list result (request 274) replace the whole object,
     * so any reference held to the previous one goes stale.
     */
    private NObj_ProductStockSrl stockSrl;
    /**
     * Holds only store, supplier, invoice type and tax rate. These are the defaults stamped onto
     * new or edited items and sent to child screens as baseParam. It is null until snapshotBaseSrl
     * runs, which for a reloaded order happens after the request succeeds.
     */
    private NObj_ProductStockSrl baseSrl;
    private StockDetailAdapter2 detailAdapter = null;
    /**
     * The index in this list is the invoice_type code, 0 to 3, matching the labels refreshView
     * maps back from the code.
     */
    private ArrayList<String> taxTypes;
    /**
     * Dialog for editing an existing item; opened from a row tap, which is only wired while edit
     * mode is on.
     */
    private StockDialog detailDialog;

    @Override
    protected int initViewId() {
        return R.layout.act_stock_detail;
    }

    @Override
    protected void initView() {
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        codeText = (TextView) findViewById(R.id.tv_code);
        codeScanButton = (ImageButton) findViewById(R.id.ib_code_scan);
        codeScanGunButton = (ImageButton) findViewById(R.id.ib_code_scan_gun);
        // The scan-gun button is shown in every mode, and its result shares the scan request code
        // with the camera scan.
        codeScanGunButton.setVisibility(View.VISIBLE);
        codeScanGunButton.setOnClickListener(this);
        srlText = (TextView) findViewById(R.id.tv_srl);
        dateText = (TextView) findViewById(R.id.tv_date);
        supplierText = (TextView) findViewById(R.id.tv_supplier);
        totalNumText = (TextView) findViewById(R.id.tv_total_num);
        origTotalNumText = (TextView) findViewById(R.id.tv_orig_total_num);
        totalMoneyText = (TextView) findViewById(R.id.tv_total_money);
        taxTypeButton = (Button) findViewById(R.id.asd_tax_type_btn);
        taxValueEdit = (EditText) findViewById(R.id.asd_tax_value);
        productList = (ListView) findViewById(R.id.lv_product);
        photoView = (SimpleDraweeView) findViewById(R.id.iv_photo);
        phoneButton = (Button) findViewById(R.id.btn_phone);
        smsButton = (Button) findViewById(R.id.btn_sms);
        photoButton = (Button) findViewById(R.id.btn_photo);
        editButton = (Button) findViewById(R.id.btn_edit);
        saveButton = (Button) findViewById(R.id.btn_save);
        accountButton = (Button) findViewById(R.id.btn_account);
        stockInButton = (Button) findViewById(R.id.btn_stockin);
        checkListText = (TextView) findViewById(R.id.tv_check_stock_list);


        codeText.setOnClickListener(this);
        codeScanButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        stockInButton.setOnClickListener(this);
        checkListText.setOnClickListener(this);
        supplierText.setOnClickListener(this);
        taxTypeButton.setOnClickListener(this);
        // taxFilter caps input at two decimal places, and the watcher below caps the value at 100.
        taxValueEdit.setFilters(new InputFilter[]{taxFilter});
        taxValueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = taxValueEdit.getText().toString();
                if (!txt.isEmpty()) {
                    try {
                        // A value over 100 drops the last character: 100 followed by 1 gives 1001,
                        // which becomes 100. setText runs this watcher again and that second pass
                        // stores the shortened value, so this pass returns without storing.
                        if (DecimalUtils.parseDouble(txt) > 100.0) {
                            taxValueEdit.setText(s.toString().substring(0, txt.length() - 1));
                            return;
                        }
                    } catch (Exception e) {
                        txt = "0";
                    }

                    // baseSrl is only built once the order has been shown, so it can still be
                    // null here.
                    if (baseSrl != null) {
                        baseSrl.tax_rate = txt;
                    }
                    // refreshView's setText also runs this watcher, so loading an order writes its
                    // own rate back to stockSrl. An empty field leaves the stored rate unchanged.
                    stockSrl.tax_rate = txt;
                }
            }
        });

        // Deleting a row only changes the adapter, so the listener copies the list back into the
        // order and recomputes both totals.
        detailAdapter = new StockDetailAdapter2(mContext, new StockDetailAdapter2.OnDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                stockSrl.detailList = detailAdapter.getBeanList();
                recalcTotals();
            }
        });
        productList.setAdapter(detailAdapter);
    }

    @Override
    protected void initData() {
        // Reads the order and the three mode extras written by launch; missing ints default to 0.
        stockSrl = (NObj_ProductStockSrl) getIntent().getSerializableExtra(NObj_ProductStockSrl.class.getName());
        status = getIntent().getIntExtra("status", 0);
        typeMode = getIntent().getIntExtra("typeMode", 0);
        harvestStatus = getIntent().getIntExtra("harvestStatus", 0);

        // Status 1 hides receive and edit before any load; the order's own status can hide them
        // again further down.
        if (status == 1) {
            stockInButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        }

        // Mode 0 keeps settlement visible and mode 1 hides it. Mode 2 drops photo, settlement and
        // receive, and leaves the check-list link as the layout set it.
        if (typeMode == 0) {
            if (harvestStatus != 1)
                checkListText.setVisibility(View.VISIBLE);
            else
                checkListText.setVisibility(View.GONE);
        } else if (typeMode == 1)
        {
            accountButton.setVisibility(View.GONE);
            if (harvestStatus != 1)
                checkListText.setVisibility(View.VISIBLE);
            else
                checkListText.setVisibility(View.GONE);
        } else if (typeMode == 2)
        {
            photoView.setVisibility(View.GONE);
            photoButton.setVisibility(View.GONE);
            accountButton.setVisibility(View.GONE);
            stockInButton.setVisibility(View.GONE);
        }

        // Any status other than -1 reloads the full order from the server. The -1 path shows the
        // passed object as it is and builds baseSrl from it.
        if (status != -1) {
            loadDetail();
        } else {
            refreshView();
            snapshotBaseSrl();

            // account_type 2 shows settled and 3 shows settling; both disable the settle button.
            // The same rules run in loadDetail's success handler.
            if (stockSrl.account_type == 2) {
                accountButton.setText("已结");
                accountButton.setEnabled(false);
            }
            if (stockSrl.account_type == 3) {
                accountButton.setText("结算中");
                accountButton.setEnabled(false);
            }

            // Order status 1 or 2 locks the items: no edit button, no receive button and no delete
            // icons.
            if (stockSrl.status == 1 || stockSrl.status == 2) {
                editButton.setVisibility(View.GONE);
                stockInButton.setVisibility(View.GONE);
                detailAdapter.setShowDelete(false);
            }
        }

        taxTypes = new ArrayList<>();
        taxTypes.add("其它");
        taxTypes.add("增值税");
        taxTypes.add("普通税");
        taxTypes.add("收据");

        // Start read-only. Invoice type, tax rate and supplier are disabled and lose their edit
        // icons until setEditMode(true) turns them on for modes other than 1.
        taxTypeButton.setEnabled(false);
        taxTypeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        taxValueEdit.setEnabled(false);
        supplierText.setEnabled(false);
        supplierText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Copies the supplier, invoice and tax fields of the order into a fresh baseSrl.
     */
    private void snapshotBaseSrl() {
        baseSrl = new NObj_ProductStockSrl();
        baseSrl.sid = stockSrl.sid;
        baseSrl.store_name = stockSrl.store_name;
        baseSrl.sup_id = stockSrl.sup_id;
        baseSrl.sup_name = stockSrl.sup_name;
        baseSrl.sup_tel = stockSrl.sup_tel;
        baseSrl.invoice_type = stockSrl.invoice_type;
        baseSrl.tax_rate = stockSrl.tax_rate;
    }

    /**
     * Fetches the full order by id. On success it replaces stockSrl, redraws, applies the
     * settlement and status locks, then takes the baseSrl snapshot. Nothing is sent when stockSrl
     * is null, and a failed request changes nothing, so baseSrl stays as it was.
     */
    private void loadDetail() {
        if (stockSrl != null) {
            Map<String, String> param = new HashMap<>();
            param.put("stockId", String.valueOf(stockSrl.id));
            DJ_API.instance().post(mContext,
                    "business/stock/getProductStockSrlDetailByid",
                    param,
                    NObj_ProductStockSrl.class,
                    new VolleyFactory.BaseRequest() {
                        @Override
                        public void requestSucceed(int what, Object result) {
                            handleDetail(what, (NObj_ProductStockSrl) result);
                        }

                        public void handleDetail(int what, NObj_ProductStockSrl result) {
                            // The server copy replaces the passed object entirely, including its
                            // item list.
                            stockSrl = result;
                            refreshView();

                            if (stockSrl.account_type == 2) {
                                accountButton.setText("已结");
                                accountButton.setEnabled(false);
                            }
                            if (stockSrl.account_type == 3) {
                                accountButton.setText("结算中");
                                accountButton.setEnabled(false);
                            }

                            if (stockSrl.status == 1 || stockSrl.status == 2) {
                                editButton.setVisibility(View.GONE);
                                stockInButton.setVisibility(View.GONE);
                                detailAdapter.setShowDelete(false);
                            }
                            // The snapshot is taken last, after the server fields are in place, so
                            // baseSrl reflects the loaded supplier and tax.
                            snapshotBaseSrl();
                        }

                        @Override
                        public void requestFailed(int what, String errorMsg) {
                        }
                    }, true);
        }
    }

    /**
     * Limits the tax rate to two decimals by looking at the text already in the field. With dest
     * "5.12" the fraction has two digits, so len is 1 and a typed "3" is cut to zero characters
     * and rejected. With "5.1", len is 0 and the character is kept.
     */
    private InputFilter taxFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source means a deletion, which is always allowed.
            if ("".equals(source.toString())) {
                return null;
            }

            String value = dest.toString();
            String[] arrays = value.split("\\.");
            if (arrays.length > 1) {
                int v = (arrays[1].length());
                int len = v + 1 - 2;
                //已有两位小数时截去新输入的字符
                if (len > 0) {
                    // Math.max keeps the end at or above start, so a longer insert becomes empty
                    // rather than an inverted range.
                    return source.subSequence(start, Math.max(start, end - len));
                } else {
                    return null;
                }
            }
            return null;
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                // Search screen in select mode 5, given the current items as origStockList. Its
                // picked items come back under REQUEST_CODE_PRODUCT_SEARCH and are handed to the
                // adapter in onActivityResult.
                Intent i = new Intent(mContext, ProductSearchAct.class);
                i.putExtra("baseParam", baseSrl);
                i.putExtra("selectMode", 5);
                i.putExtra("sid", stockSrl.sid);
                i.putExtra("origStockList", detailAdapter.getBeanList());//获取已经添加过的商品
                startActivityForResult(i, Config.REQUEST_CODE_PRODUCT_SEARCH);
                break;
            case R.id.ib_code_scan:
                // Camera scan; its result is merged the same way as search results.
                Intent j = new Intent(mContext, ProductScanAct.class);
                j.putExtra("scanMode", 1);
                j.putExtra("sid", stockSrl.sid);
                j.putExtra("baseParam", baseSrl);
                j.putExtra("origStockList", detailAdapter.getBeanList());//获取已经添加过的商品
                startActivityForResult(j, Config.REQUEST_CODE_PRODUCT_SCAN);
                break;
            case R.id.ib_code_scan_gun:
                Intent scanGun = new Intent(mContext, ScanGunStockAct.class);
                scanGun.putExtra("baseParam", baseSrl);
                scanGun.putExtra("origStockList", detailAdapter.getBeanList());//获取已经添加过的商品
                startActivityForResult(scanGun, Config.REQUEST_CODE_PRODUCT_SCAN);
                break;
            case R.id.btn_phone:
                // ACTION_DIAL only opens the dialer with the supplier number filled in; it does
                // not place the call.
                Intent callintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + stockSrl.sup_tel));
                startActivity(callintent);
                break;
            case R.id.btn_sms:

                Intent smsintent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + stockSrl.sup_tel));
                startActivity(smsintent);
                break;
            case R.id.iv_photo:
                // With no counterfoil image stored there is nothing to browse.
                if (FormatUtils.isEmpty(stockSrl.counterfoil_url)) {
                    break;
                }
                Intent intent = new Intent(mContext, ImageBrowserActivity.class);
                // The full image address is domain plus url, the same join used by refreshView and
                // the upload handler.
                intent.putExtra("IMAGELIST", new String[]{stockSrl.counterfoil_domain + stockSrl.counterfoil_url});
                intent.putExtra("IMAGEINDEX", 0);
                startActivity(intent);
                break;
            case R.id.btn_photo:
                new PhotoSelectPopup(mContext).show(view);
                break;
            case R.id.btn_edit:
                setEditMode(true);
                break;
            case R.id.btn_save:
                saveStock(true);
                break;
            case R.id.btn_account:
                Map<String, String> params = new HashMap<>();
                params.put("stockId", String.valueOf(stockSrl.id));
                // Requests settlement for this order by id. Success hands the server's account
                // info to onAccountLocked, and failure shows the server message.
                DJ_API.instance().post(mContext,
                        "business/stock/updateApplySupplierAccountLock",
                        params,
                        NObj_SupplierAccountInfo.class,
                        new VolleyFactory.BaseRequest() {
                            @Override
                            public void requestSucceed(int what, Object result) {
                                handleAccount(what, (NObj_SupplierAccountInfo) result);
                            }

                            public void handleAccount(int what, NObj_SupplierAccountInfo result) {
                                onAccountLocked(result);
                            }

                            @Override
                            public void requestFailed(int what, String errorMsg) {
                                Toast.makeText(StockDetailAct.this, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }, true);
                break;
            case R.id.btn_stockin:
                // Nothing to receive when the order has no items.
                if (stockSrl.detailList.size() == 0) {
                    return;
                }
                // Unchecked items change the prompt. While any remain, the cancel button becomes a
                // shortcut to the check screen instead of a plain cancel.
                int uncheckCount = countUnchecked();
                String msg = "";
                String cancelText = "";
                if (uncheckCount > 0) {
                    msg = "您还有" + uncheckCount + "件商品未核单，确定要收货吗？";
                    cancelText = "核单";
                } else {
                    msg = "核单完成，确定要收货吗？";
                    cancelText = "取消";
                }

                new ConfirmDialog(mContext, "确认收货吗？", msg, "收货", cancelText, new BaseFragmentDialog.DialogListener() {

                    @Override
                    public void onOkClick() {
                        // Confirming sends the whole order to the stock-in endpoint, which closes
                        // the screen on success.
                        submitStockIn();
                    }

                    @Override
                    public void onCancelClick() {
                        // uncheckCount was taken before the dialog opened; if it was above zero,
                        // cancel opens the check screen.
                        if (uncheckCount > 0) {//没有全部check收货的，显示核单页面
                            checkListText.performClick();
                        }
                    }

                }).show();
                break;
            // Print choice for this order. Direct print hands the order to PrintHelper, and cloud
            // print asks the server to send a print request to the cashier side.
            case R.id.ib_title_right:
                final ArrayList<String> modeList = new ArrayList<>();
                modeList.add("直接打印");
                modeList.add("云打印");
                new ListDialog(this, "选择打印方式", modeList, new ListDialog.OnOkClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            PrintHelper.instance().printStockOrder(stockSrl);
                        } else if (1 == position) {
                            // Cloud print sends both the order id and its store id.
                            Map<String, String> param = new HashMap<>();
                            param.put("stockId", String.valueOf(stockSrl.id));
                            param.put("sid", String.valueOf(stockSrl.sid));
                            DJ_API.instance().post(mContext,
                                    "business/stock/savePrintProductStock",
                                    param,
                                    String.class,
                                    new VolleyFactory.BaseRequest() {
                                        @Override
                                        public void requestSucceed(int what, Object result) {
                                            handlePrint(what, (String) result);
                                        }

                                        public void handlePrint(int what, String result) {
                                            Toaster.showMessage(mContext, "已向收银端发送打印请求");
                                        }

                                        @Override
                                        public void requestFailed(int what, String errorMsg) {

                                        }
                                    }, true);
                        }
                    }
                }).show();
                break;
            case R.id.tv_check_stock_list://核对进货单
                // Opens the check screen with the full order. Request 274 returns a checked copy,
                // which replaces stockSrl.
                Intent checkStock = new Intent(mContext, ScanGunStockAct.class);
                checkStock.putExtra("baseParam", baseSrl);
                checkStock.putExtra("title", "核对进货单");
                checkStock.putExtra("NObj_ProductStockSrl", stockSrl);
                startActivityForResult(checkStock, 274);
                break;
            case R.id.tv_supplier:

                // Settled orders keep their supplier. The label is only clickable in edit mode,
                // because initData and setEditMode(false) disable it.
                if (stockSrl == null || stockSrl.account_type == 2)//已结算的单子不可更换供货商
                {
                    return;
                }
                Intent intent2 = new Intent(mContext, SupplierManageAct.class);
                intent2.putExtra("SelectMode", true);
                startActivityForResult(intent2, Config.REQUEST_CODE_SUPPLIER);
                break;
            case R.id.asd_tax_type_btn:
                // The picked position is stored as invoice_type on both the order and baseSrl, so
                // items stamped later take the new type.
                new ListDialog(mContext, taxTypes, new ListDialog.OnOkClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        taxTypeButton.setText(taxTypes.get(position));
                        baseSrl.invoice_type = position;
                        stockSrl.invoice_type = position;
                    }
                }).show();
                break;
        }
    }

    /**
     * Sends the order, with the adapter's items, as the single entry of srlList. Status -1 orders
     * go to the employee endpoint and all others to the supplier storage endpoint. editMode true
     * is the Save button, and false is the silent save after an item is added. The response body
     * is not applied to stockSrl.
     */
    private void saveStock(final boolean editMode) {
        // The adapter's list is pulled first so that deletions and edits made in the list are
        // included.
        stockSrl.detailList = detailAdapter.getBeanList();

        ArrayList<NObj_ProductStockSrl> srlList = new ArrayList<NObj_ProductStockSrl>();
        srlList.add(stockSrl);

        Obj_ProductStorageSrl srl = new Obj_ProductStorageSrl();
        srl.srlList = srlList;

        DJ_API.instance().post(mContext,
                status != -1 ? "business/stock/submitSupplierStorage" : "business/stock/submitEmployeeStock",
                srl,
                NObj_ProductStockSrl.class,
                new VolleyFactory.BaseRequest() {
                    @Override
                    public void requestSucceed(int what, Object result) {
                        handleSave(what, (NObj_ProductStockSrl) result);
                    }

                    public void handleSave(int what, NObj_ProductStockSrl result) {
                        if (editMode)//点击保存时提示修改成功，新增商品后的自动保存不提示
                        {
                            Toaster.showMessage(mContext, "修改成功");
                            // When every item has been deleted there is nothing left to show, so
                            // the screen closes instead of leaving edit mode.
                            if (detailAdapter.getCount() == 0) {
                                finish();
                                return;
                            }
                            setEditMode(false);
                        }
                    }

                    @Override
                    public void requestFailed(int what, String errorMsg) {
                        Toast.makeText(StockDetailAct.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }, true);
    }

    /**
     * Wraps the order the same way as saveStock but posts to the stock-in endpoint. Success closes
     * the screen, and failure shows the server message and leaves it open.
     */
    private void submitStockIn() {
        stockSrl.detailList = detailAdapter.getBeanList();

        ArrayList<NObj_ProductStockSrl> srlList = new ArrayList<NObj_ProductStockSrl>();
        srlList.add(stockSrl);

        Obj_ProductStorageSrl srl = new Obj_ProductStorageSrl();
        srl.srlList = srlList;

        DJ_API.instance().post(mContext,
                "business/stock/submitStockInSupplierStorage",
                srl,
                NObj_ProductStockSrl.class,
                new VolleyFactory.BaseRequest() {
                    @Override
                    public void requestSucceed(int what, Object result) {
                        handleSubmit(what, (NObj_ProductStockSrl) result);
                    }

                    public void handleSubmit(int what, NObj_ProductStockSrl result) {
                        Toaster.showMessage(mContext, "收货成功");
                        finish();
                    }

                    @Override
                    public void requestFailed(int what, String errorMsg) {
                        Toast.makeText(StockDetailAct.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }, true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored here, before the switch, for every request
        // code.
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri imageUri;
        switch (requestCode) {
            case Config.REQUEST_CODE_SUPPLIER:
                if (Activity.RESULT_OK != resultCode) {
                    return;
                }
                NObj_Supplier supplierInfo = (NObj_Supplier) data.getSerializableExtra("SupplierInfo");
                if (supplierInfo != null) {
                    // The new supplier goes into both the order and baseSrl, so items added or
                    // tapped later carry it. Items already in the list keep their stored supplier
                    // until they are edited.
                    stockSrl.sup_id = supplierInfo.id;
                    stockSrl.sup_name = supplierInfo.SupName;
                    stockSrl.sup_tel = supplierInfo.Tel;
                    supplierText.setText("供货商：" + stockSrl.sup_name + " ");
                    baseSrl.sup_id = stockSrl.sup_id;
                    baseSrl.sup_name = stockSrl.sup_name;
                    baseSrl.sup_tel = stockSrl.sup_tel;
                }
                break;
            case Config.REQUEST_CODE_PRODUCT_SCAN:
            case Config.REQUEST_CODE_PRODUCT_SEARCH:
                // Hands the returned items to addData, then resyncs the order's list and totals.
                detailAdapter.addData((ArrayList<NObj_ProductStockDetail>) data.getSerializableExtra("productStockDetailList"));
                stockSrl.detailList = detailAdapter.getBeanList();
                recalcTotals();
                break;
            case 274:
                if (RESULT_OK != resultCode) {
                    return;
                }
                // The check screen returns the whole order, which replaces stockSrl.
                stockSrl = (NObj_ProductStockSrl) data.getSerializableExtra("NObj_ProductStockSrl");
                // This local status shadows the field. It is the check screen's result flag, and 0
                // means stop after refreshing the list.
                int status = data.getIntExtra("status", 0);
                if (stockSrl != null) {
                    // The returned list is loaded into the adapter, and the totals are recomputed
                    // from it.
                    detailAdapter.setData(stockSrl.detailList);
                    recalcTotals();
                    if (status == 0) {
                        return;
                    }
                    // Any other flag goes on to receiving. stockInButton.performClick runs the
                    // btn_stockin branch of onClick, so its confirmation dialog still appears.
                    final int uncheckCount = countUnchecked();
                    if (uncheckCount > 0) {
                        new ConfirmDialog(mContext, "核单提醒", "您有" + uncheckCount + "个商品未核单，是否要将未核单商品的实收数置为0？", "确定", "取消", new BaseFragmentDialog.DialogListener() {

                            @Override
                            public void onOkClick() {
                                // Unchecked items are zeroed and marked checked first, so the
                                // receive prompt that follows reports the check as complete.
                                markUncheckedZero();
                                stockInButton.performClick();
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        }).show();
                    } else {
                        stockInButton.performClick();
                    }
                }
                break;
            case Config.REQUEST_CODE_ADD_NEW_GOODS://新增商品
                if (RESULT_OK == resultCode) {
                    // The new product's code is queried again so the product can be offered as an
                    // item of this order.
                    String code = data.getStringExtra("code").trim();
                    if (!TextUtils.isEmpty(code)) {
                        queryProductByCode(code);
                    }
                }
                break;
            case 310:
            case 320:
                // Without a returned URI the image is taken from temp_image.jpg, created through
                // StorageUtils; otherwise the returned URI is used.
                if (data == null || data.getData() == null) {
                    File file = StorageUtils.createImageFile(mContext, "temp_image.jpg");
                    imageUri = Uri.fromFile(file);
                } else {
                    imageUri = data.getData();
                }
                if (imageUri == null) {
                    break;
                }
                // Uploads the image. On success it stores domain and url in stockSrl and shows the
                // image; the stored fields are sent with the order on the next save or stock-in.
                DJ_API.instance().postImage(mContext,
                        4,
                        "file/upload",
                        StorageUtils.getPathFromUri(mContext, imageUri),
                        UploadImageBean.class,
                        new VolleyFactory.BaseRequest() {
                            @Override
                            public void requestSucceed(int what, Object result) {
                                handleUpload(what, (UploadImageBean) result);
                            }

                            public void handleUpload(int what, UploadImageBean result) {
                                stockSrl.counterfoil_domain = result.domain;
                                stockSrl.counterfoil_url = result.url;
                                photoView.setImageURI(Uri.parse(result.domain + result.url));
                            }

                            @Override
                            public void requestFailed(int what, String errorMsg) {
                            }
                        }, true);
                break;
            case 768:
                // Reloads the order only while the settle button is visible; with no order the
                // screen closes instead.
                if (accountButton.getVisibility() == View.VISIBLE) {
                    if (stockSrl != null) {
                        loadDetail();
                    } else {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Redraws every header field, the item list and the photo from stockSrl. Status 0 gets the
     * title with the print icon, and other statuses get a plain title.
     */
    private void refreshView() {
        if (status == 0) {
            initTitle(true, stockSrl.store_name, R.mipmap.ico_print);
        } else {
            initTitle(true, stockSrl.store_name);
        }
        searchLayout.setVisibility(View.GONE);
        srlText.setText("进货单号：" + stockSrl.srl);
        dateText.setText("日期：" + stockSrl.order_time);
        supplierText.setText("供货商：" + stockSrl.sup_name);
        totalNumText.setText(FormatUtils.buildCheckTotalText(mContext, "实收数：", FormatUtils.identity(stockSrl.stock_num)));
        origTotalNumText.setText(FormatUtils.buildCheckTotalText(mContext, "订货数：", FormatUtils.identity(stockSrl.orig_stock_sum)));
        totalMoneyText.setText(FormatUtils.buildCheckTotalText(mContext, "总金额：", FormatUtils.formatCurrencyString(stockSrl.total_real_pay) + "(供货商担负 " + stockSrl.supplier_paid + ")"));
        // Invoice codes 0 to 3 map to the labels in taxTypes order; any other code shows as
        // unknown.
        String invoiceType = stockSrl.invoice_type == 0 ? "其它" : stockSrl.invoice_type == 1 ? "增值税" : stockSrl.invoice_type == 2 ? "普通税" : stockSrl.invoice_type == 3 ? "收据" : "未知";
        taxTypeButton.setText(invoiceType);
        // setText here also fires the tax watcher, which writes the same rate back into stockSrl.
        taxValueEdit.setText(stockSrl.tax_rate);
        detailAdapter.setData(stockSrl.detailList);
        photoView.setImageURI(Uri.parse(stockSrl.counterfoil_domain + stockSrl.counterfoil_url));
        phoneButton.setVisibility(View.VISIBLE);
        smsButton.setVisibility(View.VISIBLE);
    }

    /**
     * Recomputes received quantity and total money from the adapter rows and writes both into
     * stockSrl as strings. Money is stock_num times stock_price, and quantity is stock_num plus
     * giveaway_num, so free items add to quantity but not money. Rows of 3 at 2.5 with 1 free and
     * 2 at 10 give total 7.5 + 20 = 27.5 and num 3 + 1 + 2 = 6, stored as "27.5" and "6.0" because
     * a double joined to "" keeps its decimal point.
     */
    private void recalcTotals() {
        double total = 0, num = 0;
        for (NObj_ProductStockDetail detail : detailAdapter.getBeanList()) {
            total += FormatUtils.parseDoubleOrZero(detail.stock_num)
                    * FormatUtils.parseDoubleOrZero(detail.stock_price);
            num += FormatUtils.parseDoubleOrZero(detail.stock_num) + FormatUtils.parseDoubleOrZero(detail.giveaway_num);
        }
        stockSrl.stock_num = num + "";
        stockSrl.total_real_pay = total + "";
        totalNumText.setText(FormatUtils.buildCheckTotalText(mContext, "实收数：", FormatUtils.identity(stockSrl.stock_num)));
        // The ordered total and the supplier-paid amount are only redisplayed; neither is
        // recomputed here.
        origTotalNumText.setText(FormatUtils.buildCheckTotalText(mContext, "订货数：", FormatUtils.identity(stockSrl.orig_stock_sum)));

        totalMoneyText.setText(FormatUtils.buildCheckTotalText(mContext, "总金额", FormatUtils.formatCurrencyString(stockSrl.total_real_pay) + "(供货商担负 " + FormatUtils.formatCurrencyString(stockSrl.supplier_paid) + ")"));
    }

    private void onAccountLocked(NObj_SupplierAccountInfo result) {
    }

    /**
     * Switches between browsing and editing. On: the search bar, delete icons and Save appear;
     * Edit, settle and receive hide; row taps open StockDialog. Off undoes this and detaches the
     * row listener.
     */
    private void setEditMode(boolean editMode) {
        if (editMode) {
            searchLayout.setVisibility(View.VISIBLE);
            detailAdapter.setShowDelete(true);
            if (typeMode == 0 || typeMode == 1) {
                if (harvestStatus != 1)
                    checkListText.setVisibility(View.VISIBLE);
                else
                    checkListText.setVisibility(View.GONE);
                photoButton.setVisibility(View.VISIBLE);
            }
            editButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            accountButton.setVisibility(View.GONE);
            stockInButton.setVisibility(View.GONE);
            productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped item is restamped with the current supplier, invoice type and tax
                    // rate before editing, so supplier or tax changes reach existing items once
                    // they are opened.
                    NObj_ProductStockDetail detail = detailAdapter.getItem(position);
                    detail.sup_id = baseSrl.sup_id;
                    detail.sup_name = baseSrl.sup_name;
                    detail.sup_tel = baseSrl.sup_tel;
                    detail.invoice_type = baseSrl.invoice_type;
                    detail.tax_rate = baseSrl.tax_rate;

                    detailDialog = new StockDialog(mContext, "确定", detail, new StockDialog.OnOkClickListener() {

                        @Override
                        public void onOkClick(NObj_ProductStockDetail bean) {
                            // Both dialog outcomes hand the returned bean back through addData and
                            // recompute totals.
                            detailAdapter.addData(new ArrayList<NObj_ProductStockDetail>(){{
                                add(bean);
                            }});
                            detailAdapter.notifyDataSetChanged();
                            recalcTotals();
                        }

                        @Override
                        public void onCancelClick(NObj_ProductStockDetail bean) {
                            detailAdapter.addData(new ArrayList<NObj_ProductStockDetail>(){{
                                add(bean);
                            }});
                            detailAdapter.notifyDataSetChanged();
                            recalcTotals();
                        }
                    });
                    detailDialog.show();
                }
            });
            // Mode 1 edits only items; supplier, invoice type and tax rate stay locked.
            if (typeMode != 1) {
                taxTypeButton.setEnabled(true);
                taxTypeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down, 0);
                taxValueEdit.setEnabled(true);
                supplierText.setEnabled(true);
                supplierText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.edit_supplier_ico, 0);
            }
        } else {
            // Leaving edit mode shows receive again for modes 0 and 1 and keeps settlement hidden
            // for mode 0. Mode 2 keeps receive hidden.
            if (typeMode == 0) {
                accountButton.setVisibility(View.GONE);
                stockInButton.setVisibility(View.VISIBLE);
            }
            if (typeMode == 1) {
                stockInButton.setVisibility(View.VISIBLE);
            }
            taxTypeButton.setEnabled(false);
            taxTypeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            taxValueEdit.setEnabled(false);
            supplierText.setEnabled(false);
            supplierText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            searchLayout.setVisibility(View.GONE);
            detailAdapter.setShowDelete(false);
            photoButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
            productList.setOnItemClickListener(null);
        }
    }

    /**
     * Starts this screen with request code 256. The context must be an Activity because of the
     * cast. status, typeMode and harvestStatus become the fields of the same names.
     */
    public static void launch(Context context, NObj_ProductStockSrl stockSrl, int status, int typeMode, int harvestStatus) {
        Intent intent = new Intent(context, StockDetailAct.class);
        intent.putExtra(NObj_ProductStockSrl.class.getName(), stockSrl);
        intent.putExtra("status", status);
        intent.putExtra("typeMode", typeMode);
        intent.putExtra("harvestStatus", harvestStatus);
        ((Activity) context).startActivityForResult(intent, 256);
    }

    /**
     * Dialog for a product being added from a queried code, kept apart from detailDialog.
     */
    private StockDialog stockDialog;

    //商品码不在进货单中时，有权限则提示新增该商品
    private void promptAddProduct(final String code) {
        // Only users whose can_add_product is nonzero may create the product; others get a toast.
        // Creating it returns through REQUEST_CODE_ADD_NEW_GOODS, which queries the code again.
        // Declining opens the check screen.
        if (MyApp.getCurrentUser().can_add_product != 0) {
            new ConfirmDialog(mContext, "此商品码不在此次进货单中，是否新增该商品?", new BaseFragmentDialog.DialogListener() {

                @Override
                public void onOkClick() {
                    Intent intent = new Intent(mContext, ProductAddAct2.class);
                    intent.putExtra("code", code);
                    intent.putExtra("editMode", false);
                    startActivityForResult(intent, Config.REQUEST_CODE_ADD_NEW_GOODS);
                }

                @Override
                public void onCancelClick() {
                    checkListText.performClick();
                }

            }).show();
        } else {
            Toaster.showMessage(mContext, "此商品码不存在，请用店长版添加");
        }
    }

    /**
     * Counts items whose local_is_check_stock is false. Any exception, such as a null list, ends
     * the loop and returns the count reached so far.
     */
    private int countUnchecked() {
        int num = 0;
        try {
            for (int i = 0; i < detailAdapter.getData().size(); i++) {
                if (!detailAdapter.getData().get(i).local_is_check_stock) {
                    num++;
                }
            }
        } catch (Exception e) {
        }
        return num;
    }

    /**
     * Treats each unchecked item as not received. Quantity and free quantity become "0.000" and
     * the item is marked checked, so a following countUnchecked returns 0.
     */
    private void markUncheckedZero() {
        if (detailAdapter.getData().size() > 0) {
            for (int i = 0; i < detailAdapter.getData().size(); i++) {
                if (!detailAdapter.getData().get(i).local_is_check_stock) {
                    detailAdapter.getItem(i).stock_num = "0.000";
                    detailAdapter.getItem(i).giveaway_num = "0.000";
                    detailAdapter.getItem(i).local_is_check_stock = true;
                }
            }
            detailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Code of the latest query; the response handler reads this field rather than the argument.
     */
    private String queryCode = "";//扫描商品编码

    /**
     * Looks the code up on the server. No match offers to create the product, and a match offers
     * to add the first result to this order. A failed request asks the user to rescan once the
     * network works.
     */
    private void queryProductByCode(String code) {
        queryCode = code;
        ProductQueryReq queryReq = new ProductQueryReq();
        queryReq.queryProductCode = queryCode;
        DJ_API.instance().post(mContext,
                "business/queryProductInfoPage",
                queryReq,
                NObj_PageProductApp.class,
                new VolleyFactory.BaseRequest() {
                    @Override
                    public void requestSucceed(int what, Object result) {
                        handleProduct(what, (NObj_PageProductApp) result);
                    }

                    public void handleProduct(int what, final NObj_PageProductApp result) {
                        // With no products for the code, the create-product prompt receives the
                        // code kept in queryCode.
                        if (result.getProductList().size() == 0) {
                            promptAddProduct(queryCode);
                        } else {
                            if (result != null && result.rows.size() > 0) {
                                new ConfirmDialog(mContext, "扫描到新商品不在进货单中，是否添加到进货单中？", new BaseFragmentDialog.DialogListener() {

                                    @Override
                                    public void onOkClick() {
                                        addStockDetail(result.rows.get(0).toProductMin4Stock());
                                    }

                                    @Override
                                    public void onCancelClick() {
                                    }
                                }).show();
                            }
                        }
                    }

                    @Override
                    public void requestFailed(int what, String errorMsg) {
                        Toast.makeText(StockDetailAct.this, "获取商品信息失败，请确保网络正常后，重新扫描获取！", Toast.LENGTH_SHORT).show();
                    }
                }, true);
    }

    /**
     * Builds an item from the product, stamps it with baseSrl's supplier, invoice type and tax
     * rate, and lets the user adjust it in StockDialog. Confirming marks it checked, adds it,
     * recomputes totals and runs the silent save, which neither toasts nor leaves edit mode.
     * Cancelling drops the item.
     */
    private void addStockDetail(NObj_ProductMin4Stock productMin4Stock) {
        NObj_ProductStockDetail bean = productMin4Stock.toProductStockDetail();
        bean.sup_id = baseSrl.sup_id;
        bean.sup_name = baseSrl.sup_name;
        bean.sup_tel = baseSrl.sup_tel;
        bean.invoice_type = baseSrl.invoice_type;
        bean.tax_rate = baseSrl.tax_rate;

        stockDialog = new StockDialog(mContext, "确定", bean, new StockDialog.OnOkClickListener() {

            @Override
            public void onOkClick(NObj_ProductStockDetail bean) {
                bean.local_is_check_stock = true;
                detailAdapter.addData(bean);
                recalcTotals();
                saveStock(false);
            }

            @Override
            public void onCancelClick(NObj_ProductStockDetail bean) {
            }
        });

        stockDialog.show();
    }
}
