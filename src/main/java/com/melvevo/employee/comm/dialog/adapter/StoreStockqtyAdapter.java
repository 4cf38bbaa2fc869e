/*
 * Shows one editable row per store with its stock quantity, and writes each edit straight back
 * into that row's stock bean, so the list data itself holds the typed quantities. Every getView
 * call inflates a fresh row. The two fields only keep the views from the latest call.
 */
package com.melvevo.employee.comm.dialog.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.ui.BaseListAdapter;
import com.melvevo.util.FormatUtils;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductStoreStock;

public class StoreStockqtyAdapter extends BaseListAdapter<NObj_ProductStoreStock> {

    private TextView tv_shopname;
    private EditText et_stockqty;

    public StoreStockqtyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated each time, so each row gets its own
        // text watcher bound to its own bean.
        convertView=LayoutInflater.from(mContext).inflate(R.layout.item_store_stockqty, null);
            tv_shopname=(TextView) convertView.findViewById(R.id.tv_shopname);
            et_stockqty=(EditText) convertView.findViewById(R.id.et_stockqty);

        final NObj_ProductStoreStock productStoreStock=getItem(position);
        tv_shopname.setText(productStoreStock.store_name);
        et_stockqty.setText(productStoreStock.stock_qty);
        et_stockqty.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input or a lone "." is stored as "0"; any other text, such as "12.5", is
                // stored exactly as typed.
                if(FormatUtils.isEmpty(s.toString()) || (s.toString().contains(".") && s.toString().length()==1)){
                    productStoreStock.stock_qty="0";
                }else{
                    productStoreStock.stock_qty=s.toString();
                }
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

        });
        return convertView;
    }

}
