/*
 * Shows a paged list of problem products from "business/queryProblemProductPage". Pulling down
 * reloads from the first page and pulling up appends the next one. A single ProblemPdctReq holds
 * the page number that the refresh listeners, the load callback and the edit result all read and
 * change, so the page shown and the page requested stay in step. Tapping a row opens the product
 * editor for users allowed to add products, and a successful edit reloads from page one.
 */
package com.melvevo.employee.function.my.errorProductManage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_PageProductList;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.business.ProblemPdctReq;
import com.melvevo.employee.function.business.goodsManage.ProductAddAct2;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.Toaster;
import com.melvevo.widget.refresh.PullToRefreshView;

import java.io.Serializable;

/**
 * 问题商品管理
 */
public class ErrorProductManageAct extends BaseFrgAct {
    private ListView lv_error_product;
    private ErrorProductAdapter adapter;
    private PullToRefreshView view_refresh;
    /**
     * Request object for the list query. It is created in initData and read by every listener, so
     * the refresh callbacks depend on initData having run.
     */
    private ProblemPdctReq problemReq;

    @Override
    protected int initViewId() {
        return R.layout.act_error_product_manage;
    }

    @Override
    protected void initView() {
        initTitle(true, "问题商品");
        view_refresh = (PullToRefreshView) findViewById(R.id.view_refresh);
        lv_error_product = (ListView) findViewById(R.id.lv_error_puduct);
        setListeners();
    }

    private void setListeners() {
        view_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Resetting to page 1 makes handlePage replace the adapter data instead of
                // appending.
                problemReq.pageNo = 1;
                loadProducts();
            }
        });
        view_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page is advanced before loading; if the load fails, requestFailed steps it
                // back.
                problemReq.pageNo++;
                loadProducts();
            }
        });
        lv_error_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Rows open for editing only when the current user's can_add_product flag is
                // non-zero; otherwise the tap does nothing.
                if(MyApp.getCurrentUser().can_add_product != 0) {
                    Intent intent = new Intent(mContext, ProductAddAct2.class);
                    intent.putExtra("editMode", true);
                    intent.putExtra(NObj_ProductApp.class.getName(), (Serializable) adapter.getItem(position));
                    startActivityForResult(intent, 256);
                }
            }
        });
    }

    @Override
    protected void initData() {
        problemReq = new ProblemPdctReq();
        problemReq.needPage = 1;
        adapter = new ErrorProductAdapter(mContext);
        lv_error_product.setAdapter(adapter);
        loadProducts();
    }

    private void loadProducts() {
        DJ_API.instance().post(mContext, "business/queryProblemProductPage", problemReq, NObj_PageProductList.class, new VolleyFactory.BaseRequest<NObj_PageProductList>() {
            @Override
            public void requestSucceed(int action, NObj_PageProductList obj) {
                handlePage(action, obj);
            }

            public void handlePage(int action, NObj_PageProductList list) {
                if (list.rows.size() >= 0) {
                    // Page 1 replaces the whole list and any later page is appended. For example,
                    // after two pull-ups the adapter holds pages 1, 2 and 3 in order.
                    if (problemReq.pageNo == 1) {
                        adapter.setData(list.rows);
                    } else {
                        adapter.addData(list.rows);
                    }
                }
                // Both refresh indicators are closed whichever gesture started the load, so
                // neither keeps spinning.
                view_refresh.onHeaderRefreshComplete();
                view_refresh.onFooterRefreshComplete();
            }

            @Override
            public void requestFailed(int action, String errorStr) {
                // Rolls back a failed next-page request: if pageNo 3 fails it becomes 2, so the
                // next pull-up asks for page 3 again. Page 1 is left at 1.
                if (problemReq.pageNo > 1) {
                    problemReq.pageNo--;
                }
                view_refresh.onHeaderRefreshComplete();
                view_refresh.onFooterRefreshComplete();
                Toaster.showMessage(mContext, errorStr);
            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 256 with result code 1 reloads from the first page; any other result
        // leaves the list as it is.
        if (requestCode == 256 && resultCode == 1) {
            problemReq.pageNo = 1;
            loadProducts();
        }
    }
}
