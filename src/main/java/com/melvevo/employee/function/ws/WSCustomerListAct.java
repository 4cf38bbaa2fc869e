/*
 * Lets the user find a customer by name or phone number and returns the chosen one to the caller.
 * The search button and the Enter key both call searchCustomers, which posts the keyword to the
 * "QueryVipCust" endpoint on the wholesale host and loads the returned list into CustomerAdapter.
 * Tapping a row puts the customer into the result Intent, keyed by the NObj_Customer class name,
 * sets RESULT_OK and closes the screen.
 */
package com.melvevo.employee.function.ws;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.ws.NObj_Customer;
import com.melvevo.employee.function.ws.adapter.CustomerAdapter;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.BaseUrl;
import com.melvevo.employee.net.volleyHelp.CApi;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class WSCustomerListAct extends BaseFrgAct {
    private ListView listView;
    private CustomerAdapter adapter;

    private ClearEditText searchEdit;

    @Override
    protected int initViewId() {
        return R.layout.act_vip_select_list;
    }

    @Override
    protected void initView() {

        searchEdit = (ClearEditText) findViewById(R.id.et_keyword);
        // These clicks go to this activity's onClick.
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.tv_search_vip).setOnClickListener(this);
        findViewById(R.id.btn_new_vip).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.lv_vip);
        adapter = new CustomerAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent();
                NObj_Customer obj = adapter.getItem(position);
                // A row with no item returns RESULT_CANCELED with an empty Intent. Either way the
                // screen closes.
                if (null != obj) {
                    it.putExtra(NObj_Customer.class.getName(), obj);
                    setResult(RESULT_OK, it);
                } else {
                    setResult(RESULT_CANCELED, it);
                }
                finish();
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The event's action is not checked, so the down and up events of one Enter press
                // each start a search. Returning false lets the key keep its default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    searchCustomers();
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        searchEdit.setHint("请输入客户名/手机号");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_new_vip:
                break;
            case R.id.tv_search_vip:
                searchCustomers();
                break;
        }
    }

    private void searchCustomers() {
        String keyword = searchEdit.getText().toString();
        // An empty keyword shows a prompt and sends no request.
        if (FormatUtils.isEmpty(keyword)) {
            Toaster.showMessage(mContext, "请输入客户名或手机号查询");
            return;
        }

        // The raw keyword is the whole request payload.
        CApi capi = new CApi(keyword);
        // The parsed list arrives in requestSucceed as an Object and is cast back. Failures reach
        // an empty requestFailed, so the list simply stays as it was.
        DJ_API.instance().postList(this, BaseUrl.host_ws, "QueryVipCust", capi, NObj_Customer.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int method, Object data) {
                loadCustomers(method, (List<NObj_Customer>) data);
            }

            @Override
            public void requestFailed(int method, String errorMessage) {
            }

            public void loadCustomers(int method, List<NObj_Customer> data) {
                // A null result keeps the previous rows. setData takes an ArrayList, so the
                // returned list is cast to one.
                if (data != null) {
                    adapter.setData((ArrayList<NObj_Customer>) data);
                }
            }
        }, true, true);
    }
}
