/*
 * Lists the check items passed in the intent under productCheckList, lets the user adjust each one
 * in a CheckDialog, and submits the whole list to the server to create a check record. The adapter
 * holds the displayed items; taps only redraw it, and nothing is sent until the submit button is
 * confirmed. On success the per-store cached check list is removed from PreferenceStore and the
 * screen closes; on failure nothing changes, so the user can retry. A tap on the title's
 * right-hand text opens a note on why theoretical stock may differ.
 */
package com.melvevo.employee.function.business.check;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.PreferenceStore;
import com.melvevo.util.Toaster;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductCheck;
import com.melvevo.employee.comm.bean.Obj_ProductCheckList;
import com.melvevo.employee.comm.dialog.CheckDialog;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.dialog.ShowTextDialog;
import com.melvevo.employee.function.business.check.adapter.ProductCheckAdapter;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import java.util.ArrayList;

public class CheckWarningAct extends BaseFrgAct {
    /**
     * The same list object is handed to the adapter and not read again here.
     */
    private ArrayList<NObj_ProductCheck> checkList;
    private ListView listView;
    private ProductCheckAdapter adapter;
    private Button submitButton;

    @Override
    protected int initViewId() {
        return R.layout.act_check_warning;
    }

    @Override
    protected void initView() {
        // The third argument puts 说明 in the title bar; clicks with id tv_title_right are handled
        // in onClick to show the explanation.
        initTitle(true, "问题单", "说明");
        listView = (ListView) findViewById(R.id.lv_check_warning);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        adapter = new ProductCheckAdapter(mContext, new ProductCheckAdapter.DeleteListener() {
            @Override
            public void onDelete() {
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NObj_ProductCheck note = adapter.getItem(position);
                CheckDialog dialog = new CheckDialog(mContext, note, new CheckDialog.OnOkClickListener() {
                    @Override
                    public void onOkClick(NObj_ProductCheck note) {
                        // Confirmed or cancelled, the list is only redrawn; changes stay on the
                        // device until submit.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelClick(NObj_ProductCheck note) {
                        adapter.notifyDataSetChanged();
                    }
                }, false);
                dialog.show();
            }
        });
    }

    @Override
    protected void initData() {
        // Unchecked cast of the intent extra; if the extra is missing this is null and goes
        // straight to the adapter.
        checkList = (ArrayList<NObj_ProductCheck>) getIntent().getSerializableExtra("productCheckList");
        adapter.setData(checkList);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                final ConfirmDialog dialog = new ConfirmDialog(this, "确认生成盘点单吗？", "您已经修改过问题单，您确认要提交吗？\r\n理论库存差异可能是因为盘点中间产生了销售、进货等引起的。", "生成盘点单", new BaseFragmentDialog.DialogListener() {
                    @Override
                    public void onOkClick() {
                        // Posts the adapter's current items, so what the dialogs left in them is
                        // what gets saved.
                        DJ_API.instance().post(mContext, "business/check/saveSubmitProductCheck", adapter.getBeanList(), Obj_ProductCheckList.class, new VolleyFactory.BaseRequest() {
                            @Override
                            public void requestSucceed(int tag, Object bean) {
                                onSaved(tag, (Obj_ProductCheckList) bean);
                            }

                            public void onSaved(int tag, Obj_ProductCheckList result) {
                                // The key is per store, for example store id 7 gives
                                // Obj_ProductCheckList_7; it is cleared only after the server
                                // accepts the submit, so a failed submit keeps the stored check.
                                PreferenceStore.getInstance(mContext).remove("Obj_ProductCheckList_" + MyApp.getCurrentUser().curStore().id);
                                Toaster.showMessage(mContext, "盘点单已生成");
                                finish();
                            }

                            // Failure leaves the list, the cached check and the screen as they
                            // were, so submit can be tried again.
                            @Override
                            public void requestFailed(int tag, String responseString) {
                            }
                        }, true);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                dialog.show();
                break;
            case R.id.tv_title_right:
                new ShowTextDialog(mContext, "盘点差异说明", "1)从您上次盘点到现在，中间产生了例如销售、进货、寄存取货等行为，会导致当前理论库存发生变化需要您根据情况修改库存后，才能提交").show();
                break;
        }
    }
}
