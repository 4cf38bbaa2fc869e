/*
 * Runs the item-by-item check of a stock transfer slip, taken from CorrectionSrlHolder. The clerk
 * types or scans a product code, and the code is matched against the slip's product lines; if no
 * line matches, the code is looked up on the server and the product can be added as a new line.
 * The received quantity typed on the calculator is written to the line by markChecked only when
 * the clerk moves on (next, scan, back or complete), so currentTransfer and the quantity field
 * must still show the same line at that moment. Calculator keys go to whichever field
 * focusedViewId names, and only focusClickListener sets it, which is why focus changes are made
 * with performClick. On completion an empty correction slip posts the receipt directly; otherwise
 * ProductTransferCorrectAct is opened, and its OK result closes this screen with status 999.
 */
package com.melvevo.employee.function.my.productTransfer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_PageProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.business.ProductQueryReq;
import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransfer;
import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransferSrl;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.dialog.ListDialogG;
import com.melvevo.employee.function.business.goodsManage.ProductAddAct2;
import com.melvevo.employee.function.business.goodsManage.ProductScanAct;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.ActivityHelper;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.KeyboardUtils;
import com.melvevo.util.Toaster;
import com.melvevo.widget.calculator.CalculatorView;

import java.util.ArrayList;

/**
 *
 * 调拨核单
 */
public class ProductTransferCheckAct extends BaseFrgAct implements View.OnClickListener {

    private TextView codeScanView;//扫描
    private CalculatorView calculator;//计算器和键盘
    private Button nextButton;//下一个
    private TextView productCodeView;//商品码
    private TextView productNameView;//商品名
    private TextView transferQtyView;//调货数

    /**
     * Stays 0 until focusClickListener runs, and while it is 0 neither field matches, so
     * calculator input is ignored.
     */
    private int focusedViewId = 0;//记录当前文本框焦点位置

    //记录当前调货单总对象
    private ObjBProductStoreTransferSrl transferSrl = null;

    //当前商品核单记录对象
    private ObjBProductStoreTransfer currentTransfer = null;

    @Override
    protected int initViewId() {
        return R.layout.act_product_transfer_check;
    }

    @Override
    protected void initView() {
        // Product lines added on this screen are appended to this object's productList, so later
        // searches here find them.
        transferSrl = CorrectionSrlHolder.getInstance().getSrl();
        // Paired with ActivityHelper.unregister in finish, which runs on every way this screen
        // closes.
        ActivityHelper.register(this);
        initTitle(true, "调货核单", "完成");
        ib_title_left.setOnClickListener(this);
        productNameView = (TextView) findViewById(R.id.tv_product_name);
        codeScanView = (TextView) findViewById(R.id.tv_code_scan);
        calculator = (CalculatorView) findViewById(R.id.view_calculator);
        nextButton = (Button) findViewById(R.id.btn_next);
        productCodeView = (TextView) findViewById(R.id.et_product_code);
        transferQtyView = (TextView) findViewById(R.id.et_transfer_qty);

        //输入框焦点改变
        productCodeView.setOnClickListener(focusClickListener);
        transferQtyView.setOnClickListener(focusClickListener);

        //下一个
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the quantity shown for the current line before clearInputs wipes the
                // field; done afterwards, it would record an empty quantity as "0.000".
                markChecked(currentTransfer);
                currentTransfer = null;//清除对象
                clearInputs();
                // Goes through focusClickListener so the code field is highlighted and calculator
                // digits go to it again.
                productCodeView.performClick();//焦点切换到码输入框
            }

        });

        //码扫描
        codeScanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the current line before the fields are cleared for the scanner;
                // clearInputs also drops currentTransfer.
                markChecked(currentTransfer);
                clearInputs();
                Intent intent = new Intent(mContext, ProductScanAct.class);
                intent.putExtra("scanMode", 0);
                // The 0x0110 result is handled in onActivityResult, which sends the scanned code
                // into the same search path as a typed code.
                startActivityForResult(intent, 0x0110);
            }
        });

        //设置计算器数据键盘监听
        calculator.setCalculatorClickListner(new CalculatorView.OnOperateListener() {
            @Override
            public void onInput(String digital) {
                try {
                    // The code field takes digits with no checks, while the quantity field goes
                    // through appendInput with a dot value of 4, which allows at most 3 decimals
                    // and values up to 1000000; any exception drops the key press without a
                    // message.
                    if (productCodeView.getId() == focusedViewId) {
                        productCodeView.setText(productCodeView.getText() + digital);
                    } else if (transferQtyView.getId() == focusedViewId) {
                        appendInput(transferQtyView, digital, 4);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onClear() {
                try {
                    if (productCodeView.getId() == focusedViewId) {
                        // Clearing while the code field is focused resets the whole entry,
                        // currentTransfer included, without saving the quantity; on the quantity
                        // field only that field is emptied.
                        clearInputs();
                    }

                    if (transferQtyView.getId() == focusedViewId) {
                        transferQtyView.setText("");
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onEqual() {
                // The = key confirms a typed code, and does nothing while the quantity field has
                // focus.
                submitCodeInput();
            }
        });

        //没有符号键盘
        calculator.setOperateEnable(false);

        //有小数
        calculator.setPointVisible(true);

        //商品码接受输入法的扫码指令
        productCodeView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Receives the editor action sent when a code is typed or scanned into the field; an
            // empty field is ignored and the event is always consumed.
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String input = productCodeView.getText().toString();
                if (!TextUtils.isEmpty(input)) {
                    productCodeView.setText(input);
                    onCodeEntered(input);
                }
                return true;
            }
        });

        //顺便把键盘给屏掉
        productCodeView.requestFocus();
        KeyboardUtils.hideKeyboard(productCodeView);
        //数据一加载完后，就把焦点定位+商品码
        productCodeView.performClick();
    }

    //输入数据后回车确认按钮
    private void submitCodeInput() {
        //当前获得焦点的文本框为输入商品码
        if (productCodeView.getId() == focusedViewId) {
            // Empty text is skipped, so pressing confirm on a blank code field sends nothing.
            String input = productCodeView.getText().toString();
            if (!TextUtils.isEmpty(input)) {
                onCodeEntered(input);
            }
        }
    }

    /**
     * 清除输入框中内容
     */
    private void clearInputs() {
        // Drops the current line without saving it; callers that need the quantity kept call
        // markChecked first.
        currentTransfer = null;
        productCodeView.requestFocus();

        productNameView.setText("");
        transferQtyView.setText("");
        productCodeView.setText("");

    }

    /**
     * 输入数值
     *
     * @param tv
     * @param s
     * @param dot 小数点位数
     */
    private boolean appendInput(TextView tv, String s, int dot) {
        // Traced rules: "." is refused on empty text or when a point is already there; with dot 4,
        // "12.345" has its point at index 2, which equals length 6 minus 4, so another digit is
        // refused, giving at most 3 decimals; "999999" plus "9" parses to 9999999, which is over
        // 1000000, so it is refused; returns whether the text changed.
        String input = tv.getText().toString().trim();
        StringBuilder sb = new StringBuilder();
        sb.append(input);
        if (".".equals(s) && (input.length() == 0 || input.contains("."))) {
            return false;
        }

        //小数位数已满，就不能输入
        if (input.indexOf(".") > 0 && input.indexOf(".") == input.length() - dot) {
            return false;
        }

        sb.append(s);
        // The limit is checked on the text after the key is added, so it applies to the value that
        // would result, not to the current one.
        if (Double.parseDouble(sb.toString()) > 1000000) {
            return false;
        }
        tv.setText(sb.toString());

        return true;
    }

    /**
     * 码输入后回车
     */
    private void onCodeEntered(String productCode) {
        searchProduct(productCode);
    }

    /**
     * 获取上个页面传过来的标题
     */
    @Override
    protected void initData() {
        // A non-empty "title" extra replaces the title set by initTitle in initView.
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        if (!FormatUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }

    /**
     * 填充查询过后的商品信息到控件
     */
    private void fillFields(ObjBProductStoreTransfer transfer) {
        if (transfer == null) {
            return;
        }

        // Shows the line's full stored code, which can be longer than the partial code the clerk
        // typed.
        productCodeView.setText(transfer.product_code);
        productNameView.setText(transfer.product_name);

        // The slip's planned quantity is shown as the starting value, so pressing next without
        // typing records the planned amount as the real one.
        transferQtyView.setText(transfer.stock_qty);
    }

    /**
     * 对当前商品进行核单暂存，以备拼装核单对象
     *
     * @param transfer
     */
    private void markChecked(ObjBProductStoreTransfer transfer) {
        if (transfer == null) {
            return;
        }
        // The quantity is read from the field, not from the object, so this must run while the
        // field still shows this line's data, before any clear.
        transfer.local_is_check = true;
        //取调货数
        String qtxt = transferQtyView.getText().toString();
        // Empty text is recorded as "0.000", so a wiped field counts as zero received.
        transfer.stock_qty_real = FormatUtils.isEmpty(qtxt) ? "0.000" : qtxt;
    }

    /**
     * 返回处理
     * 扫描返回代码结果
     * 添加商品后返回，重查商品，带入调入框中
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Comes back from ProductAddAct2 after a product is added, and looks its code up on
            // the server again so it can be added to the slip.
            case 0x0111://查询商品
                if (resultCode == RESULT_OK) {
                    ActivityHelper.register(this);
                    String code = data.getStringExtra("code");
                    if (!TextUtils.isEmpty(code)) {
                        queryProduct(code);
                    }
                }
                break;
            case 0x0110://扫描条码返回
                if (resultCode == RESULT_OK) {
                    // The scanned code is trimmed before use, so surrounding whitespace from the
                    // scanner does not stop the substring match in searchProduct.
                    String productCode = data.getStringExtra("code").trim();
                    if (!TextUtils.isEmpty(productCode)) {
                        productCodeView.setText(productCode);

                        //获取商品信息
                        if (!TextUtils.isEmpty(productCode)) {
                            onCodeEntered(productCode);
                        }
                    }
                }
                break;
            // OK here means ProductTransferCorrectAct posted the correction receipt, so this
            // screen closes as completed.
            case 0x0123://生成调整单返回
                if (resultCode == RESULT_OK) {
                    finishReceipt();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the right title action and the left back button are routed here; other views
            // use their own listeners.
            case R.id.tv_title_right://完成确认收货
                confirmReceipt();
                break;
            case R.id.ib_title_left: //返回
                returnToCaller();
                break;
        }
    }

    /**
     * 点击view获取编辑焦点
     */
    private View.OnClickListener focusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Both fields are reset to the plain underline first, so only the clicked field ends
            // up red and becomes the calculator target.
            productCodeView.setBackgroundResource(R.drawable.comm_bottom_border_bg);
            transferQtyView.setBackgroundResource(R.drawable.comm_bottom_border_bg);
            focusedViewId = v.getId();

            if (productCodeView.getId() == focusedViewId) {
                productCodeView.setBackgroundResource(R.drawable.comm_red_bottom_border_bg);
            }

            if (transferQtyView.getId() == focusedViewId) {
                transferQtyView.setBackgroundResource(R.drawable.comm_red_bottom_border_bg);
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the title back button: it saves the current line and returns status 0.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToCaller();
        }
        else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            submitCodeInput();
        }
        // Every key is reported as handled here, whether or not it matched a branch.
        return true;
    }

    /**
     * 确认收货
     */
    private void confirmReceipt() {
        //把核单对象生成好，就可以开始执行下一步调单动作
        if (currentTransfer != null) {
            // Saves the line still on screen so its quantity is included when the correction slip
            // is built below.
            markChecked(currentTransfer);
        }

        ObjBProductStoreTransferSrl correction_srl = CorrectionSrlHolder.getInstance().buildCorrectionSrl();

        //判断是否有生成修正单
        if (correction_srl.productList == null || correction_srl.productList.size() <= 0) {
            new ConfirmDialog(ProductTransferCheckAct.this, "收货确认", "补货单已经核对完成，实收数与订货[没有]差异，确认收货吗？", "收货", new BaseFragmentDialog.DialogListener() {
                @Override
                public void onOkClick() {
                    // The original slip is posted as the receipt, with srl copied into orig_srl
                    // and an empty product list.
                    transferSrl.orig_srl = transferSrl.srl;
                    transferSrl.productList = new ArrayList<>();
                    DJ_API.instance().post(mContext, "business/ProductTransferReceipt", transferSrl, Object.class, new VolleyFactory.BaseRequest<Object>() {
                        @Override
                        public void requestSucceed(int requestCode, Object result) {
                            Toaster.showMessage(ProductTransferCheckAct.this, "已成功提交，本单收货完成！");
                            finishReceipt();
                        }

                        @Override
                        public void requestFailed(int requestCode, String requestMessage) {
                        }
                    }, true);
                }

                @Override
                public void onCancelClick() {
                }
            }).show();
        }
        //有调整单要生成
        else {
            new ConfirmDialog(ProductTransferCheckAct.this, "订货数量调整确认", "您的调货单原订货数与实际核单收货数不一致，是否生成调整单？", "是", "否", new BaseFragmentDialog.DialogListener() {
                @Override
                public void onOkClick() {
                    Intent intent;
                    intent = new Intent(ProductTransferCheckAct.this, ProductTransferCorrectAct.class);
                    // The 0x0123 result is handled in onActivityResult, where OK closes this
                    // screen through finishReceipt.
                    startActivityForResult(intent, 0x0123);//返回
                }

                @Override
                public void onCancelClick() {
                }
            }).show();
        }
    }

    //返回给调用方，工单中调货单核对完成
    private void returnToCaller() {
        //把核单对象生成好，就可以开始执行下一步调单动作
        if (currentTransfer != null) {
            // Saves the line still on screen before leaving, so its typed quantity is not lost.
            markChecked(currentTransfer);
        }
        Intent intent = new Intent();
        // Status 0 marks leaving without a finished receipt, in contrast to 999 from
        // finishReceipt.
        intent.putExtra("status", 0);
        setResult(RESULT_OK, intent);
        finish();

    }

    private void finishReceipt() {
        Intent intent = new Intent();
        // Status 999 marks a completed receipt, set both after a direct post and after the
        // correction screen returns OK.
        intent.putExtra("status", 999);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // ActivityHelper keeps the current scan screen; whichever path closes this screen, it
        // stops being that screen.
        ActivityHelper.unregister();
    }

    /**
     * 搜索商品
     *
     * @param code 商品码
     */
    public void searchProduct(final String code) {
        // Matching is by substring, so a partial code can hit several lines; for example "123"
        // matches both "A1234" and "1239" and opens the picker, while a unique hit is selected
        // directly.
        ArrayList<ObjBProductStoreTransfer> items = new ArrayList<>();

        try {
            //在调货单商品中查找包含该码的商品
            for (int i = 0; i < transferSrl.productList.size(); i++) {
                if (transferSrl.productList.get(i).product_code.contains(code)) {
                    items.add(transferSrl.productList.get(i));
                }
            }

            //当前单商品列表未找到
            if (items.size() <= 0) {
                //判断码位数
                if (code.length() < 3) {
                    // With no match in the slip, codes shorter than 3 characters are refused
                    // before any server lookup.
                    Toaster.showMessage(mContext, "请至少输入3位以上条码");
                } else {
                    //商品信息查询
                    queryProduct(code);
                }
            } else if (items.size() == 1) {
                currentTransfer = items.get(0);
                selectTransfer();
            } else {
                new ListDialogG<ObjBProductStoreTransfer>(this, items, new ListDialogG.OnOkClickListener() {
                    @Override
                    public void onItemClick(Object o) {
                        currentTransfer = (ObjBProductStoreTransfer) o;
                        //对当前商品进行核单暂存
                        selectTransfer();
                    }
                }).show();
            }
        } catch (Exception ex) {
        }
    }

    //对当前商品进行核单暂存
    private void selectTransfer() {
        // The line is marked checked as soon as it is chosen; markChecked later fills its real
        // quantity.
        currentTransfer.local_is_check = true;
        fillFields(currentTransfer);
        //数量框得到焦点
        transferQtyView.performClick();
    }

    /**
     * 根据商品码获取商品的详细信息
     *
     * @param productCode 商品码
     */
    private void queryProduct(final String productCode) {
        // Used only when a code is not in the slip, or when a newly added product comes back.
        ProductQueryReq req = new ProductQueryReq();
        req.queryProductCode = productCode;//商品编码
        DJ_API.instance().post(mContext, "business/queryProductInfoPage", req, NObj_PageProductApp.class, new VolleyFactory.BaseRequest<NObj_PageProductApp>() {
            @Override
            public void requestSucceed(int requestCode, NObj_PageProductApp result) {
                // Emptiness is checked on getProductList(), while handleProductPage reads rows.
                if (result.getProductList().size() == 0) {
                    promptAddProduct(productCode);
                } else {
                    handleProductPage(requestCode, result);
                }
            }

            @Override
            public void requestFailed(int requestCode, String requestMessage) {
                // Only a toast is shown; the clerk has to scan or type the code again.
                Toast.makeText(ProductTransferCheckAct.this, "获取商品信息失败，请确保网络正常后，重新扫描获取！", Toast.LENGTH_SHORT).show();
            }

            /**
             * 商品信息页
             * @param requestCode
             * @param result
             */
            public void handleProductPage(int requestCode, final NObj_PageProductApp result) {

                // Nothing is shown when rows is empty, so the code is dropped silently.
                if (result != null && result.rows.size() > 0) {
                    new ConfirmDialog(mContext, "扫描到新商品不在调货单中，是否添加到调货单中？", new BaseFragmentDialog.DialogListener() {
                        @Override
                        public void onOkClick() {
                            if (result.rows.size() > 1) {
                                new ListDialogG<NObj_ProductApp>(mContext, result.rows, new ListDialogG.OnOkClickListener() {
                                    @Override
                                    public void onItemClick(Object o) {
                                        // A new line has id 0, the server product id in pid and a
                                        // planned quantity of "0.000", so any typed quantity shows
                                        // up as a difference from the plan.
                                        currentTransfer = new ObjBProductStoreTransfer();
                                        currentTransfer.id = 0;
                                        NObj_ProductApp productInfo = (NObj_ProductApp) o;
                                        currentTransfer.pid = productInfo.getId();
                                        currentTransfer.product_name = productInfo.getProduct_name();
                                        currentTransfer.product_code = productInfo.getProduct_code();
                                        currentTransfer.stock_qty = "0.000";
                                        // Appending the line to the slip lets later searches on
                                        // this screen find it like the original lines.
                                        transferSrl.productList.add(currentTransfer);
                                        selectTransfer();
                                        transferQtyView.performClick();
                                    }
                                }).show();
                            } else {
                                currentTransfer = new ObjBProductStoreTransfer();
                                currentTransfer.id = 0;
                                NObj_ProductApp productInfo = result.rows.get(0);
                                currentTransfer.pid = productInfo.getId();
                                currentTransfer.product_name = productInfo.getProduct_name();
                                currentTransfer.product_code = productInfo.getProduct_code();
                                currentTransfer.stock_qty = "0.000";
                                transferSrl.productList.add(currentTransfer);
                                selectTransfer();
                                transferQtyView.performClick();
                            }
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    }).show();
                }
            }
        }, true);
    }

    //提示是否添加商品
    private void promptAddProduct(final String productCode){
        // Adding is allowed only when the user's can_add_product flag is non-zero; otherwise only
        // a message is shown.
        if (MyApp.getCurrentUser().can_add_product != 0) {
            new ConfirmDialog(mContext, "此商品码不存在，是否新增该商品?", new BaseFragmentDialog.DialogListener() {
                @Override
                public void onOkClick() {
                    Intent intent = new Intent(mContext, ProductAddAct2.class);
                    intent.putExtra("code", productCode);
                    intent.putExtra("editMode", false);
                    // ProductAddAct2 returns through 0x0111, where the returned code is looked up
                    // on the server again.
                    startActivityForResult(intent, 0x0111);
                }

                @Override
                public void onCancelClick() {

                }
            }).show();
        } else {
            Toaster.showMessage(mContext, "此商品码不存在，您没有权限添加");
        }
    }
}
