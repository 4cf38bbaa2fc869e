/*
 * Shows a paged, pull-to-refresh list of stock-out orders for the user's current store, and lets
 * the user switch tabs, change store, filter and open orders. Every reload goes through loadList.
 * It builds query parameters from the shared fields status, supId and accountType, plus the
 * inherited date range and pageNo, then tells the adapter the status and posts the query. Each
 * call bumps loadSeq, and the reply callbacks compare against it, so only the newest request may
 * fill the list or roll a page back. Tab clicks, store changes, resume and filter results reset
 * pageNo to 1 before loading, while footer pulls advance it.
 */
package com.melvevo.employee.function.business.stockout;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_Store;
import com.melvevo.employee.comm.bean.NObj_Supplier;
import com.melvevo.employee.comm.bean.QueryStockOutListParams;
import com.melvevo.employee.comm.bean.StockOutBean;
import com.melvevo.employee.comm.bean.StockOutPageBean;
import com.melvevo.employee.comm.bean.User;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.FormatUtils;
import com.melvevo.widget.refresh.PullToRefreshView;

public class StockOutListAct extends BaseFrgAct {

    private Button btnUnpickup;
    private Button btnPickup;
    private Button btnUnhandle;
    private Button btnFilter;
    private PullToRefreshView refreshView;
    private ListView listView;
    private ImageView ivTip;
    private Button btnStock;
    private StockOutAdapter adapter;
    /**
     * Tab filter sent as the query status. The unpickup, pickup and unhandle buttons set it to 0,
     * 1 and -1.
     */
    private int status = 0; // 未提货
    /**
     * Supplier filter taken from the filter result. It is 0 when no supplier was chosen.
     */
    private int supId;
    private int accountType;
    /**
     * Incremented by each loadList. The value each request captures marks whether its reply is
     * still the current one.
     */
    private int loadSeq = 0;

    @Override
    protected int initViewId() {
        return R.layout.act_stockout_list;
    }

    @Override
    protected void initView() {
        // The arrow drawable at the right of the title marks it as tappable; tapping it opens the
        // store picker.
        tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow, 0);
        btnUnpickup = (Button) findViewById(R.id.btn_unpickup);
        btnPickup = (Button) findViewById(R.id.btn_pickup);
        btnUnhandle = (Button) findViewById(R.id.btn_unhandle);
        btnFilter = (Button) findViewById(R.id.btn_filter);
        btnStock = (Button) findViewById(R.id.btn_stock);
        refreshView = (PullToRefreshView) findViewById(R.id.view_refresh);
        listView = (ListView) findViewById(R.id.lv_stockout);
        ivTip = (ImageView) findViewById(R.id.iv_tip);

        tv_title.setOnClickListener(this);
        btnUnpickup.setOnClickListener(this);
        btnPickup.setOnClickListener(this);
        btnUnhandle.setOnClickListener(this);
        btnFilter.setOnClickListener(this);
        btnStock.setOnClickListener(this);

        // A pull-down reloads from page 1, and the adapter replaces its rows. A pull-up asks for
        // the next page, which is appended. Both pulls pass false as loadList's flag, while every
        // other reload passes true.
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                pageNo = 1;
                loadList(false);
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                pageNo++;
                loadList(false);
            }
        });

        adapter = new StockOutAdapter(mContext);
        listView.setAdapter(adapter);
        // Opens the chosen order in StockOutAct with its srl_id and editMode set to true.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, StockOutAct.class);
                intent.putExtra("srl_id", adapter.getItem(position).srl_id);
                intent.putExtra("editMode", true);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Matches the initial status of 0, so the unpickup radio starts out selected.
        btnUnpickup.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_radio_selected, 0, 0, 0);
        btnPickup.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_radio_normal, 0, 0, 0);
        btnUnhandle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_radio_normal, 0, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, for example from StockOutAct. The list is
        // rebuilt from page 1, and the title shows the current store name.
        initTitle(true, MyApp.getCurrentUser().curStore().store_name);
        pageNo = 1;
        loadList(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_title) {
            // After a store is chosen, the title and the list follow the user's new current store.
            // Both are read back from the user rather than from the callback argument.
            MyApp.getCurrentUser().showStoreSelect(mContext, new User.SelectStoreInterface() {
                @Override
                public void BackStore(NObj_Store store, int sub_stores_count) {
                    tv_title.setText(MyApp.getCurrentUser().curStore().store_name);
                    pageNo = 1;
                    loadList(true);
                }
            }, 2, false);
        } else if (id == R.id.btn_unpickup) {
            // Each tab button selects its own radio icon and clears the other two. It then reloads
            // page 1 for its status.
            btnUnhandle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_radio_normal, 0, 0, 0);
            btnUnpickup.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_radio_selected, 0, 0, 0);
            btnPickup.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_radio_normal, 0, 0, 0);
            status = 0;
            pageNo = 1;
            loadList(true);
        } else if (id == R.id.btn_pickup) {
            btnUnhandle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_radio_normal, 0, 0, 0);
            btnUnpickup.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_radio_normal, 0, 0, 0);
            btnPickup.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_radio_selected, 0, 0, 0);
            status = 1;
            pageNo = 1;
            loadList(true);
        } else if (id == R.id.btn_unhandle) {
            btnUnhandle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_radio_selected, 0, 0, 0);
            btnUnpickup.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_radio_normal, 0, 0, 0);
            btnPickup.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_radio_normal, 0, 0, 0);
            status = -1;
            pageNo = 1;
            loadList(true);
        } else if (id == R.id.btn_filter) {

        } else if (id == R.id.btn_stock) {
            // The store picker runs first. StockOutAct is opened, without extras, only after a
            // store comes back.
            MyApp.getCurrentUser().showStoreSelect(mContext, new User.SelectStoreInterface() {
                @Override
                public void BackStore(NObj_Store store, int sub_stores_count) {
                    startActivity(new Intent(mContext, StockOutAct.class));
                }
            }, 1, false);
        }
    }

    private void loadList(boolean dia) {
        QueryStockOutListParams params = new QueryStockOutListParams();
        // Captured per request so the callbacks can tell whether a newer load has started since
        // this one.
        final int seq = ++loadSeq;
        params.pageNo = pageNo;
        params.pageSize = pageSize;
        params.sid = MyApp.getCurrentUser().curStore().id;
        params.status = status;
        params.sup_id = supId;
        // Dates are widened to whole days: a begin date D becomes "D 00:00:00" and an end date D
        // becomes "D 23:59:59". An empty date is sent as "".
        params.from_date = FormatUtils.isEmpty(mBeginDate) ? "" : mBeginDate + " 00:00:00";
        params.to_date = FormatUtils.isEmpty(mEndDate) ? "" : mEndDate + " 23:59:59";
        params.account_type = accountType;
        // Set before the request, so the share buttons already match the tab while the new rows
        // are still loading.
        adapter.setStatus(status);
        DJ_API.instance().post(mContext, "supplierReturn/queryReturnListStore", params, StockOutPageBean.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int url_type, Object ret) {
                showPage(url_type, (StockOutPageBean) ret);
            }

            @Override
            public void requestFailed(int url_type, String ret) {
                // A failed footer pull steps pageNo back, so the next pull asks for that page
                // again. Both refresh indicators are stopped on failure too, or the pull animation
                // would keep spinning.
                if (seq == loadSeq && pageNo > 1) {
                    pageNo--;
                }
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }

            public void showPage(int url_type, StockOutPageBean obj) {
                // Page 1 replaces the list and later pages append. A reply to a request that a
                // later load (another tab or a refresh) superseded is ignored.
                if (seq != loadSeq) {
                    return;
                }
                if (pageNo == 1) {
                    adapter.setData(obj.rows);
                } else {
                    adapter.addData(obj.rows);
                }
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }
        }, dia);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent leaves all filters unchanged and skips the reload.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 259://过滤条件
                pageNo = 1;
                // Empty or missing dates clear the range, a null supplier resets supId to 0, and a
                // missing accountType reads as 0. Each filter result therefore fully replaces the
                // previous one.
                if (!FormatUtils.isEmpty(data.getStringExtra("BeginDate"))){
                    mBeginDate =data.getStringExtra("BeginDate");
                }else {
                    mBeginDate ="";
                }
                if (!FormatUtils.isEmpty(data.getStringExtra("EndDate"))){
                    mEndDate =data.getStringExtra("EndDate");
                }else {
                    mEndDate ="";
                }
                 NObj_Supplier sup_Info = (NObj_Supplier) data.getSerializableExtra("SupplierInfo");
                if (sup_Info!=null){
                    supId=sup_Info.id;
                }else {
                    supId=0;
                }
               accountType=  data.getIntExtra("accountType",0);
              loadList(true);
                break;
        }
    }
}
