/*
 * A checkout screen that takes the amount due for the chosen cart, adjusts it for a whole-order
 * discount, one coupon and loyalty points, and then settles it. Cash, bank card and stored-value
 * card are settled locally, while QR or terminal payments go through another activity and come
 * back through onActivityResult. Two text watchers keep the amount-due and amount-paid fields in
 * step. The adjustment fields are shared between the dialogs and setPayDetail. Every successful
 * path builds the order with setPayDetail, queues it, may print it, and then finishes with
 * RESULT_OK.
 */
package com.melvevo.employee.function.pos;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvevo.connector.ConnectorRegistry;
import com.melvevo.util.PreferenceStore;
import com.melvevo.util.IdGenerator;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_BVipScoreRule;
import com.melvevo.employee.comm.bean.NObj_MarketTicket;
import com.melvevo.employee.comm.bean.NObj_VipInfoApp;
import com.melvevo.employee.comm.bean.lakala.LakalaPayRsp;
import com.melvevo.employee.comm.bean.order.NObj_SaleOrder;
import com.melvevo.employee.comm.bean.pay.NObj_OnlinePayOrder;
import com.melvevo.employee.comm.dialog.ConfirmTextDialog;
import com.melvevo.employee.comm.dialog.PosPayAskDiscountDialog;
import com.melvevo.employee.comm.dialog.PosPayScoreExchangeDialog;
import com.melvevo.employee.comm.dialog.PosPayTicketDialog;
import com.melvevo.employee.comm.helper.Config;
import com.melvevo.employee.comm.helper.JsonHelper;
import com.melvevo.employee.comm.helper.PrintHelper;
import com.melvevo.employee.data.CacheQueueSaleOrderMgr;
import com.melvevo.employee.function.business.vipManage.VipSelectAct;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Runs in the order initView, then initData, then user clicks. Payment and order amounts leave
 * this class in hundredths of the currency unit, while the dialog fields hold plain currency
 * values.
 */
public class PosPayAct extends BaseFrgAct {
    private EditText et_total_amt;
    private EditText et_payed;  //实收
    private TextView tv_change;
    private LinearLayout ll_enable_printer;
    private LinearLayout ll_enable_score;
    private RadioButton rb_cash,rb_bank,rb_card;
    private ImageView iv_tenpay;
    private ImageView iv_alipay;
    private TextView tv_discount;
    private TextView tv_ticket;
    private TextView tv_score;
    private TextView tv_remark;
    private TextView tv_enable_score;
    private TextView tv_coupon_meituan;

    private CheckBox cb_select;
    private CheckBox cb_enable_printer;
    private Button btn_commit;

    private String mRemark = "";
    /**
     * Discount percentage; 100 means no discount.
     */
    private BigDecimal mDiscount = new BigDecimal(100);

    /**
     * Cart total as loaded in initData, before any discount, coupon or points; the discount dialog
     * always starts again from this value.
     */
    private BigDecimal mTotalAmt = new BigDecimal(0);
    private NObj_MarketTicket mTicket = null;

    /**
     * Coupon value in currency units, capped at the amount it was applied to. It is added back
     * before a new coupon is applied, so coupons replace each other instead of stacking.
     */
    private BigDecimal mTicketPayed = new BigDecimal(0);          //优惠券
    /**
     * Points spent, as passed back by the exchange dialog; stored on the order unscaled.
     */
    private BigDecimal mScoreCost = new BigDecimal(0);            //积分消耗
    /**
     * Currency value of the points, in currency units; added back before a new exchange so
     * exchanges do not stack.
     */
    private BigDecimal mScorePayed = new BigDecimal(0);           //积分兑现

    /**
     * Order serial, created once per screen in initData; used both for the QR payment request and
     * for the queued order, which links the two.
     */
    private String Srl = "";
    /**
     * The four online amounts are stored in hundredths, ready for PayItem; Lakala and Saobei are
     * set when their terminal is launched.
     */
    private double AlipayPayed = 0;
    private double TenpayPayed = 0;
    private double LakalaPayed = 0;
    private double SaobeiPayed = 0;
    private String AlipayNo = "";
    private String TenpayNo = "";
    private String LakalaPayedDetail = "";
    private String SaobeiPayedDetail = "";
    private String PayDetailXml = "";
    /**
     * Cart type from the launching intent; chooses which cart CartMgr returns.
     */
    private int mCartType = 0;
    private CartMgr mCartMgr = null;



    /**
     * Finds the views and routes their clicks to onClick. It also keeps the print checkbox in sync
     * with a stored preference.
     */
    @Override
    protected void initView() {

        initTitle(true,"收款");

        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);

        et_total_amt = (EditText) findViewById(R.id.et_total_amt);
        et_payed = (EditText) findViewById(R.id.et_payed);
        tv_change = (TextView) findViewById(R.id.tv_change);
        ll_enable_printer = (LinearLayout) findViewById(R.id.ll_enable_printer);ll_enable_printer.setOnClickListener(this);
        ll_enable_score = (LinearLayout) findViewById(R.id.ll_enable_score);ll_enable_score.setOnClickListener(this);

        rb_cash = (RadioButton) findViewById(R.id.rb_cash);
        rb_bank = (RadioButton) findViewById(R.id.rb_bank);
        rb_card = (RadioButton) findViewById(R.id.rb_card);

        rb_cash.setOnClickListener(this);
        rb_bank.setOnClickListener(this);
        rb_card.setOnClickListener(this);

        iv_tenpay = (ImageView) findViewById(R.id.iv_tenpay);
        iv_alipay = (ImageView) findViewById(R.id.iv_alipay);

        iv_tenpay.setOnClickListener(this);
        iv_alipay.setOnClickListener(this);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_ticket = (TextView) findViewById(R.id.tv_ticket);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_enable_score = (TextView) findViewById(R.id.tv_enable_score);
        tv_coupon_meituan = (TextView) findViewById(R.id.tv_coupon_meituan);

        cb_select = (CheckBox) findViewById(R.id.cb_select);
        cb_enable_printer = (CheckBox) findViewById(R.id.cb_enable_printer);

        tv_discount.setOnClickListener(this);
        tv_ticket.setOnClickListener(this);
        tv_score.setOnClickListener(this);
        tv_remark.setOnClickListener(this);
        tv_coupon_meituan.setOnClickListener(this);
        tv_enable_score.setOnClickListener(this);

        //默认积分
        cb_select.setChecked(true);
        //是否打印
        cb_enable_printer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                // Each toggle is saved at once, so the choice carries over to the next checkout.
                PreferenceStore.getInstance(MyApp.getContext()).putBoolean("PrinterStatus", isChecked);
            }});

        // Defaults to printing when nothing is stored. The listener is already registered, so this
        // call writes the stored value back unchanged.
        boolean b = PreferenceStore.getInstance(MyApp.getContext()).getBoolean("PrinterStatus", true);
        cb_enable_printer.setChecked(b);

    }

    @Override
    protected int initViewId() {
        return R.layout.act_pay;
    }

    /**
     * Loads the cart total into both fields before the watchers are attached, so this first
     * setText pair does not trigger the linkage logic.
     */
    @Override
    protected void initData() {

        Intent intent = getIntent();
        mCartType = intent.getIntExtra("cartType",0);
        mCartMgr = CartMgr.GetCartByType(mCartType);
        Srl = IdGenerator.getInstance().timestampId();

        // The cart total arrives as a decimal string; a value BigDecimal cannot parse throws here
        // and is not caught.
        String price = mCartMgr.getTotalPriceFromOrder();
        mTotalAmt = new BigDecimal(price);
        et_total_amt.setText(price);
        et_payed.setText(price);
        tv_change.setText("0");
        tv_discount.setText("整单折扣");

        et_total_amt.addTextChangedListener(mEtTotalLis);
        et_payed.addTextChangedListener(mEtPayedLis);

        // Focus starts on the paid field, since that is the one the cashier normally edits.
        et_payed.requestFocus();

        et_total_amt.setOnClickListener(this);
        et_payed.setOnClickListener(this);


        //初始化其他数据
        AlipayPayed = 0;
        TenpayPayed = 0;
        AlipayNo = "";
        TenpayNo = "";
        PayDetailXml = "";
    }


    /**
     * Any edit to the amount due resets the paid field to match it.
     */
    TextWatcher mEtTotalLis = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //总金额
            _procEtTotalInput();

        }
    };


    /**
     * Both watchers are detached while fields are set, because setText on either field would fire
     * its watcher again and recurse. They are attached again at the end, whether the body succeeds
     * or fails.
     */
    private void _procEtTotalInput(){

        //处理联动问题
        et_total_amt.removeTextChangedListener(mEtTotalLis);
        et_payed.removeTextChangedListener(mEtPayedLis);
        try {
            //总金额
            String total_amt_str = (et_total_amt.getText().toString());

            // The raw text is copied without parsing, so an empty or partly typed amount is
            // mirrored as is and the change goes back to 0.
            et_payed.setText(total_amt_str);
            tv_change.setText("0");

        } catch (Exception e) {
        }

        et_total_amt.addTextChangedListener(mEtTotalLis);
        et_payed.addTextChangedListener(mEtPayedLis);
    }


    /**
     * Recomputes the change whenever the paid amount is edited.
     */
    TextWatcher mEtPayedLis = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            _proceEtPayedInput();
        }
    };

    /**
     * Called by the paid-field watcher and after each tender radio click. Empty fields count as 0,
     * and text that cannot be parsed is ignored silently by the catch.
     */
    private void _proceEtPayedInput(){


        //处理联动问题
        et_total_amt.removeTextChangedListener(mEtTotalLis);
        et_payed.removeTextChangedListener(mEtPayedLis);
        try {

            String payed_amt_str = (et_payed.getText().toString());
            if (FormatUtils.isEmpty(payed_amt_str)) {
                payed_amt_str = "0";
            }
            BigDecimal payedAmt = new BigDecimal(payed_amt_str);

            String total_amt_str = (et_total_amt.getText().toString());
            if (FormatUtils.isEmpty(total_amt_str)) {
                total_amt_str = "0";
            }
            BigDecimal totalAmt = new BigDecimal(total_amt_str);
            // Underpayment shows a negative change: paid 50 against 52.40 shows -2.4. _commit
            // later rejects such an order.
            if (payedAmt.compareTo(totalAmt) < 0) {
                String change = new DecimalFormat("#.##").format(payedAmt.subtract(totalAmt));
                tv_change.setText(change);
            } else {
                // Only cash may be overpaid. For example, paid 60 against 52.40 gives "7.6",
                // because the format drops trailing zeros.
                if(rb_cash.isChecked()){
                    String change = new DecimalFormat("#.##").format(payedAmt.subtract(totalAmt));
                  tv_change.setText(change);
                }else{
                    // Any other tender is held at exactly the amount due, which _commit then
                    // requires.
                    et_payed.setText(total_amt_str);
                    tv_change.setText("0");
                }

            }

        } catch (Exception e) {

        }

        et_total_amt.addTextChangedListener(mEtTotalLis);
        et_payed.addTextChangedListener(mEtPayedLis);
    }



    /**
     * One handler for every clickable view on this screen, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_code) {
            Intent intent = new Intent(mContext, PosProductSearchAct.class);
            intent.putExtra("sid", MyApp.getCurrentUser().curStore().id);
            intent.putExtra("selectMode", 9);
            intent.putExtra("ComeFrom",PosPayAct.class.getName());
            startActivityForResult(intent,Config.REQUEST_CODE_PRODUCT_SEARCH);
        } else if (v.getId() == R.id.ib_code_scan) {

        }else if (v.getId() == R.id.btn_commit){
            _commit();
        }else if (v.getId() == R.id.et_total_amt){
            et_total_amt.selectAll();
        }else if (v.getId() == R.id.et_payed){
            et_payed.selectAll();
        }else if (v.getId() == R.id.tv_enable_score){
            cb_select.setChecked(!cb_select.isChecked());
        }else if (v.getId() == R.id.iv_alipay){     //alipay
            // Connected type 1 and type 3 send the payment to an external terminal app; any other
            // type falls back to the server QR flow in procPay.
            if (ConnectorRegistry.getInstance().getConnectedType() == 1){  //lakala
                procLakalaPosPay(1);
            }else if (ConnectorRegistry.getInstance().getConnectedType() == 3){  //saobeiPos
                procSaobeiPosPay(1);
            }else{
                procPay(1);
            }
        }else if (v.getId() == R.id.iv_tenpay){    //wxpay
            if (ConnectorRegistry.getInstance().getConnectedType() == 1){  //lakala
                procLakalaPosPay(1);
            }else if (ConnectorRegistry.getInstance().getConnectedType() == 3){  //saobeiPos
                procSaobeiPosPay(2);
            }else {
                procPay(2);
            }
        }else if (v.getId() == R.id.tv_discount){
            new PosPayAskDiscountDialog(PosPayAct.this, mDiscount, new PosPayAskDiscountDialog.OnOkClickListener() {
                @Override
                public void onOkClick(BigDecimal disc) {

                    // The returned percentage replaces the earlier one; it does not compound with
                    // it.
                    mDiscount = disc;
                    tv_discount.setText("整单折扣("+ disc.toString()+"%)");

                    // The discount is a percentage applied to mTotalAmt, the cart total loaded in
                    // initData, not to the current field value, rounded to 2 decimals: 52.40 at 88
                    // gives 46.11. Ticket and score deductions already applied are then subtracted
                    // from the discounted amount, which never goes below zero.
                    BigDecimal due = mTotalAmt.multiply(mDiscount).divide(new BigDecimal(100)).setScale(2,BigDecimal.ROUND_HALF_UP).subtract(mTicketPayed).subtract(mScorePayed);
                    if (due.compareTo(BigDecimal.ZERO) < 0){
                        due = BigDecimal.ZERO;
                    }
                    et_total_amt.setText(due.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
                }

                @Override
                public void onCancelClick() {

                }
            }).show();
        }else if (v.getId() == R.id.tv_ticket){

            // The coupon dialog gets the amount before any current coupon, in hundredths: 40.00
            // shown plus a 5.00 coupon gives 4500.
            BigDecimal totalAll = FormatUtils.toBigDecimal(et_total_amt.getText().toString()).add(mTicketPayed);
            new PosPayTicketDialog(PosPayAct.this,mCartMgr.getVid(), totalAll.multiply((new BigDecimal(100))), new PosPayTicketDialog.OnTicketCheckListener() {
                @Override
                public void onOk(NObj_MarketTicket data) {
                    if (data == null){
                        return;
                    }
                    mTicket = data;
                    // Recomputed at confirm time in case the field changed while the dialog was
                    // open.
                    BigDecimal totalAll = FormatUtils.toBigDecimal(et_total_amt.getText().toString()).add(mTicketPayed);
                    // Ticket Amount is in hundredths: 1000 becomes 10. With a base of 45 the field
                    // then shows 35.00, and a 5000 ticket is capped to 45, which leaves 0.00.
                    mTicketPayed = new BigDecimal(mTicket.Amount/100.0);
                    if (totalAll.compareTo(mTicketPayed) < 0){
                        mTicketPayed = totalAll;
                    }

                    tv_ticket.setText("优惠券("+mTicketPayed.setScale(2,BigDecimal.ROUND_HALF_UP) + ")");
                    // Setting the amount due fires its watcher, which resets the paid field and
                    // the change.
                    et_total_amt.setText(totalAll.subtract(mTicketPayed).setScale(2,BigDecimal.ROUND_HALF_UP).toString());
                }

                @Override
                public void onFailed() {

                }
            }).show();

        }else if (v.getId() == R.id.tv_coupon_meituan){
            Toaster.showMessage(this,"近期开通！");
        }else if (v.getId() == R.id.tv_score){

            // Points need a member because the exchange depends on the cart's member.
            if (mCartMgr.CurrVip == null){
                Toaster.showMessage(this,"未指定会员，请返回购物车选择会员");
                return;
            }

            // The rule is fetched from the server on each click before the exchange dialog opens.
            getVipScoreRule();

        }else if (v.getId() == R.id.tv_remark){
            // The entered text replaces mRemark and is written into the order by setPayDetail.
            new ConfirmTextDialog(PosPayAct.this, "请输入备注信息",mRemark, "确定", new ConfirmTextDialog.OnOkClickListener() {
                @Override
                public void onOkClick(String new_NickName) {
                    mRemark = new_NickName;
                }

                @Override
                public void onCancelClick() {

                }
            }).show();

        }else if (v.getId() == R.id.rb_cash){
            // Recomputes so that cash is allowed to show change again.
            _proceEtPayedInput();
        }else if (v.getId() == R.id.rb_bank){
            // On a terminal-connected device, choosing bank card launches the terminal at once,
            // with type 0 for bank card.
            if (ConnectorRegistry.getInstance().getConnectedType() == 1){  //lakala
                procLakalaPosPay(0);
            }else if (ConnectorRegistry.getInstance().getConnectedType() == 3){  //saobeiPos
                procSaobeiPosPay(0);
            }
            // Recomputes so the paid field is forced to equal the amount due.
            _proceEtPayedInput();
        }else if (v.getId() == R.id.rb_card){

            //先选择会员
            if (mCartMgr.CurrVip == null){
                // Cash is re-selected before leaving. When a member comes back from that screen,
                // onActivityResult clicks the card button again.
                rb_cash.setChecked(true);
                Toaster.showMessage(this, "请选择会员");
                Intent intent = new Intent(mContext, VipSelectAct.class);
                startActivityForResult(intent, Config.REQUEST_CODE_POS_SELECT_VIP);
                return;
            }

            String total_amt_str = (et_total_amt.getText().toString());
            if (FormatUtils.isEmpty(total_amt_str)) {
                total_amt_str = "0";
            }
            BigDecimal totalAmt = new BigDecimal(total_amt_str);

            // The stored-value balance is compared as a double against the amount due; the same
            // check runs again in _commit.
            if (mCartMgr.CurrVip.card_money < totalAmt.doubleValue()){
                rb_cash.setChecked(true);
                Toaster.showMessage(this, "储值卡余额["+mCartMgr.CurrVip.card_money+"]不够");
                return;
            }
            _proceEtPayedInput();
        }else if (v.getId() == R.id.ll_enable_printer){
            cb_enable_printer.setChecked(!cb_enable_printer.isChecked());
        }else if (v.getId() == R.id.ll_enable_score){
            cb_select.setChecked(!cb_select.isChecked());
        }
    }

    /*
    * 提交订单
    * */
    private void _commit() {

        {
            // Checks run in this order: paid against due, exact amount for non-cash, then member
            // and balance for stored-value card. Any failure shows a toast and leaves the screen
            // open.
            String payment_str = (et_payed.getText().toString());
            if (FormatUtils.isEmpty(payment_str)) {
                payment_str = "0";
            }
            BigDecimal payment = new BigDecimal(payment_str);

            String total_price_str = (et_total_amt.getText().toString());
            if (FormatUtils.isEmpty(total_price_str)) {
                total_price_str = "0";
            }
            BigDecimal totalPrice = new BigDecimal(total_price_str);

            if (payment.compareTo(totalPrice) < 0) {
                Toaster.showMessage(PosPayAct.this, "实际付款额不够！");
                return;
            }

            // compareTo ignores scale, so 52.4 and 52.40 count as equal here.
            if ((!rb_cash.isChecked()) &&(totalPrice.compareTo(payment) != 0) ) {
                Toaster.showMessage(PosPayAct.this, "非现金付款时应收款与实付款要相等！");
                return;
            }

            if (rb_card.isChecked()) {
                //先选择会员
                if (mCartMgr.CurrVip == null){
                    Toaster.showMessage(PosPayAct.this,"请先在购物车中选择会员后才能使用储值卡");
                    return;
                }

                if (mCartMgr.CurrVip.card_money < totalPrice.doubleValue()){
                    Toaster.showMessage(PosPayAct.this,"储值卡余额["+mCartMgr.CurrVip.card_money+"]不够");
                    return;
                }
            }

            // The order uses the serial from initData, so pressing commit again after a failed
            // check reuses the same serial.
            NObj_SaleOrder order = mCartMgr.CreateOrder(1);
            order.Srl = Srl;
            // Payment fields must be filled before the order is queued and printed, since both use
            // them.
            setPayDetail(order,totalPrice,false);

            //修改购物车数据
            CacheQueueSaleOrderMgr.instance().add(order);

            //处理打印
            boolean bPrinter = cb_enable_printer.isChecked();
            if (bPrinter) {
                PrintHelper.instance().printOrder(order,mCartMgr.CurrVip);
            }

            // RESULT_OK tells the caller that the order was queued.
            setResult(RESULT_OK);
            finish();
        }
    }

    /*
        * 提交订单
        * */
    private void _commit_online() {

        {
            // Used after an external or QR payment returns OK. It skips the checks in _commit,
            // because the paid amount was fixed when that payment started.
            String payment_str = (et_payed.getText().toString());
            if (FormatUtils.isEmpty(payment_str)) {
                payment_str = "0";
            }
            BigDecimal payment = new BigDecimal(payment_str);

            String total_price_str = (et_total_amt.getText().toString());
            if (FormatUtils.isEmpty(total_price_str)) {
                total_price_str = "0";
            }
            BigDecimal totalPrice = new BigDecimal(total_price_str);

            NObj_SaleOrder order = mCartMgr.CreateOrder(1);
            order.Srl = Srl;
            // isOnline makes setPayDetail use the stored online amounts instead of the tender
            // radio buttons.
            setPayDetail(order,totalPrice,true);

            //修改购物车数据
            CacheQueueSaleOrderMgr.instance().add(order);

            //处理打印
            boolean bPrinter = cb_enable_printer.isChecked();
            if (bPrinter) {
                PrintHelper.instance().printOrder(order,mCartMgr.CurrVip);
            }

            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Copies the adjustments and up to three tenders onto the order, converting currency values to
     * hundredths.
     */
    private void setPayDetail(NObj_SaleOrder order,BigDecimal totalPrice,boolean isOnline){
        order.GuideEmpId = MyApp.getCurrentUser().id;
        order.Remark = mRemark;
        // Only 0 or 1 is written, taken from the points checkbox.
        order.isScore = cb_select.isChecked() ? 1 : 0;
        order.RealPay = 0;
        order.TicketPayed = 0;          //优惠券
        // Points value 12.5 becomes 1250.0; the points spent are copied as they are.
        order.ScoPayed = mScorePayed.multiply(new BigDecimal(100)).doubleValue();        //积分兑现
        order.ScoCost = mScoreCost.doubleValue();        //积分消耗
        order.TicketPayed = mTicketPayed.multiply(new BigDecimal(100)).doubleValue();          //优惠券
        // Without a coupon the order gets id 0 and an empty code.
        order.TicketId = (mTicket == null) ? 0 : mTicket.id;
        order.TicketCode = (mTicket == null)? "" : mTicket.TicketCode;

        // Tenders are collected first and then spread over the order's three numbered slots.
        List<PayItem> payItemList = new ArrayList<>();
        // Each online amount is already in hundredths. Only amounts above zero are added, so a
        // failed terminal payment that reset its amount to 0 adds nothing.
        if (isOnline){
            if (AlipayPayed > 0){
                payItemList.add(new PayItem(AlipayPayed,PayTypeDef.Alipay,AlipayNo));
            }
            if (TenpayPayed > 0){
                payItemList.add(new PayItem(TenpayPayed,PayTypeDef.Tenpay,TenpayNo));
            }

            // Both terminal payments are recorded with pay type 2.
            if (LakalaPayed > 0){
                payItemList.add(new PayItem(LakalaPayed,2,LakalaPayedDetail));
            }
            if (SaobeiPayed > 0){
                payItemList.add(new PayItem(SaobeiPayed,2,SaobeiPayedDetail));
            }

        }else {
            // Only one radio tender is recorded per order.
            if (rb_cash.isChecked()) {
                // Cash records the amount due plus a detail of paid and change in hundredths: paid
                // 60 and change 7.6 give "6000.0,760.0". Any extra cash handed over does not count
                // toward the amount.
                payItemList.add(new PayItem(totalPrice.multiply(new BigDecimal(100)).doubleValue(), PayTypeDef.Cash, (new BigDecimal(et_payed.getText().toString())).multiply(new BigDecimal(100)).doubleValue() + "," +
                        (new BigDecimal(tv_change.getText().toString())).multiply(new BigDecimal(100)).doubleValue()
                ));
            } else if (rb_bank.isChecked()) {
                payItemList.add(new PayItem((new BigDecimal(et_payed.getText().toString())).multiply(new BigDecimal(100)).doubleValue(), PayTypeDef.BankCard, ""));
            } else if (rb_card.isChecked()) {
                payItemList.add(new PayItem((new BigDecimal(et_payed.getText().toString())).multiply(new BigDecimal(100)).doubleValue(), PayTypeDef.VipCard, ""));
            }
        }


        // Slots fill in list order; a fourth or later tender would be dropped by the break.
        int slotIndex = 0;
        for (PayItem payItem : payItemList) {
            if (slotIndex > 2){
                break;
            }

            if (slotIndex == 0) {
                order.payAmt1 = payItem.PayAmt;
                order.payType1 = payItem.PayType;
                order.payDetail1 = payItem.PayDetail;
            }else if (slotIndex == 1) {
                order.payAmt2 = payItem.PayAmt;
                order.payType2 = payItem.PayType;
                order.payDetail2 = payItem.PayDetail;
            }else if (slotIndex == 2) {
                order.payAmt3 = payItem.PayAmt;
                order.payType3 = payItem.PayType;
                order.payDetail3 = payItem.PayDetail;
            }

            slotIndex ++;
        }

        // RealPay is always the amount due in hundredths, whatever was tendered.
        order.RealPay = totalPrice.multiply(new BigDecimal(100)).doubleValue();

    }

    /**
     * One tender: amount in hundredths, pay type code, and a free-form detail string.
     */
    class PayItem{
        public PayItem(double payAmt,int payType,String payDetail){
            PayAmt = payAmt;
            PayType = payType;
            PayDetail = payDetail;
        }
        public double PayAmt = 0;
        public int    PayType = 0;
        public String PayDetail = "";
    }

    /**
     * The payment type of the QR request in progress; the callback and onActivityResult read it
     * later.
     */
    private int PayType = 0;
    /**
     * Trade number from the last successful QR request; it becomes AlipayNo or TenpayNo when the
     * QR screen returns OK.
     */
    private String _TradeNo = "";
    /**
     * Requests a payment QR code for the amount due and shows it on its own screen. An empty,
     * zero, negative or unparseable amount is rejected with a toast.
     */
    private void procPay(int payType){
        PayType = payType;


        String total_price_str = (et_total_amt.getText().toString());
        if (FormatUtils.isEmpty(total_price_str)) {
            Toaster.showMessage(PosPayAct.this, "支付金额不能为空！");
            return;
        }

        BigDecimal totalPrice;
        try{
            totalPrice = new BigDecimal(total_price_str);
            // Rounds up to cents for the positivity check only; the request below uses the
            // original string.
            totalPrice = totalPrice.setScale(2, BigDecimal.ROUND_CEILING);

            if (totalPrice.compareTo(new BigDecimal(0)) <= 0) {
                Toaster.showMessage(PosPayAct.this, "支付金额不能为空！");
                return;
            }
        }catch(Exception e){
            Toaster.showMessage(PosPayAct.this, "支付金额出错！");
            return;
        }
        // Sends the order serial with the request, so the QR payment and the queued order share
        // the same Srl.
        PayMgr.instance().requestPayQrcode(this, PayType,total_price_str,Srl, new PayMgr.PosOnlinePayListener() {
            @Override
            public void onSucc(NObj_OnlinePayOrder data) {
                Intent intent = new Intent(PosPayAct.this, PosOnlinePayShowQrcodeAct.class);
                intent.putExtra("qr_code", data.qr_code);
                intent.putExtra("pay_type", PayType);

                _TradeNo = data.trade_no;

                // The result comes back to onActivityResult as request 272.
                startActivityForResult(intent, 272);
            }

            @Override
            public void onFail() {
                Toaster.showMessage(PosPayAct.this, "获取支付二维码失败！");
            }
        },1);
    }

    /**
     * Checks the amount due and hands it, rounded up to cents, to the type 1 terminal. A failure
     * inside the launch shows a general toast.
     */
    private void procLakalaPosPay(int payType){
        String total_price_str = (et_total_amt.getText().toString());
        if (FormatUtils.isEmpty(total_price_str)) {
            Toaster.showMessage(PosPayAct.this, "支付金额不能为空！");
            return;
        }

        BigDecimal totalPrice;
        try{
            totalPrice = new BigDecimal(total_price_str);
            totalPrice = totalPrice.setScale(2, BigDecimal.ROUND_CEILING);

            if (totalPrice.compareTo(new BigDecimal(0)) <= 0) {
                Toaster.showMessage(PosPayAct.this, "支付金额不能为空！");
                return;
            }

            _procLakalaPosPay(payType,totalPrice);
        }catch(Exception e){
            Toaster.showMessage(PosPayAct.this, "支付金额出错！");
        }

    }

    //payType 0银行卡 1扫码支付
    private void _procLakalaPosPay(int payType,BigDecimal payMoney){
        // Builds a Bundle request and starts the terminal's component; if that app is missing, the
        // user is told to run the payment on the terminal device.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Intent intent = new Intent();
            ComponentName compName = new ComponentName("com.lkl.cloudpos.payment",
                    "com.lkl.cloudpos.payment.activity.MainMenuActivity");
            intent.setComponent(compName);
            Bundle bundle = new Bundle();
            bundle.putString("msg_tp", "0200");
            bundle.putString("pay_tp", payType + "");
            bundle.putString("proc_tp", "00");
            // Type 0 and type 1 each set their own processing code; any other type sends none.
            if(payType == 0){
                bundle.putString("proc_cd", "000000");
            }if(payType == 1){
                bundle.putString("proc_cd", "660000");
            }
            bundle.putString("amt", payMoney.toString());

            // Each launch sends a new order number with a suffix, separate from Srl.
            bundle.putString("order_no", IdGenerator.getInstance().timestampId()+"LKL");
            bundle.putString("appid", getPackageName());
            bundle.putString("time_stamp", sdf.format(new Date()));
            bundle.putString("order_info", "示例平台付款：");
            bundle.putString("return_type", "1");

            intent.putExtras(bundle);
            // Stored in hundredths before launching: 52.40 becomes 5240.0. It is cleared again if
            // the result is not OK.
            LakalaPayed = payMoney.doubleValue()*100;
            // The result comes back to onActivityResult as request 39169.
            startActivityForResult(intent, 39169);
        } catch (ActivityNotFoundException e) {
            Toaster.showMessage(this,"支付失败！请在拉卡拉智能POS设备上面操作");
        }catch(Exception e){
        }
    }

    /**
     * Checks the amount due and hands it, in hundredths, to the type 3 terminal.
     */
    private void procSaobeiPosPay(int payType){
        String total_price_str = (et_total_amt.getText().toString());
        if (FormatUtils.isEmpty(total_price_str)) {
            Toaster.showMessage(PosPayAct.this, "支付金额不能为空！");
            return;
        }

        BigDecimal totalPrice;
        try{
            totalPrice = new BigDecimal(total_price_str);
            // This terminal takes the amount in hundredths: 12.34 is sent as 1234.00, and that
            // same value is stored below as 1234.
            totalPrice = totalPrice.setScale(2, BigDecimal.ROUND_CEILING).multiply(new BigDecimal(100));

            // After scaling, an amount such as 0.001 becomes 0.01 before the ×100, so it still
            // passes as positive.
            if (totalPrice.compareTo(new BigDecimal(0)) <= 0) {
                Toaster.showMessage(PosPayAct.this, "支付金额不能为空！");
                return;
            }

            _procSaobeiPosPay(payType,totalPrice);
        }catch(Exception e){
            Toaster.showMessage(PosPayAct.this, "支付金额出错！");
        }

    }

    //payType 0银行卡 1支付宝 2微信
    private void _procSaobeiPosPay(int payType,BigDecimal payMoney){

        // Type 0 is bank card and also sends a sale type and a total; types 1 and 2 send only a
        // pay-type code.
        try {
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            bundle.putString("total_fees", payMoney.toString());
            if (payType == 0){
                bundle.putString("type", "SALE");
                bundle.putString("total_fee", payMoney.toString());
            } else if (payType == 1){
                bundle.putString("pay_type", "020");
            } else if (payType == 2){
                bundle.putString("pay_type", "010");
            }

            bundle.putString("toorder_body", "示例订单付款");
            bundle.putString("terminal_trace", IdGenerator.getInstance().timestampId()+"SB");

            // The same Bundle travels both as a nested "bundle" extra and as top-level extras.
            intent.putExtra("bundle", bundle);
            ComponentName comp = new ComponentName(
                    "cn.lcsw.lcpos",
                    "cn.lcsw.lcpos.activity.Capture_Topay_Activity");
            if(comp != null){
                intent.setComponent(comp);
                intent.putExtras(bundle);
            }
            // The result comes back to onActivityResult as request 39170.
            startActivityForResult(intent, 39170);
            // Set only after the launch succeeds, and already in hundredths, so setPayDetail uses
            // it as it is.
            SaobeiPayed = payMoney.doubleValue();
        } catch (ActivityNotFoundException e) {
            Toaster.showMessage(this,"支付失败！请在扫呗智能POS设备上面操作");
        }catch(Exception e){
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles results from the payment screens, member selection and product search; each branch
     * does nothing further when the result is not OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 39169:{
                // A cancelled or failed payment clears the amount, so no terminal tender is
                // recorded later.
                if (resultCode != RESULT_OK){
                    LakalaPayed = 0;
                    Toaster.showShort(this,"支付失败！");
                    return;
                }
                // The terminal's reply fields are saved as JSON and become the tender's detail
                // string.
                LakalaPayRsp rsp = new LakalaPayRsp();
                Bundle b = data.getExtras();
                rsp.msg_tp = b.getString("msg_tp");
                rsp.pay_tp = b.getString("pay_tp");
                rsp.refernumber = b.getString("refernumber");
                rsp.order_no = b.getString("order_no");
                rsp.time_stamp = b.getString("time_stamp");
                rsp.reason = b.getString("reason");

                LakalaPayedDetail = JsonHelper.serializeObjToJsonExcludeNull(rsp);

                // A successful terminal payment commits at once and closes this screen.
                _commit_online();
                break;
            }
            case 39170:{
                if (resultCode != RESULT_OK){
                    SaobeiPayed = 0;
                    Toaster.showShort(this, "支付失败！");
                    return;
                }
                // No reply data is kept for this terminal, so the tender detail stays empty.
                SaobeiPayedDetail = "";
                _commit_online();
                break;
            }

            // A product-search result is accepted here, but nothing is done with it.
            case Config.REQUEST_CODE_PRODUCT_SEARCH:{
                if (resultCode != RESULT_OK){
                    return;
                }

            }break;
            case 272: {
                if (resultCode != RESULT_OK){
                    return;
                }

                // The paid amount is read from the amount-due field when the QR screen returns,
                // not when the QR code was requested.
                BigDecimal payment = (new BigDecimal(et_total_amt.getText().toString()));
                // PayType 2 fills the Tenpay fields and PayType 1 fills the Alipay fields. Both
                // keep the XML held by PayMgr, and any other value records no online tender.
                if (PayType == 2){
                    TenpayPayed = payment.multiply(new BigDecimal(100)).doubleValue();
                    TenpayNo = _TradeNo;
                    PayDetailXml = PayMgr.instance().RspXml;
                }else if (PayType == 1){
                    AlipayPayed = payment.multiply(new BigDecimal(100)).doubleValue();
                    AlipayNo = _TradeNo;
                    PayDetailXml = PayMgr.instance().RspXml;
                }

                _commit_online();

            }
            break;
            // Stores the chosen member on the cart, then clicks the card tender again to run the
            // balance check with that member.
            case Config.REQUEST_CODE_POS_SELECT_VIP:
                if (resultCode != RESULT_OK){
                    return;
                }
                //获取选择的会员信息
                NObj_VipInfoApp tmpVip = (NObj_VipInfoApp) data.getSerializableExtra(NObj_VipInfoApp.class.getName());
                mCartMgr.CurrVip =tmpVip;

                rb_card.performClick();

                break;
            default:
                break;
        }
    }


    /**
     * Posts an empty body to the score rule endpoint and opens the points exchange dialog with the
     * returned rule.
     */
    private void getVipScoreRule() {
        String strUrl = "business/getVipScoreRule";
        DJ_API.instance().post(mContext, strUrl, "", NObj_BVipScoreRule.class, new VolleyFactory.BaseRequest<NObj_BVipScoreRule>() {
            @Override
            public void requestSucceed(int _requestCode, NObj_BVipScoreRule data) {
                if (data == null){
                    return;
                }

                // Prior points credit is added back so the dialog sees the amount before any
                // exchange.
                BigDecimal totalAll = FormatUtils.toBigDecimal(et_total_amt.getText().toString()).add(mScorePayed);
                new PosPayScoreExchangeDialog(PosPayAct.this,data,totalAll, new PosPayScoreExchangeDialog.OnScoreListener() {
                    @Override
                    public void onOk(BigDecimal useScore, BigDecimal CostPayed) {
                        // Recomputed at confirm time; the label shows the value the dialog
                        // returned, before it is capped.
                        BigDecimal tmp_totalAll = FormatUtils.toBigDecimal(et_total_amt.getText().toString()).add(mScorePayed);
                        tv_score.setText("积分兑换(" + CostPayed+")");
                        // Points credit is capped at the base: 30 against 20 gives 20, and the
                        // field shows 0.00.
                        if (tmp_totalAll.compareTo(CostPayed) < 0){
                            CostPayed = tmp_totalAll;
                        }
                        et_total_amt.setText(tmp_totalAll.subtract(CostPayed).setScale(2,BigDecimal.ROUND_HALF_UP).toString());

                        // Both values are stored only after the amount due is updated, so the next
                        // exchange adds back this credit.
                        mScoreCost = useScore;
                        mScorePayed = CostPayed;
                    }

                    @Override
                    public void onFailed() {

                    }
                }).show();
            }

            @Override
            public void requestFailed(int _requestCode, String error) {
                Toaster.showMessage(mContext, "获取规则失败");
            }
        },true);
    }

}
