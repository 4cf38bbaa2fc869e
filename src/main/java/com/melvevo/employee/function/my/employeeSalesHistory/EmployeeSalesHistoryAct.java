/*
 * Shows a paged list of the current employee's shopping-guide sales for a date range, with a
 * totals line above it. initData sets the range from one month ago to today and loads page 1.
 * Pull-down goes back to page 1, pull-up asks for the next page, and a date picked through the
 * title icon replaces the range and reloads. On success, page 1 replaces the adapter data and
 * later pages are appended. The totals are read from the first row of each response, and a failed
 * request rolls pageNo back.
 */
package com.melvevo.employee.function.my.employeeSalesHistory;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.DateSelectorDao;
import com.melvevo.employee.comm.bean.NObj_PageEmployeeSalesSrl;
import com.melvevo.employee.comm.bean.business.SaleSrlPageReq;
import com.melvevo.employee.comm.helper.Config;
import com.melvevo.employee.function.commAct.DateSelectorActivity;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.refresh.PullToRefreshView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EmployeeSalesHistoryAct extends BaseFrgAct {


    private PullToRefreshView refreshView;
    private ListView orderList;
    private TextView statisticsView;

    private SalesHistoryAdapter adapter = null;
    /**
     * pageNo is shared by both refresh listeners and the request callbacks; it always names the
     * page last requested.
     */
    private int pageNo = 1, pageSize = 20;

    private BigDecimal totalMoney = new BigDecimal(0);


    @Override
    protected int initViewId() {
        return R.layout.act_employee_sales_history_list;
    }

    @Override
    protected void initView() {
        initTitle(true, "导购业绩", R.mipmap.icon_calendar);

        refreshView = (PullToRefreshView) findViewById(R.id.view_refresh);
        orderList = (ListView) findViewById(R.id.lv_order);

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Resetting to page 1 makes the success callback replace the list instead of
                // appending to it.
                pageNo = 1;
                loadSalesPage(false);
            }
        });

        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // pageNo is advanced before the request is sent; requestFailed steps it back if
                // the load fails.
                pageNo++;
                loadSalesPage(false);
            }
        });

        statisticsView = (TextView) findViewById(R.id.tv_sale_statistics);
    }

    @Override
    protected void initData() {
        adapter = new SalesHistoryAdapter(mContext);
        orderList.setAdapter(adapter);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        // The default range starts on the same day one month earlier and ends today, both
        // formatted yyyy-MM-dd.
        cal.add(Calendar.MONTH, -1);
        mBeginDate = fmt.format(cal.getTime());
        mEndDate = fmt.format(new Date());
        loadSalesPage(true);
    }

    /**
     * 加载统计页面
     */
    private void loadSalesPage(boolean showProgress) {
        SaleSrlPageReq req = new SaleSrlPageReq();
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        req.sid = 0;
        req.eid = MyApp.getCurrentUser().id;
        // Date-only values are widened to full-day bounds: the begin date gets " 00:00:00" and the
        // end date " 23:59:59", so both end days are included; a null date stays null.
        req.queryBeginDate = mBeginDate == null ? null : mBeginDate + " 00:00:00";
        req.queryEndDate = mEndDate == null ? null : mEndDate + " 23:59:59";
        DJ_API api = DJ_API.instance();
        MyApp.getBaseUrl();
        api.post(mContext, "business/sale/queryShoppingGuideSaleSrlPageByParam", req, NObj_PageEmployeeSalesSrl.class, new VolleyFactory.BaseRequest() {

            @Override
            public void requestSucceed(int reqCode, Object data) {
                onSalesPage(reqCode, (NObj_PageEmployeeSalesSrl) data);
            }

            public void onSalesPage(int reqCode, NObj_PageEmployeeSalesSrl data) {
                // On page 1 the totals are reset to zero and the adapter is replaced, with null
                // when there is no data, so an empty response clears old rows.
                if (pageNo == 1) {
                    statisticsView.setText("总销售：0品项，0件，0元，提成0元");
                    adapter.setData(data == null ? null : data.rows);

                } else if (data != null) {
                    adapter.addData(data.rows);
                }

                // The aggregate item, quantity, amount and commission figures are taken from the
                // first row of the returned page and overwrite the zero text.
                if (data != null && data.rows.size() > 0) {
                    statisticsView.setText("总计：" + data.rows.get(0).sku_num + "品项，" + data.rows.get(0).sale_sum + "件，" + data.rows.get(0).real_money_sum + "元，提成" + data.rows.get(0).commission_money_sum + "元");
                }
                // Both indicators are stopped whichever gesture started the load.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }


            @Override
            public void requestFailed(int reqCode, String msg) {

                // pageNo is rolled back on failure, so the next pull-up asks for the same page
                // again.
                if (pageNo > 1) {
                    pageNo--;
                }
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }
        }, showProgress);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The calendar icon in the title opens the date picker; its result comes back in
            // onActivityResult under REQUEST_CODE_DATE.
            case R.id.ib_title_right:
                Intent it = new Intent(mContext, DateSelectorActivity.class);
                startActivityForResult(it, Config.REQUEST_CODE_DATE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no result intent comes back, the current range and list are kept.
        if (data == null) {
            return;
        }
        if (requestCode == Config.REQUEST_CODE_DATE) {
            DateSelectorDao dao = (DateSelectorDao) data.getSerializableExtra(DateSelectorDao.class.getName());
            // The picked range replaces the old one and loading restarts at page 1 with a progress
            // indicator.
            mBeginDate = dao.startDate;
            mEndDate = dao.endDate;
            pageNo = 1;
            loadSalesPage(true);
        }
    }

}
