/*
 * Lists the current store's product transfer batches in two tabs and reloads them from the server
 * whenever the tab, store, date range or page changes. Every load goes through loadData, which
 * posts the store id, date range, page and tab type to business/queryProductTransferBatch and
 * feeds the reply to TransferSrlAdapter. A first-page reply replaces the rows and any later page
 * appends to them. The triggers set pageNo before calling loadData, and loadSeq lets only the
 * latest request change the list or roll back the page counter. Tapping a row hands that record to
 * the detail screen through CorrectionSrlHolder.
 */
package com.melvevo.employee.function.my.productTransfer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.DateSelectorDao;
import com.melvevo.employee.comm.bean.NObj_PageProductTransferSrlList;
import com.melvevo.employee.comm.bean.NObj_Store;
import com.melvevo.employee.comm.bean.User;
import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransferSrl;
import com.melvevo.employee.comm.helper.Config;
import com.melvevo.employee.function.commAct.DateSelectorActivity;
import com.melvevo.employee.function.my.productTransfer.adapter.TransferSrlAdapter;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.ui.TabEntity;
import com.melvevo.widget.refresh.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类描述：门店调货列表
 */
public class ProductTransferAct extends BaseFrgAct {

    private PullToRefreshView refreshView;
    private ListView              listView;
    private Button                transferButton;
    private TransferSrlAdapter adapter;
    private CommonTabLayout tabLayout;
    private String[] tabTitles = {
            "补货",
            "出货"
    };
    /**
     * Filled once in initView with one entry per title and no icons.
     */
    private ArrayList<CustomTabEntity> tabEntries = new ArrayList<CustomTabEntity>();
    /**
     * Sent as the "type" parameter and later given to the adapter as its mode: the first tab maps
     * to 1 and the second tab to 2.
     */
    private int transferType = 1;
    /**
     * Raised by one for each request, and each callback keeps its own number; a reply is applied
     * only while that number still equals this field.
     */
    private int loadSeq = 0;

    @Override
    protected int initViewId() {
        return R.layout.act_product_adjust;
    }

    @Override
    protected void initView() {
        initTitle(true, MyApp.getCurrentUser().curStore().store_name, R.mipmap.icon_calendar);
        tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow, 0);
        refreshView = (PullToRefreshView) findViewById(R.id.view_refresh);
        listView = (ListView) findViewById(R.id.lv_adjust);
        transferButton = (Button) findViewById(R.id.btn_transfer);
        tabLayout = (CommonTabLayout) findViewById(R.id.transfer_tab);
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntries.add(new TabEntity(tabTitles[i], 0, 0));
        }
        tabLayout.setTabData(tabEntries);
        //默认选中 补货
        transferType = 1;
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // The list is emptied at once so the previous tab's rows are not shown while the
                // new tab's first page loads.
                adapter.setData(new ArrayList<ObjBProductStoreTransferSrl>());
                if (i == 0) {
                    transferType = 1;
                    pageNo = 1;
                    loadData(true);
                } else if (i == 1) {
                    transferType = 2;
                    pageNo = 1;
                    loadData(true);
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });

        tv_title.setOnClickListener(this);
        transferButton.setOnClickListener(this);
        adapter = new TransferSrlAdapter(mContext);
        listView.setAdapter(adapter);
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Pulling down restarts at page 1, so the reply replaces the list. Both pull
                // gestures pass false as the cache flag, while resume, tab, store and date changes
                // pass true.
                pageNo = 1;
                loadData(false);
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page counter is raised before the request and lowered again if the request
                // fails.
                pageNo++;
                loadData(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ObjBProductStoreTransferSrl srl = adapter.getItem
                        (position);
                // The chosen record is placed in the CorrectionSrlHolder singleton, and the intent
                // itself carries no extras.
                CorrectionSrlHolder.getInstance().setSrl(srl);
                Intent intent = new Intent(ProductTransferAct.this, ProductTransferDetailAct
                        .class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {
        // The default range is wide enough to include any dated batch until the user picks dates
        // in DateSelectorActivity.
        mBeginDate = "2000-01-01 00:00:00";
        mEndDate = "9999-12-31 23:59:59";
        tabLayout.setCurrentTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, including the first start, reloads from page 1, for example
        // after coming back from the detail or new-transfer screens.
        pageNo = 1;
        loadData(true);
    }

    private void loadData(boolean cache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", MyApp.getCurrentUser().curStore().id + "");
        params.put("queryBeginDate", mBeginDate);
        params.put("queryEndDate", mEndDate);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("type", transferType+"");
        // Type and page are captured because the fields can change before the reply arrives. For
        // example, page 3 of tab 1 is requested and the user then switches to tab 2. The old reply
        // now carries a stale seq and is dropped, so it cannot append tab 1 rows to the tab 2
        // list.
        final int seq = ++loadSeq;
        final int reqType = transferType;
        final int reqPage = pageNo;
        DJ_API api = DJ_API.instance();
        MyApp.getBaseUrl();
        api.post(mContext, "business/queryProductTransferBatch", params, NObj_PageProductTransferSrlList.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int tag, Object object) {
                onDataLoaded(tag, (NObj_PageProductTransferSrlList) object);
            }

            public void onDataLoaded(int tag, NObj_PageProductTransferSrlList gson) {
                // Replies to requests that were superseded by a later load are ignored.
                if (seq != loadSeq) {
                    return;
                }
                // The mode is set from the type value the request was sent with.
                adapter.setMode(reqType);
                // The captured page decides between replacing and appending, so a reply does not
                // depend on where pageNo is by the time it arrives.
                if (reqPage == 1) {
                    adapter.setData(gson.rows);
                } else {
                    adapter.addData(gson.rows);
                }
                // Both indicators are completed because the callback cannot tell which gesture
                // started the load.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }

            @Override
            public void requestFailed(int tag, String why) {
                // Only the latest request undoes the footer increment. For example, pageNo goes
                // from 3 to 4 on a pull-up, the request fails and pageNo is set back to 3, so the
                // next pull asks for page 4 again. A failed first page leaves pageNo at 1.
                if (seq == loadSeq && reqPage > 1) {
                    pageNo = reqPage - 1;
                }
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }
        }, cache);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_transfer) {
            Intent intent = new Intent(this, ProductTransferNewOptionAct.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_title) {
            MyApp.getCurrentUser().showStoreSelect(mContext, new User.SelectStoreInterface() {

                @Override
                public void BackStore(NObj_Store store, int position) {
                    // The callback's store argument is not used, and both the title and the
                    // request read the current user's store again.
                    pageNo = 1;
                    tv_title.setText(MyApp.getCurrentUser().curStore().store_name);
                    loadData(true);
                }
            }, 2, false);
        } else if (v.getId() == R.id.ib_title_right) {
            startActivityForResult(new Intent(mContext, DateSelectorActivity.class), Config.REQUEST_CODE_DATE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing result intent returns before the request code is checked, so the old date
        // range stays.
        if (data == null) {
            return;
        }
        if (requestCode == Config.REQUEST_CODE_DATE) {
            DateSelectorDao dao = (DateSelectorDao) data.getSerializableExtra(DateSelectorDao.class.getName());
            // The picked range replaces the current one and the list restarts at page 1.
            mBeginDate = dao.startDate;
            mEndDate = dao.endDate;
            pageNo = 1;
            loadData(true);
        }
    }
}
