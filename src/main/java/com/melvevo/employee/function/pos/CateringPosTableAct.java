/*
 * Shows the tables of one dining area in a grid and sends a tap either into the table's existing
 * order or into creating one. The area list comes from the server, and its first area becomes
 * current unless CateringDataMgr already holds one. Each area's tables are fetched and turned into
 * maps for a SimpleAdapter. Tapping a table that has an order stores it in CateringDataMgr as the
 * current table order and opens the detail screen. A table without one asks for the guest count
 * and a remark, posts a new order and opens the detail screen only if that post succeeds.
 */
package com.melvevo.employee.function.pos;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.melvevo.util.ExitConfirm;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.catering.ObjArea;
import com.melvevo.employee.comm.bean.catering.ObjAreaTable;
import com.melvevo.employee.comm.bean.catering.ObjAreaTableOrder;
import com.melvevo.employee.comm.dialog.CateringNewOrderDialog;
import com.melvevo.employee.comm.dialog.ListDialogG;
import com.melvevo.employee.function.MainAct;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.refresh.PullToRefreshView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 桌位
 */
public class CateringPosTableAct extends BaseFrgAct {
    private GridView gv_tables;
    private SimpleAdapter mAdapter = null;
    /**
     * The view ids are paired with the map keys by position, so "people_qty" fills tv_people_qty
     * and "total_amt" fills tv_total_amt.
     */
    private int[] mIds = { R.id.tv_table_name, R.id.tv_people_qty, R.id.tv_dish_count, R.id.tv_total_amt };
    private List<Map<String, Object>> mDataList = new ArrayList<Map<String, Object>>();
    //与mIds一个个对应
    private String[] mDataItemName = { "table_name", "people_qty", "dish_count", "total_amt" };
    private PullToRefreshView view_refresh;

    @Override
    protected void initView() {
        initTitle(true, "桌位", "选区域");
        ib_title_left.setImageResource(R.mipmap.menu_moreoverflow);
        ib_title_left.setOnClickListener(this);

        gv_tables   = (GridView) findViewById(R.id.gv_tables);
		view_refresh = (PullToRefreshView) findViewById(R.id.view_refresh);

        mAdapter = new SimpleAdapter(CateringPosTableAct.this, mDataList,
                R.layout.item_catering_table, mDataItemName, mIds);
        gv_tables.setAdapter(mAdapter);
        gv_tables.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The "object" key holds the table itself; it is not in mDataItemName, so it is
               // never bound to a view.
               final ObjAreaTable tab = (ObjAreaTable) mDataList.get(position).get("object");

				// A table counts as having an order only when rt_order exists and its id is above
				// 0; otherwise the new-order dialog opens.
				if(tab.rt_order != null && tab.rt_order.id > 0) {
					Intent intent = new Intent(CateringPosTableAct.this,CateringPosTableDetailAct.class);
					CateringDataMgr.instance().setCurrentTableOrder(tab);
					intent.putExtra("table_id", tab.id);
					startActivityForResult(intent, 0x2201);
				}else{
					new CateringNewOrderDialog(CateringPosTableAct.this,  new CateringNewOrderDialog.OnOkClickListener() {
						@Override
						public void onOkClick(BigDecimal people_qty, String remark) {

							// The order is attached to the table before posting, because
							// saveNewOrder sends the whole table as the request body.
							ObjAreaTableOrder order = new ObjAreaTableOrder();
							order.id = 1;
							order.people_qty = people_qty;
							order.remark     = remark;
							//save web
							tab.rt_order = order;
							saveNewOrder(tab);
						}

						@Override
						public void onCancelClick() {

						}
					}).show();

				}
            }
        });

		//下拉 刷新
		view_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				_onRefreshTables();
			}
		});
		// Pull-up loading is turned off, so pulling down to refresh is the only gesture handled.
		view_refresh.setRefreshFooterState(false);	// 关闭上拉，只有下拉刷新
    }

	/**
	 * Loads the area list first if no area is current yet; otherwise it reloads the tables of the
	 * current area.
	 */
	private void _onRefreshTables() {
		//加载第一页
		pageNo = 1;
		//(re)init data list
		if(CateringDataMgr.instance().getCurrentArea() == null) {
			initAllAreas();
		}else {
			refreshTables();
		}
	}

	@Override
    protected void initData() {
        // Only redraws the grid; the table data itself is loaded from onResume.
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                new ListDialogG<ObjArea>(CateringPosTableAct.this, CateringDataMgr.instance().getAllArea(), "请选择区域",
                        new ListDialogG.OnOkClickListener() {
                    @Override
                    public void onItemClick(Object item) {
                        final ObjArea area = (ObjArea) item;
                        // Choosing the area that is already current (same object) does not reload
                        // the tables.
                        if(CateringDataMgr.instance().getCurrentArea() != area){
                            CateringDataMgr.instance().setCurrentArea(area);
                            tv_title.setText("区域(" + area.toString() + ")");
                            refreshTables();
                        }
                    }
                }
                ).show();
                break;

            case R.id.ib_title_left:
                MainAct.toggleTabGroup();
                break;
        }
    }

	@Override
	protected void onResume(){
		super.onResume();

		// Every return to this screen reloads the tables; the first resume also loads the areas.
		_onRefreshTables();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Results for request codes 0x104, 0x105 and 0x2201 reload the tables, but only when
			// the result is RESULT_OK.
			case 0x105:
			case 0x104:
				if (resultCode == RESULT_OK){
					_onRefreshTables();
				}
				break;
			case 0x2201:
				if (resultCode == RESULT_OK)
					_onRefreshTables();
				break;
			default:
		}
	}
    @Override
    protected int initViewId() {
        return R.layout.act_catering_table_list;
    }
	private void fillTableData(List<ObjAreaTable> data){
		// The list is cleared and rebuilt, so tables missing from the new reply drop off the grid.
		mDataList.clear();
		for(ObjAreaTable item : data){
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("object", item);
			map.put("table_id", item.id);
			map.put("table_name", item.table_name);
			map.put("people_qty", item.getPeopleQty());
			map.put("dish_count", item.getDishCount());
			map.put("total_amt",  item.getTotalAmt());

			mDataList.add(map);
		}

		mAdapter.notifyDataSetChanged();
	}

	private void initAllAreas(){
		Map<String, Object> param = new HashMap<String, Object>();

		DJ_API.instance().postList(mContext, "catering/getAllAreas",
				param, ObjArea.class, new VolleyFactory.BaseRequest<List<ObjArea>>() {

					@Override
					public void requestSucceed(int requestCode, List<ObjArea> data) {
						// A null reply counts as no areas; the current area then stays null and
						// refreshTables only ends the refresh indicator.
						if(data == null) data = new ArrayList<ObjArea>();

						CateringDataMgr.instance().setAllArea(data);
						if(data.size() > 0){
							CateringDataMgr.instance().setCurrentArea(data.get(0));
							tv_title.setText("区域(" + data.get(0).toString() + ")");
						}
						//刷新
						refreshTables();

						// Both refresh indicators are ended on success and on failure, so the
						// pull-to-refresh view never stays spinning.
						view_refresh.onHeaderRefreshComplete();
						view_refresh.onFooterRefreshComplete();
					}

					@Override
					public void requestFailed(int requestCode, String message) {

						view_refresh.onHeaderRefreshComplete();
						view_refresh.onFooterRefreshComplete();
					}
				}, true);
	}
	private void refreshTables(){
		//请求接口
		ObjArea area = CateringDataMgr.instance().getCurrentArea();
		// With no current area there is nothing to ask for, so only the refresh indicators are
		// ended.
		if(area == null) {
			view_refresh.onHeaderRefreshComplete();
			view_refresh.onFooterRefreshComplete();
			return;
		}
		DJ_API.instance().postList(mContext, "catering/getAllTablesByArea",
				area, ObjAreaTable.class, new VolleyFactory.BaseRequest<List<ObjAreaTable>>() {

					@Override
					public void requestSucceed(int requestCode, List<ObjAreaTable> data) {
						if(data==null){
							data = new ArrayList<ObjAreaTable>();
						}
						// The fetched tables are also stored in CateringDataMgr before the grid is
						// filled from them.
						CateringDataMgr.instance().setCurrentAreaTableList(data);

						fillTableData(data);

						view_refresh.onHeaderRefreshComplete();
						view_refresh.onFooterRefreshComplete();
					}

					@Override
					public void requestFailed(int requestCode, String message) {
						view_refresh.onHeaderRefreshComplete();
						view_refresh.onFooterRefreshComplete();
					}
				}, true);
	}

	private void saveNewOrder(final ObjAreaTable tab) {
		// Posts the table together with its new rt_order; the detail screen opens only after the
		// server accepts it.
		DJ_API.instance().post(mContext, "catering/saveOrder", tab, String.class,
				new VolleyFactory.BaseRequest<String>() {
					@Override
					public void requestSucceed(int requestCode, String data) {

						Intent intent = new Intent(CateringPosTableAct.this,
								CateringPosTableDetailAct.class);
						CateringDataMgr.instance().setCurrentTableOrder(tab);
						startActivityForResult(intent, 0x2201);
					}

					@Override
					public void requestFailed(int requestCode, String message) {
						// A failed post takes the order off the table, so the next tap offers the
						// new-order dialog again.
						tab.rt_order = null;
					}
				}, true);
	}

	//点击back 键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key handling is passed to ExitConfirm, which decides whether the key is consumed.
		return ExitConfirm.handleBackKey(this, keyCode, event);
	}

}
