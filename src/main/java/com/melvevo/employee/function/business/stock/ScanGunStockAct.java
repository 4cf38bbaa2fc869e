/*
 * Lets a user enter stock-in lines one product at a time, by scanning or typing a barcode, and
 * returns them to the screen that opened it. Without an "NObj_ProductStockSrl" extra it works in
 * list mode: found products are looked up through ProductStockMgr and collected in
 * stockDetailList. With that extra it works in order mode: codes are matched against the order's
 * detailList first, then queried remotely, and that list is edited in place. Each lookup fills the
 * shared currentDetail, copies the supplier and invoice fields from baseStockSrl and shows the
 * line through showDetail. The Next button and finishing both call validateAndFill to copy the
 * form back into currentDetail before it is stored. The searching flag keeps a second lookup from
 * starting while one is still open.
 */
package com.melvevo.employee.function.business.stock;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.AppLog;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.CheckStockBean;
import com.melvevo.employee.comm.bean.NObj_PageProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductMin4Stock;
import com.melvevo.employee.comm.bean.NObj_ProductPkgMin4Stock;
import com.melvevo.employee.comm.bean.NObj_ProductStockDetail;
import com.melvevo.employee.comm.bean.NObj_ProductStockSrl;
import com.melvevo.employee.comm.bean.business.ProductQueryReq;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.dialog.DatePickerDialog;
import com.melvevo.employee.comm.dialog.ListDialog;
import com.melvevo.employee.comm.dialog.ListDialogG;
import com.melvevo.employee.comm.dialog.StockCheckDialog;
import com.melvevo.employee.comm.func.ProductStockMgr;
import com.melvevo.employee.comm.helper.Config;
import com.melvevo.employee.function.business.goodsManage.ProductAddAct2;
import com.melvevo.employee.function.business.goodsManage.ProductScanAct;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Only one line is edited at a time, in currentDetail; everything typed into the form stays on
 * screen until validateAndFill copies it into that object.
 */
public class ScanGunStockAct extends BaseFrgAct implements View.OnClickListener {


    private LinearLayout multiPackageLayout, priceBuyLayout, giveawayLayout;
    private RadioGroup giveawayGroup;
    private RadioButton giveawayNoButton, giveawayYesButton;
    private TextView multiPackageView, makeDateView, codeScanView;
    private TextView nameView, storageNumView, stayView;
    private EditText priceBuyEdit, priceSoldEdit, vipPriceEdit, stockNumEdit, giveawayNumEdit, shelfDaysEdit;
    private Button nextButton;
    private EditText codeEdit;
    /**
     * Holds the id of the input most recently clicked; it is written and read only inside
     * editFocusListener.
     */
    private int focusedViewId;

    /**
     * Holds the result in list mode, seeded in initData from "origStockList". addDetailToList
     * removes any entry with the same product_id and package_product_id before appending the new
     * one.
     */
    private ArrayList<NObj_ProductStockDetail> stockDetailList = new ArrayList();
    private String makeDate;
    /**
     * Replaced by every successful lookup and set to a new empty object after Next. It can be the
     * very object held in stockDetailList or in the order's detailList (see findExistingDetail and
     * searchInOrder), so writing to it changes that entry directly.
     */
    private NObj_ProductStockDetail currentDetail;
    /**
     * Comes from the "baseParam" extra. Its supplier, phone, invoice type and tax rate are copied
     * into every looked-up line, and it is passed on to the scan screen. The lookup paths read it
     * without a null check.
     */
    private NObj_ProductStockSrl baseStockSrl;
    /**
     * Non-null only in order mode. It decides which lookup runs, where a saved line goes and what
     * finishWithResult returns.
     */
    private NObj_ProductStockSrl originalStockSrl;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set by searchByCode and cleared by the lookup callbacks. While it is true, searchByCode
     * returns at once and ignores new codes, so any new lookup path must clear it when it ends.
     */
    private boolean searching = false;

    @Override
    protected int initViewId() {
        return R.layout.act_product_stock;
    }

    @Override
    protected void initView() {
        // The right-hand title text finishes the screen: onClick maps tv_title_right to
        // finishWithResult(1).
        initTitle(true, "输入进货商品信息", "完成");
        ib_title_left.setOnClickListener(this);
        giveawayGroup = (RadioGroup) findViewById(R.id.rg_giveaway);
        giveawayNoButton = (RadioButton) findViewById(R.id.rb_giveway_no);
        giveawayYesButton = (RadioButton) findViewById(R.id.rb_giveway_yes);
        makeDateView = (TextView) findViewById(R.id.tv_make_date);
        multiPackageView = (TextView) findViewById(R.id.tv_multipackage);
        nameView = (TextView) findViewById(R.id.tv_name);
        storageNumView = (TextView) findViewById(R.id.tv_storage_num);
        stayView = (TextView) findViewById(R.id.tv_stay);
        multiPackageLayout = (LinearLayout) findViewById(R.id.ll_multi_package);
        priceBuyLayout = (LinearLayout) findViewById(R.id.ll_price_buy);
        giveawayLayout = (LinearLayout) findViewById(R.id.ll_giveway);
        nextButton = (Button) findViewById(R.id.btn_next);
        codeEdit = (EditText) findViewById(R.id.et_code);
        codeScanView = (TextView) findViewById(R.id.tv_code_scan);
        stockNumEdit = (EditText) findViewById(R.id.et_stock_num);
        giveawayNumEdit = (EditText) findViewById(R.id.et_giveway_num);
        shelfDaysEdit = (EditText) findViewById(R.id.et_shelf_dys);
        priceBuyEdit = (EditText) findViewById(R.id.et_price_buy);
        priceSoldEdit = (EditText) findViewById(R.id.et_price_sold);
        vipPriceEdit = (EditText) findViewById(R.id.et_vip_price);
        // Every input gets the same click listener so that tapping it moves the red highlight.
        // Calls to performClick elsewhere reuse this listener to move the highlight in code.
        codeEdit.setOnClickListener(editFocusListener);
        stockNumEdit.setOnClickListener(editFocusListener);
        giveawayNumEdit.setOnClickListener(editFocusListener);
        shelfDaysEdit.setOnClickListener(editFocusListener);
        priceBuyEdit.setOnClickListener(editFocusListener);
        priceSoldEdit.setOnClickListener(editFocusListener);
        vipPriceEdit.setOnClickListener(editFocusListener);
        // Next validates the form with toasts on failure, stores the line in the list or the
        // order, and then prepares the form for the next scan.
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (validateAndFill(true)) {
                    if (originalStockSrl == null) {
                        addDetailToList(currentDetail);
                    } else {
                        updateDetailInOrder(currentDetail);
                    }

                    // A new object is needed because the stored line is now held by the list or
                    // the order; editing it further would silently change the saved entry.
                    currentDetail = new NObj_ProductStockDetail();
                    resetForm();
                    // Moves the highlight back to the code field so the next scan lands there.
                    codeEdit.performClick();
                }
            }
        });

        // Request code 272 and scanMode 5 pair with the 272 case in onActivityResult, which reads
        // the scanned "code" extra.
        codeScanView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductScanAct.class);
                intent.putExtra("baseParam", baseStockSrl);
                intent.putExtra("scanMode", 5);
                startActivityForResult(intent, 272);
            }
        });

        // The "no" button sets is_giveaway to 1, restores the purchase price from currentDetail
        // and shows the giveaway count row. The "yes" button sets it to 2, forces the purchase
        // price to "0", hides the row and resets the count to "0". The radios are disabled in
        // initData until a detail is shown.
        giveawayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_giveway_no) {
                    currentDetail.is_giveaway = 1;
                    priceBuyEdit.setText(currentDetail.stock_price);
                    giveawayLayout.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_giveway_yes) {
                    currentDetail.is_giveaway = 2;
                    priceBuyEdit.setText("0");
                    giveawayLayout.setVisibility(View.INVISIBLE);
                    giveawayNumEdit.setText("0");
                }
            }
        });

        // A scanner gun that types into codeEdit and then sends an editor action starts the lookup
        // here. Empty text is ignored, and returning true marks the action as handled in every
        // case.
        codeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String code1 = codeEdit.getText().toString();
                if (!TextUtils.isEmpty(code1)) {
                    codeEdit.setText(code1);
                    searchByCode(code1);
                }
                return true;
            }
        });
        // The screen starts with focus and highlight on the code field, so the first scan needs no
        // tap.
        codeEdit.requestFocus();
        codeEdit.performClick();
        makeDateView.setOnClickListener(this);
    }

    /**
     * Clears only the text inputs and labels. The radios, the multi-package row, the make date and
     * currentDetail are left as they are; callers reset currentDetail themselves.
     */
    private void resetForm() {
        codeEdit.requestFocus();
        codeEdit.setText("");
        nameView.setText("");
        storageNumView.setText("");
        stayView.setText("");
        stockNumEdit.setText("");
        giveawayNumEdit.setText("");
        shelfDaysEdit.setText("");
        priceBuyEdit.setText("");
        priceSoldEdit.setText("");
        vipPriceEdit.setText("");


    }

    /**
     * Copies the form into currentDetail and checks it in a fixed order: code, name, sale price
     * (not zero, at most 1000000), quantity (not zero), VIP price, purchase price, giveaway count.
     * It stops at the first failure, so the fields already copied stay written. isNext=true shows
     * a toast for that failure; false is silent, as used when finishing.
     */
    private boolean validateAndFill(boolean isNext) {
        if (currentDetail == null) {
            currentDetail = new NObj_ProductStockDetail();
        }

        // The code is read from currentDetail, not from codeEdit, so a typed code only counts once
        // a lookup has loaded a product.
        if (FormatUtils.isEmpty(currentDetail.product_code)) {
            if (isNext) {
                Toaster.showMessage(mContext, "请输入商品条码");
            }
            return false;
        }
        currentDetail.product_name = nameView.getText().toString();
        if (FormatUtils.isEmpty(currentDetail.product_name)) {
            if (isNext) {
                Toaster.showMessage(mContext, "请输入商品名称");
            }

            return false;
        }
        // Shelf days and make date are copied without any check.
        currentDetail.shelf_dys = shelfDaysEdit.getText().toString();
        currentDetail.make_date = makeDateView.getText().toString().trim();
        String sale_price = priceSoldEdit.getText().toString().trim();
        // Only an empty field or a lone "." becomes "0"; "5." has length 2 and is kept as typed.
        // Example: "." becomes "0" and is then rejected by the zero check below.
        if (FormatUtils.isEmpty(sale_price) || (sale_price.contains(".") && sale_price.length() == 1)) {
            sale_price = "0";
            currentDetail.sale_price = sale_price;
        } else {
            currentDetail.sale_price = priceSoldEdit.getText().toString().trim();
        }

        // Any zero is rejected, e.g. "0.0", or an empty or "." field that was turned into "0"
        // above.
        if (FormatUtils.parseDoubleOrZero(currentDetail.sale_price) == 0) {
            if (isNext) {
                Toaster.showMessage(mContext, "售价不能为0");
            }
            return false;
        }
        // The upper bound is strict: "1000000" passes, while "1000000.01" shows the too-large
        // toast and fails.
        if (Double.parseDouble(currentDetail.sale_price) > 1000000) {
            if (isNext) {
                Toaster.showMessage(mContext, "售价输入过大");
            }
            return false;
        }

        // An empty quantity or a lone "." becomes "0" and, like any other zero, is then rejected
        // just below.
        String stock_num = stockNumEdit.getText().toString().trim();
        if (FormatUtils.isEmpty(stock_num) || (stock_num.contains(".") && stock_num.length() == 1)) {
            stock_num = "0";
            currentDetail.stock_num = stock_num;
        } else {
            currentDetail.stock_num = stockNumEdit.getText().toString().trim();
        }

        if (FormatUtils.parseDoubleOrZero(currentDetail.stock_num) == 0) {
            if (isNext) {
                Toaster.showMessage(mContext, "进货数量不能为0");
            }
            return false;
        }


        // The VIP price may be zero; only the 1000000 upper bound applies. The leading space that
        // showDetail writes into this field is removed by trim.
        String vipPrice = vipPriceEdit.getText().toString().trim();
        if (FormatUtils.isEmpty(vipPrice) || (vipPrice.contains(".") && vipPrice.length() == 1)) {
            vipPrice = "0";
            currentDetail.vip_price = vipPrice;
        } else {
            currentDetail.vip_price = vipPrice;
        }
        if (Double.parseDouble(currentDetail.vip_price) > 1000000) {
            if (isNext) {
                Toaster.showMessage(mContext, "会员价输入过大");
            }
            return false;
        }
        // The purchase price may be zero, which is what the giveaway "yes" choice puts here.
        String stock_price = priceBuyEdit.getText().toString().trim();
        if (FormatUtils.isEmpty(stock_price) || (stock_price.contains(".") && stock_price.length() == 1)) {
            stock_price = "0";
            currentDetail.stock_price = stock_price;
        } else {
            currentDetail.stock_price = stock_price;
        }
        if (Double.parseDouble(currentDetail.stock_price) > 1000000) {
            if (isNext) {
                Toaster.showMessage(mContext, "进价输入过大");
            }
            return false;
        }
        // The giveaway count only gets the empty or "." default and has no range check; being the
        // last step, reaching it means the line is accepted.
        String giveaway_num = giveawayNumEdit.getText().toString().trim();
        if (FormatUtils.isEmpty(giveaway_num) || (giveaway_num.contains(".") && giveaway_num.length() == 1)) {
            giveaway_num = "0";
            currentDetail.giveaway_num = giveaway_num;
        } else {
            currentDetail.giveaway_num = giveaway_num;
        }
        return true;
    }

    /**
     * 根据商品条码查询商品
     *
     * @param code 商品条码
     */
    private void searchByCode(String code) {

        if (searching) {
            return;
        }
        searching = true;
        if (originalStockSrl == null) {
            final ProductStockMgr mgr = ProductStockMgr.getInstance().setContext(mContext);
            mgr.searchProductByCode(MyApp.getCurrentUser().curStore().id, code, new ProductStockMgr.SearchResultListener() {

                @Override
                public void onSearchResut(List<NObj_ProductMin4Stock> result) {
                    // The raw search result and the code are passed to dealReqProductSearch. The
                    // outcome arrives through the product, empty-result or cancel callback below,
                    // and each of these clears searching.
                    mgr.dealReqProductSearch(code, (ArrayList) result, new ProductStockMgr.ProductHandleListener() {

                        @Override
                        public void onProductHandle(NObj_ProductMin4Stock product) {
                            // The converted product is swapped for an existing list entry with the
                            // same ids, so scanning an item twice edits the first line instead of
                            // adding a second. The supplier fields are then overwritten from
                            // baseStockSrl.
                            currentDetail = product.toProductStockDetail();
                            currentDetail = findExistingDetail(currentDetail);
                            currentDetail.sup_id = baseStockSrl.sup_id;
                            currentDetail.sup_name = baseStockSrl.sup_name;
                            currentDetail.sup_tel = baseStockSrl.sup_tel;
                            currentDetail.invoice_type = baseStockSrl.invoice_type;
                            currentDetail.tax_rate = baseStockSrl.tax_rate;
                            showDetail();
                            // Moves the highlight to the quantity field, the next input a user
                            // normally fills.
                            stockNumEdit.performClick();
                            searching = false;
                        }

                        @Override
                        public void onProductEmptyResult(String searchCode) {
                            // When can_add_product is non-zero, the user is offered the
                            // add-product screen with the scanned code. Its result returns under
                            // REQUEST_CODE_ADD_NEW_GOODS and is looked up again.
                            if (MyApp.getCurrentUser().can_add_product != 0) {
                                ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "没有扫到该产品，去添加一个吧！", "去添加", new BaseFragmentDialog.DialogListener() {

                                    @Override
                                    public void onOkClick() {
                                        Intent intent = new Intent(mContext, ProductAddAct2.class);
                                        intent.putExtra("code", searchCode);
                                        startActivityForResult(intent, Config.REQUEST_CODE_ADD_NEW_GOODS);
                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                });
                                confirmDialog.show();
                            } else {

                                Toaster.showMessage(mContext, "该商品不存在，您没有权限添加");
                            }
                            searching = false;
                        }
                    }, new ProductStockMgr.CancelListener() {
                        @Override
                        public void onCancel() {
                            searching = false;
                            AppLog.error("ProductHandleListener:ProductStockMgr.CancelListener");
                        }
                    });
                }

                // On failure the form is cleared, but currentDetail still holds the previous line.
                @Override
                public void onSearchResutFailed() {
                    searching = false;
                    AppLog.error("onSearchResutFailed:reset ui");
                    ScanGunStockAct.this.resetForm();
                }
            });
        } else {
            searchInOrder(code);

        }
    }

    @Override
    protected void initData() {
        // The list from the caller is copied into stockDetailList, so edits to the list itself do
        // not reach the caller until it is returned as a result.
        ArrayList<NObj_ProductStockDetail> list = (ArrayList<NObj_ProductStockDetail>) getIntent().getSerializableExtra("origStockList");
        if (list != null) {
            stockDetailList.addAll(list);
        }
        baseStockSrl = (NObj_ProductStockSrl) getIntent().getSerializableExtra("baseParam");

        // The giveaway radios stay disabled until a detail has been shown; showDetail enables
        // them.
        if (currentDetail != null) {

            giveawayGroup.setEnabled(true);
            giveawayNoButton.setEnabled(true);
            giveawayYesButton.setEnabled(true);
            showDetail();
            stockNumEdit.performClick();
        } else {
            giveawayGroup.setEnabled(false);
            giveawayNoButton.setEnabled(false);
            giveawayYesButton.setEnabled(false);
        }
        // The make date defaults to today in yyyy-MM-dd form.
        makeDateView.setText(dateFormat.format(new Date()));
        originalStockSrl = (NObj_ProductStockSrl) getIntent().getSerializableExtra("NObj_ProductStockSrl");
        if (originalStockSrl != null) {
            // The purchase price row is hidden in order mode, although validateAndFill still reads
            // whatever priceBuyEdit holds.
            priceBuyLayout.setVisibility(View.GONE);

        }
        // An optional "title" extra replaces the default title.
        String title = getIntent().getStringExtra("title");
        if (!FormatUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

    }

    /**
     * Pushes currentDetail into the form. The setChecked calls fire the giveaway listener, and the
     * setText calls further down then overwrite the prices and count it wrote. An is_giveaway
     * value other than 1 or 2 leaves the radios as they were.
     */
    private void showDetail() {

        giveawayNoButton.setEnabled(true);
        giveawayYesButton.setEnabled(true);
        if (currentDetail.is_giveaway == 1) {
            giveawayNoButton.setChecked(true);
            giveawayYesButton.setChecked(false);
            giveawayLayout.setVisibility(View.VISIBLE);
        }
        if (currentDetail.is_giveaway == 2) {
            giveawayNoButton.setChecked(false);
            giveawayYesButton.setChecked(true);
            giveawayLayout.setVisibility(View.INVISIBLE);
            giveawayNumEdit.setText("0");
        }
        // When has_package is 0 the package row is hidden. Otherwise the row shows
        // atom_product_num, and clicking it opens a list of the packages.
        if (currentDetail.has_package == 0) {
            multiPackageLayout.setVisibility(View.GONE);
        } else {
            multiPackageLayout.setVisibility(View.VISIBLE);
            multiPackageView.setText(currentDetail.atom_product_num);
            multiPackageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ListDialog listDialog = new ListDialog(mContext, currentDetail.getMultiPackageList(), new ListDialog.OnOkClickListener() {

                        @Override
                        public void onItemClick(int position) {

                            // The chosen position is used as an index into packageList. Setting
                            // package_product_id makes later id matching treat this package as a
                            // separate line from the single item. Only the package id, the count
                            // and the form fields change here; the prices reach currentDetail when
                            // validateAndFill reads them back.
                            NObj_ProductPkgMin4Stock detail = currentDetail.packageList.get(position);
                            currentDetail.package_product_id = detail.id;
                            currentDetail.atom_product_num = detail.atom_product_num;
                            multiPackageView.setText(detail.atom_product_num);
                            codeEdit.setText(detail.product_code);
                            nameView.setText(detail.product_name);
                            vipPriceEdit.setText(detail.vip_price);
                            priceBuyEdit.setText(detail.stock_price);
                            priceSoldEdit.setText(detail.sale_price);

                        }
                    });
                    listDialog.show();


                }
            });
        }
        codeEdit.setText(currentDetail.product_code);
        nameView.setText(currentDetail.product_name);

        shelfDaysEdit.setText(currentDetail.shelf_dys);
        // The make date is reset to today whenever a line is shown; the detail's own make_date is
        // not displayed.
        makeDateView.setText(dateFormat.format(new Date()));
        // The leading space is harmless because validateAndFill trims this field.
        vipPriceEdit.setText(" " + currentDetail.vip_price);
        storageNumView.setText(currentDetail.stock_qty);
        stayView.setText(currentDetail.stay_qty);
        priceBuyEdit.setText(currentDetail.stock_price);
        priceSoldEdit.setText(currentDetail.sale_price);
        stockNumEdit.setText(currentDetail.stock_num);
        giveawayNumEdit.setText(currentDetail.giveaway_num);
    }

    /**
     * Case 272 handles the camera scan. The code is put into the field and looked up only when it
     * has at least 3 characters; for example, "12" is shown but not searched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 272:
                if (resultCode == RESULT_OK) {
                    String code = data.getStringExtra("code").trim();
                    if (!TextUtils.isEmpty(code)) {
                        codeEdit.setText(code);
                    }
                    if (TextUtils.isEmpty(code) || code.length() < 3) {
                        return;
                    }
                    searchByCode(code);
                }
                break;
            // After a product has been added, list mode looks it up through ProductStockMgr, while
            // order mode queries it remotely so that it can be added to the order.
            case Config.REQUEST_CODE_ADD_NEW_GOODS:
                if (resultCode == RESULT_OK) {

                    String code = data.getStringExtra("code");
                    if (originalStockSrl == null) {//不是添加订单model
                        searchByCode(code);
                    } else {//是在添加订单model
                        //远程查询条码
                        if (!TextUtils.isEmpty(code))
                            queryProductByCode(code);
                    }
                }
                break;
        }
    }

    // 高亮当前点击的输入框
    private View.OnClickListener editFocusListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            codeEdit.setBackgroundResource(R.drawable.comm_bottom_border_bg);
            stockNumEdit.setBackgroundResource(R.drawable.comm_bottom_border_bg);
            giveawayNumEdit.setBackgroundResource(R.drawable.comm_bottom_border_bg);
            shelfDaysEdit.setBackgroundResource(R.drawable.comm_bottom_border_bg);
            priceBuyEdit.setBackgroundResource(R.drawable.comm_bottom_border_bg);
            priceSoldEdit.setBackgroundResource(R.drawable.comm_bottom_border_bg);
            vipPriceEdit.setBackgroundResource(R.drawable.comm_bottom_border_bg);


            focusedViewId = v.getId();
            if (codeEdit.getId() == focusedViewId) {
                codeEdit.setBackgroundResource(R.drawable.comm_red_bottom_border_bg);
                codeEdit.setPadding(2, 2, 2, 2);
            }
            if (stockNumEdit.getId() == focusedViewId) {
                stockNumEdit.setBackgroundResource(R.drawable.comm_red_bottom_border_bg);
            }
            if (giveawayNumEdit.getId() == focusedViewId) {
                giveawayNumEdit.setBackgroundResource(R.drawable.comm_red_bottom_border_bg);
            }

            if (shelfDaysEdit.getId() == focusedViewId) {
                shelfDaysEdit.setBackgroundResource(R.drawable.comm_red_bottom_border_bg);
            }

            if (priceBuyEdit.getId() == focusedViewId) {
                priceBuyEdit.setBackgroundResource(R.drawable.comm_red_bottom_border_bg);
            }
            if (priceSoldEdit.getId() == focusedViewId) {
                priceSoldEdit.setBackgroundResource(R.drawable.comm_red_bottom_border_bg);

            }
            if (vipPriceEdit.getId() == focusedViewId) {
                vipPriceEdit.setBackgroundResource(R.drawable.comm_red_bottom_border_bg);

            }
        }
    };

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_make_date) {
            DatePickerDialog.getInstance(mContext, new DatePickerDialog.CallBack() {

                @Override
                public void call(String loginTime, String year, String month,
                                 String date
                ) {
                    // The date argument from the picker becomes the shown make date;
                    // validateAndFill later reads it from the label.
                    makeDate = date;
                    makeDateView.setText(makeDate);
                }
            }).show();

        } else if (i == R.id.tv_title_right) {
            finishWithResult(1);

        } else if (i == R.id.ib_title_left) {
            finishWithResult(0);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(0);
        }

        return true;
    }

    /**
     * The pending line is saved only if validateAndFill passes silently; otherwise it is dropped
     * without a message. The result is always RESULT_OK. List mode returns the whole list, while
     * order mode returns the order plus "status", which is 1 for Done and 0 for back.
     */
    private void finishWithResult(int resultCode) {
        if (originalStockSrl == null) {
            if (validateAndFill(false)) {
                addDetailToList(currentDetail);
            }
            Intent intent = new Intent();
            intent.putExtra("productStockDetailList", stockDetailList);
            setResult(RESULT_OK, intent);
        } else {
            if (validateAndFill(false)) {
                updateDetailInOrder(currentDetail);
            }
            Intent intent = new Intent();
            intent.putExtra("NObj_ProductStockSrl", originalStockSrl);
            intent.putExtra("status", resultCode);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * A copy is iterated so that entries can be removed from stockDetailList without breaking the
     * loop. Example: with lines A and B, saving a new A removes the old A and appends the new one,
     * giving B, A. A replaced line therefore moves to the end, even when it is the same object.
     */
    private void addDetailToList(NObj_ProductStockDetail currentDetail) {
        if (currentDetail == null) {
            return;
        }
        ArrayList<NObj_ProductStockDetail> list2 = new ArrayList<>();
        list2.addAll(stockDetailList);
        for (NObj_ProductStockDetail detail : list2) {
            if(detail.product_id == currentDetail.product_id && detail.package_product_id == currentDetail.package_product_id){
                stockDetailList.remove(detail);// 删除产品id和包装id相同的原来的产品
            }
        }
        if (currentDetail != null) {
            stockDetailList.add(currentDetail);
        }
    }

    /**
     * @param detail 查找原始订单中商品数据, 若不存在,则直接返回为上一步传入的detail, 若存在,则返回查到的detail
     */
    private NObj_ProductStockDetail findExistingDetail(NObj_ProductStockDetail detail) {
        for (NObj_ProductStockDetail item : stockDetailList) {
            if (item.product_id == detail.product_id && item.package_product_id == detail.package_product_id) {
                detail = item;
                Toaster.showMessage(mContext, "本商品已经添加，您可以继续修改");
                return detail;
            }
        }
        return detail;
    }

    /**
     * 在订单实例中查询商品条码
     *
     * @param code 商品条码
     */
    public void searchInOrder(String code) {
        ArrayList<CheckStockBean> resultList = new ArrayList<CheckStockBean>();
        ArrayList<String> names = new ArrayList<String>();

        try {
            for (int i = 0; i < originalStockSrl.detailList.size(); i++) {
                if (originalStockSrl.detailList.get(i).product_code.contains(code)) {
                    CheckStockBean bean = new CheckStockBean(i, originalStockSrl.detailList.get(i).product_name, code);
                    resultList.add(bean);

                    names.add(originalStockSrl.detailList.get(i).product_name);
                }
            }


            if (resultList.size() <= 0) {
                if (code.length() < 3) {
                    Toaster.showMessage(mContext, "请至少输入3位以上条码");
                    searching = false;
                    return;
                }

                queryProductByCode(code);

                return;
            }

            if (resultList.size() == 1) {
                int index = resultList.get(0).index;
                // The order's own line object is loaded and marked with local_is_check_stock, so
                // edits change the order entry directly.
                currentDetail = originalStockSrl.detailList.get(index);
                currentDetail.local_is_check_stock = true;
                currentDetail.sup_id = baseStockSrl.sup_id;
                currentDetail.sup_name = baseStockSrl.sup_name;
                currentDetail.sup_tel = baseStockSrl.sup_tel;
                currentDetail.invoice_type = baseStockSrl.invoice_type;
                currentDetail.tax_rate = baseStockSrl.tax_rate;
                showDetail();
                stockNumEdit.performClick();
                searching = false;
                return;
            }

            // searching is cleared before the picker opens, so a new scan can start a lookup while
            // the dialog is showing.
            searching = false;
            new StockCheckDialog(ScanGunStockAct.this, resultList, names, new StockCheckDialog.OnOkClickListener() {
                @Override
                public void onItemClick(CheckStockBean bean) {
                    currentDetail = originalStockSrl.detailList.get(bean.index);
                    currentDetail.local_is_check_stock = true;
                    currentDetail.sup_id = baseStockSrl.sup_id;
                    currentDetail.sup_name = baseStockSrl.sup_name;
                    currentDetail.sup_tel = baseStockSrl.sup_tel;
                    currentDetail.invoice_type = baseStockSrl.invoice_type;
                    currentDetail.tax_rate = baseStockSrl.tax_rate;
                    showDetail();
                    stockNumEdit.performClick();
                    searching = false;
                }
            }).show();
        } catch (Exception e) {
        }
    }

    /**根据商品条码远程获取商品信息
     *
     * @param code 商品条码*/
    private void queryProductByCode(final String code) {
        ProductQueryReq product_data = new ProductQueryReq();
        product_data.queryProductCode = code;
        DJ_API.instance().post(mContext, "business/queryProductInfoPage", product_data, NObj_PageProductApp.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int requestCode, Object resp) {
                NObj_PageProductApp app = (NObj_PageProductApp) resp;
                if (app.getProductList().size() == 0) {
                    promptAddProduct(code);
                } else {
                    if (app == null || app.rows.size() <= 0) {
                        searching = false;
                        return;
                    }

                    new ConfirmDialog(mContext, "扫描到新商品不在进货单中，是否添加到进货单中？", new BaseFragmentDialog.DialogListener() {
                        @Override
                        public void onOkClick() {
                            if (app.rows.size() > 1) {
                                new ListDialogG(mContext, app.rows, new ListDialogG.OnOkClickListener() {
                                    @Override
                                    public void onItemClick(Object object) {
                                        NObj_ProductApp product = (NObj_ProductApp) object;
                                        currentDetail = product.toProductMin4Stock().toProductStockDetail();
                                        currentDetail.sup_id = baseStockSrl.sup_id;
                                        currentDetail.sup_name = baseStockSrl.sup_name;
                                        currentDetail.sup_tel = baseStockSrl.sup_tel;
                                        currentDetail.invoice_type = baseStockSrl.invoice_type;
                                        currentDetail.tax_rate = baseStockSrl.tax_rate;
                                        showDetail();
                                        stockNumEdit.performClick();
                                    }
                                }).show();
                            } else {
                                currentDetail = app.rows.get(0).toProductMin4Stock().toProductStockDetail();
                                currentDetail.sup_id = baseStockSrl.sup_id;
                                currentDetail.sup_name = baseStockSrl.sup_name;
                                currentDetail.sup_tel = baseStockSrl.sup_tel;
                                currentDetail.invoice_type = baseStockSrl.invoice_type;
                                currentDetail.tax_rate = baseStockSrl.tax_rate;
                                showDetail();
                                stockNumEdit.performClick();
                            }
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    }).show();
                    // searching is cleared as soon as the confirm dialog is shown, not after the
                    // user answers it.
                    searching = false;
                }
            }

            @Override
            public void requestFailed(int requestCode, String errorData) {
                // On a network failure the flag is cleared and a toast asks the user to scan
                // again; the form and currentDetail are left unchanged.
                searching = false;
                Toast.makeText(ScanGunStockAct.this, "获取商品信息失败，请确保网络正常后，重新扫描获取！", Toast.LENGTH_SHORT).show();

            }
        }, true);
    }

    /**
     * Offers the add-product screen when can_add_product is non-zero, and otherwise only shows a
     * toast. Both branches clear searching, ending the lookup that queryProductByCode started.
     */
    private void promptAddProduct(final String code) {
        if (MyApp.getCurrentUser().can_add_product != 0) {
            ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "此商品码不存在，是否新增该商品?", new BaseFragmentDialog.DialogListener() {

                @Override
                public void onOkClick() {
                    Intent intent = new Intent(mContext, ProductAddAct2.class);
                    intent.putExtra("code", code);
                    intent.putExtra("editMode", false);
                    startActivityForResult(intent, Config.REQUEST_CODE_ADD_NEW_GOODS);
                }

                @Override
                public void onCancelClick() {

                }
            });
            confirmDialog.show();
        } else {
            Toaster.showMessage(mContext, "此商品码不存在，请用店长版添加");
        }
        searching = false;
    }

    /**
     * 在订单实例中更新 进货商品 ，在列表选择的。
     *
     * @param currentDetail 进货商品
     */
    private void updateDetailInOrder(NObj_ProductStockDetail currentDetail) {
        currentDetail.local_is_check_stock = true;
        if (originalStockSrl.detailList.size() > 0) {
            for (int i = 0; i < originalStockSrl.detailList.size(); i++) {
                if (originalStockSrl.detailList.get(i).product_id == currentDetail.product_id
                        && originalStockSrl.detailList.get(i).package_product_id == currentDetail.package_product_id) {
                    originalStockSrl.detailList.remove(i);
                    break;
                }
            }

        }
        originalStockSrl.detailList.add(currentDetail);
    }
}
