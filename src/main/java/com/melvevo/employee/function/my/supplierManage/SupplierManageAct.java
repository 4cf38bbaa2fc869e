/*
 * Shows the suppliers loaded from the server in a list and filters them as the user types. A
 * tapped supplier is either handed back to the caller or sent to the server for deletion. initView
 * builds the views and the search watcher, and initData chooses the click behaviour and starts the
 * load. The loaded list is kept in allSuppliers, so each filter pass starts from the full set
 * rather than from the rows on screen. The delete popup view is inflated once and wrapped in a
 * dialog on the first tap. Its buttons go through onClick, which reads selectedSupplierId set by
 * that tap.
 */
package com.melvevo.employee.function.my.supplierManage;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_Supplier;
import com.melvevo.employee.comm.bean.NObj_SupplierList;
import com.melvevo.employee.comm.bean.Obj_DelSupplier;
import com.melvevo.employee.function.my.supplierManage.adapter.SupplierListAdapter;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.ClearEditText;
import com.melvevo.widget.sortlistview.PinyinHelper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Supplier list screen. Launched with the "SelectMode" extra set to true it acts as a picker and
 * returns the tapped supplier; otherwise a tapped supplier can be deleted.
 */
public class SupplierManageAct extends BaseFrgAct {
    private ListView listView = null;
    private SupplierListAdapter supplierAdapter = null;
    /**
     * Full unfiltered result of the last successful load, or null until then; filterSuppliers
     * reads it but never changes it.
     */
    private ArrayList<NObj_Supplier> allSuppliers = null;
    private ClearEditText searchEdit;
    private PinyinHelper pinyinHelper;
    private TextView emptyView;
    /**
     * Id sent by deleteSupplier: the supplier pressed outside select mode.
     */
    private int selectedSupplierId;
    private boolean selectMode;
    private AlertDialog operateDialog;
    private View popupView;
    private TextView cancelButton;
    private TextView deleteButton;
    private ImageButton backButton;

    @Override
    protected int initViewId() {
        return R.layout.activity_supplier_management;
    }

    @Override
    protected void initView() {
        pinyinHelper = PinyinHelper.getInstance();
        // Inflated with no parent because it becomes the content of the dialog built on the first
        // tap; the same view object is reused every time that dialog is shown.
        popupView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_supplier_operate, null);
        cancelButton = (TextView) popupView.findViewById(R.id.pso_tv_cancel);
        deleteButton = (TextView) popupView.findViewById(R.id.pso_tv_del);
        listView = (ListView) findViewById(R.id.asm_lv_supListView);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        searchEdit = (ClearEditText) findViewById(R.id.et_keyword);
        emptyView = (TextView) findViewById(R.id.title_layout_no_friends);
        supplierAdapter = new SupplierListAdapter(mContext);
        listView.setAdapter(supplierAdapter);
        // Both popup buttons share the activity's onClick, which tells them apart by view id.
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence keyWord, int start, int before, int count) {
                // Every edit refilters the whole list synchronously, and the keyword is matched
                // exactly as typed.
                filterSuppliers(keyWord == null ? "" : keyWord.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {
        // Select mode is read once here: a tapped item is returned only when the caller asked for
        // a result, otherwise it opens the delete popup.
        selectMode = getIntent().getBooleanExtra("SelectMode", false);
        if (selectMode) {
            ib_title_right.setVisibility(View.GONE);
        }
        if (selectMode) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent selectTabIntent = new Intent();
                    // The item is cast to Serializable so it can travel as an intent extra; the
                    // caller reads it back under "SupplierInfo".
                    selectTabIntent.putExtra("SupplierInfo", (Serializable) supplierAdapter.getItem(position));
                    setResult(RESULT_OK, selectTabIntent);
                    finish();
                }
            });
        } else {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dialog buttons do not receive the row position, so the id is kept here
                    // for deleteSupplier to read after the delete button is pressed.
                    selectedSupplierId = supplierAdapter.getItem(position).id;
                    // The dialog is built only once and then reused, so later taps just show it
                    // again with the new selectedSupplierId.
                    if (operateDialog == null) {
                        operateDialog = new AlertDialog.Builder(mContext).setView(popupView).create();
                    }
                    operateDialog.show();
                }
            });
        }
        // Started after the click listener is chosen, so rows that arrive are handled in the right
        // mode.
        loadSuppliers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pso_tv_cancel:
                if (operateDialog != null) {
                    operateDialog.dismiss();
                }
                break;
            case R.id.pso_tv_del:
                if (operateDialog != null) {
                    operateDialog.dismiss();
                }
                deleteSupplier();
                break;
        }
    }

    private void loadSuppliers() {
        // Sends an empty object as the body and parses the reply as NObj_SupplierList; a failed
        // request leaves the list empty with no message.
        DJ_API.instance().post(mContext, "business/getAllSupplier", new Object(), NObj_SupplierList.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int ID, Object data) {
                handleSuppliers(ID, (NObj_SupplierList) data);
            }

            @Override
            public void requestFailed(int ID, String e) {
            }

            public void handleSuppliers(int ID, NObj_SupplierList bean) {
                // The same list instance becomes both the filter source and the adapter data, so
                // an empty keyword later hands this exact object back to the adapter.
                allSuppliers = bean;
                supplierAdapter.setData(bean);
            }

        }, true);
    }

    private void filterSuppliers(String keyWord) {
        ArrayList<NObj_Supplier> filterResults = new ArrayList<>();
        if (FormatUtils.isEmpty(keyWord)) {
            // An empty keyword shows the full list again; if the load has not finished,
            // allSuppliers is still null here and the list stays empty.
            if (allSuppliers != null) {
                filterResults = allSuppliers;
            }
            emptyView.setVisibility(View.GONE);
        } else {
            filterResults.clear();
            // match by name or by the pinyin of the name, always against the full list
            if (allSuppliers != null) {
                for (NObj_Supplier supplier : allSuppliers) {
                    String supplierName = supplier.SupName;
                    // A name matches if the keyword appears anywhere in it, or if its pinyin
                    // begins with the keyword. For example, "zh" can match a name whose pinyin
                    // starts with "zh". Both tests are case-sensitive.
                    if (supplierName != null && (supplierName.indexOf(keyWord.toString()) != -1 || pinyinHelper.toPinyin(supplierName).startsWith(keyWord.toString()))) {
                        filterResults.add(supplier);
                    }
                }
            }
        }
        supplierAdapter.setData(filterResults);
        // This runs after the branch above, so it decides the final visibility. An empty keyword
        // with nothing loaded still shows the empty view, because filterResults is then the new
        // empty list.
        if (filterResults.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void deleteSupplier() {
        Obj_DelSupplier supplier = new Obj_DelSupplier();
        supplier.id = selectedSupplierId;
        // The id comes from the row most recently tapped outside select mode; on success the reply
        // string is not read and only a toast is shown.
        DJ_API.instance().post(mContext, "business/deleteSupplier", supplier, String.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int ID, Object data) {
                handleDeleted(ID, (String) data);
            }

            @Override
            public void requestFailed(int ID, String e) {
            }

            public void handleDeleted(int ID, String bean) {
                Toaster.show(mContext, "删除成功");
            }
        });
    }

}
