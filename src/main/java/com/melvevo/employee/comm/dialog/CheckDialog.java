/*
 * Shows one product's stock-check record and collects the quantity counted this time, with a
 * calculator keypad feeding the entry field. The record is bound through setData, from initData
 * when a product was passed in and again with a blank product on dismiss. Binding fills the text
 * views, writes the current user's store id and name into the record, and installs the watcher and
 * button handlers that close over that record. While typing, the entry plus the count so far is
 * compared with stock plus stay to set the record's status. OK or Cancel then store the new
 * running total in chek_qty before handing the record to the listener.
 */
package com.melvevo.employee.comm.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductCheck;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.widget.calculator.CalculatorView;

import java.math.BigDecimal;

@SuppressLint("ValidFragment")
public class CheckDialog extends BaseFragmentDialog {
    private TextView tv_code, tv_name, tv_stock_num, tv_stay_num, tv_stock_num_orig, tv_stay_num_orig,
            tv_last_checktime,
            tv_check_status, tv_checked_num, tv_reset_checked,
            tv_help;
    private Button btn_ok, btn_cancel;
    private EditText et_check_num;
    private CalculatorView calculatorView;

    private LinearLayout ll_orig_qty;

    /**
     * Product passed to a constructor; initData binds it only when it is non-null, otherwise the
     * views stay unfilled until setData is called.
     */
    private NObj_ProductCheck mProductCheck;

    private OnOkClickListener mListener;

    /**
     * When non-empty, replaces the OK label and hides the Cancel button, leaving a single confirm
     * action.
     */
    private String okText;

    private boolean isNew;

    /**
     * Watcher currently attached to et_check_num, kept so the next setData can detach it before
     * adding its own.
     */
    private TextWatcher mCheckNumWatcher;

    public CheckDialog() {
    }

    public CheckDialog(Context context) {
        super(context);
    }

    public CheckDialog(Context context, OnOkClickListener listener) {
        super(context);
        mListener = listener;
    }

    public CheckDialog(Context context, NObj_ProductCheck product, OnOkClickListener listener, boolean isNew) {
        super(context);
        mListener = listener;
        this.mProductCheck = product;

        this.isNew = isNew;
    }

    public CheckDialog(Context context, String ok, NObj_ProductCheck product, OnOkClickListener listener, boolean isNew) {
        super(context);
        mListener = listener;
        this.mProductCheck = product;
        this.okText = ok;
        this.isNew = isNew;
    }

    private OnDissmissListener mOnDissmissListener;

    public void setOnDismissListener(OnDissmissListener onDissmissListener) {
        mOnDissmissListener = onDissmissListener;
    }

    @Override
    protected void initView(View view) {
        tv_code = view.findViewById(R.id.tv_code);
        tv_name = view.findViewById(R.id.tv_name);
        tv_stock_num = view.findViewById(R.id.tv_stock_num);
        tv_stay_num = view.findViewById(R.id.tv_stay_num);
        tv_stock_num_orig = view.findViewById(R.id.tv_stock_num_orig);
        tv_stay_num_orig = view.findViewById(R.id.tv_stay_num_orig);
        ll_orig_qty = view.findViewById(R.id.ll_orig_qty);
        tv_last_checktime = view.findViewById(R.id.tv_last_checktime);
        et_check_num = view.findViewById(R.id.et_check_num);
        tv_check_status = view.findViewById(R.id.tv_check_status);
        btn_ok = view.findViewById(R.id.btn_ok);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        calculatorView = view.findViewById(R.id.view_calculator);


        tv_checked_num = view.findViewById(R.id.tv_checked_num);
        tv_reset_checked = view.findViewById(R.id.tv_reset_checked);
        // Sets the running count back to zero for a recount; the watcher sits on the entry field,
        // so the status line is only recalculated on the next edit of that field.
        tv_reset_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_checked_num.setText("0");
            }
        });
        tv_help = view.findViewById(R.id.tv_help);
        // Opens a text dialog explaining running-total counting, with a worked example where two
        // shelf counts are added together.
        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShowTextDialog(mContext,"盘点说明",
                        "说明\n"
                                +"1）盘点的时候，您可以临时退出，系统会自动保存盘点的数据。再次开始盘点的时候，只需要点【盘】字按钮即可。当您生成盘点单以后，数量变成不可修改。如果数量发生错误，需要重新盘点。\n"
                                +"2）已盘数量：本次盘点中，该商品已经盘点过的数量。\n"
                                +"   盘点数量：当前正在盘点的商品的数量。\n"
                                +"   重置已盘数量：将以盘的数量重置为0，重新盘点。用于数量数错了\n"
                                +"3）举例：\n"
                                +"    在1号货架发现有5听启赋3段奶粉，这时显示已盘数量为0，您可以直接输入5；\n"
                                +"\t然后在2号货架发现还有8听启赋3段奶粉，这时显示已盘数量为5，您可以直接输入8，系统会自动累加为5+8=13。\n"
                                +"\t\n"
                                +"4）当发生数量数错了的情况的时候，您可以点一下【重置已盘数量】，将该商品的盘点数量修改为0，然后输入正确的数量即可").show();
            }
        });
    }

    @Override
    protected void initData() {
        if (mProductCheck != null) {
            setData(mProductCheck);
        }

        // Each calculator result is copied into the entry field, which fires the watcher and so
        // refreshes the status.
        calculatorView.setListener(new CalculatorView.OnCalculatorTextChangedListener() {
            @Override
            public void onTextChanged(String number) {
                et_check_num.setText(number);
            }
        });
    }

    /**
     * Binds a product record to the views and rewires the watcher and buttons to it; it uses the
     * view fields, so it must only be called after initView has bound them. It also mutates the
     * record by setting its store id, checker name and status.
     */
    public void setData(final NObj_ProductCheck productCheck) {
        productCheck.sid = MyApp.getCurrentUser().curStore().id;
        tv_code.setText("条码：" + productCheck.product_code);
        tv_name.setText("品名：" + productCheck.product_name);
        tv_last_checktime.setText("最近盘点时间：" + productCheck.last_ck_time);
        tv_stock_num.setText(FormatUtils.buildCheckTotalText(mContext, "库存：", productCheck.stock_qty));
        tv_stay_num.setText(FormatUtils.buildCheckTotalText(mContext, "寄存：", productCheck.stay_qty));
        // Check type 2 also shows the original stock and stay quantities; every other type hides
        // that row.
        if (productCheck.checkType == 2) {
            tv_stock_num_orig.setText(FormatUtils.buildCheckTotalText(mContext, "原库存：", productCheck.orig_stock_qty));
            tv_stay_num_orig.setText(FormatUtils.buildCheckTotalText(mContext, "原寄存：", productCheck.orig_stay_qty));
            ll_orig_qty.setVisibility(View.VISIBLE);
        } else {
            ll_orig_qty.setVisibility(View.GONE);
        }
        // The saved running total is restored as the count so far, so a resumed check keeps adding
        // to it; no saved value starts at 0.
        if (!FormatUtils.isEmpty(productCheck.chek_qty)) {
            tv_checked_num.setText(productCheck.chek_qty);
        } else {
            tv_checked_num.setText("0");
        }

        // Each setData call replaces the previous watcher on the field, so only the product bound
        // last, including the blank one set in onDismiss, receives status updates.
        if (mCheckNumWatcher != null) {
            et_check_num.removeTextChangedListener(mCheckNumWatcher);
        }
        et_check_num.addTextChangedListener(mCheckNumWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty entry leaves the previous status in place rather than recomputing it.
                if (!FormatUtils.isEmpty(et_check_num.getText().toString().trim())) {
                    // Positive means more counted (this entry plus the count so far) than stock plus
                    // stay together: 13 against stock 10 and stay 2 gives 13 - 2 - 10 = 1, so the item is marked 盘盈
                    // with status 1; 12 gives 0 (正常), 11 gives -1 (盘亏).
                    double total = Double.parseDouble(et_check_num.getText().toString().trim()) + FormatUtils.parseDoubleOrZero(tv_checked_num.getText().toString()) - FormatUtils.parseDoubleOrZero(productCheck.stay_qty) - FormatUtils.parseDoubleOrZero(productCheck.stock_qty);
                    if (total > 0) {
                        tv_check_status.setText("盘盈");
                        productCheck.status = 1;
                    }
                    if (total == 0) {
                        tv_check_status.setText("正常");
                        productCheck.status = 0;
                    }
                    if (total < 0) {
                        tv_check_status.setText("盘亏");
                        productCheck.status = -1;
                    }
                }
            }
        });
        // Computes the initial status as if zero were entered on top of the count so far, so a product
        // not yet counted with any stock or stay starts as 盘亏 and one with none starts as 正常.
        double total = Double.parseDouble(FormatUtils.isEmpty(et_check_num.getText().toString().trim()) ? "0" : et_check_num.getText().toString().trim()) + FormatUtils.parseDoubleOrZero(tv_checked_num.getText().toString()) - FormatUtils.parseDoubleOrZero(productCheck.stay_qty) - FormatUtils.parseDoubleOrZero(productCheck.stock_qty);
        if (total > 0) {
            tv_check_status.setText("盘盈");
            productCheck.status = 1;
        }
        if (total == 0) {
            tv_check_status.setText("正常");
            productCheck.status = 0;
        }
        if (total < 0) {
            tv_check_status.setText("盘亏");
            productCheck.status = -1;
        }


        // Clears the keypad so input typed for the previous product is not carried over.
        calculatorView.setInputText("");//复位

        // Records who counted and at which store on the record itself, so the listener receives
        // them together with the quantity.
        productCheck.check_name = MyApp.getCurrentUser().uname;
        productCheck.sid = MyApp.getCurrentUser().curStore().id;

        // With a custom OK label the Cancel button is hidden; without one both buttons keep their
        // layout text and visibility.
        if (!FormatUtils.isEmpty(okText)) {
            btn_ok.setText(okText);
            btn_cancel.setVisibility(View.GONE);
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // OK with an empty entry only shows a prompt and keeps the dialog open.
                if (FormatUtils.isEmpty(et_check_num.getText().toString().trim())) {
                    Toaster.showMessage(mContext, "输入盘点数量");
                } else {
                    try {
                        BigDecimal bigZero = new BigDecimal(0);

                        // The new total is summed with BigDecimal rather than double so decimal
                        // counts add exactly: count so far 5 and entry 8 store chek_qty "13",
                        // while 0.5 and 1 give "1.5".
                        BigDecimal n = new BigDecimal(et_check_num.getText().toString().trim());
                        BigDecimal ck_qty = FormatUtils.isEmpty(tv_checked_num.getText().toString()) ? bigZero : new BigDecimal(tv_checked_num.getText().toString());
                        productCheck.chek_qty = ck_qty.add(n).toString();
                        // A non-numeric entry throws before the listener runs; the dialog then
                        // stays open so the entry can be corrected.
                        mListener.onOkClick(productCheck);
                    } catch (Exception e) {
                        return;
                    }

                    dismiss();
                }

            }
        });
        // Cancel also keeps a typed quantity: with an entry it stores the summed total and passes
        // the record, with none it passes null. In both cases the dialog closes, even when the
        // entry fails to parse and the listener is skipped.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FormatUtils.isEmpty(et_check_num.getText().toString().trim())) {
                    mListener.onCancelClick(null);//此次盘点数量为空
                } else {
                    try {
                        BigDecimal bigZero = new BigDecimal(0);

                        BigDecimal n = new BigDecimal(et_check_num.getText().toString().trim());
                        BigDecimal ck_qty = FormatUtils.isEmpty(tv_checked_num.getText().toString()) ? bigZero : new BigDecimal(tv_checked_num.getText().toString());
                        productCheck.chek_qty = ck_qty.add(n).toString();
                        mListener.onCancelClick(productCheck);
                    } catch (Exception e) {

                    }
                }
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Rebinds a fresh record so the watcher and button handlers no longer point at the product
        // just edited, then notifies the optional dismiss listener.
        setData(new NObj_ProductCheck());

        if (mOnDissmissListener != null) {
            mOnDissmissListener.onDismiss();
        }
    }

    @Override
    protected int initViewId() {
        // Layout inflated for this dialog; it must contain every id looked up in initView.
        return R.layout.dialog_product_check;
    }

    /**
     * Callbacks receive the same record object that was bound, already updated with chek_qty,
     * status, sid and check_name; onCancelClick gets null when nothing was entered.
     */
    public interface OnOkClickListener {
        public void onOkClick(NObj_ProductCheck productCheck);

        public void onCancelClick(NObj_ProductCheck productCheck);
    }


    public interface OnDissmissListener {
        void onDismiss();
    }
}
