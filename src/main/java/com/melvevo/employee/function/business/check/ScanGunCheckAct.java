/*
 * Lets a barcode scanner that types into an EditText add counted products to the stored check
 * list. A code is looked up when the field loses focus or the submit button is pressed; the
 * searcher returns matches for the current store, pickProduct settles on one, and CheckHelper
 * supplies its check entry, whose quantity the user enters in a CheckDialog. Confirming saves the
 * entry and clears and refocuses the field for the next scan; cancelling saves and closes. Unknown
 * codes lead to the product-add screen when the user may add products, and leaving through finish
 * or the back key reports RESULT_OK.
 */
package com.melvevo.employee.function.business.check;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.Toaster;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductCheck;
import com.melvevo.employee.comm.dialog.CheckDialog;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.helper.CheckHelper;
import com.melvevo.employee.function.business.goodsManage.ProductAddAct2;
import com.melvevo.employee.function.business.goodsManage.search.ProductSearcher;

import java.util.ArrayList;
import java.util.List;

public class ScanGunCheckAct extends BaseFrgAct{
    private EditText codeEdit;
    private Button submitButton;
    private ImageView clearIcon;

    @Override
    protected int initViewId() {
        return R.layout.act_check_gun;
    }

    @Override
    protected void initView() {
        initTitle(true, "扫码枪输入");
        codeEdit = (EditText) findViewById(R.id.et_code);
        submitButton = (Button) findViewById(R.id.bt_submit);
        clearIcon = (ImageView) findViewById(R.id.icon_img_delete);
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only empties the field; no search runs.
                codeEdit.setText("");
            }
        });
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Runs only when focus leaves the field, with whatever text it holds, empty text
                // included.
                if(!b){
                    searchProduct(codeEdit.getText().toString());
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchProduct(codeEdit.getText().toString());
            }
        });
    }

    private void searchProduct(String barcode)
    {
        // Final so the inner callbacks can pass the scanned code on to pickProduct.
        final String name = barcode;
        // The searcher is a shared instance, so its context is set to this screen on each search.
        final ProductSearcher productSearcher = ProductSearcher.getInstance().setContext(this);
        productSearcher.search(MyApp.getCurrentUser().curStore().id, barcode, false, new ProductSearcher.ProductListCallback() {
            @Override
            public void onProductsLoaded(List<NObj_ProductApp> productApps) {
                // The cast assumes search hands back an ArrayList, which pickProduct takes.
                productSearcher.pickProduct(name, (ArrayList<NObj_ProductApp>) productApps, new ProductSearcher.ProductSearchCallback() {
                    @Override
                    public void onProductSelected(NObj_ProductApp productApp) {
                        //在盘点单中获取产品
                        NObj_ProductCheck checkProduct = CheckHelper.getProduct4Check(mContext, productApp.toProductCheck());
                        //弹出对话框输入数量，然后保存回盘点单中
                        CheckDialog dialog = new CheckDialog(mContext, checkProduct, new CheckDialog.OnOkClickListener() {
                            @Override
                            public void onOkClick(NObj_ProductCheck note) {
                                // Save first, then empty and refocus the field so the next scan
                                // lands in it.
                                CheckHelper.saveCheckList(mContext, note);
                                codeEdit.setText("");
                                codeEdit.requestFocus();
                            }

                            @Override
                            public void onCancelClick(NObj_ProductCheck note) {
                                // Cancelling also saves the entry before leaving, so what the
                                // dialog holds is kept either way.
                                CheckHelper.saveCheckList(mContext, note);
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }, true);
                        dialog.show();
                    }

                    @Override
                    public void onSearchFailed(final String scanCode) {
                        // A nonzero can_add_product lets the user go add the product; otherwise
                        // only a toast appears and the field keeps its text.
                        if(MyApp.getCurrentUser().can_add_product != 0){
                            ConfirmDialog dialog = new ConfirmDialog(mContext, "没有扫到该产品，去添加一个吧！", "去添加", new BaseFragmentDialog.DialogListener() {
                                @Override
                                public void onOkClick() {
                                    Intent intent = new Intent(mContext, ProductAddAct2.class);
                                    // The unmatched code goes along as code so the add screen can
                                    // start with it.
                                    intent.putExtra("code", scanCode);
                                    mContext.startActivity(intent);
                                }

                                @Override
                                public void onCancelClick() {
                                    // Cancel puts focus back in the field for another scan.
                                    codeEdit.requestFocus();
                                }
                            });
                            dialog.show();
                        }else{
                            Toaster.showMessage(mContext, "该商品不存在，请用店长版添加");
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void finish(){
        // Each close through finish reports RESULT_OK with an empty intent, so the caller cannot
        // tell a saved entry from a plain exit.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The back key sets the same RESULT_OK before the default back handling.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

}
