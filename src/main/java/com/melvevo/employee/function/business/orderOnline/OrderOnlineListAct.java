/*
 * Lists the current store's online orders under three tabs for status 1, 2 and 4, each backed by
 * its own adapter. Data is fetched from business/OnlineOrderGetOrder with pageSize 20. A single
 * queryParam holds the store id, status, page number and date range. Tab switches, pull-down,
 * pull-up, a date pick and a return from the detail screen each change it and then call
 * loadOrders. Tapping a row opens OrderOnlineDetailAct with that order and the current status, and
 * page 1 is reloaded when it returns.
 */
package com.melvevo.employee.function.business.orderOnline;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.DateSelectorDao;
import com.melvevo.employee.comm.bean.NObj_OnlineOrderSrl;
import com.melvevo.employee.comm.bean.NObj_PageOnlineOrderSrl;
import com.melvevo.employee.comm.helper.Config;
import com.melvevo.employee.comm.params.Obj_BOnlineOrderParam;
import com.melvevo.employee.function.commAct.DateSelectorActivity;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.ui.TabEntity;
import com.melvevo.widget.refresh.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderOnlineListAct extends BaseFrgAct {

    private CommonTabLayout tabLayout;

    private PullToRefreshView refreshView;
    private ListView orderListView;
    private OrderOnlineListAdapter pendingAdapter;
    private OrderOnlineListAdapter deliveringAdapter;
    private OrderOnlineListAdapter finishedAdapter;

    /**
     * Tab position 0, 1 and 2 maps to status 1, 2 and 4 in onTabSelect, so these titles must stay
     * in that order.
     */
    private String[] tabTitles = new String[]{"未处理","配送中","已完成"};
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<CustomTabEntity>();

    /**
     * The query state that every load sends. initData replaces this instance before the first
     * request.
     */
    private Obj_BOnlineOrderParam queryParam = new Obj_BOnlineOrderParam();

    @Override
    protected void initView() {
        initTitle(true, "在线订单", R.mipmap.icon_calendar);
        tabLayout = (CommonTabLayout) findViewById(R.id.order_online_title);
        for (int i = 0; i< tabTitles.length; i++){
            tabItems.add(new TabEntity(tabTitles[i], 0, 0));
        }
        tabLayout.setTabData(tabItems);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Each case sets the tab's status, resets to page 1, puts that tab's adapter on
                // the list and reloads. The store id and date range carry over from the previous
                // query.
                switch (i){
                    case 0:
                        queryParam.status = 1;
                        queryParam.pageNo =1;
                        orderListView.setAdapter(pendingAdapter);
                        loadOrders();
                        break;
                    case 1:
                        queryParam.status = 2;
                        queryParam.pageNo =1;
                        orderListView.setAdapter(deliveringAdapter);
                        loadOrders();
                        break;
                    case 2:
                        queryParam.status = 4;
                        queryParam.pageNo =1;
                        orderListView.setAdapter(finishedAdapter);
                        loadOrders();
                        break;
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        refreshView = (PullToRefreshView) findViewById(R.id.view_refresh);
        orderListView = (ListView) findViewById(R.id.lv_list);
        pendingAdapter = new OrderOnlineListAdapter(mContext);
        deliveringAdapter = new OrderOnlineListAdapter(mContext);
        finishedAdapter = new OrderOnlineListAdapter(mContext);
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Pull-down restarts at page 1, so handleOrders replaces the current tab's rows
                // instead of appending.
                queryParam.pageNo =1;
                loadOrders();
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Footer refresh asks for the next page; handleOrders appends when pageNo is above
                // 1. A failed request steps pageNo back, so the next pull retries the same page.
                queryParam.pageNo +=1;
                loadOrders();
            }
        });
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The order comes from whichever adapter is on the list at that moment, so
                // position indexes the visible tab's data. The status extra lets the detail screen
                // pick its buttons.
                Intent intent = new Intent(mContext, OrderOnlineDetailAct.class);
                intent.putExtra("status", queryParam.status);
                intent.putExtra(NObj_OnlineOrderSrl.class.getName(), (Serializable) ((OrderOnlineListAdapter)orderListView.getAdapter()).getData().get(position));
                // onActivityResult matches this request code to reload after the detail screen
                // closes.
                startActivityForResult(intent, 512);
            }
        });
    }

    @Override
    protected void initData() {
        // Replaces the field instance created at declaration; opens on tab 0 (未处理, status 1).
        queryParam = new Obj_BOnlineOrderParam();
        queryParam.status = 1;
        orderListView.setAdapter(pendingAdapter);
        // Both the store id and the title come from the current user's current store, so every
        // query is scoped to that store.
        queryParam.sid = MyApp.getCurrentUser().curStore().id;
        queryParam.pageNo = 1;
        queryParam.pageSize = 20;
        tv_title.setText(MyApp.getCurrentUser().curStore().store_name);
        loadOrders();
    }

    @Override
    public void onClick(View v) {
        // Only the title's right button is handled: it opens DateSelectorActivity to choose a date
        // range for the query.
        if (v.getId() == R.id.ib_title_right){
            startActivityForResult(new Intent(mContext, DateSelectorActivity.class), Config.REQUEST_CODE_DATE);
        }
    }

    /**
     * Posts the current queryParam and hands the reply, cast to NObj_PageOnlineOrderSrl, to
     * handleOrders. Its rows then fill or extend one tab's adapter.
     */
    private void loadOrders(){
        // Captured before the post because a tab switch or another pull can change queryParam
        // before the reply arrives.
        final int reqPage = queryParam.pageNo;
        final int reqStatus = queryParam.status;
        DJ_API.instance().post(mContext, "business/OnlineOrderGetOrder", queryParam, NObj_PageOnlineOrderSrl.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int code, Object result) {
                handleOrders(code, (NObj_PageOnlineOrderSrl) result);
            }

            // Page 1 replaces a tab's rows with setData, and any higher page appends with addData.
            // Example: a reply to page 3 sent under status 2 is appended to deliveringAdapter.
            private void handleOrders(int code, NObj_PageOnlineOrderSrl result) {
                // The adapter is chosen from the status and page captured when the request was
                // sent, so a reply arriving after a tab switch lands in its own tab's adapter.
                if (reqPage == 1){
                    if (reqStatus == 1){
                        pendingAdapter.setData(result.rows);
                    }else if (reqStatus == 2){
                        deliveringAdapter.setData(result.rows);
                    }else if (reqStatus == 4){
                        finishedAdapter.setData(result.rows);
                    }
                }else {
                    if (reqStatus == 1){
                        pendingAdapter.addData(result.rows);
                    }else if (reqStatus == 2){
                        deliveringAdapter.addData(result.rows);
                    }else if (reqStatus == 4){
                        finishedAdapter.addData(result.rows);
                    }
                }

                // Both spinners are stopped, whichever gesture started the load.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }

            @Override
            public void requestFailed(int code, String message) {
                // pageNo is stepped back only if queryParam still points at the failed page and
                // tab. Example: if page 3 of status 2 fails, pageNo goes back to 2. If the user
                // has since switched tabs, pageNo is already 1 and is left alone. A failed page 1
                // never changes pageNo.
                if (reqPage > 1 && queryParam.pageNo == reqPage && queryParam.status == reqStatus){
                    queryParam.pageNo = reqPage - 1;
                }
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The null check skips a picker that returned no data. The new range stays in queryParam
        // for later tab switches and paging, and loading restarts at page 1 of the current tab.
        if (requestCode == Config.REQUEST_CODE_DATE && intent != null){
            //重新设置时间，加载数据
            DateSelectorDao dateSelector = (DateSelectorDao) intent.getSerializableExtra(DateSelectorDao.class.getName());
            queryParam.BeginTime = dateSelector.startDate;
            queryParam.EndTime = dateSelector.endDate;
            queryParam.pageNo = 1;
            loadOrders();
        }if (requestCode == 512){
            queryParam.pageNo = 1;
            loadOrders();
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.act_order_online_list;
    }
}
