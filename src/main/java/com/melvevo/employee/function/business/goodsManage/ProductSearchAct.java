/*
 * Searches a store's products page by page and, depending on an integer selection mode passed in
 * the launching Intent, either hands a tapped product back to the caller or opens a dialog that
 * records stock-in, stocktaking, stock-out or transfer entries. initViewId reads the mode, source
 * tag, category id and store id, initView wires pull-to-refresh and row taps, and initData reads
 * the supplier base parameters and loads the first page. loadProducts posts a paged query built
 * from the shared keyword, pageNo, categoryId and storeId fields. Stock-in details and stock-out
 * beans collect across several dialogs, and finishWithResult decides per mode which result Intent,
 * if any, goes back when the screen closes.
 */
package com.melvevo.employee.function.business.goodsManage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.util.KeyboardUtils;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_PageProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductCate;
import com.melvevo.employee.comm.bean.NObj_ProductCheck;
import com.melvevo.employee.comm.bean.NObj_ProductStockDetail;
import com.melvevo.employee.comm.bean.NObj_ProductStockSrl;
import com.melvevo.employee.comm.bean.ProAdjustParams;
import com.melvevo.employee.comm.bean.StockOutProBean;
import com.melvevo.employee.comm.bean.business.ProductQueryReq;
import com.melvevo.employee.comm.dialog.CheckDialog;
import com.melvevo.employee.comm.dialog.ProAdjustNetDialog;
import com.melvevo.employee.comm.dialog.StockDialog;
import com.melvevo.employee.comm.dialog.StockOutDialog;
import com.melvevo.employee.comm.helper.CheckHelper;
import com.melvevo.employee.comm.helper.Config;
import com.melvevo.employee.function.business.goodsManage.adapter.GoodsListAdapter;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.ClearEditText;
import com.melvevo.widget.refresh.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品搜索
 */
public class ProductSearchAct extends BaseFrgAct {
    private ClearEditText searchEditText;
    private PullToRefreshView refreshView;
    private ImageButton finishButton;
    private ListView productListView;
    private GoodsListAdapter productAdapter;
    private TextView searchTextView;
    private LinearLayout noProductLayout;
    private Button addProductButton;
    private TextView noProductTextView;

    /**
     * Current search text; resetQuery sets it back to empty and doSearch or the search label fills
     * it in before a load.
     */
    private String keyword = "";
    /**
     * One-based page index. A footer pull increments it, while a header pull and resetQuery set it
     * back to 1, and the success handler uses it to choose between replacing and appending rows.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Starts from the "cid" extra (0 when absent), is set to 0 by resetQuery and is replaced by
     * the id returned from the category picker.
     */
    private int categoryId = 0;
    private int storeId = 0;

    /**
     * Chooses row-tap behaviour and close behaviour; the code branches on the values 0, 1, 2, 3,
     * 4, 5, 6, 8, 9 and 10.
     */
    private int selectMode;
    private String comeFrom;
    private StockDialog stockDialog;
    /**
     * Stock-in details picked in modes 2 and 5, kept with one entry per product, package product
     * and supplier; returned under "productStockDetailList" when the screen closes.
     */
    private final ArrayList<NObj_ProductStockDetail> selectedDetails = new ArrayList<>();
    /**
     * Read from the "baseParam" extra in initData and dereferenced only on the mode 2 and 5 paths,
     * where its supplier, invoice type and tax rate are copied into each new detail.
     */
    private NObj_ProductStockSrl baseParam;  //只用于供应商值初始化
    /**
     * Stock-out beans picked in mode 6, one per pid, returned under "stockOutProList" when the
     * screen closes.
     */
    private final ArrayList<StockOutProBean> selectedStockOutBeans = new ArrayList<>();

    @Override
    protected int initViewId() {
        // Missing int extras default to 0 and a missing "ComeFrom" gives null; initView passes
        // selectMode to the adapter, so it relies on this having been read first.
        selectMode = getIntent().getIntExtra("selectMode", 0);
        comeFrom = getIntent().getStringExtra("ComeFrom");
        categoryId = getIntent().getIntExtra("cid", 0);
        storeId = getIntent().getIntExtra("sid", 0);
        return R.layout.act_product_search;
    }

    @Override
    protected void initView() {
        finishButton = (ImageButton) findViewById(R.id.ib_title_finish);
        searchEditText = (ClearEditText) findViewById(R.id.et_search);
        searchTextView = (TextView) findViewById(R.id.tv_search);
        refreshView = (PullToRefreshView) findViewById(R.id.view_refresh);
        productListView = (ListView) findViewById(R.id.lv_product);
        noProductLayout = (LinearLayout) findViewById(R.id.ll_no_product);
        addProductButton = (Button) findViewById(R.id.btn_add_product);
        noProductTextView = (TextView) findViewById(R.id.tv_no_product);

        finishButton.setOnClickListener(this);
        searchTextView.setOnClickListener(this);
        addProductButton.setOnClickListener(this);

        // The adapter receives the selection mode when it is built.
        productAdapter = new GoodsListAdapter(mContext, selectMode);

        productListView.setAdapter(productAdapter);


        // A header pull restarts at page 1, so a successful load replaces the list instead of
        // appending to it.
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                pageNo = 1;
                loadProducts(false);
            }
        });

        // A footer pull asks for the next page. For example, with page 1 shown, pageNo becomes 2
        // and a successful reply is appended to the rows already listed.
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                pageNo++;
                loadProducts(false);
            }
        });

        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Mode 10 returns the tapped product with RESULT_OK (-1), or RESULT_CANCELED (0)
                // and an empty Intent when the adapter gives null. finishWithResult then just
                // finishes, and the return skips the checks for the other modes.
                if (selectMode == 10) {
                    Intent intent = new Intent();
                    NObj_ProductApp p = productAdapter.getItem(i);
                    if (p != null) {
                        intent.putExtra("product", p);
                        setResult(-1, intent);
                    } else {
                        setResult(0, intent);
                    }
                    finishWithResult();
                    return;
                }
                //进货入库商品选择
                if (selectMode == 2 || selectMode == 5) {
                    // Products without packages are turned into a stock detail straight from the
                    // list row. Packaged products are first fetched again from the server with
                    // their package data, and the same detail-building steps run on that reply
                    // instead.
                    if (productAdapter.getItem(i).getHas_package() == 0) {
                        NObj_ProductStockDetail detail = productAdapter.getItem(i).toProductMin4Stock().toProductStockDetail();
                        // The supplier, invoice type and tax rate come from baseParam, so these
                        // modes need the "baseParam" extra to be present.
                        detail.sup_id = baseParam.sup_id;
                        detail.sup_name = baseParam.sup_name;
                        detail.sup_tel = baseParam.sup_tel;
                        detail.invoice_type = baseParam.invoice_type;
                        detail.tax_rate = baseParam.tax_rate;

                        // OK merges the detail and keeps the screen open for more picks. Cancel
                        // merges a non-null detail and then closes, returning everything gathered
                        // so far.
                        stockDialog = new StockDialog(mContext, detail, new StockDialog.OnOkClickListener() {
                            @Override
                            public void onOkClick(NObj_ProductStockDetail p) {
                                addStockDetail(p);
                            }

                            @Override
                            public void onCancelClick(NObj_ProductStockDetail p) {
                                if (p != null) {
                                    addStockDetail(p);
                                }
                                finishWithResult();
                            }
                        });
                        stockDialog.show();
                    } else {
                        // The store id and product id are sent as strings, and the two flags ask
                        // the server to include package data and the set-atom items inside
                        // packages.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("sid", storeId + "");
                        params.put("id", productAdapter.getItem(i).getId() + "");
                        params.put("needPackages", "1");
                        params.put("needSetatomInPackages", "1");
                        DJ_API.instance().post(mContext, "business/queryProductInfoById", params,
                                NObj_ProductApp.class, new VolleyFactory.BaseRequest() {
                                    @Override
                                    public void requestSucceed(int method, Object obj) {
                                        showProduct(method, (NObj_ProductApp) obj);
                                    }

                                    @Override
                                    public void requestFailed(int method, String msg) {

                                    }

                                    // Builds and shows the stock dialog in the same way as the
                                    // local path, but from the product returned by the server.
                                    public void showProduct(int method, NObj_ProductApp obj) {
                                        NObj_ProductStockDetail detail = obj.toProductMin4Stock().toProductStockDetail();
                                        detail.sup_id = baseParam.sup_id;
                                        detail.sup_name = baseParam.sup_name;
                                        detail.sup_tel = baseParam.sup_tel;
                                        detail.invoice_type = baseParam.invoice_type;
                                        detail.tax_rate = baseParam.tax_rate;

                                        stockDialog = new StockDialog(mContext, detail, new StockDialog.OnOkClickListener() {
                                            @Override
                                            public void onOkClick(NObj_ProductStockDetail p) {
                                                addStockDetail(p);
                                            }

                                            @Override
                                            public void onCancelClick(NObj_ProductStockDetail p) {
                                                if (p != null) {
                                                    addStockDetail(p);
                                                }
                                                finishWithResult();
                                            }
                                        });
                                        stockDialog.show();
                                    }
                                }, true);
                    }

                }

                //库存盘点商品选择
                if (selectMode == 3) {
                    // Mode 3 hides the keyboard, converts the row to a check object and passes it
                    // through CheckHelper.getProduct4Check, whose result seeds the dialog.
                    KeyboardUtils.hideKeyboard(searchEditText);
                    NObj_ProductCheck temp = productAdapter.getItem(i).toProductCheck();
                    NObj_ProductCheck p = CheckHelper.getProduct4Check(mContext, temp);

                    // Both buttons store the entry through CheckHelper.saveCheckList, and only
                    // cancel closes the screen. In mode 3 finishWithResult sends back an empty
                    // RESULT_OK Intent, so the counted items reach the caller through CheckHelper
                    // rather than through the Intent.
                    final CheckDialog dialog = new CheckDialog(mContext, p, new CheckDialog.OnOkClickListener() {
                        @Override
                        public void onOkClick(NObj_ProductCheck p) {
                            CheckHelper.saveCheckList(mContext, p);
                        }

                        @Override
                        public void onCancelClick(NObj_ProductCheck p) {
                            CheckHelper.saveCheckList(mContext, p);
                            finishWithResult();
                        }
                    }, true);
                    dialog.show();
                }

                //出库商品选择
                if (selectMode == 6) {
                    // Mode 6 seeds a stock-out dialog from the row. OK merges the bean by pid and
                    // keeps the screen open, while cancel merges a non-null bean and then closes,
                    // returning the list.
                    new StockOutDialog(mContext, productAdapter.getItem(i).toStockOutProBean(), new StockOutDialog.OnOkClickListener() {
                        @Override
                        public void onOkClick(StockOutProBean b) {
                            addStockOutBean(b);
                        }

                        @Override
                        public void onCancelClick(StockOutProBean b) {
                            if (b != null)
                                addStockOutBean(b);
                            finishWithResult();
                        }
                    }).show();
                }
                //调货-商品选择
                if (selectMode == 8) {
                    // Mode 8 opens a transfer dialog for the tapped product's id. Its OK posts the
                    // dialog's parameters to the store-transfer endpoint and shows a toast on
                    // success, and the screen stays open for further transfers.
                    ProAdjustNetDialog d = new ProAdjustNetDialog(mContext, productAdapter.getItem(i).getId(), new ProAdjustNetDialog.OnOkClickListener() {
                        @Override
                        public void onOkClick(ProAdjustParams params) {
                            DJ_API api = DJ_API.instance();
                            MyApp.getBaseUrl();
                            api.post(mContext, "business/updateStoreTransferStock", params, String.class, new VolleyFactory.BaseRequest() {
                                @Override
                                public void requestSucceed(int method, Object obj) {
                                    showSuccess(method, (String) obj);

                                }

                                @Override
                                public void requestFailed(int method, String msg) {

                                }

                                public void showSuccess(int method, String obj) {
                                    Toaster.showMessage(mContext, "调货成功");
                                }

                            }, true);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    }, true);
                    d.show();
                }
                //单一商品选择类
                if (selectMode == 9) {
                    // Mode 9 returns the tapped product with RESULT_OK, and finishWithResult then
                    // only finishes the screen.
                    NObj_ProductApp product = productAdapter.getItem(i);
                    Intent intent = new Intent();
                    intent.putExtra("product", product);
                    setResult(-1, intent);
                    finishWithResult();
                }
            }
        });
    }

    @Override
    protected void initData() {
        baseParam = (NObj_ProductStockSrl) getIntent().getSerializableExtra("baseParam");
        // The first load uses the launch category and store with an empty keyword.
        loadProducts(false);
        KeyboardUtils.toggleKeyboard(searchEditText, "open");
        // Only mode 4 shows the label with the search text and sets the window's soft input state
        // to hidden. onClick compares this label text to decide between opening the category
        // picker and running a search.
        if (selectMode == 4) {
            searchTextView.setText("搜索");
            searchTextView.setVisibility(View.VISIBLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // Any editor action from the search box runs doSearch, and its result of true marks the
        // action as handled.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                return doSearch();
            }
        });
    }

    /**
     * Clears the page, category and listed rows before reading the box, so a search runs across
     * all categories. Blank input, for example "  " trimmed to "", leaves the list empty and sends
     * no request.
     */
    private boolean doSearch() {
        resetQuery();
        keyword = searchEditText.getText().toString().trim();
        if (FormatUtils.isEmpty(keyword)) return true;
        loadProducts(true);
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_title_finish) {
            finishWithResult();
        } else if (id == R.id.btn_add_product) {
            // Users whose can_add_product is 0 get no response from this button.
            if (MyApp.getCurrentUser().can_add_product == 0)
                return;
            Intent i = new Intent(mContext, ProductAddAct2.class);
            String s = searchEditText.getText().toString().trim();
            // Digits-only input such as "6901234" is passed on as the new product's code, while
            // text such as "abc1" is not.
            if (!FormatUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
                i.putExtra("code", s);
            }
            i.putExtra("selectMode", selectMode);
            startActivityForResult(i, Config.REQUEST_CODE_ADD_NEW_GOODS);
        } else if (id == R.id.tv_search) {
            if (!TextUtils.isEmpty(searchTextView.getText().toString().trim())) {
                // Opening the category picker first clears the query and the search box. The
                // picker is started with selection mode 7 and the same source tag, and its result
                // is handled in onActivityResult.
                if (searchTextView.getText().toString().trim().equals("分类")) {
                    resetQuery();
                    searchEditText.setText("");
                    Intent intent = new Intent(mContext, ProductCategoryAct.class);
                    intent.putExtra("selectMode", 7);
                    intent.putExtra("ComeFrom", comeFrom);
                    startActivityForResult(intent, Config.REQUEST_CODE_PRODUCT_CATEGORY);
                } else if (searchTextView.getText().toString().trim().equals("搜索")) {
                    // An empty box only shows a toast. Otherwise this follows the same steps as
                    // doSearch.
                    if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                        Toaster.showMessage(mContext, "请输入查询条件");
                        return;
                    } else {
                        resetQuery();
                        keyword = searchEditText.getText().toString().trim();
                        if (FormatUtils.isEmpty(keyword)) return;
                        loadProducts(true);
                    }
                }
            }
        } else if (id == R.id.tv_search) {
            doSearch();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent, for example when a started screen closes without setting a result,
        // is ignored.
        if (data == null) return;
        switch (requestCode) {
            case Config.REQUEST_CODE_PRODUCT_CATEGORY:
                // The chosen category becomes the filter. pageNo and keyword were already reset
                // when the picker opened, so this load replaces the rows with page 1 of that
                // category.
                NObj_ProductCate category = (NObj_ProductCate) data.getSerializableExtra(NObj_ProductCate.class.getName());
                categoryId = category.id;
                loadProducts(true);
                break;
            case Config.REQUEST_CODE_ADD_NEW_GOODS:
                // A product just created on the add screen goes through the same dialog that
                // tapping it in modes 2, 3 and 5 would open; other modes ignore it.
                NObj_ProductApp product = (NObj_ProductApp) data.getSerializableExtra(NObj_ProductApp.class.getName());
                if (selectMode == 2 || selectMode == 5) {
                    NObj_ProductStockDetail detail = product.toProductMin4Stock().toProductStockDetail();
                    detail.sup_id = baseParam.sup_id;
                    detail.sup_name = baseParam.sup_name;
                    detail.sup_tel = baseParam.sup_tel;
                    detail.invoice_type = baseParam.invoice_type;
                    detail.tax_rate = baseParam.tax_rate;

                    stockDialog = new StockDialog(mContext, detail, new StockDialog.OnOkClickListener() {
                        @Override
                        public void onOkClick(NObj_ProductStockDetail p) {
                            addStockDetail(p);
                        }

                        @Override
                        public void onCancelClick(NObj_ProductStockDetail p) {
                            if (p != null) {
                                addStockDetail(p);
                            }
                            finishWithResult();
                        }
                    });
                    stockDialog.show();
                } else if (selectMode == 3) {
                    KeyboardUtils.hideKeyboard(searchEditText);
                    NObj_ProductCheck temp = product.toProductCheck();
                    NObj_ProductCheck p = CheckHelper.getProduct4Check(mContext, temp);

                    final CheckDialog dialog = new CheckDialog(mContext, p, new CheckDialog.OnOkClickListener() {
                        @Override
                        public void onOkClick(NObj_ProductCheck p) {
                            CheckHelper.saveCheckList(mContext, p);
                        }

                        @Override
                        public void onCancelClick(NObj_ProductCheck p) {
                            CheckHelper.saveCheckList(mContext, p);
                            finishWithResult();
                        }
                    }, true);
                    dialog.show();
                }
                break;
            case 258:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press goes through finishWithResult so that the gathered selections are
        // returned. Repeated key events from a held key fall through to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                finishWithResult();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen loses focus, for example while a started screen
        // is on top.
        KeyboardUtils.hideKeyboard(searchEditText);
    }

    /**
     * Hides the keyboard, then closes according to the mode. Modes 0, 1, 4, 8, 9 and 10 finish
     * without setting a result here (modes 9 and 10 set theirs before calling), modes 2, 5 and 6
     * return their lists with RESULT_OK, and mode 3 returns an empty RESULT_OK Intent. Any other
     * mode value leaves the screen open.
     */
    private void finishWithResult() {
        KeyboardUtils.hideKeyboard(searchEditText);
        if (selectMode == 10) {
            finish();
            return;
        }
        if (selectMode == 0) {
            finish();
        }
        if (selectMode == 1) {
            finish();
        }
        if (selectMode == 2 || selectMode == 5) {
            Intent intent = new Intent();
            intent.putExtra("productStockDetailList", selectedDetails);
            setResult(-1, intent);
            finish();
        }
        if (selectMode == 3) {
            setResult(-1, new Intent());
            finish();
        }
        if (selectMode == 4) {
            finish();
        }
        if (selectMode == 6) {
            Intent intent = new Intent();
            intent.putExtra("stockOutProList", selectedStockOutBeans);
            setResult(-1, intent);
            finish();
        }
        if (selectMode == 8) {
            finish();
        }
        if (selectMode == 9) {
            finish();
        }
    }

    /**
     * Also empties the adapter at once, so old rows are not shown while the new query is loading.
     */
    private void resetQuery() {
        pageNo = 1;
        categoryId = 0;
        keyword = "";
        productAdapter.clearData();
    }

    /**
     * manualRefresh is passed straight through as the last argument of the post call.
     */
    private void loadProducts(final boolean manualRefresh) {
        final ProductQueryReq req = new ProductQueryReq();
        if (selectMode == 1) {
            req.queryVal = keyword;
        }
        if (selectMode == 4) {
            if (!FormatUtils.isEmpty(keyword)) {
                req.queryVal = keyword;
            }
            if (categoryId != 0) {
                req.cid = categoryId;
            }
        }
        // The request always carries the current page, the fixed page size of 20, the keyword, the
        // category id and the store id from the shared fields.
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        req.queryVal = keyword;
        req.cid = categoryId;
        req.sid = storeId;
        DJ_API.instance().post(mContext, "business/queryProductInfoPage", req, NObj_PageProductApp.class,
                new VolleyFactory.BaseRequest() {

                    @Override
                    public void requestSucceed(int method, Object obj) {
                        showPage(method, (NObj_PageProductApp) obj);
                    }

                    public void showPage(int method, NObj_PageProductApp obj) {
                        // A null reply shows nothing and only completes the refresh indicators.
                        if (obj != null) {
                            // An empty first page means nothing matches, so the empty-state layout
                            // is shown. The add button appears only for users with can_add_product
                            // set. This path completes the refresh indicators before returning.
                            if (obj.rows.size() == 0 && pageNo == 1) {
                                productListView.setVisibility(View.GONE);
                                noProductLayout.setVisibility(View.VISIBLE);
                                addProductButton.setVisibility(View.GONE);
                                if (MyApp.getCurrentUser().can_add_product != 0) {
                                    noProductTextView.setText("无此商品，是否新增？");
                                    addProductButton.setVisibility(View.VISIBLE);
                                }
                                refreshView.onHeaderRefreshComplete();
                                refreshView.onFooterRefreshComplete();
                                return;
                            } else {
                                noProductLayout.setVisibility(View.GONE);
                                productListView.setVisibility(View.VISIBLE);
                            }
                            // Page 1 replaces the rows and later pages append to them. For
                            // example, after full pages 1 and 2 the list holds 40 rows, and page 3
                            // adds up to 20 more. An empty later page keeps the list visible and
                            // adds nothing.
                            if (pageNo == 1) {
                                productAdapter.setData(obj.rows);
                            } else {
                                productAdapter.addData(obj.rows);
                            }
                        }
                        refreshView.onHeaderRefreshComplete();
                        refreshView.onFooterRefreshComplete();
                    }

                    @Override
                    public void requestFailed(int method, String msg) {
                        // A failed footer pull steps pageNo back, so the next pull asks for that
                        // page again.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        refreshView.onHeaderRefreshComplete();
                        refreshView.onFooterRefreshComplete();
                    }
                }, manualRefresh);
    }

    /**
     * Goes over a copy so entries can be removed from selectedDetails while looping. An existing
     * entry with the same product_id, package_product_id and sup_id is dropped and the new detail
     * is appended, so picking the same product twice keeps only the newest detail, at the end of
     * the list.
     */
    private void addStockDetail(NObj_ProductStockDetail detail) {
        ArrayList<NObj_ProductStockDetail> temp = new ArrayList<>();
        temp.addAll(selectedDetails);
        for (NObj_ProductStockDetail p : temp) {
            if (p.product_id == detail.product_id && p.package_product_id == detail.package_product_id && p.sup_id == detail.sup_id) {
                selectedDetails.remove(p);
            }
        }
        selectedDetails.add(detail);
    }

    /**
     * Works like addStockDetail but matches on pid alone. For example, picking pid 7 twice leaves
     * one bean for pid 7, the most recent, at the end.
     */
    private void addStockOutBean(StockOutProBean b) {
        ArrayList<StockOutProBean> temp = new ArrayList<>();
        temp.addAll(selectedStockOutBeans);
        for (StockOutProBean bean : temp) {
            if (b.pid == bean.pid) {
                selectedStockOutBeans.remove(bean);
            }
        }
        selectedStockOutBeans.add(b);
    }
}
