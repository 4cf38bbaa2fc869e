/*
 * Shows a popup listing the current user's stores and records the tapped store as the user's
 * selected index. A single static instance is reused across calls and rebuilt by instance(Context)
 * when needed. show and showCenter act as toggles: they close the popup if it is already visible,
 * and otherwise install a fresh item listener and open it either below an anchor or centred in the
 * window. Callers obtain the popup through instance() first, since both methods operate on the
 * static instance.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.dialog.adapter.ShopListAdapter;

public class ShopListDialog extends PopupWindow {
    private ListView lv_shop;
    private static ShopListDialog instance;
    private Context context;
    private Object user;

    public interface OnShopSelectListener {
        void onShopSelect();
    }

    /**
     * The popup is built again when the Context or the current user differs from the previous call.
     */
    public static ShopListDialog instance(Context mContext) {
        // Both comparisons are by reference, so an equal but distinct user object also forces a
        // rebuild.
        if (instance == null || instance.context != mContext || instance.user != MyApp.getCurrentUser()) {
            instance = new ShopListDialog(mContext);
        }
        return instance;
    }

    /**
     * Requires a current user with a store list and a Context that is a FragmentActivity, because
     * of the cast used for the width.
     */
    private ShopListDialog(Context mContext) {
        context = mContext;
        user = MyApp.getCurrentUser();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_shoplist, null);
        lv_shop = (ListView) view.findViewById(R.id.lv_shop);
        ShopListAdapter adapter = new ShopListAdapter(mContext);
        lv_shop.setAdapter(adapter);
        adapter.addData(MyApp.getCurrentUser().getStoreList());
        setFocusable(true);
        setOutsideTouchable(true);
        // Width is half the display width plus 50 pixels; on a 1080-pixel-wide display that is
        // 590.
        setWidth(((FragmentActivity) mContext).getWindowManager().getDefaultDisplay().getWidth() / 2 + 50);
        setHeight(LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
        setContentView(view);
    }


    public void show(View anchor,OnShopSelectListener listener) {
        if (!instance.isShowing()) {
            // The item listener is replaced on every open so the latest caller is notified. The
            // store index equals the tapped row position, and listener must not be null.
            lv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MyApp.getCurrentUser().setStoreIndex(position);
                    listener.onShopSelect();
                    instance.dismiss();
                }
            });
            // Centres the popup horizontally under the anchor. An anchor width of 200 and a popup
            // width of 590 give 100 - 295 = -195, shifting the popup left, and the y offset of 10
            // leaves a gap below the anchor.
            int gap=anchor.getWidth() / 2 - instance.getWidth() / 2;
            instance.showAsDropDown(anchor, gap,10);
        } else {
            instance.dismiss();
        }
    }

    public void showCenter(View anchor,OnShopSelectListener listener){
        if (!instance.isShowing()) {
            lv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MyApp.getCurrentUser().setStoreIndex(position);
                    listener.onShopSelect();
                    instance.dismiss();
                }
            });
            instance.showAtLocation(anchor, Gravity.CENTER,0,0);
        } else {
            instance.dismiss();
        }
    }

}
