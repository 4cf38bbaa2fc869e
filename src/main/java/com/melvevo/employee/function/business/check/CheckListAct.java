/*
 * Shows a paged history of stock-take records for the current store, optionally limited to a date
 * range chosen in DateSelectorActivity. pageNo is shared state: pull-down resets it to 1, pull-up
 * raises it, and loadData sends it, then reads it again when the reply arrives to decide between
 * replacing and appending rows. The list reloads from page 1 on every onResume, after a store
 * change and after a new date range. Two floating buttons first ask for a store and then open
 * either a new stock-take session with that store's id or the loss list. Tapping a row opens its
 * detail by check_id.
 */
package com.melvevo.employee.function.business.check;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.DateSelectorDao;
import com.melvevo.employee.comm.bean.NObj_PageProductCheckSrl;
import com.melvevo.employee.comm.bean.NObj_ProductCheckSrl;
import com.melvevo.employee.comm.bean.NObj_Store;
import com.melvevo.employee.comm.bean.Obj_BProductCheckDetailParam;
import com.melvevo.employee.comm.bean.User;
import com.melvevo.employee.comm.helper.Config;
import com.melvevo.employee.function.business.check.CheckLost.CheckLostListAct;
import com.melvevo.employee.function.business.check.adapter.CheckHistoryAdapter;
import com.melvevo.employee.function.commAct.DateSelectorActivity;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.ExitConfirm;
import com.melvevo.util.FormatUtils;
import com.melvevo.widget.refresh.PullToRefreshView;

/**
 * 盘点单历史列表
 *
 */
public class CheckListAct extends BaseFrgAct {

	private PullToRefreshView refreshView;
	private ListView historyList; //历史列表
	private FloatingActionButton btnCheck; //开始盘点按钮
	private FloatingActionButton btnCheckLost; //盘亏清单按钮

	private CheckHistoryAdapter adapter;

	/**
	 * One-based. Because the callback reads it when the reply arrives, it must not change between
	 * sending a request and handling its reply.
	 */
	private int pageNo = 1; //获取第几页
	private int pageSize = 20; //每页条数
	/**
	 * An empty string means no bound. Both dates stay empty until a range is picked.
	 */
	protected String startDate = ""; //查询起始日期
	protected String endDate = ""; //查询结束日期

	@Override
	protected void onResume() {
		super.onResume();
		// The title is set in onResume so it shows the current store name each time the screen
		// comes back.
		initTitle(MyApp.getCurrentUser().curStore().store_name, R.mipmap.icon_calendar);
		// Each return to this screen rebuilds the list from the first page, for example after
		// submitting a stock-take in CheckAct.
		pageNo = 1;
		loadData(true);
	}

	@Override
	protected void initView() {
		// Puts an arrow drawable to the right of the title text, next to the store name that opens
		// the store picker.
		tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow, 0);
		refreshView = (PullToRefreshView) findViewById(R.id.view_refresh);
		historyList = (ListView) findViewById(R.id.lv_check_history); //历史列表
		btnCheck = (FloatingActionButton) findViewById(R.id.btn_check); //开始盘点
		btnCheckLost = (FloatingActionButton) findViewById(R.id.btn_check_lost); //盘亏清单

		tv_title.setOnClickListener(this);
		btnCheck.setOnClickListener(this);
		btnCheckLost.setOnClickListener(this);

		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pageNo = 1;
				// Passes false because the pull indicator already shows progress.
				loadData(false);
			}
		});

		refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// pageNo is raised before the request and lowered again if the request fails.
				pageNo += 1;
				loadData(false);
			}
		});

		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, CheckListDetailAct.class);
				// The detail screen receives only the record's check_id.
				intent.putExtra("check_id", adapter.getItem(position).check_id); //盘点id
				startActivity(intent);
			}
		});

	}

	@Override
	protected void initData() {
		adapter = new CheckHistoryAdapter(mContext);
		historyList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.tv_title: { //多门店选择
                MyApp.getCurrentUser().showStoreSelect(mContext, new User.SelectStoreInterface() {
                    @Override
                    public void BackStore(NObj_Store store, int position) {
                        pageNo = 1;
                        // The title is reread from curStore after the selection, and the list
                        // restarts at page 1 for that store.
                        tv_title.setText(MyApp.getCurrentUser().curStore().store_name);
                        loadData(true);
                    }
                }, 2, false);
            }
            break;

            case R.id.ib_title_right: { //选择日历
                Intent intent = new Intent(mContext, DateSelectorActivity.class);
                startActivityForResult(intent, Config.REQUEST_CODE_DATE);
            }
            break;

            case R.id.btn_check: { //选择门店后开始盘点
                MyApp.getCurrentUser().showStoreSelect(mContext, new User.SelectStoreInterface() {
                    @Override
                    public void BackStore(NObj_Store store, int position) {
                        Intent intent = new Intent();
                        // store.id travels as the "sid" extra, which CheckAct reads into its
                        // storeId.
                        intent.putExtra("sid", store.id);
                        intent.setClass(mContext, CheckAct.class);
                        startActivity(intent);
                    }
                }, 1, false);
            }
            break;

            case R.id.btn_check_lost: { //盘亏清单
                MyApp.getCurrentUser().showStoreSelect(mContext, new User.SelectStoreInterface() {
                    @Override
                    public void BackStore(NObj_Store store, int position) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, CheckLostListAct.class);
                        startActivity(intent);
                    }
                }, 1, false);
            }
            break;

			default:
			break;
		}
	}

	//加载分页业务数据
	private void loadData(boolean showProgress) {
		Obj_BProductCheckDetailParam param = new Obj_BProductCheckDetailParam();
		param.sid = MyApp.getCurrentUser().curStore().id;
		// An empty date is sent as an empty string, so that side of the range stays open.
		param.queryBeginDate = FormatUtils.isEmpty(startDate) ? "" : (startDate);
		param.queryEndDate = FormatUtils.isEmpty(endDate) ? ""  : (endDate);
		param.pageNo = pageNo;
		param.pageSize = pageSize;

		DJ_API.instance().post(mContext, "business/check/queryProductCheckSrlPage", param, NObj_PageProductCheckSrl.class, new VolleyFactory.BaseRequest() {

			@Override
			public void requestFailed(int status, String message) {
				// Undoes the increment made by the footer refresh. For example, pulling up from 2
				// to 3 and failing leaves pageNo at 2, so the next pull asks for page 3 again. A
				// failure at page 1 leaves it at 1.
				if (pageNo > 1) {
					pageNo -= 1;
				}
				// Both completions are called because the callback cannot tell whether a header or
				// a footer pull started the request.
				refreshView.onHeaderRefreshComplete();
				refreshView.onFooterRefreshComplete();
			}

			@Override
			public void requestSucceed(int status, Object data) {
				handleListResult(status, (NObj_PageProductCheckSrl) data);
			}

			/**
			 * 显示盘点历史列表记录
			 */
			public void handleListResult(int status,NObj_PageProductCheckSrl data) {
				// Page 1 replaces the adapter's rows, and any later page appends to them.
				if (pageNo == 1) {
					adapter.setData(data.rows);
				}else {
					adapter.addData(data.rows);
				}
				refreshView.onHeaderRefreshComplete();
				refreshView.onFooterRefreshComplete();
			}
		}, showProgress);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(null==data){
			return;
		}
		switch (requestCode) {
            case Config.REQUEST_CODE_DATE: { //日历按钮
                // The chosen range comes back as a DateSelectorDao stored under its class name.
                DateSelectorDao dao = (DateSelectorDao)data.getSerializableExtra(DateSelectorDao.class.getName());
                startDate = dao.startDate;
                endDate = dao.endDate;
                pageNo = 1;
                loadData(true);
            }
            break;

            default:
                break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handed to ExitConfirm.handleBackKey, and its return value decides
		// whether the event is consumed.
		return ExitConfirm.handleBackKey(this, keyCode, event);
	}

	@Override
	protected int initViewId() {
		return R.layout.act_check_list;
	}

}
