/*
 * Shows the current store's stock orders in a paged pull-to-refresh list, split into three tabs
 * whose positions map to status 0, 1 and -1. Every reload goes through loadData, which builds the
 * request from the shared fields pageNo, status, store, supplier, date range and account type. Tab
 * switches, store changes, resume, pull-down and filter results all reset pageNo to 1 before
 * loading, while pull-up increments it. Each call bumps loadSeq so that only the newest request
 * may fill the adapter, replacing rows on page 1 and appending on later pages. Tapping a row opens
 * the stock editor for pending-review orders and the detail screen for the others.
 */
package com.melvevo.employee.function.business.stock;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.melvevo.util.ui.TabEntity;
import com.melvevo.util.ExitConfirm;
import com.melvevo.util.FormatUtils;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_PageProductStockSrl;
import com.melvevo.employee.comm.bean.NObj_ProductStockDetail;
import com.melvevo.employee.comm.bean.NObj_ProductStockSrl;
import com.melvevo.employee.comm.bean.NObj_Store;
import com.melvevo.employee.comm.bean.NObj_Supplier;
import com.melvevo.employee.comm.bean.Obj_BProductStockParam;
import com.melvevo.employee.comm.bean.User;
import com.melvevo.employee.comm.helper.Config;
import com.melvevo.employee.function.business.stock.adapter.StockListAdapter;
import com.melvevo.employee.function.business.stockout.StockOutListAct;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.refresh.PullToRefreshView;

import java.util.ArrayList;

public class StockListAct extends BaseFrgAct {

    private CommonTabLayout tabLayout;
    private PullToRefreshView refreshView;
    private ListView listView;
    private FloatingActionsMenu actionsMenu;
    private FloatingActionButton inButton, outButton;
    private StockListAdapter stockSrlAdapter;
    /**
     * Filter dates as plain day strings taken from the filter result; empty means no bound, and
     * loadData widens each to the start or end of that day.
     */
    protected String beginDate = "";
    protected String endDate = "";
    /**
     * Supplier filter id; it is 0 when the filter result carried no supplier.
     */
    private int supId;
    private int accountType;  //账户类别
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Incremented by every loadData call; a response is applied only while its captured number
     * still equals this, so replies to superseded requests are dropped.
     */
    private int loadSeq = 0;
    private int status = 0;//0未收货 1已收货 -1待审核

    /**
     * Tab index i becomes status 0, 1 or -1 in onTabSelect, so this order must match that mapping.
     */
    private String[] tabTitles = new String[]{"未收货", "已收货", "待审核"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return ExitConfirm.handleBackKey(this, keyCode, event);
    }

    @Override
    protected int initViewId() {
        return R.layout.act_stock_list;
    }

    @Override
    protected void initView() {
        // The title shows the current store's name; the click listener set below opens store
        // selection from it.
        initTitle(false, MyApp.getCurrentUser().curStore().store_name);
        ib_title_left.setVisibility(View.INVISIBLE);
        tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow, 0);
        refreshView = (PullToRefreshView) findViewById(R.id.view_refresh);
        listView = (ListView) findViewById(R.id.lv_stock);
        actionsMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
        inButton = (FloatingActionButton) findViewById(R.id.action_button_in);
        outButton = (FloatingActionButton) findViewById(R.id.action_button_out);
        tabLayout = (CommonTabLayout) findViewById(R.id.stock_list_title);
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Clears the old tab's rows at once so they are not left visible while the new
                // status loads.
                stockSrlAdapter.setData(new ArrayList<NObj_ProductStockSrl>());
                // Positions 0, 1 and 2 select status 0, 1 and -1; each restarts at page 1 and asks
                // for the loading indicator.
                if (0 == position) {
                    status = 0;
                    pageNo = 1;
                    loadData(true);
                } else if (1 == position) {
                    status = 1;
                    pageNo = 1;

                    loadData(true);
                } else if (2 == position) {
                    status = -1;
                    pageNo = 1;
                    loadData(true);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        inButton.setOnClickListener(this);
        outButton.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        // Pull-down reloads page 1 and passes false, so no loading indicator is requested on top
        // of the refresh header.
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                pageNo = 1;
                loadData(false);
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Pull-up advances the page before loading. A failed request steps pageNo back,
                // so the next pull-up asks for that page again.
                pageNo++;
                loadData(false);
            }
        });

        // One adapter serves all three tabs; loadData switches its mode to the current status
        // before each request.
        stockSrlAdapter = new StockListAdapter(mContext);
        listView.setAdapter(stockSrlAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Pending-review orders (status -1) open the stock editor: p copies the order's
                // header fields, and every detail with an empty tmp_stock_price is given its
                // stock_price first; that fill-in changes the adapter's own detail objects.
                if (status == -1) {
                    NObj_ProductStockSrl p = new NObj_ProductStockSrl();
                    p.id = stockSrlAdapter.getItem(position).id;
                    p.sid = stockSrlAdapter.getItem(position).sid;
                    p.store_name = stockSrlAdapter.getItem(position).store_name;
                    p.sup_id = stockSrlAdapter.getItem(position).sup_id;
                    p.sup_name = stockSrlAdapter.getItem(position).sup_name;
                    p.sup_tel = stockSrlAdapter.getItem(position).sup_tel;
                    p.invoice_type = stockSrlAdapter.getItem(position).invoice_type;
                    p.tax_rate = stockSrlAdapter.getItem(position).tax_rate;
                    p.counterfoil_domain = stockSrlAdapter.getItem(position).counterfoil_domain;
                    p.counterfoil_url = stockSrlAdapter.getItem(position).counterfoil_url;
                    for (NObj_ProductStockDetail detail : stockSrlAdapter.getItem(position).detailList) {
                        if (FormatUtils.isEmpty(detail.tmp_stock_price)) {
                            detail.tmp_stock_price = detail.stock_price;
                        }
                    }
                    StockAct.start(mContext, true, stockSrlAdapter.getItem(position).id,
                            stockSrlAdapter.getItem(position).detailList, p);
                } else {
                    // Orders of the other statuses open the detail screen, passing along the
                    // current status.
                    StockDetailAct.launch(mContext, stockSrlAdapter.getItem(position), 0, 0, status);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state folds the floating action menu away.
                actionsMenu.collapse();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The menu is folded on pause so it is not still expanded when the screen comes back.
        actionsMenu.collapse();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads from page 1 with the current filters and shows the
        // loading indicator.
        pageNo = 1;
        loadData(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                // Once a store is chosen, the title is refreshed from the current user's store and
                // page 1 is loaded for it.
                MyApp.getCurrentUser().showStoreSelect(mContext, new User.SelectStoreInterface() {
                    @Override
                    public void BackStore(NObj_Store vo, int index) {
                        tv_title.setText(MyApp.getCurrentUser().curStore().store_name);
                        pageNo = 1;
                        loadData(true);
                    }
                }, 2, false);
                break;
            case R.id.tv_title_right:
                break;
            case R.id.action_button_in:
                startActivity(new Intent(mContext, NewStockAct.class));
                break;
            case R.id.action_button_out:
                startActivity(new Intent(mContext, StockOutListAct.class));
                break;
        }
    }

    private void loadData(boolean isNeedLoading) {
        Obj_BProductStockParam req = new Obj_BProductStockParam();
        // Claims a sequence number for this request; both callbacks compare it with loadSeq.
        final int seq = ++loadSeq;
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        req.sid = MyApp.getCurrentUser().curStore().id;
        req.status = status;
        req.supId = supId;
        // A day string gets a time appended to cover the whole day, so begin becomes the day plus
        // " 00:00:00" and end the day plus " 23:59:59"; an empty value stays empty, meaning no
        // bound.
        req.queryBeginDate = FormatUtils.isEmpty(beginDate) ? "" : beginDate + " 00:00:00";
        req.queryEndDate = FormatUtils.isEmpty(endDate) ? "" : endDate + " 23:59:59";
        req.accountType = accountType;
        req.orderFrom = -1;
        // The adapter's mode is set to status before the response arrives, so it matches the rows
        // it will show.
        stockSrlAdapter.setMode(status);
        String url = "";
        // Pending review (-1) is queried from its own endpoint; the not-received and received tabs
        // share the other one.
        if (status == -1)
            url = "business/stock/queryEmployeeStockSrlByTrems";
        else
            url = "business/stock/queryStorageSrlByTrems";
        DJ_API.instance().post(mContext, url, req, NObj_PageProductStockSrl.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int key, Object url) {
                handleSrl(key, (NObj_PageProductStockSrl) url);
            }

            public void handleSrl(int key, NObj_PageProductStockSrl enclosure) {
                // A response to a request that a later load (another tab or a page-1 reload)
                // superseded is ignored, so pageNo still matches the request here.
                if (seq != loadSeq)
                    return;
                // Page 1 replaces the list; later pages are appended to it.
                if (pageNo == 1)
                    stockSrlAdapter.setData(enclosure.rows);
                else
                    stockSrlAdapter.addData(enclosure.rows);
                // Both refresh indicators are closed whichever gesture started the load.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();

            }

            @Override
            public void requestFailed(int key, String msg) {
                // Only the newest request steps pageNo back, and never below 1; for example, a
                // failed pull-up for page 3 leaves pageNo at 2. A stale failure leaves pageNo
                // alone, because a newer load owns it.
                if (seq == loadSeq && pageNo > 1)
                    pageNo--;
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();

            }
        }, isNeedLoading);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Without result data the filters stay as they were and nothing reloads.
        if (intent == null)
            return;
        switch (requestCode) {
            // For a filter result, each missing or empty value resets its filter (the dates to "",
            // the supplier and account type to 0), and then page 1 is loaded with the loading
            // indicator.
            case Config.REQUEST_CODE_STOCK_IMPORT_FILTER:
                pageNo = 1;
                if (!FormatUtils.isEmpty(intent.getStringExtra("BeginDate")))
                    beginDate = intent.getStringExtra("BeginDate");
                else
                    beginDate = "";
                if (!FormatUtils.isEmpty(intent.getStringExtra("EndDate")))
                    endDate = intent.getStringExtra("EndDate");
                else
                    endDate = "";

                NObj_Supplier supplier = (NObj_Supplier) intent.getSerializableExtra("SupplierInfo");
                if (null != supplier)
                    supId = supplier.id;
                else
                    supId = 0;
                accountType = intent.getIntExtra("accountType", 0);

                loadData(true);
                break;
        }
    }

}
