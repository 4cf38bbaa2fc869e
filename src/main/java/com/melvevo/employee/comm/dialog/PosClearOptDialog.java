/*
 * Offers two clearing choices, the cart or the member, and tells the listener which one was tapped
 * by passing that button's view id; the dialog then closes. initView binds the buttons from the
 * dialog_pos_clear_menu layout, and initData attaches their click handlers.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melvevo.employee.R;
import com.melvevo.ui.BaseFragmentDialog;

public class PosClearOptDialog extends BaseFragmentDialog {

    private LinearLayout ll_title_layout;

    private Button btn_clear_cart;

    private Button btn_clear_vip;

    private String okStr;

    private String cancelStr;
    private String message;

    private String title;
    private OnOptListener mOptLis = null;

    /**
     * Both click handlers call this listener without a null check, so a non-null listener is
     * required.
     */
    public PosClearOptDialog(Context context, OnOptListener listener) {
        super(context);
        mOptLis = listener;
    }

    @Override
    protected void initData() {
        btn_clear_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option is identified by the resource id R.id.btn_clear_cart, so callers
                // match optType against the same button ids.
                mOptLis.onClick(R.id.btn_clear_cart);
                dismiss();
            }
        });
        btn_clear_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOptLis.onClick(R.id.btn_clear_vip);
                dismiss();
            }
        });
    }

    @Override
    protected void initView(View contentView) {
        ll_title_layout = (LinearLayout) contentView.findViewById(R.id.ll_title_layout);
        btn_clear_cart = (Button) contentView.findViewById(R.id.btn_clear_cart);
        btn_clear_vip = (Button) contentView.findViewById(R.id.btn_clear_vip);
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_pos_clear_menu;
    }

    public interface OnOptListener {

        public void onClick(int optType);
    }
}
