/*
 * Shows wholesale orders in two tabs, each backed by its own request parameters that differ only
 * in querySettleStatus (1 or 2). loadOrders fetches the orders whenever the screen resumes, a tab
 * is picked or the list is pulled down, and handleOrders puts the reply into OrderAdapter. Tapping
 * a row opens WSOrderDetailAct with that order, the title's right-hand action opens
 * WSOrderSettlementAct and the floating add button opens WSPosAct. tabIndex is the shared state
 * that ties the selected tab to the parameters sent and to whether a reply is shown.
 */
package com.melvevo.employee.function.ws;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.ws.NObj_WSOrder;
import com.melvevo.employee.comm.params.ReqWsOrderParams;
import com.melvevo.employee.function.ws.adapter.OrderAdapter;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.BaseUrl;
import com.melvevo.employee.net.volleyHelp.CApi;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.ui.TabEntity;
import com.melvevo.widget.refresh.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class WSOrderListAct extends BaseFrgAct {

    private CommonTabLayout tabLayout;

    private String[] tabTitles = {"未结算", "已结算"};

    /**
     * Index of the selected tab: 0 sends unsettledParams and 1 sends settledParams, and loadOrders
     * compares it with the tab a reply was requested for.
     */
    private int tabIndex = 0;

    private PullToRefreshView refreshView;

    private ListView listView;
    private OrderAdapter adapter;

    private AddFloatingActionButton addButton;

    private ReqWsOrderParams unsettledParams;

    private ReqWsOrderParams settledParams;


    @Override
    protected int initViewId() {
        return R.layout.act_ws_order_list;
    }

    @Override
    protected void initView() {
        tabLayout = (CommonTabLayout) findViewById(R.id.list_title);
        ArrayList<CustomTabEntity> tabData = new ArrayList<>();
        // One tab entry is built per title in tabTitles, so tab positions 0 and 1 match the
        // indexes tested in onTabSelect.
        for (int i = 0; i < tabTitles.length; i++) {
            tabData.add(new TabEntity(tabTitles[i], 0, 0));
        }
        tabLayout.setTabData(tabData);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Any position other than 0 or 1 would leave tabIndex unchanged and load nothing.
                if (position == 0) {
                    tabIndex = 0;
                    loadOrders();
                } else if (position == 1) {
                    tabIndex = 1;
                    loadOrders();
                }
            }

            // Reselecting the current tab does not reload; only picking the other tab or pulling
            // the list down does.
            @Override
            public void onTabReselect(int position) {

            }
        });

        refreshView = (PullToRefreshView) findViewById(R.id.view_refresh);
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadOrders();
            }
        });
        refreshView.setRefreshFooterState(false);

        listView = (ListView) findViewById(R.id.lv_list);
        adapter = new OrderAdapter(mContext);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NObj_WSOrder nObj_WSOrder = adapter.getItem(position);
                Intent intent = new Intent(mContext, WSOrderDetailAct.class);
                // The order is stored under the full class name of NObj_WSOrder as the extra key.
                intent.putExtra(NObj_WSOrder.class.getName(), nObj_WSOrder);
                startActivity(intent);
            }
        });

        addButton = (AddFloatingActionButton) findViewById(R.id.iv_add);
        // The click goes to onClick, which tells the add button apart by its id R.id.iv_add.
        addButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitle(true, "批发单列表", "结算");
        unsettledParams = new ReqWsOrderParams();
        // Status 1 is requested by the first tab and 2 by the second; WSOrderSettlementAct also
        // loads with status 1.
        unsettledParams.querySettleStatus = 1;

        settledParams = new ReqWsOrderParams();
        settledParams.querySettleStatus = 2;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the detail, settlement
        // or POS screens.
        loadOrders();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // R.id.tv_title_right leads to settlement, while R.id.iv_add, the floating button, leads
        // to WSPosAct.
        if (id == R.id.tv_title_right) {
            startActivity(new Intent(mContext, WSOrderSettlementAct.class));
        } else if (id == R.id.iv_add) {
            startActivity(new Intent(mContext, WSPosAct.class));
        }
    }

    private void loadOrders() {
        // Emptying the adapter first keeps the previous tab's rows from showing while the new
        // request is pending, and leaves the list empty if the reply carries no data.
        adapter.setData(new ArrayList());
        // The tab is read when the request is built; a reply is only shown if that tab is still
        // selected when it arrives.
        final int requestTab = tabIndex;
        DJ_API.instance().postList(WSOrderListAct.this, BaseUrl.host_ws, "queryOrderListByParams",
                requestTab == 0 ? new CApi(unsettledParams) : new CApi(settledParams),
                NObj_WSOrder.class, new VolleyFactory.BaseRequest() {
                    @Override
                    public void requestSucceed(int request, Object data) {
                        if (requestTab == tabIndex) {
                            handleOrders(request, (List<NObj_WSOrder>) data);
                        }
                    }

                    @Override
                    public void requestFailed(int request, String msg) {
                        // A failure still ends both refresh states, so the pulled-down header is
                        // released even without new data.
                        refreshView.onHeaderRefreshComplete();
                        refreshView.onFooterRefreshComplete();
                    }
                }, true, true);
    }

    public void handleOrders(int request, List<NObj_WSOrder> data) {
        // A null list leaves the adapter empty, as loadOrders left it; a non-null one must be an
        // ArrayList or the cast throws ClassCastException.
        if (data != null) {
            adapter.setData((ArrayList<NObj_WSOrder>) data);
        }
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }
}
