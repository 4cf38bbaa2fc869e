/*
 * Drives a point-of-sale screen's product entry and cart. It reads a barcode, keyword or amount
 * from the code field and resolves it to products, checking the local cache first and then the
 * server. The chosen product is added to the default cart from CartMgr. Cache lookups run on a
 * worker thread and return to the Handler as a ProQueryParam, and queryProduct branches on the
 * match count. The owning activity must forward clicks to onClick and results to onActivityResult,
 * which feed the scanner, category, pay, VIP and add-product results back into this flow. After
 * every cart change the adapter is notified and summaryCart rewrites the commit button's label.
 */
package com.melvevo.employee.function.pos;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_Product;
import com.melvevo.employee.comm.bean.NObj_ProductEx;
import com.melvevo.employee.comm.bean.NObj_ProductSNCheck;
import com.melvevo.employee.comm.bean.NObj_VipInfoApp;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.dialog.ConfirmTextDialog;
import com.melvevo.employee.comm.dialog.PosClearOptDialog;
import com.melvevo.employee.comm.dialog.SearchListDialog;
import com.melvevo.employee.comm.helper.Config;
import com.melvevo.employee.comm.helper.PrintHelper;
import com.melvevo.employee.data.CacheMgrProduct;
import com.melvevo.employee.function.business.goodsManage.ProductAddAct2;
import com.melvevo.employee.function.business.goodsManage.ProductScanAct;
import com.melvevo.employee.function.business.vipManage.VipSelectAct;
import com.melvevo.employee.function.pos.adapter.MPosAdapter;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.dialog.LoadingDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class PosCommFunc {
    private BaseFrgAct mContext = null;
    private MPosAdapter mPosAdapter = null;

    /**
     * Stores the shared views and attaches the Enter-key listener to et_code, so et_code must be
     * non-null here; searching then works from the keyboard as well as from tv_search.
     */
    public PosCommFunc(BaseFrgAct mContext, MPosAdapter mPosAdapter, EditText et_code, Button btn_commit, TextView tv_search) {
        this.mContext = mContext;
        this.mPosAdapter = mPosAdapter;
        this.et_code = et_code;
        this.btn_commit = btn_commit;
        this.tv_search = tv_search;
        this.et_code.setOnKeyListener(mEtCodeLis);
    }

    private EditText et_code;
    private Button btn_commit;
    private TextView tv_search;

    /**
     * Dispatches on the clicked view's id; most branches start an activity for a result that
     * onActivityResult handles later, the rest act on the default cart directly.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_code_cat) {
            Intent itt = new Intent(mContext, PosProductCategoryAct.class);
            itt.putExtra("sid", MyApp.getCurrentUser().curStore().id);
            itt.putExtra("selectMode", 9);
            itt.putExtra("ComeFrom", mContext.getClass().getName());
            // Request code 261 is matched by the onActivityResult branch that reads the "product"
            // extra.
            mContext.startActivityForResult(itt, 261);
        } else if (id == R.id.ib_code_scan) {
            Intent itt = new Intent(mContext, ProductScanAct.class);
            itt.putExtra("scanMode", 0);
            itt.putExtra("sid", MyApp.getCurrentUser().curStore().id);
            mContext.startActivityForResult(itt, Config.REQUEST_CODE_PRODUCT_SCAN);
        }
        // 结算
        else if (id == R.id.btn_commit) {
            // Checkout is refused while the default cart holds no product entries, so PosPayAct
            // never opens on an empty cart.
            if (CartMgr.GetDefaultCart().ProductExts.size() <= 0) {
                Toaster.showMessage(mContext, "购物车中空空如也！请至少添加一个商品然后结账");
                return;
            }
            Intent itt = new Intent(mContext, PosPayAct.class);
            mContext.startActivityForResult(itt, Config.REQUEST_CODE_POS_PAY);
        }

        //VIP信息
        else if (id == R.id.iv_select_vip) {
            Intent itt = new Intent(mContext, VipSelectAct.class);
            mContext.startActivityForResult(itt, Config.REQUEST_CODE_POS_SELECT_VIP);
        }

        else if(id == R.id.ib_code_scan_gun)
        {
            // 扫码枪暂不处理
        }

        else if (id == R.id.iv_clear) {
            // Clearing the VIP sets it to null before RefreshVipPrice so prices are recomputed
            // without a member level; both options then refresh the list and the button total.
            new PosClearOptDialog(mContext, new PosClearOptDialog.OnOptListener() {
                @Override
                public void onClick(int opt) {


                    if (opt == R.id.btn_clear_vip) {
                        CartMgr.GetDefaultCart().setVip(null);
                        CartMgr.GetDefaultCart().RefreshVipPrice();
                        mPosAdapter.notifyDataSetChanged();
                        summaryCart();
                    } else if (opt == R.id.btn_clear_cart) {
                        CartMgr.GetDefaultCart().ResetCart();
                        mPosAdapter.notifyDataSetChanged();
                        summaryCart();
                    }
                }
            }).show();
        }
        // 测试打印机吧
        else if (id == R.id.iv_print_test) {
            String printText = "打印机测试！！\r\n";
            printText += "line 1\r\n";
            printText += "line 2\r\n";
            printText += "line 3\r\n";
            printText += "line 4\r\n";
            printText += "测试结束";
            PrintHelper.instance().printLine(mContext, printText);
        }

        // 查找产品
        else if (id == R.id.tv_search) {
            onQueryProduct();
        }
        else if(id==R.id.btn_nobarcode)
        {
            // The code field is read as an amount here; a parse failure such as "abc" lands in the
            // catch and shows the same message as amounts under 0.01. For "12.5",
            // getNoBarcodeProduct(12.5) supplies the product, which is added with an empty
            // barcode.
            BigDecimal a =new BigDecimal(0);
            try{
                a = new BigDecimal(et_code.getText().toString());
                if(a.doubleValue()>=0.01)
                {
                    NObj_Product p = CacheMgrProduct.instance().getNoBarcodeProduct(a.doubleValue());
                    procSelectedProduct(p,"");

                    et_code.setText("");
                }
                else
                    Toaster.showMessage(mContext,"请输入正确金额");

            }catch(Exception ex) {
                Toaster.showMessage(mContext,"请输入正确金额");
            }
        }
    }
    private View.OnKeyListener mEtCodeLis = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the ACTION_DOWN half of an Enter press triggers a search, so one press queries
            // once; other keys return false and reach the EditText as usual.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                onQueryProduct();// 处理事件
                return true;
            }
            return false;
        }
    };

    /**
     * Validates the code field, then shows the loading dialog and runs the cache query on a new
     * thread; the result reaches the UI through notifyFoundPro and the Handler.
     */
    private void onQueryProduct() {
        if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            Toaster.showMessage(mContext, "请输入条码或名称");
            return;
        }
        final String barcode = et_code.getText().toString().trim();
        if (FormatUtils.isEmpty(barcode)) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction ft = mContext.getSupportFragmentManager().beginTransaction();
                ft.add(loadingDialog, "LoadingDialog");
                ft.commitAllowingStateLoss();

                List<NObj_Product> plist = CacheMgrProduct.instance().queryByKeyword(barcode);
                notifyFoundPro(barcode, plist);
            }
        }).start();
    }

    /**
     * One shared dialog instance, added by the worker thread in onQueryProduct and dismissed in
     * handleMessage only when isAdded reports it is attached.
     */
    final LoadingDialog loadingDialog = LoadingDialog.getInstance();

    private final int QueryProduct = 0x01;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs PosCommFunc, so
     * construction must happen on the UI thread for handleMessage to touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == QueryProduct) {
                if (loadingDialog.isAdded()) {
                    loadingDialog.dismissAllowingStateLoss();//取消正在加载...
                }
                ProQueryParam pqp = (ProQueryParam) msg.obj;
                queryProduct(pqp.Barcode, pqp.ProductList);
            }
        }
    };

    /**
     * Both the worker thread and the server callback in syncProductByCode report through here, so
     * every lookup path converges on queryProduct via the Handler.
     */
    private void notifyFoundPro(String barcode, List<NObj_Product> plist) {
        Message msg = new Message();
        ProQueryParam pqp = new ProQueryParam();
        pqp.ProductList = plist;
        pqp.Barcode = barcode;
        msg.what = QueryProduct;
        msg.obj = pqp;
        handler.sendMessage(msg);
    }

    /**
     * A null list does nothing; zero matches go to the server, one match is added at once, and
     * several open a picker whose choice is added with the typed barcode.
     */
    public void queryProduct(final String barcode, final List<NObj_Product> productList) {

        if (productList != null) {
            // 查不到产品，则查线上
            if (productList.size() == 0) {
                // The server callback only re-enters with a non-empty list (it returns early on an
                // empty one), so this branch runs at most once per typed code.
                syncProductByCode(barcode);

            } else if (productList.size() == 1) {
                NObj_Product fp = productList.get(0);
                procSelectedProduct(fp, barcode);
                et_code.setText("");
            } else {
                new SearchListDialog<NObj_Product>(mContext, productList, new SearchListDialog.OnOkClickListener() {
                    @Override
                    public void onItemClick(Object val) {
                        if (val == null) return;
                        NObj_Product fp = (NObj_Product) val;
                        procSelectedProduct(fp, barcode);
                    }
                }).show();
            }
        }

    }

    /**
     * Clears the field and, only when the user's can_add_product is non-zero, offers to open
     * ProductAddAct2; its result returns through the REQUEST_CODE_ADD_NEW_GOODS branch of
     * onActivityResult.
     */
    public void askAddProduct(final String barcode) {
        // 清除掉条码
        et_code.setText("");
        //如果服务器上没有，收银员也没有新增权限，则不管
        if (MyApp.getCurrentUser().can_add_product == 0) return;

        if (MyApp.getCurrentUser().can_add_product != 0) {
            ConfirmDialog cd = new ConfirmDialog(mContext, "新增商品吗？", "此商品不存在，您要新增吗？如果您已经添加了，请重试！", "新增", new BaseFragmentDialog.DialogListener() {
                @Override
                public void onOkClick() {
                    Intent itt = new Intent(mContext, ProductAddAct2.class);
                    // The "code" extra is sent only for a non-empty, digits-only barcode, while
                    // "selectMode" carries the barcode as given.
                    if (!FormatUtils.isEmpty(barcode))
                        if (TextUtils.isDigitsOnly(barcode))
                            itt.putExtra("code", barcode);
                    // Puts the barcode back in the field so that, after a successful add, the
                    // tv_search click in onActivityResult searches for it again.
                    et_code.setText(barcode);

                    itt.putExtra("selectMode", barcode);
                    mContext.startActivityForResult(itt, Config.REQUEST_CODE_ADD_NEW_GOODS);
                }

                @Override
                public void onCancelClick() {

                }
            });
            cd.show();
        }

    }

    /**
     * Asks the server for products matching the code; an empty reply leads to askAddProduct, and a
     * non-empty one is cached locally before re-entering queryProduct. requestFailed has an empty
     * body.
     */
    public void syncProductByCode(final String procode) {
        // 到服务器请求一次
        DJ_API
                .instance()
                .postList(mContext, "business/queryProductInfoPosByCode", procode, NObj_Product.class, new VolleyFactory.BaseRequest<List<NObj_Product>>() {
                    @Override
                    public void requestSucceed(int iTag, List<NObj_Product> data) {
                        // 找到真的没有，那就拉倒
                        // 问用户要不要新增
                        if (data == null || data.size() == 0) {
                            askAddProduct(procode);
                            return;
                        }
                        // 加入缓存
                        CacheMgrProduct.instance().addLocalProduct(data);

                        notifyFoundPro(procode, data);
                    }

                    @Override
                    public void requestFailed(int i, String errorMsg) {
                    }
                }, true, false);
    }

    /**
     * Clears the field and ignores a null product. IsWeighed 3 requires a serial number that the
     * server must accept before the item reaches AddToCart; every other product is added directly.
     */
    public void procSelectedProduct(final NObj_Product fp, final String barcode) {
        et_code.setText(""); //清除

        if (fp == null) return;
        // 此商品需要输入序列号
        if (fp.IsWeighed == 3) {
            new ConfirmTextDialog(mContext, "请输入设备串号", "确认输入", new ConfirmTextDialog.OnOkClickListener() {
                @Override
                public void onOkClick(final String val) {
                    // 此处检查一次
                    if (FormatUtils.isEmpty(val)) {
                        Toaster.showMessage(mContext, "此商品必须要输入串号！");
                        return;
                    }
                    NObj_ProductSNCheck psncheck = new NObj_ProductSNCheck();
                    psncheck.product_id = fp.id;
                    psncheck.serial_number = val;
                    DJ_API.instance().post(mContext, "business/checkSerialNumber", psncheck, String.class, new VolleyFactory.BaseRequest<String>() {


                        @Override
                        public void requestSucceed(int iTag, String data) {
                            // After a successful serial check the product's own product_code is
                            // passed as the barcode, not the code that was typed.
                            AddToCart(fp, fp.product_code, val);
                        }

                        @Override
                        public void requestFailed(int iTag, String errorMsg) {
                            Toaster.showMessage(mContext, "获取串号失败，请稍后重试");
                        }
                    }, true);
                }

                @Override
                public void onCancelClick() {
                }
            }).show();
        }
        // 普通商品，按数量
        else {
            AddToCart(fp, barcode, "");
        }
    }

    // 选择VIP
    public void procSelectVip(Intent dt) {
        // Reads the VIP under the class-name key and stores it on the cart. With an empty cart it
        // returns before summaryCart; otherwise both dialog buttons refresh the list and label,
        // and only OK reprices items.
        NObj_VipInfoApp vip = (NObj_VipInfoApp) dt.getSerializableExtra(NObj_VipInfoApp.class.getName());

        if (vip == null) return;
        // 加入购物车中

        CartMgr.GetDefaultCart().setVip(vip);

        if (CartMgr.GetDefaultCart().ProductExts.size() <= 0) return;
        // 询问用户是否需要全部使用会员价
        new ConfirmDialog(mContext, "是否对购物车中商品自动应用会员价？", "用会员价", new BaseFragmentDialog.DialogListener() {
            @Override
            public void onOkClick() {
                CartMgr.GetDefaultCart().RefreshVipPrice();
                mPosAdapter.notifyDataSetChanged();
                summaryCart();
            }

            @Override
            public void onCancelClick() {
                mPosAdapter.notifyDataSetChanged();
                summaryCart();
            }
        }).show();
    }

    /**
     * Runs after the pay activity returns RESULT_OK: empties the cart and refreshes the list and
     * button label.
     */
    public void commitSaleOrder() {
        Toaster.showMessage(mContext, "销售成功！");
        CartMgr.GetDefaultCart().ResetCart();
        mPosAdapter.notifyDataSetChanged();
        summaryCart();
    }

    /**
     * Derives price and quantity from the product type. Weighed items read the scale barcode: when
     * Price > 0 and Amt <= 0, Price 15 with orig_price 30 gives qty 0.5. Type 2 adds nothing.
     * Other items take the lower of the sale or VIP price and orig_price*discount/100: orig 20 at
     * 80 gives 16, beating sale 18.
     */
    private void AddToCart(NObj_Product fp, String barcode, String serialnumber) {
        // 活动折扣（百分比）
        double discount = CartMgr.GetDefaultCart().GetActivityDiscount(fp);

        //是否称重
        double price = fp.sale_price, qty = 1;
        //称重商品
        if (fp.IsWeighed == 1) {
            CacheMgrProduct.BarcodeScaleParam bsp = CacheMgrProduct.instance().getBarcodeScalePrice(barcode);
            // An unreadable scale barcode returns before anything is added or the label is
            // refreshed.
            if (bsp == null) return;

            price = fp.sale_price;
            if (CartMgr.GetDefaultCart().CurrVip != null)
                price = CartMgr.GetVipPrice(fp, CartMgr.GetDefaultCart().CurrVip.vip_level);

            if (bsp.Price > 0) {
                if (bsp.Amt <= 0) {
                    if (fp.orig_price > 0)
                        qty = bsp.Price / fp.orig_price;
                    else qty = 1;
                } else qty = bsp.Amt;
            } else {
                qty = bsp.Amt > 0 ? bsp.Amt : 1;
            }

        }
        else if(fp.IsWeighed==2){
                return;
        }
        // 其它商品，一个为1
        else {
            price = fp.sale_price;
            if (CartMgr.GetDefaultCart().CurrVip != null)
                price = CartMgr.GetVipPrice(fp, CartMgr.GetDefaultCart().CurrVip.vip_level);
            double new_price = fp.orig_price * discount / 100;

            if (new_price < price) price = new_price;
        }

        // The boolean argument is true whenever the activity discount is below 100, including
        // weighed items, whose price ignores that discount.
        CartMgr.GetDefaultCart().CreateProductExt(fp, qty, fp.is_score, price, 0, "", discount < 100, serialnumber);
        mPosAdapter.notifyDataSetChanged();

        summaryCart();
    }




    /**
     * Sums BuyAmount as a double and the line totals as BigDecimal. Items of 1 and 0.5 costing 16
     * and 7.5 give "共1.500件, ￥23.50"; with the "#" integer pattern an empty cart prints ".000" and
     * ".00".
     */
    public void summaryCart() {
        String text = "收款(";
        BigDecimal total = new BigDecimal(0d);
        double count = 0d;
        for (NObj_ProductEx pe : CartMgr.GetDefaultCart().ProductExts) {
            count += pe.BuyAmount;
            total = total.add(pe.getTotalPrice());
        }
        if (CartMgr.GetDefaultCart().CurrVip != null) {
            text += CartMgr.GetDefaultCart().CurrVip.vip_name + ", ";
        }
        text += "共" + new DecimalFormat("#.000").format(count) + "件, ￥" + new DecimalFormat("#.00").format(total) + ")";
        btn_commit.setText(text);
    }


    /**
     * Routes returned results. The scan and add-product branches re-search by clicking tv_search,
     * which relies on the owner wiring that view's click to onClick.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Config.REQUEST_CODE_PRODUCT_SCAN) {
            //  扫描条码，直接根据条码去去找吧
            if (resultCode != Activity.RESULT_OK) return;
            String barcode = data.getStringExtra("code");
            et_code.setText(barcode);
            tv_search.performClick();
        } else if (requestCode == 261) {
            // 选中了某产品
            if (resultCode != Activity.RESULT_OK || data == null) return;
            NObj_Product fp = (NObj_Product) data.getSerializableExtra("product");
            procSelectedProduct(fp, fp.product_code);
        } else if (requestCode == Config.REQUEST_CODE_ADD_NEW_GOODS) {
            // 新增产品，重新加载
            if (resultCode != Activity.RESULT_OK) {
                // A cancelled add clears the barcode that askAddProduct had restored to the field.
                et_code.setText("");
                return;
            }
            tv_search.performClick();
        }
        // 交易成功
        else if (requestCode == Config.REQUEST_CODE_POS_PAY) {
            if (resultCode != Activity.RESULT_OK) return;
            commitSaleOrder();
        } else if (requestCode == Config.REQUEST_CODE_POS_SELECT_VIP) {
            if (resultCode != Activity.RESULT_OK) return;
            procSelectVip(data);
        }
    }


    /**
     * Carries the searched code with its matches from the worker thread or the server callback to
     * the Handler.
     */
    private class ProQueryParam {
        public List<NObj_Product> ProductList = null;
        public String Barcode = "";
    }
}
