/*
 * Collects products for a stock transfer one at a time. The user keys a product code on the
 * on-screen calculator or scans one, and the code is looked up on the server for the store passed
 * in as the "sid" extra. The chosen product becomes transferItem, is added to the
 * TransferCartHolder singleton with a default quantity of 1, and the quantity field then becomes
 * active. The typed quantity is written into transferItem only when the user moves on (next, scan,
 * finish) through applyTransferQty. Every exit path here goes through finishWithStatus, which
 * returns RESULT_OK with a status extra.
 */
package com.melvevo.employee.function.my.productTransfer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_PageProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.business.ProductQueryReq;
import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransfer;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.dialog.ListDialogG;
import com.melvevo.employee.function.business.goodsManage.ProductAddAct2;
import com.melvevo.employee.function.business.goodsManage.ProductScanAct;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.ActivityHelper;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.KeyboardUtils;
import com.melvevo.util.Toaster;
import com.melvevo.ui.BaseFragmentDialog.DialogListener;
import com.melvevo.widget.calculator.CalculatorView;

/**
 * onClick below handles only the two title buttons; the input fields, the next button and the scan
 * text have their own listeners.
 */
public class ProductTransferNewAct extends BaseFrgAct implements View.OnClickListener {

    private TextView productNameText;   //商品名称
    private TextView scanCodeText;      //扫码
    private CalculatorView calculatorView;

    private TextView productCodeText;   //商品码
    private TextView transferQtyText;   //调货数量
    private TextView stockQtyText;      //库存数量
    private Button nextButton;

    /**
     * Request codes that tell the product-add result apart from the scanner result in
     * onActivityResult.
     */
    private static final int REQUEST_ADD_PRODUCT = 0x111;
    private static final int REQUEST_CODE = 0x110;
    /**
     * Store whose products are searched; set from the "sid" extra in initData, and 0 when the
     * extra is absent.
     */
    private int storeId = 0;

    /**
     * Product currently on the form, or null after clearForm. Clearing without calling
     * applyTransferQty first drops any quantity typed for it.
     */
    private ObjBProductStoreTransfer transferItem = null;

    @Override
    protected void initView() {
        // Paired with the unregister call in the overridden finish().
        ActivityHelper.register(this);

        initTitle(true, "添加调货商品", "结束");
        ib_title_left.setOnClickListener(this);

        productNameText = (TextView) findViewById(R.id.tv_product_name);
        scanCodeText = (TextView) findViewById(R.id.tv_code_scan);
        calculatorView = (CalculatorView) findViewById(R.id.view_calculator);
        nextButton = (Button) findViewById(R.id.btn_next);

        productCodeText = (TextView) findViewById(R.id.et_product_code);
        transferQtyText = (TextView) findViewById(R.id.et_transfer_qty);
        stockQtyText = (TextView) findViewById(R.id.tv_stock_qty);

        productCodeText.setOnClickListener(fieldClickListener);
        transferQtyText.setOnClickListener(fieldClickListener);

        // Commits the quantity of the current product, empties the form, then re-activates the
        // code field for the next entry.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != transferItem) {
                    applyTransferQty(transferItem);
                }

                clearForm();
                productCodeText.performClick();
            }
        });

        // Commits the current quantity before the scanner opens in mode 0, so the scanned code
        // starts from an empty form.
        scanCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != transferItem) {
                    applyTransferQty(transferItem);
                }
                clearForm();

                Intent intent = new Intent(mContext, ProductScanAct.class);
                intent.putExtra("scanMode", 0);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        // 设置小键盘
        calculatorView.setCalculatorClickListner(new CalculatorView.OnOperateListener() {
            @Override
            public void onInput(String number) {
                // Keys go to whichever field was clicked last: they are appended as they are to
                // the code, or through appendDigit's limits to the quantity. Any exception is
                // swallowed, so that key press is simply ignored.
                try {
                    if (productCodeText.getId() == focusedFieldId)
                        productCodeText.setText(productCodeText.getText() + number);
                    else if (transferQtyText.getId() == focusedFieldId)
                        appendDigit(transferQtyText, number, 4);
                } catch (Exception e) {
                }
            }

            @Override
            public void onClear() {
                try {
                    // While the code field is active, clearing empties the whole form and drops
                    // transferItem without applying its quantity; on the quantity field it empties
                    // only that field.
                    if (productCodeText.getId() == focusedFieldId)
                        clearForm();
                    if (transferQtyText.getId() == focusedFieldId)
                        transferQtyText.setText("");
                } catch (Exception e) {
                }
            }

            @Override
            public void onEqual() {
                // The equals key acts as the search key for the code field.
                queryCurrentCode();
            }
        });
        calculatorView.setOperateEnable(false); //不启用"操作"键
        calculatorView.setPointVisible(true);   //允许小数点
        // The soft keyboard's action key submits a non-empty code; returning true consumes the
        // action either way.
        productCodeText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                String productCode = productCodeText.getText().toString();
                if (!TextUtils.isEmpty(productCode)) {
                    productCodeText.setText(productCode);
                    submitCode(productCode);
                }
                return true;
            }
        });

        // Starts with the code field active: the click sets focusedFieldId so keypad input lands
        // there, and the system keyboard is hidden because the calculator view supplies the keys.
        productCodeText.requestFocus();
        KeyboardUtils.hideKeyboard(productCodeText);
        productCodeText.performClick(); //触发产生OnClickListener
    }

    //点击后焦点所在的输入框
    private int focusedFieldId = 0;

    /**
     * Resets both fields to the plain border, records which one was clicked, then gives only that
     * one the red border.
     */
    private View.OnClickListener fieldClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            //将所有的输入框都切换成非激活状态（即去掉红色边框）
            productCodeText.setBackgroundResource(R.drawable.comm_bottom_border_bg);
            transferQtyText.setBackgroundResource(R.drawable.comm_bottom_border_bg);

            focusedFieldId = view.getId();

            //将当前点击的输入框切换成激活状态（即设置成红色边框）
            if (productCodeText.getId() == focusedFieldId)
                productCodeText.setBackgroundResource(R.drawable.comm_red_bottom_border_bg);
            if (transferQtyText.getId() == focusedFieldId)
                transferQtyText.setBackgroundResource(R.drawable.comm_red_bottom_border_bg);
        }
    };

    /**
     * Searches only while the code field is active; on the quantity field this does nothing.
     */
    private void queryCurrentCode() {
        if (productCodeText.getId() == focusedFieldId) {
            String productCode = productCodeText.getText().toString();
            if (!TextUtils.isEmpty(productCode))
                submitCode(productCode);
        }
    }

    /**
     * Empties all four texts and forgets transferItem; callers that must keep the typed quantity
     * call applyTransferQty first.
     */
    private void clearForm() {
        productCodeText.requestFocus();
        productNameText.setText("");
        transferQtyText.setText("");
        productCodeText.setText("");
        stockQtyText.setText("");
        transferItem = null;
    }

    /**
     * Appends one key to a numeric field and returns whether it was accepted. With digitCount 4 at
     * most three decimals are allowed.
     */
    private boolean appendDigit(TextView tvSrc, String digit, int digitCount) {
        String srcValue = tvSrc.getText().toString().trim();

        StringBuilder newValue = new StringBuilder();

        newValue.append(srcValue);

        // A point is refused on an empty field or when one is already present.
        if (".".equals(digit) && (srcValue.length() == 0 || srcValue.contains("."))) //小数点不能开头，也不能重复
            return false;

        // For "1.234" the point sits at index 1 and 5 - 4 = 1, so a fourth decimal is refused;
        // "1.23" still accepts one more digit.
        if (srcValue.indexOf(".") > 0 && srcValue.indexOf(".") == srcValue.length() - digitCount)
            return false;

        newValue.append(digit);

        // Values above one million are refused: "100000" plus "1" gives 1000001 and is rejected,
        // while plus "0" gives exactly 1000000 and is accepted.
        if (Double.parseDouble(newValue.toString()) > 1000000)
            return false;

        tvSrc.setText(newValue.toString());
        return true;
    }

    @Override
    protected void initData() {
        String titleName = getIntent().getStringExtra("title");
        storeId = getIntent().getIntExtra("sid", 0);

        if (!FormatUtils.isEmpty(titleName))
            tv_title.setText(titleName);
    }

    /**
     * The quantity field shows item.stock_qty, which holds the transfer quantity; the stock field
     * shows the source store's stock.
     */
    private void fillForm(ObjBProductStoreTransfer item) {
        if (null == item) return;
        productCodeText.setText(item.product_code);
        productNameText.setText(item.product_name);
        transferQtyText.setText(item.stock_qty);
        stockQtyText.setText(item.before_stock_qty_from); //出货库存
    }

    private void applyTransferQty(ObjBProductStoreTransfer item) {
        if (null == item) return;

        // Marks the item as checked, whatever quantity is entered.
        item.local_is_check = true; //已核单
        String qtyStr = transferQtyText.getText().toString();
        // An empty quantity field stores "0.000" rather than an empty string.
        item.stock_qty = FormatUtils.isEmpty(qtyStr) ? "0.000" : qtyStr; //未输入时默认0.000
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE: {
                if (RESULT_OK == resultCode) {
                    // 扫码模块
                    String productCode = data.getStringExtra("code").trim();
                    // The scanner returns the code in the "code" extra; blank codes are ignored.
                    if (!TextUtils.isEmpty(productCode)) {
                        productCodeText.setText(productCode);

                        if (!TextUtils.isEmpty(productCode))
                            submitCode(productCode);
                    }
                }
                break;
            }
            case REQUEST_ADD_PRODUCT: {
                if (RESULT_OK == resultCode) {
                    // Registers this screen again on return from the add-product screen, then
                    // looks up the code that screen returned.
                    ActivityHelper.register(this);

                    String code = data.getStringExtra("code");
                    if (!TextUtils.isEmpty(code)) {
                        submitCode(code);
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both title buttons finish with status 0, committing the current quantity first.
        if (viewId == R.id.tv_title_right) {
            finishWithStatus(0);
        } else if (viewId == R.id.ib_title_left) {
            finishWithStatus(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so none reaches the default handling: back finishes the
        // screen and the enter keys search.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishWithStatus(0);
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            queryCurrentCode();
        }
        return true;
    }

    /**
     * The only place the result is set; the current quantity is applied first so that the last
     * product's edit is kept.
     */
    private void finishWithStatus(int status) {
        if (null != transferItem) {
            applyTransferQty(transferItem);
        }

        Intent it = new Intent();
        it.putExtra("status", status);
        setResult(RESULT_OK, it);
        finish();
    }

    @Override
    protected int initViewId() {
        return R.layout.act_product_transfer_check;
    }

    @Override
    public void finish() {
        // Unregisters after the base finish, matching the register call in initView.
        super.finish();
        ActivityHelper.unregister();
    }

    public void submitCode(final String productCode) {
        try {
            // Codes shorter than five characters, such as "1234", only show a toast; exceptions
            // from the lookup are swallowed.
            if (productCode.length() < 5) {
                Toaster.showMessage(mContext, "请至少输入5位以上条码");
                return;
            }
            queryProduct(productCode);

        } catch (Exception e) {
        }
    }

    /**
     * The item goes into the cart with its default quantity; a quantity typed afterwards is
     * written into transferItem by applyTransferQty.
     */
    private void saveItem() {
        /**添加商品到列表中**/
        TransferCartHolder.getInstance().addProduct(transferItem);

        fillForm(transferItem);
        transferQtyText.performClick();
    }

    /**
     * Builds a new item with id 0 and quantity "1"; both before-stock fields take the stock
     * returned for the queried store.
     */
    private void fillFromProduct(NObj_ProductApp product) {
        transferItem = new ObjBProductStoreTransfer();
        transferItem.id = 0;
        transferItem.pid = product.getId();
        transferItem.product_name = product.getProduct_name();
        transferItem.product_code = product.getProduct_code();
        transferItem.stock_qty = "1"; //默认一个
        transferItem.before_stock_qty_from = product.getStock_qty();
        transferItem.before_stock_qty_to = product.getStock_qty();
        saveItem();
        transferQtyText.performClick();
    }

    private void queryProduct(final String productCode) {
        ProductQueryReq req = new ProductQueryReq();
        // Requests a single page sized 100 of matches for the typed code within this store.
        req.pageSize = 100;
        req.queryVal = productCode;
        req.sid = storeId;

        DJ_API.instance().post(mContext, "business/queryProductInfoPage", req, NObj_PageProductApp.class,
                new VolleyFactory.BaseRequest<NObj_PageProductApp>() {
                    @Override
                    public void requestSucceed(final int status, NObj_PageProductApp response) {
                        handleResult(status, response);
                    }

                    void handleResult(int status, NObj_PageProductApp productListRes) {
                        // No result or zero rows offers to add the product; exactly one row is
                        // used directly; several rows open a picker whose chosen item is used.
                        if (productListRes != null && productListRes.rows.size() != 0) {
                            if (productListRes.rows.size() == 1) {
                                fillFromProduct(productListRes.rows.get(0));
                            } else {
                                new ListDialogG<NObj_ProductApp>(mContext, productListRes.rows, new ListDialogG.OnOkClickListener() {
                                    @Override
                                    public void onItemClick(Object object) {
                                        fillFromProduct((NObj_ProductApp) object);
                                    }
                                }).show();
                            }
                        } else
                            offerAddProduct(productCode);
                    }

                    // Empty callback: on failure the form is left as it was.
                    @Override
                    public void requestFailed(int status, String msg) {
                    }
                }, true);
    }

    private void offerAddProduct(final String code) {
        // Users whose can_add_product is non-zero may create the missing product; others only see
        // a toast.
        if (MyApp.getCurrentUser().can_add_product != 0) {

            new ConfirmDialog(mContext, "此商品码不在系统中，是否新增该商品?", new DialogListener() {

                @Override

                public void onOkClick() {
                    Intent intent = new Intent(mContext, ProductAddAct2.class);
                    intent.putExtra("code", code);
                    // Opens the add screen in create mode with the unknown code; its result comes
                    // back under REQUEST_ADD_PRODUCT.
                    intent.putExtra("editMode", false); // 不编辑
                    startActivityForResult(intent, REQUEST_ADD_PRODUCT);
                }

                @Override

                public void onCancelClick() {
                }

            }).show();

        } else {

            Toaster.showMessage(mContext, "此商品码不存在，请用店长版添加");

        }

    }


}
