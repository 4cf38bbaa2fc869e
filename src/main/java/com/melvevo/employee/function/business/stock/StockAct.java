/*
 * Runs the item list of a stock-in order. In new mode the cart is kept in PreferenceStore under
 * "NObj_ProductStockDetailList_" plus the store id; in edit mode the lines of an existing order
 * come in the Intent. The two start methods pack the header object and options into the Intent.
 * initData unpacks them, stamps the header's supplier and tax fields onto every loaded line, and
 * fills StockDetailAdapter, which holds the working list. Search, scan, scan-gun and category
 * screens return lines that are merged into the adapter. Submitting posts the lines, updates
 * cached prices, in new mode clears the saved cart, and finishes.
 */
package com.melvevo.employee.function.business.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductStockDetail;
import com.melvevo.employee.comm.bean.NObj_ProductStockDetailList;
import com.melvevo.employee.comm.bean.NObj_ProductStockSrl;
import com.melvevo.employee.comm.bean.NObj_Supplier;
import com.melvevo.employee.comm.bean.Obj_ProductStorageSrl;
import com.melvevo.employee.comm.bean.UploadImageBean;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.dialog.StockConfirmDialog;
import com.melvevo.employee.comm.dialog.StockDialog;
import com.melvevo.employee.comm.func.ProductCacheMgr;
import com.melvevo.employee.comm.func.ProductStockMgr;
import com.melvevo.employee.comm.helper.Config;
import com.melvevo.employee.function.business.goodsManage.ProductCategoryAct;
import com.melvevo.employee.function.business.goodsManage.ProductScanAct;
import com.melvevo.employee.function.business.goodsManage.ProductSearchAct;
import com.melvevo.employee.function.business.stock.adapter.StockDetailAdapter;
import com.melvevo.employee.function.commAct.image.ImageBrowserActivity;
import com.melvevo.employee.function.commAct.image.PhotoSelectPopup;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.AppLog;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.PreferenceStore;
import com.melvevo.util.StorageUtils;
import com.melvevo.ui.BaseFragmentDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开之前检查缓存数据
 * <p>
 * 新增 编辑
 */
public class StockAct extends BaseFrgAct {


    /**
     * Set only by the edit-mode start method. When true, it skips every cart cache read and write
     * in this class and makes submit carry the header id.
     */
    private boolean editMode;
    /**
     * Sent as empStockSrlId on submit; it is 0 when the Intent has no such extra, as for new
     * orders.
     */
    private int stockSrlId;
    private String orderName; // 单据名称，默认为进货

    private TextView codeTv; // 输入编号
    private ListView productList = null; // 商品录入
    private SimpleDraweeView photoView; // 厂商单据
    private Button photoBtn;
    private Button submitBtn;
    private ImageButton scanBtn;
    private ImageButton scanGunBtn;

    private NObj_ProductStockSrl stockSrl;
    /**
     * Holds the working lines: shown in the list, sent to the add screens, saved as the cart and
     * turned into the submit payload.
     */
    private StockDetailAdapter stockAdapter = null;

    /**
     * Assigned only when a list row is tapped. The supplier result path calls setSupplier on it,
     * so that result must come after a row tap.
     */
    private StockDialog stockDialog;

    @Override
    protected void initView() {
        initTitle(true, MyApp.getCurrentUser().curStore().store_name, "分类");
        codeTv = (TextView) findViewById(R.id.tv_code);
        productList = (ListView) findViewById(R.id.lv_product);
        photoView = (SimpleDraweeView) findViewById(R.id.iv_photo);
        submitBtn = (Button) findViewById(R.id.btn_submit);
        photoBtn = (Button) findViewById(R.id.btn_photo);
        scanBtn = (ImageButton) findViewById(R.id.ib_code_scan);
        scanGunBtn = (ImageButton) findViewById(R.id.ib_code_scan_gun);
        scanGunBtn.setVisibility(View.VISIBLE);
        scanGunBtn.setOnClickListener(this);


        codeTv.setOnClickListener(this);
        photoView.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        photoBtn.setOnClickListener(this);
        scanBtn.setOnClickListener(this);
        // The title back button goes through confirmExit, the same as the hardware back key.
        ib_title_left.setOnClickListener(this);

        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Before the edit dialog opens, the tapped line is stamped with the header's
                // supplier, invoice type and tax rate, so the dialog and any later save see the
                // order-wide values.
                NObj_ProductStockDetail productStockDetail = stockAdapter.getItem(position);
                productStockDetail.sup_id = stockSrl.sup_id;
                productStockDetail.sup_name = stockSrl.sup_name;
                productStockDetail.sup_tel = stockSrl.sup_tel;
                productStockDetail.invoice_type = stockSrl.invoice_type;
                productStockDetail.tax_rate = stockSrl.tax_rate;

                stockDialog = new StockDialog(mContext, "确定",
                        stockAdapter.getItem(position),
                        new StockDialog.OnOkClickListener() {

                            @Override
                            public void onOkClick(final NObj_ProductStockDetail productStockDetail) {

                                // On confirm, the entered quantities are copied into the orig_
                                // fields, then the line goes back through addData as a one-element
                                // list, the same call used for batches from other screens.
                                productStockDetail.orig_stock_num = productStockDetail.stock_num;
                                productStockDetail.orig_giveaway_num = productStockDetail.giveaway_num;

                                stockAdapter.addData(
                                        new ArrayList<NObj_ProductStockDetail>(){
                                            {add(productStockDetail);}
                                        });
                                stockAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancelClick(final NObj_ProductStockDetail productStockDetail) {
                                // Cancel also hands the line back through addData, but without
                                // copying the quantities into the orig_ fields.
                                stockAdapter.addData(
                                        new ArrayList<NObj_ProductStockDetail>(){
                                            {add(productStockDetail);}
                                        });
                                stockAdapter.notifyDataSetChanged();
                            }
                        });
                stockDialog.show();

            }
        });
    }

    private void cacheProducts() {
        // Called from initData with the header's store id, before the adapter is built.
        ProductStockMgr.getInstance().cacheProductData(this, stockSrl.sid);
    }

    @Override
    protected void initData() {
        // baseParam is required: both start methods put it, and the lines below use its fields
        // directly.
        stockSrl = (NObj_ProductStockSrl) getIntent().getSerializableExtra("baseParam");

        editMode = getIntent().getBooleanExtra("editMode", false);
        stockSrlId = getIntent().getIntExtra("empStockSrlId", 0);
        orderName = getIntent().getStringExtra("orderName");
        // An absent orderName falls back to the default name used in button and dialog text; edit
        // mode always takes this path, because its start method does not put orderName.
        if (FormatUtils.isEmpty(orderName)) {
            orderName = "进货";
        }
        cacheProducts();

        // The adapter is built with the store id and attached before any lines are added.
        stockAdapter = new StockDetailAdapter(mContext, stockSrl.sid);
        productList.setAdapter(stockAdapter);

        // The receipt image address is the domain and path joined as plain strings.
        if (!FormatUtils.isEmpty(stockSrl.counterfoil_url)) {
            photoView.setImageURI(Uri.parse(stockSrl.counterfoil_domain + stockSrl.counterfoil_url));
        }

        if (editMode) {
            submitBtn.setText("提交" + orderName + "单");
        } else {
            submitBtn.setText("生成" + orderName + "单");
        }

        ArrayList<NObj_ProductStockDetail> productStockDetailList = null;

        // Edit mode takes its lines from the Intent and never reads or writes the cart cache.
        if (editMode) {
            productStockDetailList = (ArrayList<NObj_ProductStockDetail>) getIntent().getSerializableExtra("productStockDetailList");
            if (productStockDetailList != null && productStockDetailList.size() > 0
                    && stockSrl != null
                    ) {
                for (int i = 0; i < productStockDetailList.size(); i++) {
                    productStockDetailList.get(i).sup_id = stockSrl.sup_id;
                    productStockDetailList.get(i).sup_name = stockSrl.sup_name;
                    productStockDetailList.get(i).sup_tel = stockSrl.sup_tel;
                    productStockDetailList.get(i).invoice_type = stockSrl.invoice_type;
                    productStockDetailList.get(i).tax_rate = stockSrl.tax_rate;
                }
            }
        } else {

            // New mode restores this store's saved cart and restamps every line with the header
            // from NewStockAct, so a changed supplier or tax rate replaces the saved one. It then
            // writes the restamped list back at once.
            productStockDetailList =
                    (ArrayList<NObj_ProductStockDetail>)PreferenceStore.
                            getInstance(mContext).
                            getObject("NObj_ProductStockDetailList_" +
                                            MyApp.getCurrentUser().curStore().id,
                                    NObj_ProductStockDetailList.class);
            if (productStockDetailList != null && productStockDetailList.size() > 0
                    && stockSrl != null
                    ) {
                for (int i = 0; i < productStockDetailList.size(); i++) {
                    productStockDetailList.get(i).sup_id = stockSrl.sup_id;
                    productStockDetailList.get(i).sup_name = stockSrl.sup_name;
                    productStockDetailList.get(i).sup_tel = stockSrl.sup_tel;
                    productStockDetailList.get(i).invoice_type = stockSrl.invoice_type;
                    productStockDetailList.get(i).tax_rate = stockSrl.tax_rate;
                }
                PreferenceStore.getInstance(mContext).putObject("NObj_ProductStockDetailList_" +
                        MyApp.getCurrentUser().curStore().id, productStockDetailList);
            }

        }

        // A null list (no saved cart, or no extra) leaves the adapter empty.
        if (productStockDetailList != null) {
            stockAdapter.addData(productStockDetailList);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.ib_title_left) {
            confirmExit();
        } else if (id == R.id.tv_code) {
            // Search, scan and scan gun each receive the current lines as origStockList; the
            // category screen does not.
            Intent intent = new Intent(mContext, ProductSearchAct.class);
            intent.putExtra("baseParam", stockSrl);
            intent.putExtra("sid", stockSrl.sid);
            intent.putExtra("selectMode", 2);
            intent.putExtra("ComeFrom", StockAct.class.getName());
            // 传递已添加的商品列表
            intent.putExtra("origStockList", stockAdapter.getBeanList());
            this.startActivityForResult(intent, Config.REQUEST_CODE_PRODUCT_SEARCH);
        } else if (id == R.id.ib_code_scan) {
            Intent intent = new Intent(mContext, ProductScanAct.class);
            intent.putExtra("baseParam", stockSrl);
            intent.putExtra("scanMode", 1);
            intent.putExtra("sid", stockSrl.sid);
            intent.putExtra("origStockList", stockAdapter.getBeanList());
            this.startActivityForResult(intent, Config.REQUEST_CODE_PRODUCT_SCAN);
        } else if (id == R.id.btn_submit) {
            submitStock();
        } else if (id == R.id.tv_title_right) {
            Intent intent = new Intent(mContext, ProductCategoryAct.class);
            intent.putExtra("baseParam", stockSrl);
            intent.putExtra("selectMode", 2);
            intent.putExtra("ComeFrom", StockAct.class.getName());
            this.startActivityForResult(intent, Config.REQUEST_CODE_PRODUCT_CATEGORY);
        } else if (id == R.id.ib_code_scan_gun) {
            // The scan gun reuses the scan request code, so its result takes the same
            // merge-and-save path.
            Intent intent1 = new Intent(mContext, ScanGunStockAct.class);
            intent1.putExtra("baseParam", stockSrl);
            intent1.putExtra("origStockList", stockAdapter.getBeanList());
            this.startActivityForResult(intent1, Config.REQUEST_CODE_PRODUCT_SCAN);
        } else if (id == R.id.iv_photo) {
            // With no uploaded receipt there is nothing to preview.
            if (FormatUtils.isEmpty(stockSrl.counterfoil_url)) {
                return;
            }

            Intent intent = new Intent(mContext, ImageBrowserActivity.class);

            String[] imageList = new String[]{stockSrl.counterfoil_domain + stockSrl.counterfoil_url};

            intent.putExtra("IMAGELIST", imageList);
            intent.putExtra("IMAGEINDEX", 0);
            startActivity(intent);
        } else if (id == R.id.btn_photo) {
            PhotoSelectPopup photoSelectPopup = new PhotoSelectPopup(mContext);
            photoSelectPopup.show(v);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case Config.REQUEST_CODE_SUPPLIER:
                // A supplier picked for the open line dialog is passed to it; a null Intent is
                // ignored.
                if (data == null) {
                    return;
                }

                NObj_Supplier supplier = (NObj_Supplier) data.getSerializableExtra("SupplierInfo");

                stockDialog.setSupplier(supplier);
                break;
            // Both codes take one path. Without a returned data URI, the image is read from
            // "temp_image.jpg" created by StorageUtils; otherwise the returned URI is used.
            case 310:
            case 320:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                final Uri imageUri;

                if ((data == null) || (data.getData() == null)) {
                    imageUri = Uri.fromFile(StorageUtils.createImageFile(mContext, "temp_image.jpg"));
                } else {
                    imageUri = data.getData();
                }

                if (imageUri != null) {
                    // The domain and url from the upload become the header's receipt fields, which
                    // submit copies onto every entry. Failure leaves them unchanged.
                    DJ_API.instance().postImage(mContext, 4,
                            "file/upload", StorageUtils.getPathFromUri(mContext, imageUri),
                            UploadImageBean.class, new VolleyFactory.BaseRequest() {
                                @Override
                                public void requestSucceed(int flag, Object obj) {
                                    uploadSucceeded(flag, (UploadImageBean) obj);
                                }

                                public void uploadSucceeded(int flag, UploadImageBean data) {
                                    stockSrl.counterfoil_domain = data.domain;
                                    stockSrl.counterfoil_url = data.url;

                                    photoView.setImageURI(Uri.parse(data.domain + data.url));
                                }

                                @Override
                                public void requestFailed(int requestFlag, String resultMsg) {

                                }
                            }, true);
                }
                break;
            case Config.REQUEST_CODE_PRODUCT_SCAN:
            case Config.REQUEST_CODE_PRODUCT_SEARCH: {
                if (data == null) {
                    return;
                }
                // 进货信息汇总列表
                ArrayList<NObj_ProductStockDetail> productStockDetailList =
                        (ArrayList<NObj_ProductStockDetail>) data.getSerializableExtra("productStockDetailList");
                // Returned items are merged into the list and, for a new order, the whole list is
                // saved right away, so the cart survives the app closing before submit.
                stockAdapter.addData(productStockDetailList);
                if (!editMode) {
                    PreferenceStore.getInstance(mContext).putObject("NObj_ProductStockDetailList_" +
                            MyApp.getCurrentUser().curStore().id, stockAdapter.getBeanList());
                }
                break;
            }
            // Category results are merged and, in new mode, cached the same way as search and scan
            // results.
            case Config.REQUEST_CODE_PRODUCT_CATEGORY:
                if (data == null) {
                    return;
                }
                // 进货信息汇总列表
                ArrayList<NObj_ProductStockDetail> productStockDetailList =
                        (ArrayList<NObj_ProductStockDetail>) data.getSerializableExtra("productStockDetailList");
                stockAdapter.addData(productStockDetailList);
                if (!editMode) {
                    PreferenceStore.getInstance(mContext).putObject("NObj_ProductStockDetailList_" +
                            MyApp.getCurrentUser().curStore().id, stockAdapter.getBeanList());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 进货单确认,生成
     */
    private void submitStock() {
        // An empty list submits nothing and shows no dialog.
        if (stockAdapter.getCount() == 0) {
            return;
        }

        StockConfirmDialog dialog = new StockConfirmDialog(mContext, "确定提交" + orderName + "单吗",
                new BaseFragmentDialog.DialogListener() {
                    @Override
                    public void onOkClick() {
                        // 提交进货信息
                        final  Obj_ProductStorageSrl storageSrl = new Obj_ProductStorageSrl();
                        // stockSrlId is 0 for new orders, because the new-order start method does
                        // not put it.
                        storageSrl.empStockSrlId = stockSrlId;
                        // The adapter builds the entries. Each entry then gets the header's
                        // supplier, tax and receipt fields, plus the header id in edit mode, so
                        // every submitted entry carries them.
                        storageSrl.srlList = stockAdapter.buildSrlList();

                        if (storageSrl.srlList != null && storageSrl.srlList.size() > 0) {
                            for (int i = 0; i < storageSrl.srlList.size(); i++) {
                                storageSrl.srlList.get(i).sup_id = stockSrl.sup_id;
                                storageSrl.srlList.get(i).sup_name = stockSrl.sup_name;
                                storageSrl.srlList.get(i).sup_tel = stockSrl.sup_tel;
                                storageSrl.srlList.get(i).invoice_type = stockSrl.invoice_type;
                                storageSrl.srlList.get(i).tax_rate = stockSrl.tax_rate;
                                storageSrl.srlList.get(i).counterfoil_domain = stockSrl.counterfoil_domain;
                                storageSrl.srlList.get(i).counterfoil_url = stockSrl.counterfoil_url;
                                if (editMode) {
                                    storageSrl.srlList.get(i).id = stockSrl.id;
                                }
                            }
                        }

                        DJ_API.instance().post(mContext,"business/stock/submitEmployeeStock", storageSrl,
                                NObj_ProductStockSrl.class, new VolleyFactory.BaseRequest() {
                                    @Override
                                    public void requestSucceed(int flag, Object obj) {
                                        submitSucceeded(flag, (NObj_ProductStockSrl) obj);
                                    }

                                    public void submitSucceeded(int flag, NObj_ProductStockSrl data) {
                                        // Cached prices are updated only after the server accepts;
                                        // then, for a new order, the store's cart cache is cleared,
                                        // and on failure it is kept for retry.
                                        updateProductPrices(storageSrl.srlList);
                                        if (!editMode) {
                                            PreferenceStore.getInstance(mContext).remove("NObj_ProductStockDetailList_" +
                                                    MyApp.getCurrentUser().curStore().id);
                                        }
                                        finish();
                                    }

                                    @Override
                                    public void requestFailed(int requestFlag, String resultMsg) {
                                    }
                                }, true);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
        dialog.show();
    }

    /**
     * Walks the submitted entries on an AsyncTask worker thread, and finish() is called without
     * waiting for it. Each qualifying line becomes an NObj_ProductApp carrying its product id,
     * sale and VIP prices, with its stock price set as both the buying price and the last buying
     * price.
     */
    private void updateProductPrices(ArrayList<NObj_ProductStockSrl> srlList) {
        // 更新每件/箱的进价和定价
        // 在缓存中更新进货对产品成本定价的影响
        // 只有当每件/箱的数量不大于 1 时，才根据进货价格修改产品的成本价格和定价

        new AsyncTask<List<NObj_ProductStockSrl>, String, Integer>() {
            @Override
            protected Integer doInBackground(List<NObj_ProductStockSrl>... params) {

                for (NObj_ProductStockSrl srl : params[0]) {
                    List<NObj_ProductStockDetail> detailList = srl.detailList;
                    AppLog.warn("update Product Price by Stock: product total count ---- " + detailList.size());

                    for (NObj_ProductStockDetail detail : detailList) {
                        // A line whose atom_product_num is "1" updates the cache; one with "12" is
                        // skipped.
                        if (FormatUtils.parseDoubleOrZero(detail.atom_product_num) <= 1) {
                            NObj_ProductApp productApp = new NObj_ProductApp();
                            productApp.setId(detail.product_id);
                            productApp.setProduct_id(detail.product_id);
                            productApp.setSale_price(detail.sale_price);
                            productApp.setVip_price(detail.vip_price);
                            productApp.setBuying_price(detail.stock_price);
                            productApp.setLast_buying_price(detail.stock_price);

                            ProductCacheMgr.getInstance().updateProductPrice(productApp);
                            AppLog.warn("update Product Price by Stock: product id ---- " + detail.product_id);
                        }
                    }
                }


                return null;
            }
        }.execute(srlList);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so leaving the screen goes through confirmExit.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * In new mode with lines, asks first: OK saves the current list as this store's cart and
     * finishes, and cancel stays. In new mode with no lines, removes the saved cart before
     * finishing. In edit mode, finishes with no cache change.
     */
    private void confirmExit() {
        if (!editMode) {
            if (stockAdapter.getCount() > 0) {
                ConfirmDialog confirmDialog
                        = new ConfirmDialog(mContext, "是否退出" + orderName + "车", new BaseFragmentDialog.DialogListener() {
                            @Override
                            public void onOkClick() {
                                PreferenceStore.getInstance(mContext).
                                        putObject("NObj_ProductStockDetailList_" +
                                                MyApp.getCurrentUser().curStore().id, stockAdapter.getBeanList());

                                finish();
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                confirmDialog.show();
            } else {
                PreferenceStore.getInstance(mContext).remove("NObj_ProductStockDetailList_" +
                        MyApp.getCurrentUser().curStore().id);

                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 新增单据
     *
     * @param context
     * @param orderName
     * @param stockSrlObj 对应的进货单
     */
    public static void start(Context context, String orderName, NObj_ProductStockSrl stockSrlObj) {
        // The context must be an Activity because of the cast; the result returns to it with
        // request code 256. No editMode extra is put, so StockAct runs in new mode.
        Intent intent = new Intent(context, StockAct.class);
        intent.putExtra("orderName", orderName);
        intent.putExtra("baseParam", stockSrlObj);
        ((Activity) context).startActivityForResult(intent, 256);
    }

    /**
     * 编辑模式
     *
     * @param context
     * @param editMode
     * @param stockSrlId                进货单id
     * @param productStockDetailListObj 待编辑商品详情单据
     */
    public static void start(Context context, boolean editMode,
                             int stockSrlId, ArrayList<NObj_ProductStockDetail> productStockDetailListObj,
                             NObj_ProductStockSrl stockSrlObj) {
        // Opens an existing order: the lines travel in the Intent and the stock order id goes in
        // empStockSrlId. orderName is not put, so the default name applies. The context must be an
        // Activity, as in the other start method.
        Intent intent = new Intent(context, StockAct.class);
        intent.putExtra("baseParam", stockSrlObj);
        intent.putExtra("editMode", editMode);
        intent.putExtra("empStockSrlId", stockSrlId);
        intent.putExtra("productStockDetailList", productStockDetailListObj);
        ((Activity) context).startActivityForResult(intent, 256);
    }

    @Override
    protected int initViewId() {
        return R.layout.act_stock;
    }

}
