/*
 * Shows the store's flavour list in a grid and lets the user add or delete entries. The list lives
 * in CacheMgrCatering: the grid first shows the cached copy, then loadFlavours fetches the server
 * list, stores it in the cache, and rebinds the grid from it. Adding goes through the title bar's
 * right button and a text dialog, and deleting goes through a long press and a confirm dialog.
 * Both post a one-element list and, on a non-null reply, reload the whole list rather than
 * changing it locally. Failed requests are ignored, leaving the grid unchanged.
 */
package com.melvevo.employee.function.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.dialog.ConfirmTextDialog;
import com.melvevo.employee.data.CacheMgrCatering;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.Toaster;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.ui.BaseListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @see 餐饮品牌的口味管理页面
 */
public class CateringFlavourAct extends BaseFrgAct {

    private GridView flavourGrid;
    /**
     * Created in initData; the server callbacks use it, so it must be set before loadFlavours
     * runs.
     */
    private FlavourAdapter flavourAdapter = null;

    @Override
    protected void initView() {
        initTitle(true, "做法/口味管理", "添加");
        flavourGrid = (GridView) findViewById(R.id.gv_flavour);
    }

    @Override
    protected void initData() {
        flavourAdapter = new FlavourAdapter(this);
        flavourGrid.setAdapter(flavourAdapter);
        // The cast requires the cache to return an ArrayList, and any other List type throws
        // ClassCastException here. Showing the cached copy first gives the grid content before the
        // server reply arrives.
        flavourAdapter
                .setData((ArrayList<String>) CacheMgrCatering.instance().getFlavourList());

        flavourGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The string is read at press time and captured as final, so the dialog deletes
                // the item that was pressed even if the list is reloaded while the dialog is open.
                final String flavour = flavourAdapter.getItem(position);
                new ConfirmDialog(mContext, "您确定要删除吗？", "确认删除", new BaseFragmentDialog.DialogListener() {
                    @Override
                    public void onOkClick() {
                        deleteFlavour(flavour);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        loadFlavours();// 获取口味数据
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's right-hand button is handled; every other click is ignored here.
        if (v.getId() == R.id.tv_title_right) {
            ConfirmTextDialog dialog = new ConfirmTextDialog(this, "请输入口味", null, "确定添加",
                    new ConfirmTextDialog.OnOkClickListener() {
                        @Override
                        public void onOkClick(String result) {
                            // The duplicate check compares against the cached list with exact
                            // string equality, so a flavour that differs only in case or spacing
                            // is still added.
                            if (CacheMgrCatering.instance().getFlavourList().contains(result)) {
                                Toaster.showShort(CateringFlavourAct.this, "该菜品口味已存在！");
                                return;
                            }
                            addFlavour(result);
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
            dialog.show();
        }
    }

    /**
     * 获取口味
     */
    private void loadFlavours() {
        // The request sends an empty parameter map.
        Map<String, Object> params = new HashMap<String, Object>();
        DJ_API.instance().postList(mContext, "catering/getCateringFlavours", params, String.class,
                new VolleyFactory.BaseRequest<List<String>>() {
                    @Override
                    public void requestSucceed(int what, final List<String> responseContainer) {
                        // A null reply leaves both the cache and the grid untouched.
                        if (responseContainer == null)
                            return;

                        // The adapter is refilled from the cache rather than from
                        // responseContainer, so the grid shows whatever the cache holds after the
                        // update.
                        CacheMgrCatering.instance().setFlavourList(responseContainer);
                        flavourAdapter.setData((ArrayList<String>) CacheMgrCatering.instance()
                                .getFlavourList());
                    }

                    @Override
                    public void requestFailed(int what, String des) {

                    }
                }, true);
    }

    /**
     * 添加口味
     */
    private void addFlavour(String flavour) {
        // The endpoint takes a list body, so the single flavour is wrapped in a one-element list.
        List<String> l = new ArrayList<String>();
        l.add(flavour);
        DJ_API.instance().post(mContext, "catering/addCateringFlavours", l, String.class,
                new VolleyFactory.BaseRequest<String>() {
                    @Override
                    public void requestSucceed(int what, final String responseContainer) {
                        if (responseContainer == null)
                            return;

                        // A non-null reply triggers a full reload from the server instead of a
                        // local insert, so the grid reflects the server's list.
                        loadFlavours();
                    }

                    @Override
                    public void requestFailed(int what, String des) {

                    }
                }, true);
    }

    /**
     * 删除口味
     */
    private void deleteFlavour(String flavour) {
        // Same one-element list body as in addFlavour.
        List<String> l = new ArrayList<String>();
        l.add(flavour);
        DJ_API.instance().post(mContext, "catering/delCateringFlavours", l, String.class,
                new VolleyFactory.BaseRequest<String>() {
                    @Override
                    public void requestSucceed(int what, final String responseContainer) {
                        if (responseContainer == null)
                            return;

                        // As in addFlavour, success is followed by a full reload rather than a
                        // local removal.
                        loadFlavours();
                    }

                    @Override
                    public void requestFailed(int what, String des) {

                    }
                }, true);
    }

    /**
     * Grid adapter for the flavour strings, with one TextView per cell.
     */
    class FlavourAdapter extends BaseListAdapter<String> {

        public FlavourAdapter(final Context ctx) {
            super(ctx);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Holder pattern: a new cell is inflated once and its TextView is cached in the tag,
            // and recycled cells reuse that lookup instead of calling findViewById again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_catering_flavour,
                        null);
                holder.flavourText = (TextView) convertView.findViewById(R.id.tv_flavour);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.flavourText.setText((CharSequence) getItem(position));
            return convertView;
        }

        private class ViewHolder {
            TextView flavourText;
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.act_catering_flavour;
    }

}
