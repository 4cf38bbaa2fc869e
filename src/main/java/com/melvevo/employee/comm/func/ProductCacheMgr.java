/*
 * Looks up products through server queries and narrows a result list down to one product. A single
 * shared instance holds the context set by setContext, which the requests, toasts and chooser
 * dialog all use, so setContext should be called before searching. The search methods post a query
 * and hand the returned rows to a result listener. The dealReq methods then pick one product: no
 * rows reports the query key as empty, one row is passed on at once, and several rows open a
 * dialog of product names for the user to choose from.
 */
package com.melvevo.employee.comm.func;

import android.content.ContentValues;
import android.content.Context;
import android.widget.Toast;

import com.melvevo.util.AppLog;
import com.melvevo.employee.comm.bean.NObj_PageProductApp;
import com.melvevo.employee.comm.bean.NObj_PageProductPos;
import com.melvevo.employee.comm.bean.NObj_Product;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.ObjBProductPackaging;
import com.melvevo.employee.comm.bean.business.ProductQueryReq;
import com.melvevo.employee.comm.dialog.ListDialog;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import java.util.ArrayList;
import java.util.List;

//商品搜索工具
public class ProductCacheMgr {

    /**
     * Created eagerly; the private constructor keeps this the only instance, so its fields are
     * shared by every caller.
     */
    private static ProductCacheMgr mUtil = new ProductCacheMgr();

    /**
     * Used for posting requests, showing toasts and building the chooser dialog; it stays until
     * the next setContext call.
     */
    private Context mContext = null;

    /**
     * Holds the last product handed on by dealReqProductSearch, whether it was the single result
     * or the one picked in the dialog; the POS variant does not set it.
     */
    private NObj_ProductApp productApp = null;

    private ProductCacheMgr() {
    }

    public static ProductCacheMgr getInstance() {
        return mUtil;
    }

    /**
     * Returns this so calls can chain, as in
     * getInstance().setContext(ctx).searchProductByCode(...).
     */
    public ProductCacheMgr setContext(Context context) {
        this.mContext = context;
        return this;
    }

    /**
     * Receives dealReqProductSearch outcomes: the original query key when nothing matched,
     * otherwise the single or chosen product.
     */
    public interface ProductHandleListener {
        void onProductEmptyResult(String queryKey);

        void onProductHandle(NObj_ProductApp productApp);
    }

    public interface PosProductHandleListener {
        void onProductEmptyResult(String queryKey);

        void onProductHandle(NObj_Product productApp);
    }

    public interface ProductPackageListener {
        void onSearchPackageList(ArrayList<ObjBProductPackaging> list);
    }

    /**
     * Called from the chooser dialog's dismiss callback, and only on the paths that show a dialog.
     */
    public interface CancelListener {
        void onCancel();
    }

    // Only builds the values; nothing is written anywhere
    public void updateProductPrice(NObj_ProductApp p) {
        ContentValues  values = new ContentValues();
        values.put("buying_price", p.getBuying_price());
        values.put("sale_price", p.getSale_price());
        values.put("vip_price", p.getVip_price());
    }

    public void updateProductStock(NObj_ProductApp p) {
        ContentValues vl = new ContentValues();
        vl.put("stock_qty", p.getStock_qty());
    }

    /**
     * Posts the product code with the shop id to business/queryProductInfoPage. A non-null page
     * passes its rows to the listener, a null page shows a failure toast, and a failed request
     * calls neither.
     */
    public void searchProductByCode(final int sid, String productCode, final SearchResultListener mListener) {

        if (mContext == null) {
            AppLog.error("ProductSearchUtil,please make sure mContext is not null");
        }

        ProductQueryReq rd = new ProductQueryReq();
        rd.sid = sid;
        rd.queryProductCode = productCode;

        DJ_API.instance().
                post(mContext, "business/queryProductInfoPage", rd,
                        NObj_PageProductApp.class, new VolleyFactory.BaseRequest<NObj_PageProductApp>() {
                            @Override
                            public void requestSucceed(int code, NObj_PageProductApp retObj) {

                                if (retObj != null) {
                                    mListener.onSearchResut(retObj.rows);
                                } else {
                                    Toast.makeText(mContext, "获取商品信息失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void requestFailed(int code, String errStr) {
                            }
                        },
                        true);
    }

    public interface SearchResultListener {
        void onSearchResut(List<NObj_ProductApp> list);
    }


    /**
     * Queries the POS endpoint for the given shop, with the barcode as queryVal, cid set to 0, and
     * only the first page of up to 100 rows. A null response shows a toast that contains the
     * barcode.
     */
    public void searchProductByCode4Pos(int shop_id, final String barcode, final PosSearchResultListener listener) {

        if (mContext == null) {
            AppLog.error("ProductSearchUtil,please make sure mContext is not null");
        }


        ProductQueryReq rd = new ProductQueryReq();
        rd.pageNo = 1;
        rd.pageSize = 100;
        rd.queryVal = barcode;
        rd.cid = 0;
        rd.sid = shop_id;
        DJ_API.instance().
                post(mContext, "business/queryProductInfoPagePos", rd,
                        NObj_PageProductPos.class, new VolleyFactory.BaseRequest<NObj_PageProductPos>() {
                            @Override
                            public void requestSucceed(int code, NObj_PageProductPos retObj) {

                                if (retObj != null) {
                                    listener.onSearchResut(retObj.rows);
                                } else {
                                    Toast.makeText(mContext, "未找到条码" + barcode + "的商品", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void requestFailed(int code, String errStr) {
                            }
                        },
                        true);

    }

    public interface PosSearchResultListener {
        void onSearchResut(List<NObj_Product> list);
    }

    /**
     * Delegates with no cancel listener, so dismissing the chooser triggers nothing extra.
     */
    public void dealReqProductSearch(final String queryKey, final ArrayList<NObj_ProductApp> list, final ProductHandleListener mListener) {
        dealReqProductSearch(queryKey, list, mListener, null);
    }

    /**
     * list must be non-null. Example: results [A] call onProductHandle(A) immediately; results
     * [A,B,C] open a dialog listing three names, and the clicked position selects from the same
     * list.
     */
    public void dealReqProductSearch(final String queryKey, final ArrayList<NObj_ProductApp> list, final ProductHandleListener mListener, final CancelListener cancelListener) {
        if (list.size() == 0) {
            mListener.onProductEmptyResult(queryKey);
            return;
        }

        if (list.size() == 1) {
            productApp = list.get(0);
            mListener.onProductHandle(productApp);
            return;
        }
        // Names are added in list order, so dialog position i maps back to list.get(i).
        ArrayList<String> mList = new ArrayList<String>();
        for (NObj_ProductApp p : list) {
            mList.add(p.getProduct_name());
        }
        ListDialog pkgDialog = new ListDialog(mContext, mList, new ListDialog.OnOkClickListener() {
            @Override
            public void onItemClick(int position) {
                productApp = list.get(position);
                mListener.onProductHandle(productApp);
            }
        });

        pkgDialog.setOnDismissListener(new ListDialog.OnDissmissListener() {
            @Override
            public void onDismiss() {
                if (cancelListener != null)
                    cancelListener.onCancel();
            }
        });
        pkgDialog.show();

    }

    /**
     * Same selection as dealReqProductSearch but for POS products; it does not record productApp,
     * and cancelListener may be null.
     */
    public void dealReqPosProductSearch(final String queryKey, final ArrayList<NObj_Product> list, final PosProductHandleListener mListener, final CancelListener cancelListener) {
        if (list.size() == 0) {
            mListener.onProductEmptyResult(queryKey);
            return;
        }

        if (list.size() == 1) {
            mListener.onProductHandle(list.get(0));
            return;
        }
        ArrayList<String> mList = new ArrayList<String>();
        for (NObj_Product p : list) {
            mList.add(p.product_name);
        }
        ListDialog pkgDialog = new ListDialog(mContext, mList, new ListDialog.OnOkClickListener() {
            @Override
            public void onItemClick(int position) {
                NObj_Product mProd = list.get(position);
                mListener.onProductHandle(mProd);
            }
        });

        pkgDialog.setOnDismissListener(new ListDialog.OnDissmissListener() {
            @Override
            public void onDismiss() {
                if (cancelListener != null)
                    cancelListener.onCancel();
            }
        });
        pkgDialog.show();

    }


}
