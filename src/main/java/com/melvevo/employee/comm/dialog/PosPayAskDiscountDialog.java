/*
 * Asks for a payment discount, either typed into a field or filled in from one of ten preset
 * buttons, and returns it to the listener as a BigDecimal. All presets share the dialog's own
 * onClick, which only writes their figure into the field. Nothing is reported until the OK button
 * parses the field. Cancel notifies the listener and closes.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.ui.BaseFragmentDialog;

import java.math.BigDecimal;

public class PosPayAskDiscountDialog extends BaseFragmentDialog {
    private TextView tv_dis_95;

    private TextView tv_dis_90;

    private TextView tv_dis_88;

    private TextView tv_dis_85;

    private TextView tv_dis_80;

    private TextView tv_dis_75;

    private TextView tv_dis_70;

    private TextView tv_dis_60;
    private TextView tv_dis_50;
    private TextView tv_dis_00;

    private EditText et_discount;

    private Button   btn_ok;
    private Button   btn_cancel;

    BigDecimal mDis = null;
    private OnOkClickListener mListener;

    /**
     * A null starting discount is replaced with 100.
     */
    public PosPayAskDiscountDialog(Context context, BigDecimal dis, OnOkClickListener listener) {
        super(context);
        mListener = listener;
        mDis = dis;
        if (mDis == null) {
            mDis = new BigDecimal(100);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View contentView) {
        tv_dis_95=(TextView)contentView.findViewById(R.id.tv_dis_95);
        tv_dis_90=(TextView)contentView.findViewById(R.id.tv_dis_90);
        tv_dis_88=(TextView)contentView.findViewById(R.id.tv_dis_88);
        tv_dis_85=(TextView)contentView.findViewById(R.id.tv_dis_85);
        tv_dis_80=(TextView)contentView.findViewById(R.id.tv_dis_80);
        tv_dis_75=(TextView)contentView.findViewById(R.id.tv_dis_75);
        tv_dis_70=(TextView)contentView.findViewById(R.id.tv_dis_70);
        tv_dis_60=(TextView)contentView.findViewById(R.id.tv_dis_60);
        tv_dis_50=(TextView)contentView.findViewById(R.id.tv_dis_50);
        tv_dis_00=(TextView)contentView.findViewById(R.id.tv_dis_00);
        // Passing this sends every preset tap to onClick below, which picks the text to write by
        // switching on the view id.
        tv_dis_95.setOnClickListener(this);
        tv_dis_90.setOnClickListener(this);
        tv_dis_88.setOnClickListener(this);
        tv_dis_85.setOnClickListener(this);
        tv_dis_80.setOnClickListener(this);
        tv_dis_75.setOnClickListener(this);
        tv_dis_70.setOnClickListener(this);
        tv_dis_60.setOnClickListener(this);
        tv_dis_50.setOnClickListener(this);
        tv_dis_00.setOnClickListener(this);
        et_discount = (EditText) contentView.findViewById(R.id.et_discount);

        btn_ok = (Button) contentView.findViewById(R.id.btn_ok);
        btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String discount = et_discount.getText().toString();
                // An empty field shows a toast and keeps the dialog open without calling the
                // listener.
                if (FormatUtils.isEmpty(discount)) {
                    Toaster.showMessage(mContext, "请输入折扣");
                    return;
                } else {
                    BigDecimal dis=null;
                    try{
                        // Text that BigDecimal cannot parse, such as a lone ".", falls back to 100
                        // instead of failing, so the listener still gets a value.
                        dis=new BigDecimal(discount);
                    }catch (Exception e){
                        dis=new BigDecimal(100);
                    }
                    // The listener is called without a null check and must be set; the dialog
                    // closes after the call returns.
                    mListener.onOkClick(dis);// 点击确定
                    dismiss();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also needs a non-null listener and closes the dialog after notifying it.
                mListener.onCancelClick(); // 点击取消
                dismiss();
            }
        });
    }
    @Override
    protected int initViewId() {
        return R.layout.dialog_pos_pay_discount;
    }

    @Override
    public void onClick(View v) {
        // Each preset only writes its figure into the field, which the user can still edit before
        // confirming; ids not listed here leave the field unchanged.
        switch (v.getId()){
            case R.id.tv_dis_95:
                et_discount.setText("95");
                break;
            case R.id.tv_dis_90:
                et_discount.setText("90");
                break;
            case R.id.tv_dis_88:
                et_discount.setText("88");
                break;
            case R.id.tv_dis_85:
                et_discount.setText("85");
                break;
            case R.id.tv_dis_80:
                et_discount.setText("80");
                break;
            case R.id.tv_dis_75:
                et_discount.setText("75");
                break;
            case R.id.tv_dis_70:
                et_discount.setText("70");
                break;
            case R.id.tv_dis_60:
                et_discount.setText("60");
                break;
            case R.id.tv_dis_50:
                et_discount.setText("50");
                break;
            case R.id.tv_dis_00:
                // On OK, "00" parses to a BigDecimal equal to zero.
                et_discount.setText("00");
                break;
        }
    }

    public interface OnOkClickListener {

        public void onOkClick(BigDecimal discount);

        public void onCancelClick();
    }
}
