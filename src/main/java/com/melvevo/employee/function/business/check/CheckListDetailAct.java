/*
 * Shows the lines of one stock check, fetched once by check_id, and lets the user narrow them by
 * tab to shortages, surpluses or unchanged items. initView builds the four tabs, the list and its
 * adapter; initData posts the check_id and, on success, keeps the returned list in detailList and
 * shows all of it. Each tab switch re-filters that cached list locally through filterDetails,
 * which also rewrites the total line with the number of kinds shown, so switching tabs makes no
 * further requests.
 */
package com.melvevo.employee.function.business.check;

import android.widget.ListView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melvevo.util.ui.TabEntity;
import com.melvevo.util.FormatUtils;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductCheckDetail;
import com.melvevo.employee.comm.bean.Obj_ProductCheckDetail;
import com.melvevo.employee.comm.bean.Obj_ProductCheckDetailList;
import com.melvevo.employee.function.business.check.adapter.CheckDetailAdapter;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import java.util.ArrayList;

public class CheckListDetailAct extends BaseFrgAct {
    /**
     * The order here fixes the positions handled in onTabSelect: 0 all, 1 shortage, 2 surplus, 3
     * normal.
     */
    private String[] tabTitles = {"全部", "盘亏", "盘盈", "正常"};
    //Tab切换
    private CommonTabLayout tabLayout;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    //数据
    private Obj_ProductCheckDetailList detailList;
    private ListView listView;
    private CheckDetailAdapter adapter;
    //总计
    private TextView totalText;

    @Override
    protected int initViewId() {
        return R.layout.act_check_list_detail;
    }

    @Override
    protected void initView() {
        initTitle(true, "盘点详情");
        //切换
        tabLayout = (CommonTabLayout) findViewById(R.id.check_list_detail_title);
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }

        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab positions are not the filter types: position 0 maps to 2 and position 1 to
                // -1, so reordering tabTitles means changing this switch as well.
                switch (position) {
                    case 0://全部
                        filterDetails(2);
                        break;
                    case 1://盘亏
                        filterDetails(-1);
                        break;
                    case 2://盘盈
                        filterDetails(1);
                        break;
                    case 3://正常
                        filterDetails(0);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        //列表
        listView = (ListView) findViewById(R.id.lv_check_detail);
        totalText = (TextView) findViewById(R.id.tv_total);
        adapter = new CheckDetailAdapter(mContext);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Without the extra, check_id is -1 and is still posted; nothing here checks it.
        int check_id = getIntent().getIntExtra("check_id", -1);
        Obj_ProductCheckDetail bean = new Obj_ProductCheckDetail();
        bean.check_id = check_id;
        DJ_API.instance().post(mContext, "business/check/queryProductCheckDetailListBycheckId", bean, Obj_ProductCheckDetailList.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int tag, Object bean) {
                onDetailListLoaded(tag, (Obj_ProductCheckDetailList) bean);
            }

            // Starts with the unfiltered list, the same view as tab 0.
            public void onDetailListLoaded(int tag, Obj_ProductCheckDetailList bean) {
                detailList = bean;
                filterDetails(2);
            }

            // On failure detailList stays null, so later tab taps return early and the list stays
            // empty.
            @Override
            public void requestFailed(int tag, String responseString) {
            }
        }, true);
    }

    // type （0=正常，1=盘盈，-1=盘亏，2=全部类型）
    private void filterDetails(int type) {
        // 数据尚未加载（或加载失败）时不做处理
        if (detailList == null) {
            // filterDetails also needs adapter and totalText, which initView creates.
            return;
        }
        ArrayList<NObj_ProductCheckDetail> products = new ArrayList<>();
        // The sign of diff_num decides each line's group; the checks are separate, but type holds
        // one value, so a line is added at most once. Example: diff_num "-2.5" gives d = -2.5,
        // kept for types -1 and 2, skipped for 0 and 1.
        for (NObj_ProductCheckDetail p : detailList) {
            double d = FormatUtils.parseDoubleOrZero(p.diff_num);
            if (type == -1 && d < 0) {
                products.add(p);
            }
            if (type == 0 && d == 0) {
                products.add(p);
            }
            if (type == 1 && d > 0) {
                products.add(p);
            }
            if (type == 2) {
                products.add(p);
            }
        }
        adapter.setData(products);
        // For any type other than 2, 1, 0 or -1 the prefix stays empty, though the callers here
        // pass only those four.
        String prefix = "";
        if (type == 2) {
            prefix = "总计盘点";
        } else if (type == 1) {
            prefix = "总计盘盈";
        } else if (type == 0) {
            prefix = "总计正常";
        } else if (type == -1) {
            prefix = "总计盘亏";
        }
        // The count is read from the adapter after setData, so three surplus lines on the surplus
        // tab give 总计盘盈 followed by 3 and 种.
        totalText.setText(FormatUtils.buildCheckTotalEndText(mContext, prefix, FormatUtils.toPlainString(adapter.getCount()), " 种"));
    }
}
