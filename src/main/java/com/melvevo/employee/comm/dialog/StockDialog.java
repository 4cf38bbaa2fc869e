/*
 * Collects one product's purchase-in entry in a dialog. The caller passes a
 * NObj_ProductStockDetail, setData copies its fields into the views, and on OK addStockDetailBean
 * writes the edited text back into that same object before OnOkClickListener receives it. The
 * giveaway radio group, the package picker and the date picker change the shared detail or its
 * views in place, so their effect reaches the caller only through that object. setData uses the
 * views bound in initView, so initView has to run before initData. Cancel still returns the
 * written-back detail when checkItem finds a nonzero sale price and quantity, and returns null
 * otherwise.
 */
package com.melvevo.employee.comm.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.KeyboardUtils;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_PriceTagBean;
import com.melvevo.employee.comm.bean.NObj_PriceTagParams;
import com.melvevo.employee.comm.bean.NObj_ProductPkgMin4Stock;
import com.melvevo.employee.comm.bean.NObj_ProductStockDetail;
import com.melvevo.employee.comm.bean.NObj_Supplier;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The ValidFragment lint check is suppressed because the class declares constructors that take
 * arguments.
 */
@SuppressLint("ValidFragment")
public class StockDialog extends BaseFragmentDialog implements View.OnClickListener {

    private Button btn_ok, btn_cancel;
    private RadioButton rb_giveway_no, rb_giveway_yes;
    /**
     * Written only by the date picker callback; the value that gets saved is read from
     * tv_make_date, not from this field.
     */
    private String startDateStr;
    private TextView tv_code, tv_name, tv_storage_num, tv_stay, tv_multipackage, tv_price_tag, tv_make_date;
    private EditText et_price_buy, et_price_sold, et_vip_price, et_stock_num, et_giveway_num, et_shelf_dys;
    private RadioGroup rg_giveaway;
    private LinearLayout ll_multi_package, ll_price_buy, ll_giveway;
    private Context mContext;
    private NObj_ProductStockDetail productStockDetail;
    private OnOkClickListener mListener;
    private OnDissmissListener mOnDissmissListener;
    /**
     * Formats today's date with a year-month-day pattern when the detail has no make date; a date
     * picked by the user arrives already formatted as dateStr.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * When non-empty, setData puts this text on the OK button and hides cancel, which leaves a
     * single confirm action.
     */
    private String okStr;

    /**
     * onOkClick receives the detail only after addStockDetailBean accepts the input; onCancelClick
     * receives either the written-back detail or null.
     */
    public interface OnOkClickListener {
        void onOkClick(NObj_ProductStockDetail productStockDetail);

        void onCancelClick(NObj_ProductStockDetail productStockDetail);
    }

    /**
     * Two-button form: okStr stays null, so the OK label comes from the layout and cancel stays
     * visible.
     */
    public StockDialog(Context mContext, NObj_ProductStockDetail productStockDetail, OnOkClickListener mListener) {
        super(mContext);
        this.mContext = mContext;
        this.productStockDetail = productStockDetail;
        this.mListener = mListener;
    }

    /**
     * Single-button form when okStr is non-empty (see okStr).
     */
    public StockDialog(Context mContext, String okStr, NObj_ProductStockDetail productStockDetail, OnOkClickListener mListener) {
        super(mContext);
        this.mContext = mContext;
        this.productStockDetail = productStockDetail;
        this.mListener = mListener;
        this.okStr = okStr;
    }

    public void setOnDismissListener(OnDissmissListener mOnDissmissListener) {
        this.mOnDissmissListener = mOnDissmissListener;
    }

    /**
     * Leaves productStockDetail null, so initData skips setData and only fills in today's date; in
     * that case no handlers are attached to the OK and cancel buttons.
     */
    public StockDialog() {
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_product_stock;
    }

    @Override
    protected void initView(View mRootView) {
        rg_giveaway = (RadioGroup) mRootView.findViewById(R.id.rg_giveaway);
        rb_giveway_no = (RadioButton) mRootView.findViewById(R.id.rb_giveway_no);
        rb_giveway_yes = (RadioButton) mRootView.findViewById(R.id.rb_giveway_yes);
        et_vip_price = (EditText) mRootView.findViewById(R.id.et_vip_price);

        tv_make_date = (TextView) mRootView.findViewById(R.id.tv_make_date);

        et_shelf_dys = (EditText) mRootView.findViewById(R.id.et_shelf_dys);
        tv_multipackage = (TextView) mRootView.findViewById(R.id.tv_multipackage);
        tv_code = (TextView) mRootView.findViewById(R.id.tv_code);
        tv_price_tag = (TextView) mRootView.findViewById(R.id.tv_price_tag);

        tv_name = (TextView) mRootView.findViewById(R.id.tv_name);
        tv_storage_num = (TextView) mRootView.findViewById(R.id.tv_storage_num);
        tv_stay = (TextView) mRootView.findViewById(R.id.tv_stay);
        et_price_buy = (EditText) mRootView.findViewById(R.id.et_price_buy);
        et_price_sold = (EditText) mRootView.findViewById(R.id.et_price_sold);
        et_stock_num = (EditText) mRootView.findViewById(R.id.et_stock_num);
        et_giveway_num = (EditText) mRootView.findViewById(R.id.et_giveway_num);
        ll_multi_package = (LinearLayout) mRootView.findViewById(R.id.ll_multi_package);
        ll_price_buy = (LinearLayout) mRootView.findViewById(R.id.ll_price_buy);
        ll_giveway = (LinearLayout) mRootView.findViewById(R.id.ll_giveway);
        btn_ok = (Button) mRootView.findViewById(R.id.btn_ok);
        btn_cancel = (Button) mRootView.findViewById(R.id.btn_cancel);

        // Keeps is_giveaway in step with the radio buttons: rb_giveway_no stores 1, restores the
        // buy price from tmp_stock_price and shows the giveaway row; rb_giveway_yes stores 2,
        // forces the buy price and giveaway count to "0" and hides the row. INVISIBLE keeps its
        // layout space. The listener also fires for the setChecked calls in setData.
        rg_giveaway.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_giveway_no) {
                    productStockDetail.is_giveaway = 1;
                    et_price_buy.setText(productStockDetail.tmp_stock_price);
                    ll_giveway.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_giveway_yes) {
                    productStockDetail.is_giveaway = 2;
                    et_price_buy.setText("0");
                    ll_giveway.setVisibility(View.INVISIBLE);
                    et_giveway_num.setText("0");
                }
            }
        });

        // Puts the cursor in the quantity field, the field that checkItem and addStockDetailBean
        // require to be nonzero.
        et_stock_num.requestFocus();

        // Make-date clicks go to onClick(View) below, which opens the date picker.
        tv_make_date.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (productStockDetail != null) {
            setData();
        }

        // This runs after setData; the make date shows today on open only when no make_date is set.
        if (productStockDetail == null || FormatUtils.isEmpty(productStockDetail.make_date)) {
            tv_make_date.setText(dateFormat.format(new Date()));
        }
    }

    /**
     * Fills the views from the detail and attaches the price-tag, package, OK and cancel handlers.
     * Where a view is written twice, the later setText is what shows: et_giveway_num is set to "0"
     * for a giveaway and then overwritten with giveaway_num further down.
     */
    private void setData() {
        // Only the values 1 and 2 are handled; any other value leaves the radio buttons in their
        // layout state.
        if (productStockDetail.is_giveaway == 1) {
            rb_giveway_no.setChecked(true);
            rb_giveway_yes.setChecked(false);
            ll_giveway.setVisibility(View.VISIBLE);
        }
        if (productStockDetail.is_giveaway == 2) {
            rb_giveway_no.setChecked(false);
            rb_giveway_yes.setChecked(true);
            ll_giveway.setVisibility(View.INVISIBLE);
            et_giveway_num.setText("0");
        }
        //判断有无多次型商品包装
        if (productStockDetail.has_package == 0) {
            // has_package 0 hides the package row; any other value shows it and makes
            // atom_product_num clickable.
            ll_multi_package.setVisibility(View.GONE);
        } else {
            ll_multi_package.setVisibility(View.VISIBLE);
            tv_multipackage.setText(productStockDetail.atom_product_num);
            tv_multipackage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen position is used as a direct index into
                    // productStockDetail.packageList, so the list given to ListDialog must be in
                    // the same order as packageList.
                    new ListDialog(mContext, productStockDetail.getMultiPackageList(), new ListDialog.OnOkClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            NObj_ProductPkgMin4Stock pkg = productStockDetail.packageList.get(position);
                            //修改pkg_id
                            productStockDetail.package_product_id = pkg.id;
                            productStockDetail.atom_product_num = pkg.atom_product_num;
                            // tv_code and tv_name are read back by addStockDetailBean, so choosing
                            // a package also changes the product_code and product_name that get
                            // saved.
                            tv_multipackage.setText(pkg.atom_product_num);
                            tv_code.setText(pkg.product_code);
                            tv_name.setText(pkg.product_name);
                            et_vip_price.setText("" + pkg.vip_price);
                            et_price_sold.setText(pkg.sale_price);
                        }
                    }).show();
                }
            });
        }

        tv_code.setText(productStockDetail.product_code);

        // Asks the server to print a price tag for this product without closing the dialog.
        tv_price_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交打印价签
                if (productStockDetail != null) {
                    NObj_PriceTagParams request = new NObj_PriceTagParams();
                    // The request carries the current user's current store id and exactly one
                    // product id.
                    request.sid = MyApp.getCurrentUser().curStore().id;

                    NObj_PriceTagBean priceTagBean = new NObj_PriceTagBean();
                    priceTagBean.pid = productStockDetail.product_id;
                    request.productIdList.add(priceTagBean);

                    // Only success is reported with a toast; the failure callback is empty, so a
                    // failed submit shows nothing.
                    DJ_API.instance().post(StockDialog.this.mContext, "business/tag/submitProPriceTagPrint", request, Object.class, new VolleyFactory.BaseRequest<Object>() {

                        @Override
                        public void requestSucceed(int rspCode, Object rspContent) {
                            Toaster.showMessage(StockDialog.this.mContext, "价签提交成功！");
                        }

                        @Override
                        public void requestFailed(int code, String msg) {
                        }
                    }, false);
                }
            }
        });

        tv_name.setText(productStockDetail.product_name);
        et_shelf_dys.setText(productStockDetail.shelf_dys);
        // Both values are shown with a leading space. addStockDetailBean trims them on read, so
        // the space is not saved. When make_date is empty, initData replaces this text with
        // today's date.
        tv_make_date.setText(" " + productStockDetail.make_date);
        et_vip_price.setText(" " + productStockDetail.vip_price);

        // Stock and stay quantities are display only and are never read back into the detail.
        tv_storage_num.setText(productStockDetail.stock_qty);
        tv_stay.setText(productStockDetail.stay_qty);
        // tmp_stock_price is shown here and is also what the giveaway listener restores when "no"
        // is picked again.
        et_price_buy.setText(productStockDetail.tmp_stock_price);

        et_price_sold.setText(productStockDetail.sale_price);
        et_stock_num.setText(productStockDetail.stock_num);

        et_giveway_num.setText(productStockDetail.giveaway_num);

        if (!FormatUtils.isEmpty(okStr)) {
            btn_ok.setText(okStr);
            btn_cancel.setVisibility(View.GONE);
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result leaves the dialog open with the toast already shown. The fields
                // written before the failing check stay changed on the detail.
                boolean status = addStockDetailBean();

                if (status) {
                    closeKeyBoard();
                    mListener.onOkClick(productStockDetail);
                    dismiss();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hands back the written-back detail only if both sale price and quantity
                // are nonzero; otherwise the caller gets null. The dialog closes in both cases.
                boolean status = checkItem();
                if (status) {
                    addStockDetailBean();
                    mListener.onCancelClick(productStockDetail);
                } else {
                    mListener.onCancelClick(null);
                }

                dismiss();
            }
        });
    }

    /**
     * Reads the sale price (into locals named price_buy) and the stock quantity and treats an
     * empty field or a lone "." as 0. It returns true only if both are nonzero: for example, sale
     * "3.5" with quantity "" gives false. It shows no toast and does not touch the detail.
     */
    private boolean checkItem() {
        boolean status = false;

        String price_buy;
        price_buy = et_price_sold.getText().toString().trim();
        double priceBuy = 0;
        if (!FormatUtils.isEmpty(price_buy) && (!(price_buy.contains(".") && price_buy.length() == 1)))
            priceBuy = Double.parseDouble(price_buy);
        else
            priceBuy = 0;

        if (priceBuy == 0)
            return status;

        String stock_num;
        stock_num = et_stock_num.getText().toString().trim();
        double stockNum = 0;
        if (!FormatUtils.isEmpty(stock_num) && (!(stock_num.contains(".") && stock_num.length() == 1)))
            stockNum = Double.parseDouble(stock_num);

        if (stockNum == 0)
            return status;
        else
            status = true;

        return status;
    }

    /**
     * Hides the soft keyboard for whichever of the six edit fields has focus. Exceptions are
     * swallowed, so the OK path goes on to onOkClick and dismiss either way.
     */
    private void closeKeyBoard() {
        try {
            if (et_stock_num.hasFocus()) {
                KeyboardUtils.toggleKeyboard(et_stock_num, "close");
            }
            if (et_giveway_num.hasFocus()) {
                KeyboardUtils.toggleKeyboard(et_giveway_num, "close");
            }
            if (et_shelf_dys.hasFocus()) {
                KeyboardUtils.toggleKeyboard(et_shelf_dys, "close");
            }
            if (et_price_buy.hasFocus()) {
                KeyboardUtils.toggleKeyboard(et_price_buy, "close");
            }
            if (et_price_sold.hasFocus()) {
                KeyboardUtils.toggleKeyboard(et_price_sold, "close");
            }
            if (et_vip_price.hasFocus()) {
                KeyboardUtils.toggleKeyboard(et_vip_price, "close");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sale price and quantity are compared to 0 as numbers, so "0.0" or "00" are rejected too, as
     * in the numeric check in checkItem.
     */
    private boolean addStockDetailBean() {
        //将界面输入回填到进货明细，校验不通过时返回false

        productStockDetail.product_code = tv_code.getText().toString();
        // Code, name, shelf days and make date are written before any validation, so a rejected
        // entry still leaves them updated on the detail.
        productStockDetail.product_name = tv_name.getText().toString();

        productStockDetail.shelf_dys = et_shelf_dys.getText().toString();

        productStockDetail.make_date = tv_make_date.getText().toString().trim();


        // An empty sale price or a lone "." is stored as "0" and then rejected by the zero check
        // below; for example, "." becomes "0" and shows the toast.
        String sale_price;
        sale_price = et_price_sold.getText().toString().trim();

        //只输入"."（长度为1）时按0处理
        if (!FormatUtils.isEmpty(sale_price) && (!(sale_price.contains(".")) || sale_price.length() != 1))
            productStockDetail.sale_price = et_price_sold.getText().toString().trim();
        else
            productStockDetail.sale_price = "0";

        if (FormatUtils.parseDoubleOrZero(productStockDetail.sale_price) == 0) {
            Toaster.showMessage(mContext, "售价不能为0");
            return false;
        }

        // Same handling for quantity. The sale price has already been stored when a zero quantity
        // is rejected here.
        String stock_num;
        stock_num = et_stock_num.getText().toString().trim();
        if (!FormatUtils.isEmpty(stock_num) && (!(stock_num.contains(".")) || stock_num.length() != 1))
            productStockDetail.stock_num = et_stock_num.getText().toString().trim();
        else
            productStockDetail.stock_num = "0";

        if (FormatUtils.parseDoubleOrZero(productStockDetail.stock_num) == 0) {
            Toaster.showMessage(mContext, "进货数量不能为0");
            return false;
        }

        // VIP price falls back to "0" and is not required to be nonzero.
        String vip_price;
        vip_price = et_vip_price.getText().toString().trim();

        if (!FormatUtils.isEmpty(vip_price) && (!(vip_price.contains(".")) || vip_price.length() != 1))
            productStockDetail.vip_price = vip_price;
        else
            productStockDetail.vip_price = "0";

        // With an empty buy price, stock_price becomes "0" but tmp_stock_price becomes "". A later
        // switch back to "no" giveaway then restores an empty field, not "0".
        String price_buy;
        price_buy = et_price_buy.getText().toString().trim();

        if (!FormatUtils.isEmpty(price_buy) && (!(price_buy.contains(".")) || price_buy.length() != 1)) {
            productStockDetail.tmp_stock_price = price_buy;
            productStockDetail.stock_price = price_buy;
        } else {
            productStockDetail.stock_price = "0";
            productStockDetail.tmp_stock_price = "";
        }

        // An empty or lone "." giveaway count is saved as "0"; any other text is stored as typed.
        String giveaway_num;
        giveaway_num = et_giveway_num.getText().toString().trim();

        if (!FormatUtils.isEmpty(giveaway_num) && (!(giveaway_num.contains(".")) || giveaway_num.length() != 1)) {
            productStockDetail.giveaway_num = giveaway_num;
        } else {
            productStockDetail.giveaway_num = "0";
        }

        // Reached only after both the sale price and the quantity have passed their nonzero
        // checks.
        return true;
    }

    /**
     * Copies the supplier's id, name and phone onto the detail. It requires a non-null detail, and
     * the values travel with the detail to whichever listener callback runs.
     */
    public void setSupplier(NObj_Supplier supplier) {
        productStockDetail.sup_id = supplier.id;
        productStockDetail.sup_name = supplier.SupName;
        productStockDetail.sup_tel = supplier.Tel;
    }

    /**
     * Runs for every dismissal, including the OK and cancel paths. The base handling comes first,
     * then the optional listener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mOnDissmissListener != null) {
            mOnDissmissListener.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_make_date:
                // The picked date goes into tv_make_date, which addStockDetailBean later trims and
                // stores as make_date.
                DatePickerDialog.getInstance(mContext, new DatePickerDialog.CallBack() {
                    @Override
                    public void call(String year, String month, String day, String dateStr) {
                        startDateStr = dateStr;
                        tv_make_date.setText(startDateStr);
                    }
                }).show();

                break;

            default:
                break;
        }
    }

    /**
     * Notified from onDismiss with no arguments; it is optional and set through
     * setOnDismissListener.
     */
    public interface OnDissmissListener {
        void onDismiss();
    }
}
