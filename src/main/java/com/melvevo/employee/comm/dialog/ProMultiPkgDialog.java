/*
 * Creates or edits one packaging of a product: code, name, buying, sale and VIP prices, unit, spec
 * and inner count. The constructor that takes a packaging works on a JSON round-trip copy, which
 * initData loads into the fields. The constructor that takes a name leaves the packaging null and
 * only pre-fills the name. OK runs addProductPackaging, which creates the packaging if needed,
 * then copies and checks the input; only on success does it pass the packaging to the listener and
 * close. The scan button starts ProductScanAct from the host activity, and setProductCode lets a
 * caller put a code into the code field.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.ObjBProductPackaging;
import com.melvevo.employee.comm.helper.JsonHelper;
import com.melvevo.employee.function.business.goodsManage.ProductScanAct;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;

public class ProMultiPkgDialog extends BaseFragmentDialog {
    public interface OnOkClickListener {
        void onOkClick(ObjBProductPackaging productPackaging);

        void onCancelClick();
    }

    /**
     * Used only in create mode, to pre-fill the name field. It is empty by default.
     */
    private String product_name = "";

    private OnOkClickListener mListener;
    private EditText et_code, et_name, et_price_buy, et_price_sold, et_vip_price, et_unit, et_specifications, et_single_num;
    private ImageButton ib_code_scan;
    private Button btn_ok, btn_cancel;
    /**
     * Null in create mode until OK is first pressed. From then on the same object is reused, so a
     * later OK after a failed check keeps writing into it.
     */
    private ObjBProductPackaging productPackaging;

    /**
     * Edit mode: initData loads the fields from a copy of this object, and the OK handler writes
     * the input into the copy and hands it to the listener. A cancelled edit leaves this object as
     * it was.
     */
    public ProMultiPkgDialog(Context context, ObjBProductPackaging productPackaging, OnOkClickListener listener) {
        super(context);
        this.mListener = listener;
        // The JsonHelper round trip is the entire copy step, and the caller's object is not kept
        // by the dialog.
        this.productPackaging = JsonHelper.fromJson(JsonHelper.serializeObjToJsonExcludeNull(productPackaging), ObjBProductPackaging.class);
    }

    public ProMultiPkgDialog(Context context, String product_name, OnOkClickListener listener) {
        super(context);
        this.mListener = listener;
        this.product_name = product_name;
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_product_multipackage;
    }

    @Override
    protected void initView(View view) {
        et_code = (EditText) view.findViewById(R.id.et_code);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_price_buy = (EditText) view.findViewById(R.id.et_price_buy);
        et_price_sold = (EditText) view.findViewById(R.id.et_price_sold);
        et_vip_price = (EditText) view.findViewById(R.id.et_vip_price);
        et_unit = (EditText) view.findViewById(R.id.et_unit);
        et_specifications = (EditText) view.findViewById(R.id.et_specifications);
        et_single_num = (EditText) view.findViewById(R.id.et_single_num);
        ib_code_scan = (ImageButton) view.findViewById(R.id.ib_code_scan);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

        ib_code_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentActivity) mContext).startActivityForResult(new Intent(mContext, ProductScanAct.class), 0);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The packaging is handed over only when every required check passes; otherwise
                // the dialog stays open.
                if (addProductPackaging()) {
                    mListener.onOkClick(productPackaging);
                    dismiss();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancelClick();
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {
        // Null means create mode, where only the name is pre-filled.
        if (productPackaging != null) {
            et_code.setText(productPackaging.product_code);
            et_name.setText(productPackaging.product_name);
            et_price_buy.setText(productPackaging.buying_price);
            et_price_sold.setText(productPackaging.sale_price);
            et_vip_price.setText(productPackaging.vip_price);
            et_unit.setText(productPackaging.sale_unit);
            et_specifications.setText(productPackaging.product_spec);
            et_single_num.setText(productPackaging.atom_product_num);
        }else{
            et_name.setText(product_name);
        }
    }

    /**
     * Fills the packaging from the input fields.
     *
     * @return false if a required field is missing or zero
     */
    private boolean addProductPackaging() {
        // Fields are written as they are checked. A failed check therefore leaves the earlier
        // fields already updated, which in edit mode is the dialog's copy.
        if (productPackaging == null) {
            productPackaging = new ObjBProductPackaging();
        }
        // Code and name are required, and each is checked for emptiness only after trimming.
        productPackaging.product_code = et_code.getText().toString().trim();
        if (FormatUtils.isEmpty(productPackaging.product_code)) {
            Toaster.showMessage(mContext, "请添加商品码");
            return false;
        }
        productPackaging.product_name = et_name.getText().toString().trim();
        if (FormatUtils.isEmpty(productPackaging.product_name)) {
            Toaster.showMessage(mContext, "请添加商品名称");
            return false;
        }

        String sold = et_price_sold.getText().toString().trim();
        // An empty field or a lone "." becomes "0", which the numeric comparison below then
        // rejects, as it does "0.0". For example, "." becomes "0" and is refused.
        if (FormatUtils.isEmpty(sold) || (sold.contains(".") && sold.length() == 1)) {
            productPackaging.sale_price = "0";
        } else {
            productPackaging.sale_price = sold;
        }
        if (FormatUtils.parseDoubleOrZero(productPackaging.sale_price) == 0) {
            Toaster.showMessage(mContext, "销售价不能为0");
            return false;
        }

        // The inner count follows the same rule as the sale price: "" or "." become "0" and are
        // refused. For example, "12" is kept as "12".
        String single = et_single_num.getText().toString().trim();
        if (FormatUtils.isEmpty(single) || (single.contains(".") && single.length() == 1)) {
            productPackaging.atom_product_num = "0";
        } else {
            productPackaging.atom_product_num = single;
        }
        if (FormatUtils.parseDoubleOrZero(productPackaging.atom_product_num) == 0) {
            Toaster.showMessage(mContext, "内装个数不能为0");
            return false;
        }

        // Buying price and VIP price are optional. An empty field or a lone "." is stored as "0"
        // without any error.
        String price_buy = et_price_buy.getText().toString();
        if (FormatUtils.isEmpty(price_buy) || (price_buy.contains(".") && price_buy.length() == 1)) {
            productPackaging.buying_price = "0";
        } else {
            productPackaging.buying_price = price_buy;
        }

        String vip_price = et_vip_price.getText().toString();
        if (FormatUtils.isEmpty(vip_price) || (vip_price.contains(".") && vip_price.length() == 1)) {
            productPackaging.vip_price = "0";
        } else {
            productPackaging.vip_price = vip_price;
        }
        // Unit and spec are free text and may be left empty.
        productPackaging.sale_unit = et_unit.getText().toString().trim();
        productPackaging.product_spec = et_specifications.getText().toString().trim();
        return true;
    }

    /**
     * Writes straight into the code field, so it needs initView to have run first. The packaging's
     * product_code changes only on the next OK.
     */
    public void setProductCode(String arg) {
        et_code.setText(arg);
    }
}
