/*
 * Shows a searchable list of members and returns the one the user taps to the calling screen. A
 * search, started by the search button or the Enter key, posts the keyword with fixed paging to
 * the server and loads the returned rows into VipListAdapter. Tapping a row puts that member into
 * the result intent under NObj_VipInfoApp's class name and finishes with RESULT_OK. The new-member
 * button opens VipAddAct with request code 512; when that returns OK, the search runs again so the
 * list includes the new entry.
 */
package com.melvevo.employee.function.business.vipManage;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_VipInfoApp;
import com.melvevo.employee.comm.bean.NObj_VipInfoAppPage;
import com.melvevo.employee.comm.bean.Obj_VipListCache;
import com.melvevo.employee.comm.params.VipQueryParams;
import com.melvevo.employee.function.business.vipManage.adapter.VipListAdapter;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.ClearEditText;

import java.io.Serializable;

public class VipSelectAct extends BaseFrgAct {
    private ListView vipList;
    private VipListAdapter adapter;

    private Obj_VipListCache cache = new Obj_VipListCache();
    /**
     * Reused across searches; search overwrites its paging and keyword fields each time.
     */
    private VipQueryParams queryParams = new VipQueryParams();

    private ClearEditText keywordInput;
    private LinearLayout titleLayout;


    @Override
    protected void initView() {
        titleLayout = (LinearLayout) findViewById(R.id.ll_title_layout);
        keywordInput = (ClearEditText) findViewById(R.id.et_keyword);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.tv_search_vip).setOnClickListener(this);
        findViewById(R.id.btn_new_vip).setOnClickListener(this);
        vipList = (ListView) findViewById(R.id.lv_vip);
        vipList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The item is cast to Serializable so it can be stored as an extra, under the same
                // key that VipAddAct uses for its result.
                intent.putExtra(NObj_VipInfoApp.class.getName(), (Serializable) adapter.getItem(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        // The select callback does nothing here, because initData sets selectMode 1, which hides
        // the select button on every row.
        adapter = new VipListAdapter(mContext, new VipListAdapter.SelectListener() {
            @Override
            public void select(int index) {
            }
        });
        vipList.setAdapter(adapter);

        keywordInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER)
                    search(true);
                // Returning false lets the edit text handle the key as well.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // Mode 1 hides each row's select button, so tapping a row is the only way to choose a
        // member.
        adapter.selectMode = 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_vip:
                search(true);
                break;
            case R.id.btn_new_vip:
                startActivityForResult(new Intent(mContext, VipAddAct.class), 512);
                break;
            case R.id.ib_back:
                finish();
                break;
        }
    }

    private void search(boolean showLoading) {
        // Every search restarts at page 1 with a page size of 10, so only that first page is
        // shown.
        queryParams.needPage = 2;
        queryParams.pageNo = 1;
        queryParams.pageSize = 10;
        queryParams.queryStr = keywordInput.getText().toString();
        DJ_API.instance().post(mContext, "business/vip/queryVipByPage", queryParams, NObj_VipInfoAppPage.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int tag, Object obj) {
                onQueryResult(tag, (NObj_VipInfoAppPage) obj);
            }

            @Override
            public void requestFailed(int tag, String info) {

            }

            public void onQueryResult(int tag, NObj_VipInfoAppPage result) {
                adapter.setData(result.rows);
            }
        }, showLoading);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two results rerun the search with loading shown: request 256 with result code 1, and the
        // VipAddAct request 512 with RESULT_OK.
        if (requestCode == 256 && resultCode == 1) {
            search(true);
        }
        if (requestCode == 512 && resultCode == Activity.RESULT_OK) {
            search(true);
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.act_vip_select_list;
    }
}
