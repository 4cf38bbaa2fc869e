/*
 * Shows a caller-supplied adapter's rows in a full-width popup anchored at the bottom of the
 * screen, passes the tapped row's position to a callback and then closes. All setup happens in the
 * constructor, and show only places the popup.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melvevo.employee.R;

public class BottomListDialog extends PopupWindow {

    private ListView lv_list;
    private Context mContext;

    public BottomListDialog(Context context, BaseAdapter adapter, final OnItemClickListener onItemClickListener) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_list, null);
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickListener.onItemClick(position);
                BottomListDialog.this.dismiss();
            }
        });
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes input ahead of the window beneath it; the transparent
        // background drawable set below leaves only the inflated layout visible.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.anim_bottom);
        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
    }

    public void show(View v) {
        // v is used only to find the window; Gravity.BOTTOM with zero offsets pins the popup to
        // that window's bottom edge.
        this.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
