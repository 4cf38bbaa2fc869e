/*
 * Collects the header of a new stock-in order before any items are entered: the current store, an
 * optional supplier, an invoice type and a tax rate, all written into one NObj_ProductStockSrl.
 * initView builds that object and the tax-type list and wires the views. initData then fills in
 * the store and calls loadCachedStock, which writes into both, so initView has to run first. The
 * supplier comes back through onActivityResult and the tax type through a ListDialog. The next
 * button checks the fields, hands the object to StockAct.start and closes this screen.
 */
package com.melvevo.employee.function.business.stock;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductStockDetail;
import com.melvevo.employee.comm.bean.NObj_ProductStockDetailList;
import com.melvevo.employee.comm.bean.NObj_ProductStockSrl;
import com.melvevo.employee.comm.bean.NObj_Supplier;
import com.melvevo.employee.comm.dialog.ListDialog;
import com.melvevo.employee.comm.helper.Config;
import com.melvevo.employee.function.my.supplierManage.SupplierManageAct;
import com.melvevo.util.DecimalUtils;
import com.melvevo.util.PreferenceStore;
import com.melvevo.util.Toaster;

import java.util.ArrayList;

/**
 * 进货入口
 */
public class NewStockAct extends BaseFrgAct {

    private TextView storeTv;
    private TextView supplierTv;
    private Button taxTypeBtn;
    private EditText taxValueEdit;
    private Button nextBtn;

    /**
     * Header handed to StockAct; sid, store_name, the supplier fields, invoice_type and tax_rate
     * are all filled in on this screen.
     */
    private NObj_ProductStockSrl stockSrl;

    /**
     * Invoice labels. The chosen position is stored as invoice_type, so the list order fixes what
     * each stored integer means, and index 0 is the fallback.
     */
    private ArrayList<String> taxTypes;


    @Override
    protected void initView() {
        initTitle(true, "进货");

        stockSrl = new NObj_ProductStockSrl();
        taxTypes = new ArrayList<>();
        taxTypes.add("其它");
        taxTypes.add("增值税");
        taxTypes.add("普通税");
        taxTypes.add("收据");


        storeTv = (TextView) findViewById(R.id.nsa_select_store_tv);
        supplierTv = (TextView) findViewById(R.id.nsa_select_suppliner_tv);
        taxTypeBtn = (Button) findViewById(R.id.nsa_tax_type_btn);
        taxValueEdit = (EditText)findViewById(R.id.nsa_tax_value);
        // Limits how many decimal places can be typed; see decimalFilter.
        taxValueEdit.setFilters(new InputFilter[]{decimalFilter});
        nextBtn = (Button)findViewById(R.id.nsa_next_btn);

        supplierTv.setOnClickListener(this);
        taxTypeBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        storeTv.setOnClickListener(this);
        storeTv.setText("门店：" + MyApp.getCurrentUser().curStore().store_name);

        // The store comes from the logged-in user's current store; the next button refuses ids of
        // zero or below.
        stockSrl.sid = MyApp.getCurrentUser().curStore().id;
        stockSrl.store_name = MyApp.getCurrentUser().curStore().store_name;

        // Runs after sid is set and after initView has created the views this method writes to.
        loadCachedStock();


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.nsa_select_suppliner_tv) {
            Intent intent = new Intent(mContext, SupplierManageAct.class);
            intent.putExtra("SelectMode", true);
            startActivityForResult(intent, Config.REQUEST_CODE_SUPPLIER);
        } else if (id == R.id.nsa_tax_type_btn) {// 选择税务方式
            ListDialog listDialog = new ListDialog(mContext, taxTypes,
                    new ListDialog.OnOkClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            taxTypeBtn.setText(taxTypes.get(position));
                            // The position, not the label, is what travels with the order.
                            stockSrl.invoice_type = position;
                        }
                    });
            listDialog.show();
        } else if (id == R.id.nsa_next_btn) {
            if (stockSrl.sid <= 0) {
                Toaster.showMessage(this, "请选择指定门店");
                return;
            }

            // A blank field becomes a rate of "0.0". A value above 100 stops here with a message,
            // so "120" is refused while "100" passes.
            if (!TextUtils.isEmpty(taxValueEdit.getText())) {
                if (DecimalUtils.parseDouble(taxValueEdit.getText().toString()) > 100) {
                    Toaster.showMessage(this, "税率不能超过100");
                    return;
                }
                stockSrl.tax_rate = taxValueEdit.getText().toString();
            } else {
                stockSrl.tax_rate = "0.0";
            }

            // With no supplier chosen (sup_id zero or below), a placeholder name is sent so later
            // screens have text to show.
            if (stockSrl.sup_id <= 0) {
                stockSrl.sup_name = "未知供货商";
            }

            // The order name passed here becomes the wording of StockAct's button and dialogs;
            // finishing means back from StockAct skips this screen.
            StockAct.start(mContext, "进货", stockSrl);
            finish();
        }
    }

    /**
     * Prefills the supplier and tax settings from the first entry of this store's saved cart, read
     * under the same key StockAct writes. An invoice_type below zero falls back to 0 so that
     * taxTypes.get stays in range. If nothing is saved or the read throws, the defaults stay.
     */
    private void loadCachedStock() {
        try {
            ArrayList<NObj_ProductStockDetail> productStockDetailList =
                    (ArrayList<NObj_ProductStockDetail>)PreferenceStore.getInstance(mContext)
                            .getObject("NObj_ProductStockDetailList_" +
                                    MyApp.getCurrentUser().curStore().id,
                                    NObj_ProductStockDetailList.class);
            if (productStockDetailList != null && productStockDetailList.size() > 0) {
                NObj_ProductStockDetail productStockDetail = productStockDetailList.get(0);
                stockSrl.sup_id = productStockDetail.sup_id;
                stockSrl.sup_name = productStockDetail.sup_name;
                stockSrl.sup_tel = productStockDetail.sup_tel;
                stockSrl.invoice_type =
                        productStockDetail.invoice_type>=0?productStockDetail.invoice_type:0;
                stockSrl.tax_rate = productStockDetail.tax_rate;
                taxValueEdit.setText(stockSrl.tax_rate);
                taxTypeBtn.setText(taxTypes.get(stockSrl.invoice_type));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled supplier pick returns no Intent and keeps the previous supplier.
        if (data == null) {
            return;
        }

        if (requestCode == Config.REQUEST_CODE_SUPPLIER) {
            NObj_Supplier supplier = (NObj_Supplier) data.getSerializableExtra("SupplierInfo");
            stockSrl.sup_id = supplier.id;
            stockSrl.sup_name = supplier.SupName;
            stockSrl.sup_tel = supplier.Tel;
            supplierTv.setText("供货商：" + stockSrl.sup_name);
        }
    }

    /**
     * 限制输入的小数位数
     */
    private InputFilter decimalFilter = new InputFilter() {
        // Looks at the text already in the field. Once it has two or more digits after a dot,
        // inserted text loses (digits - 1) characters from its end. For dest "12.34" with "5"
        // typed, the end becomes max(0, 1 - 1) = 0, giving an empty insert; "12.3" plus "4" is
        // accepted. Deletions arrive as an empty source and pass unchanged.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
            String data = source.toString();
            if ("".equals(data)) {
                return null;
            } else {
                String[] orignStrings = dest.toString().split("\\.");
                if (orignStrings.length > 1) {
                    int orignLength = orignStrings[1].length();
                    int resultLength = orignLength + 1;
                    if (resultLength - 2 > 0) {
                        return source.subSequence(start, Math.max(start, end - (resultLength - 2)));
                    }
                }
            }
            return null;
        }
    };

    @Override
    protected int initViewId() {
        return R.layout.new_stock_act;
    }
}
