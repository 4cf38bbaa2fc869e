/*
 * Keeps an in-memory product list for stock work and searches it by code before asking the server.
 * cacheProductData fills the list for a shop. searchProductByCode scans that list and, when it
 * finds nothing, falls back to the server's paged query, converting the server rows to the same
 * compact type. dealReqProductSearch then narrows the matches to one product, with a chooser
 * dialog when there are several. A single shared instance holds both the cache and the context set
 * by setContext.
 */
package com.melvevo.employee.comm.func;

import android.content.Context;
import android.widget.Toast;

import com.melvevo.util.AppLog;
import com.melvevo.util.MemoryUtil;
import com.melvevo.employee.comm.bean.NObj_PageProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductMin4Stock;
import com.melvevo.employee.comm.bean.ObjBProductPackaging;
import com.melvevo.employee.comm.bean.business.ProductQueryReq;
import com.melvevo.employee.comm.dialog.ListDialog;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//商品搜索工具
public class ProductStockMgr {

    /**
     * The single instance, so the product cache is shared by all callers.
     */
    private static ProductStockMgr mUtil = new ProductStockMgr();

    private Context mContext = null;

    /**
     * Starts empty, so a search run before cacheProductData succeeds always goes to the server.
     * Each successful load replaces the whole list rather than merging into it.
     */
    private List<NObj_ProductMin4Stock> mProductCacheList=new ArrayList<NObj_ProductMin4Stock>();

    private ProductStockMgr() {
    }

    public static ProductStockMgr getInstance() {
        return mUtil;
    }

    public ProductStockMgr setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public interface ProductHandleListener {
        void onProductEmptyResult(String queryKey);
        void onProductHandle(NObj_ProductMin4Stock productApp);
    }

    public interface ProductPackageListener {
        void onSearchPackageList(ArrayList<ObjBProductPackaging> list);
    }

    public interface CancelListener {
        void onCancel();
    }

    /**
     * Posts the heap size and shop id as form fields to business/queryAllProductForCache2. A
     * non-null list replaces the cache; a null list or a failed request leaves the old cache in
     * place.
     */
    public void cacheProductData(final Context ctx, int sid){

            long maxheapsize = MemoryUtil.getMaxMemory();
            Map<String, String> post = new HashMap<String, String>();
            // Integer division by 1024 twice, so 268435456 becomes 256; the result is sent as a
            // string.
            maxheapsize = maxheapsize / 1024/1024;
            AppLog.error("maxheapsize："+maxheapsize);
            post.put("heapsize", ""+maxheapsize);
            post.put("sid", sid+"");

            DJ_API.instance().postList(ctx,
                    "business/queryAllProductForCache2",
                    post,  NObj_ProductMin4Stock.class,
                    new VolleyFactory.BaseRequest<List<NObj_ProductMin4Stock>>() {
                        @Override
                        public void requestSucceed(int code, List<NObj_ProductMin4Stock> retObj) {
                            if(retObj!=null) {
                                mProductCacheList=retObj;
                                AppLog.error("Product cache size for stocking："+mProductCacheList.size());
                            }
                            System.gc();
                        }
                        @Override
                        public void requestFailed(int code, String errStr) {
                        }
                    },
                    true);

    }

    /**
     * Converts each full product row with toProductMin4Stock, keeping the order, so server results
     * reach the listener in the cached type.
     */
    private List<NObj_ProductMin4Stock> productToProductMin(List<NObj_ProductApp> list){
        List<NObj_ProductMin4Stock> mTemp=new ArrayList<NObj_ProductMin4Stock>();
        for(NObj_ProductApp p:list)
            mTemp.add(p.toProductMin4Stock());
        return mTemp;
    }

    /**
     * Searches the local cache first, collecting up to 20 code matches, and queries the server by
     * code for the shop only when the cache yields none.
     */
    public void searchProductByCode(int shop_id, final String productCode, final SearchResultListener mListener) {
        if (mContext == null) {
            AppLog.error("ProductSearchUtil,please make sure mContext is not null");
        }


        int total=mProductCacheList.size();
        List<NObj_ProductMin4Stock> list=new ArrayList<NObj_ProductMin4Stock>();
            if(mProductCacheList.size()>0){
                for(NObj_ProductMin4Stock p : mProductCacheList){
                    // Substring match on the product code joined with its package codes, so a
                    // query of "123" matches a product whose code is "A12345".
                    if((p.product_code+p.product_pkg_codes).contains(productCode.toLowerCase())){
                        list.add(p);
                    }

                    // The check runs after each item, so scanning stops once 20 matches are
                    // collected; 30 matching products yield the first 20 in cache order.
                    if(list.size()>=20)
                        break;
                }
            }


            // Only an empty local result goes to the server; any local match, even a single one,
            // is returned without a request.
            if(list.size()>0){

                mListener.onSearchResut(list);

            }else{
                ProductQueryReq rd = new ProductQueryReq();
                rd.sid = shop_id;
                rd.queryProductCode = productCode;

                DJ_API.instance().
                        post(mContext, "business/queryProductInfoPage", rd,
                                NObj_PageProductApp.class, new VolleyFactory.BaseRequest<NObj_PageProductApp>() {
                                    @Override
                                    public void requestSucceed(int code, NObj_PageProductApp retObj) {

                                        if (retObj != null) {
                                            mListener.onSearchResut(productToProductMin(retObj.rows));
                                        } else {
                                            Toast.makeText(mContext, "获取商品信息失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void requestFailed(int code, String errStr) {
                                        // Unlike a null response, which only shows a toast, a
                                        // failed request calls onSearchResutFailed.
                                        mListener.onSearchResutFailed();
                                    }
                                },
                                true);
            }

    }

    public interface SearchResultListener {
        void onSearchResut(List<NObj_ProductMin4Stock> list);
        void onSearchResutFailed();
    }

    /**
     * Delegates with no cancel listener, so dismissing the chooser triggers nothing extra.
     */
    public void dealReqProductSearch(final String queryKey, final ArrayList<NObj_ProductMin4Stock> list, final ProductHandleListener mListener) {
        dealReqProductSearch(queryKey, list, mListener, null);
    }

    /**
     * No matches sends the query key to onProductEmptyResult, and one match is passed on at once.
     * Several matches open a dialog of names in list order, so the clicked position selects
     * directly from the list.
     */
    public void dealReqProductSearch(final String queryKey, final ArrayList<NObj_ProductMin4Stock> list, final ProductHandleListener mListener, final CancelListener cancelListener) {
        if (list.size() == 0) {
            mListener.onProductEmptyResult(queryKey);
            return;
        }

        if (list.size() == 1) {
            mListener.onProductHandle(list.get(0));
            return;
        }
        ArrayList<String> mList = new ArrayList<String>();
        for (NObj_ProductMin4Stock p : list) {
            mList.add(p.product_name);
        }
        ListDialog pkgDialog = new ListDialog(mContext, mList, new ListDialog.OnOkClickListener() {
            @Override
            public void onItemClick(int position) {
                AppLog.error("dealReqProductSearch:found pro:"+list.get(position).product_name);
                mListener.onProductHandle(list.get(position));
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
