/*
 * Collects how many membership points to redeem and the cash amount they cover during payment,
 * then hands both to the caller's OnScoreListener. The constructor takes the exchange rule and the
 * amount still payable. initView wires the buttons; initData fills in the member and rule text and
 * only then attaches the watcher that turns typed points into an amount. The member name and the
 * point balance are read from the default cart's current member at each use rather than stored in
 * the dialog.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_BVipScoreRule;
import com.melvevo.employee.function.pos.CartMgr;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PosPayScoreExchangeDialog extends BaseFragmentDialog {
    private TextView tv_vip_info, tv_score_rule;
    private EditText et_score_use, et_score_amt;
    private Button btn_ok, btn_cancel;
    private OnScoreListener mListener;

    /**
     * Supplies the exchange rate through score and money, and isEdit picks the mode: 1 keeps the
     * amount box editable, 2 locks it.
     */
    NObj_BVipScoreRule mRule = null;
    /**
     * Upper limit for the redeemed amount; the OK check refuses any amount above it.
     */
    BigDecimal totalPayed;


    public PosPayScoreExchangeDialog(Context context, NObj_BVipScoreRule rule, BigDecimal payed, OnScoreListener listener) {
        super(context);
        this.mRule = rule;
        this.mListener = listener;
        totalPayed = payed;
    }

    @Override
    protected void initView(View rootView) {
        tv_vip_info = (TextView) rootView.findViewById(R.id.tv_vip_info);
        tv_score_rule = (TextView) rootView.findViewById(R.id.tv_score_rule);
        et_score_use = (EditText) rootView.findViewById(R.id.et_score_use);
        et_score_amt = (EditText) rootView.findViewById(R.id.et_score_amt);

        btn_ok = (Button) rootView.findViewById(R.id.btn_ok);
        btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception in this block ends the click silently and leaves the dialog open,
                // for example a NumberFormatException from text that is not a number, or a missing
                // current member.
                try {
                    String score_use = et_score_use.getText().toString().trim();
                    if (FormatUtils.isEmpty(score_use)) {
                        Toaster.showMessage(mContext, "需要兑换的积分不能为空");
                        return;
                    }

                    BigDecimal score = new BigDecimal(score_use);

                    // Uses > so an entry equal to the whole balance is accepted: with 500
                    // points available, 500 passes and 501 does not.
                    if (score.compareTo(new BigDecimal(CartMgr.GetDefaultCart().CurrVip.vip_score)) > 0) {
                        Toaster.showMessage(mContext, "兑换积分不能超过可用积分");
                        return;
                    }

                    String score_amt = et_score_amt.getText().toString().trim();
                    if (FormatUtils.isEmpty(score_amt)) {
                        Toaster.showMessage(mContext, "兑换的金额不能为空");
                        return;
                    }
                    BigDecimal ScoreAmt = new BigDecimal(score_amt);

                    // Equal amounts pass: with 30.00 payable, 30.00 is accepted and 30.01 is
                    // refused.
                    if (totalPayed.compareTo(ScoreAmt) < 0) {
                        Toaster.showMessage(mContext, "兑换的金额不能高于应付款金额");
                        return;
                    }
                    // The listener is reached only after all four checks pass, and it runs before
                    // the dialog is dismissed.
                    mListener.onOk(score, ScoreAmt);

                    dismiss();
                } catch (Exception ex) {

                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:

                break;
        }

    }

    @Override
    protected void initData() {
        // The member line is written only when the cart has a member attached.
        if (CartMgr.GetDefaultCart().CurrVip != null) {
            tv_vip_info.setText(CartMgr.GetDefaultCart().CurrVip.vip_name + ",手机:" + CartMgr.GetDefaultCart().CurrVip.vip_phone + "," +
                    "卡号：" + CartMgr.GetDefaultCart().CurrVip.vip_code + "\r\n可用积分：" + CartMgr.GetDefaultCart().CurrVip.vip_score);
        }
        String ruleInfo = "";
        if (mRule.isEdit == 1) {

            // The rate is shown in yuan with up to two decimals: score 100 and money 150 display
            // as "每100分 抵用1.5元".
            ruleInfo = "积分规则：每" + mRule.score + "分 抵用" + new DecimalFormat("#.##").format(mRule.money / 100d) + "元,结账时兑换金额可调整!";
            et_score_amt.setEnabled(true);
        } else if (mRule.isEdit == 2) {

            ruleInfo = "积分规则：每" + mRule.score + "分 抵用" + new DecimalFormat("#.##").format(mRule.money / 100d) + "元,结账时兑换金额不可调整!";
            // In mode 2 the amount can change only through the points watcher below.
            et_score_amt.setEnabled(false);
            et_score_amt.setClickable(false);
        } else {
            // Any other isEdit value shows setup guidance instead of a rate and leaves the amount
            // box's enabled state as it is.
            ruleInfo = "您还没有设置积分兑换规则，这不会影响您使用此功能\r\n设置以后，使用更方便。\r\n云后台设置【营销->积分制度->积分兑换】";
        }

        tv_score_rule.setText("积分使用规则：" + ruleInfo);

        // The watcher is attached only here, so the amount box is filled only once points are
        // typed.
        et_score_use.addTextChangedListener(mLisEtScore);
    }

    TextWatcher mLisEtScore = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            try {
                String score = et_score_use.getText().toString().trim();
                if (FormatUtils.isEmpty(score)) {
                    score = "0";
                }
                // Empty points count as 0, which writes "0.00" into the amount.
                BigDecimal bScore = new BigDecimal(score);
                // money is in cents per rule.score points
                double soc_amnt = bScore.doubleValue() * mRule.money / mRule.score / 100.0;

                // Worked example: with score 100 and money 150, typing 250 points gives 250 × 150
                // / 100 / 100 = 3.75, written as "3.75" after half-up rounding to two places. This
                // overwrites any amount typed by hand, even in mode 1. If score is 0, the double
                // is infinite or NaN, so new BigDecimal throws, the catch ignores it, and the
                // amount keeps its old text.
                et_score_amt.setText(new BigDecimal(soc_amnt).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected int initViewId() {
        return R.layout.dialog_pos_pay_score;
    }

    /**
     * Receives the points and the amount exactly as validated by the OK button.
     */
    public interface OnScoreListener {
        void onOk(BigDecimal score, BigDecimal amt);

        void onFailed();
    }
}
