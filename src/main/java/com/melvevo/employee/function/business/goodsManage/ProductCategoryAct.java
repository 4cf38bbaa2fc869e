/*
 * Shows a two-pane product category browser. loadCategories posts to
 * "business/queryAllProductCls", and groupCategories splits the flat reply by pid into top-level
 * entries (pid 0) and child lists keyed by parent id. The left list shows the top-level entries,
 * and tapping one swaps the right list to that entry's children. Tapping a child either hands it
 * straight back to the caller (selectMode 7) or opens ProductSearchAct for that child id. initData
 * reads selectMode, baseParam and ComeFrom from the launching intent, and it needs the views that
 * initView looks up.
 */
package com.melvevo.employee.function.business.goodsManage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductCate;
import com.melvevo.employee.comm.bean.NObj_ProductStockSrl;
import com.melvevo.employee.comm.bean.Obj_ProductCateList;
import com.melvevo.employee.function.business.goodsManage.adapter.CategoryFirstAdapter;
import com.melvevo.employee.function.business.goodsManage.adapter.CategorySecondAdapter;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductCategoryAct extends BaseFrgAct {
	private RelativeLayout titleLayout;
	private ImageView titleLeftImage, scanImage;
	private LinearLayout centerLayout;
	private ListView firstListView, secondListView;
	private AddFloatingActionButton addButton;
	private CategoryFirstAdapter parentAdapter;
	private CategorySecondAdapter childAdapter;
	/**
	 * Top-level entries in reply order; the position in the left list indexes this list.
	 */
	private ArrayList<NObj_ProductCate> topCategories = new ArrayList<NObj_ProductCate>();
	/**
	 * Child lists keyed by parent id; every id in topCategories has a key here after grouping.
	 */
	private Map<Integer, ArrayList<NObj_ProductCate>> childrenMap = new HashMap<Integer, ArrayList<NObj_ProductCate>>();
	private NObj_ProductStockSrl baseParam;
	private String comeFrom;
	
	@Override
	protected void initView() {
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title_layout);
		titleLeftImage = (ImageView) findViewById(R.id.iv_title_left);
		scanImage = (ImageView) findViewById(R.id.iv_code_scan);
		centerLayout = (LinearLayout) findViewById(R.id.ll_center_layout);
		firstListView = (ListView) findViewById(R.id.ag_lv_first);
		secondListView = (ListView) findViewById(R.id.ag_lv_second);

		titleLeftImage.setOnClickListener(this);
		centerLayout.setOnClickListener(this);
		scanImage.setOnClickListener(this);
		firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Tapping the already selected entry does nothing; otherwise the right pane is
				// refilled from childrenMap, which always holds a list for a top-level id.
				if (parentAdapter.getSelectedPosition() != position) {
					childAdapter.setData(childrenMap
							.get(topCategories.get(position).id));
					childAdapter.notifyDataSetChanged();

					parentAdapter.setSelectedPosition(position);
					parentAdapter.notifyDataSetChanged();
				}

			}

		});

		secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The picked child goes back as a Serializable extra on this activity's own
				// launching intent, set as the RESULT_OK data.
				if (selectMode == 7) {
					getIntent().putExtra(NObj_ProductCate.class.getName(),
							(Serializable) childAdapter.getData().get(position));
					setResult(RESULT_OK, getIntent());
					finish();
				} else {
					Intent intent = new Intent(mContext,
							ProductSearchAct.class);
					intent.putExtra("baseParam", baseParam);
					intent.putExtra("selectMode", selectMode);
					intent.putExtra("ComeFrom", comeFrom);
					intent.putExtra("cid", childAdapter.getData().get(position).id);
					// Only for modes 2, 3 and 5 is the search narrowed to the current store's id.
					if(selectMode == 2 || selectMode == 5 
							|| selectMode == 3) { // 这些模式下默认选中当前门店
						intent.putExtra("sid",MyApp.getCurrentUser().curStore().id);
					}
					startActivityForResult(intent, requestCode);
				}

			}

		});

		addButton = (AddFloatingActionButton) findViewById(R.id.iv_add_product);
		addButton.setOnClickListener(this);
	}
	/**
	 * Matched in onActivityResult so that only the search launched from the right pane is
	 * forwarded.
	 */
	private int requestCode = 1;

	@Override
	protected void initData() {
		baseParam = (NObj_ProductStockSrl) getIntent().getSerializableExtra(
				"baseParam");
		selectMode = getIntent().getIntExtra("selectMode", 0);
		 comeFrom=getIntent().getStringExtra("ComeFrom");
		parentAdapter = new CategoryFirstAdapter(this);
		firstListView.setAdapter(parentAdapter);

		childAdapter = new CategorySecondAdapter(this);
		secondListView.setAdapter(childAdapter);

		 // Modes above 1 hide this layout's title bar and add button and use initTitle instead; 0
		 // (the value when the extra is absent) and 1 keep the title bar.
		 if (selectMode > 1) {
			    initTitle(true, "商品分类");
			    titleLayout.setVisibility(View.GONE);
			    addButton.setVisibility(View.GONE);
		    } else {
			    titleLayout.setVisibility(View.VISIBLE);
		    }

		loadCategories();
	}

	/**
	 * The -1 is replaced in initData, with 0 when the intent carries no selectMode.
	 */
	private int selectMode = -1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		case R.id.ll_center_layout:
			Intent intent = new Intent(mContext, ProductSearchAct.class);
			// The header search always opens in mode 1 without baseParam, and startActivity means
			// its result never reaches onActivityResult here.
			intent.putExtra("selectMode", 1);
			startActivity(intent);
			break;
		case R.id.iv_code_scan:
			Intent scanIntent = new Intent(mContext, ProductScanAct.class);
			scanIntent.putExtra("scanMode", 2);
			startActivity(scanIntent);
			break;
		case R.id.iv_add_product:
			break;

		default:
			break;
		}

	}

	private void loadCategories() {
		DJ_API.instance().post(mContext, "business/queryAllProductCls",
				new Object(), Obj_ProductCateList.class,
				new VolleyFactory.BaseRequest() {

					@Override
					public void requestSucceed(int what, Object response) {
						Obj_ProductCateList objList = (Obj_ProductCateList) response;
						handleCategories(what, objList);
					}

					public void handleCategories(int what, Obj_ProductCateList list) {
						// A null or empty reply leaves both panes as they were, as does a failed
						// request.
						if (list != null && list.size() > 0) {
							showCategories(list);
						}
					}

					@Override
					public void requestFailed(int what, String error) {

					}
				}, true);
	}

	private void showCategories(ArrayList<NObj_ProductCate> response) {
		if (response != null && response.size() > 0) {
			groupCategories(response);
			// The first top-level entry starts selected and its children fill the right pane.
			parentAdapter.setSelectedPosition(0);
			parentAdapter.setData(topCategories);
			childAdapter
					.setData(childrenMap.get(topCategories.get(0).id));

		}
	}

	/**
	 * Example: [A(id 3, pid 0), B(id 5, pid 3), C(id 6, pid 9)] gives topCategories [A] and the
	 * map {3:[B], 9:[C]}. C is filed but never shown because 9 is not a top-level id, and the same
	 * holds for entries nested below a child.
	 */
	private void groupCategories(List<NObj_ProductCate> response) {
		for (NObj_ProductCate category : response) {
			// A top-level entry gets a fresh child list, unless children with this id were already
			// filed, in which case that list is kept.
			if (category.pid == 0) { // 一级分类
				topCategories.add(category);
				if (!childrenMap.containsKey(category.id)) {
					childrenMap.put(category.id,
							new ArrayList<NObj_ProductCate>());
				}
			} else if (!childrenMap.containsKey(category.pid)) { // 父分类尚未读到时先建子列表
				childrenMap.put(category.pid,
						new ArrayList<NObj_ProductCate>());
			}
			// Every non-top entry's pid is a key by now, so each child is filed. For a top-level
			// entry this checks key 0, which exists only if some top-level entry has id 0.
			if (childrenMap.containsKey(category.pid)) {
				childrenMap.get(category.pid).add(category);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the search launched here returns RESULT_OK, its data is passed on unchanged and
		// this screen closes, so a pick made in the search reaches this screen's caller directly.
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected int initViewId() {
		return R.layout.act_product_category;
	}
}
