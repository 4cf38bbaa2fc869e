/*
 * Lists products from lost stock checks for the current store, twenty per page, filtered by a date
 * range that starts as today to today and can be changed through a date selector screen. One query
 * parameter object holds page number, page size, store id and dates. Every load posts that object
 * to the paged lost-check endpoint, and the result either replaces or extends the adapter's rows
 * depending on pageNo. Tapping a row fetches that product's check quantities and opens a check
 * dialog; confirming submits the product and reloads from page one.
 */
package com.melvevo.employee.function.business.check.CheckLost;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.DateSelectorDao;
import com.melvevo.employee.comm.bean.NObj_PageProductLostCheckSrl;
import com.melvevo.employee.comm.bean.NObj_ProductCheck;
import com.melvevo.employee.comm.bean.NObj_ProductLostCheckSrl;
import com.melvevo.employee.comm.bean.Obj_BProductCheckDetailParam;
import com.melvevo.employee.comm.bean.Obj_BProductCheckParam;
import com.melvevo.employee.comm.bean.Obj_ProductCheckList;
import com.melvevo.employee.comm.dialog.CheckDialog;
import com.melvevo.employee.comm.helper.Config;
import com.melvevo.employee.function.commAct.DateSelectorActivity;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.DateUtils;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.widget.refresh.PullToRefreshView;

import java.util.ArrayList;

public class CheckLostListAct extends BaseFrgAct {

    private PullToRefreshView refreshView;
    private ListView listView;

    private CheckLostAdapter adapter;

    /**
     * 列表查询参数
     */
    private Obj_BProductCheckDetailParam queryParam = new Obj_BProductCheckDetailParam();

    @Override
    protected void initView() {

        // The calendar icon on the right of the title is the button whose click opens the date
        // selector in onClick below.
        initTitle(true,
                MyApp.getCurrentUser().curStore().store_name,
                R.mipmap.icon_calendar);

        refreshView = (PullToRefreshView) findViewById(R.id.view_refresh);
        listView = (ListView) findViewById(R.id.lv_check_lost_list);

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A header pull restarts at page one, so onListLoaded replaces the rows instead of
                // appending to them.
                queryParam.pageNo = 1;
                loadList(false);
            }
        });

        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page number is raised before the request, and the result handler appends
                // whenever pageNo is above 1. A failed request lowers pageNo again, so the next
                // footer pull retries that page.
                queryParam.pageNo++;
                loadList(false);
            }
        });

        //列表点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The store id comes from the current user's store at tap time, and product_id
                // comes from the adapter's bean at the tapped position.
                Obj_BProductCheckParam param = new Obj_BProductCheckParam();
                param.sid = MyApp.getCurrentUser().curStore().id;
                param.product_id = adapter.getBeanList().get(position).product_id;

                DJ_API.instance().post(mContext, "business/check/queryProductQtyBySidForCheck", param, NObj_ProductCheck.class, new VolleyFactory.BaseRequest() {
                    @Override
                    public void requestSucceed(int retCode, Object dataObj) {
                        showCheckDialog(retCode, (NObj_ProductCheck) dataObj);
                    }

                    @Override
                    public void requestFailed(int retCode, String errorMsg) {

                    }

                    public void showCheckDialog(int retCode, NObj_ProductCheck dataObj) {
                        new CheckDialog(mContext, "确定", dataObj, new CheckDialog.OnOkClickListener() {
                            @Override
                            public void onOkClick(NObj_ProductCheck product) {
                                // The store id is set on the product the dialog returns, and the
                                // product is then wrapped in a one-element list, which is the form
                                // the save call is given.
                                product.sid = MyApp.getCurrentUser().curStore().id;

                                ArrayList<NObj_ProductCheck> params = new ArrayList<>();
                                params.add(product);

                                DJ_API.instance().post(mContext, "business/check/saveSubmitProductCheck", params, Obj_ProductCheckList.class, new VolleyFactory.BaseRequest() {
                                    @Override
                                    public void requestSucceed(int retCode, Object dataObj) {
                                        onSaveSucceed(retCode, (Obj_ProductCheckList) dataObj);
                                    }

                                    @Override
                                    public void requestFailed(int retCode, String errorMsg) {

                                    }

                                    public void onSaveSucceed(int retCode, Obj_ProductCheckList dataObj) {
                                        Toaster.showMessage(mContext, "提交成功");
                                        // After a successful save the list reloads from page one,
                                        // replacing any pages that had been appended.
                                        queryParam.pageNo = 1;
                                        loadList(true);
                                    }
                                }, true);
                            }

                            @Override
                            public void onCancelClick(NObj_ProductCheck product) {

                            }
                        }, true).show();
                    }
                }, true);
            }
        });
    }

    @Override
    protected void initData() {

        adapter = new CheckLostAdapter(mContext);
        listView.setAdapter(adapter);

        // Defaults before the first load are page one, twenty rows per page, the current store,
        // and a range of today to today.
        queryParam.pageNo = 1;
        queryParam.pageSize = 20;
        queryParam.sid = MyApp.getCurrentUser().curStore().id;
        queryParam.queryBeginDate = DateUtils.today();
        queryParam.queryEndDate = DateUtils.today();

        // The first load passes true for isLoading, while pull-to-refresh loads pass false.
        loadList(true);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_title_right) {
            startActivityForResult(new Intent(mContext, DateSelectorActivity.class), Config.REQUEST_CODE_DATE);
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.act_check_lost_list;
    }

    /**
     * isLoading is passed through as the last argument of post. It is true for the first load, a
     * date change and the reload after a save.
     */
    private void loadList(boolean isLoading){
        DJ_API.instance().post(mContext, "business/check/queryLostProductCheckSrlPage", queryParam, NObj_PageProductLostCheckSrl.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int retCode, Object dataObj) {
                onListLoaded(retCode, (NObj_PageProductLostCheckSrl) dataObj);
            }

            @Override
            public void requestFailed(int retCode, String errorMsg) {
                // Undoes the footer's page increment so pageNo keeps naming the last page that
                // actually loaded; page one is never lowered to zero.
                if (queryParam.pageNo > 1) queryParam.pageNo--;
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }

            public void onListLoaded(int retCode, NObj_PageProductLostCheckSrl dataObj) {

                // A pageNo of 1 replaces the adapter's rows (first load, header pull, date change,
                // after a save), and any higher page is appended. For example, after two footer
                // pulls pageNo is 3, and the third page's rows go after the 40 already shown.
                if (queryParam.pageNo == 1)
                    adapter.setData(dataObj.rows);
                else adapter.addData(dataObj.rows);

                // Both refresh indicators are completed whichever pull started the load, so this
                // handler does not need to know which one it was.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();

            }
        }, isLoading);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent leaves the current date range and the list unchanged.
        if (data == null) return;

        switch (requestCode) {
            case Config.REQUEST_CODE_DATE://dateSelector
                DateSelectorDao dao = (DateSelectorDao) data.getSerializableExtra(DateSelectorDao.class.getName());
                // A start or end date that FormatUtils.isEmpty reports as empty is stored as an
                // empty string.
                queryParam.queryBeginDate = FormatUtils.isEmpty(dao.startDate) ? "" : dao.startDate;
                queryParam.queryEndDate = FormatUtils.isEmpty(dao.endDate) ? "" : dao.endDate;

                // A new range starts over at page one, with isLoading set to true.
                queryParam.pageNo = 1;
                loadList(true);
                break;
        }
    }

}
