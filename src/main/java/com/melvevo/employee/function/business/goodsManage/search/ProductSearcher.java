/*
 * Finds products by code, either in a static in-memory list or by posting a query to the server.
 * It can then settle on one product, directly or through a pick dialog. A single shared instance
 * holds the Context that the toast, the request and the dialog use, so setContext must be called
 * first. Results come back to the caller through callback interfaces rather than as return values.
 */
package com.melvevo.employee.function.business.goodsManage.search;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.melvevo.employee.comm.bean.NObj_PageProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.business.ProductQueryReq;
import com.melvevo.employee.comm.bean.product.ProductListResp;
import com.melvevo.employee.comm.dialog.ListDialog;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品查询辅助类
 */
public class ProductSearcher {

    /**
     * Static, so the cache is shared across all callers and outlives any one screen.
     */
    private static ProductListResp cachedProducts;
    private static ProductSearcher instance = new ProductSearcher();
    private Context context = null;
    private NObj_ProductApp selectedProduct = null;

    public static ProductSearcher getInstance() {
        return instance;
    }

    /**
     * Returns this so calls can chain, as in getInstance().setContext(ctx).search(...).
     */
    public ProductSearcher setContext(Context context) {
        this.context = context;
        return this;
    }

    public void stockValues(NObj_ProductApp productApp) {
        ContentValues values = new ContentValues();
        values.put("stock_qty", productApp.getStock_qty());
    }

    public void search(int sid, String queryProductCode, boolean searchInCache, final ProductListCallback callback) {
        // A null context is only logged, and the search still goes on.
        if (context == null) {
            AppLog.error("ProductSearchUtil,please make sure mContext is not null");
        }
        // The cache path calls back at once, on the calling thread, and it never touches the
        // network.
        if (searchInCache) {
            ArrayList<NObj_ProductApp> results = new ArrayList<NObj_ProductApp>();
            if (cachedProducts != null && cachedProducts.getProList() != null && cachedProducts.getProList().size() > 0) {
                for (NObj_ProductApp product : cachedProducts.getProList()) {
                    // A code matches by substring, so the query 123 matches A1234.
                    if (product.getProduct_code().contains(queryProductCode)) {
                        results.add(product);
                    } else {
                        // For package products, each comma-separated entry of product_code_all
                        // must equal the query exactly: the query 222 matches 111,222, but 22 does
                        // not.
                        if (product.getHas_package() > 0 && !TextUtils.isEmpty(product.getProduct_code_all())) {
                            String[] codes = product.getProduct_code_all().split(",");
                            for (String code : codes) {
                                if (code.equals(queryProductCode)) {
                                    results.add(product);
                                    break;
                                }
                            }
                        }
                    }
                    // Matching stops once 20 results are collected, so the later items in the
                    // cache are never checked.
                    if (results.size() >= 20) {
                        break;
                    }
                }
            }
            // An empty or missing cache still calls back, with an empty list.
            callback.onProductsLoaded(results);
        } else {
            ProductQueryReq req = new ProductQueryReq();
            req.sid = sid;
            req.queryProductCode = queryProductCode;
            // The trailing true is passed to DJ_API.post, and its meaning is defined there.
            DJ_API.instance().post(context, "business/queryProductInfoPage", req, NObj_PageProductApp.class, new VolleyFactory.BaseRequest() {
                @Override
                public void requestSucceed(int flag, Object object) {
                    onProductPageLoaded(flag, (NObj_PageProductApp) object);
                }

                public void onProductPageLoaded(int flag, NObj_PageProductApp pojoResp) {
                    if (pojoResp != null) {
                        // The server's rows go straight to the callback, with no 20-item limit.
                        callback.onProductsLoaded(pojoResp.rows);
                    } else {
                        Toast.makeText(context, "获取商品信息失败", Toast.LENGTH_SHORT).show();
                    }
                }

                // On failure the callback is never called, so callers must not wait on it.
                @Override
                public void requestFailed(int flag, String message) {
                }
            }, true);
        }
    }

    public void pickProduct(String failedMessage, final ArrayList<NObj_ProductApp> products, final ProductSearchCallback callback) {
        pickProduct(failedMessage, products, callback, null);
    }

    /**
     * With zero products the caller gets onSearchFailed, and with one product it is chosen without
     * a dialog. With several, a list of names is shown, and a tap picks the product at the same
     * index, because the names are built in the list's order. onDismissed is only ever called on
     * the dialog path.
     */
    public void pickProduct(String failedMessage, final ArrayList<NObj_ProductApp> products, final ProductSearchCallback callback, final OnDismissedCallback onDismissed) {
        if (products.size() == 0) {
            callback.onSearchFailed(failedMessage);
        } else if (products.size() == 1) {
            selectedProduct = products.get(0);
            callback.onProductSelected(selectedProduct);
        } else {
            ArrayList<String> items = new ArrayList<String>();
            for (NObj_ProductApp product : products) {
                items.add(product.getProduct_name());
            }
            ListDialog dialog = new ListDialog(context, items, new ListDialog.OnOkClickListener() {
                @Override
                public void onItemClick(int position) {
                    selectedProduct = products.get(position);
                    callback.onProductSelected(selectedProduct);
                }
            });
            dialog.setOnDismissListener(new ListDialog.OnDissmissListener() {
                @Override
                public void onDismiss() {
                    if (onDismissed != null) {
                        onDismissed.onDismissed();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Appends only when a cache already exists, and otherwise the product is dropped.
     */
    public void addProduct(NObj_ProductApp product) {
        if (cachedProducts != null) {
            cachedProducts.getProList().add(product);
        }
    }

    public interface OnDismissedCallback {
        void onDismissed();
    }

    public interface ProductSearchCallback {
        void onProductSelected(NObj_ProductApp data);

        void onSearchFailed(String text);
    }

    public interface ProductListCallback {
        void onProductsLoaded(List<NObj_ProductApp> products);
    }
}
