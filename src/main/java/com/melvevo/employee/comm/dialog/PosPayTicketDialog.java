/*
 * Looks up and applies a discount ticket code during payment, using two server calls. The query
 * button asks "business/getTicketManage" about the code and shows the returned description. The OK
 * button sends the same request fields to "business/checkTicketIsAvailable" and, on success,
 * passes the server's ticket object to the listener and closes. Both requests carry the member id
 * and payable amount given to the constructor. An error from either call is written into the
 * description text, and the dialog stays open.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_MarketTicket;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;

import java.math.BigDecimal;

public class PosPayTicketDialog extends BaseFragmentDialog {

    private EditText et_ticket_code;
    private Button btn_ok, btn_cancel, btn_query;
    private OnTicketCheckListener mListener;
    private TextView tv_ticket_desc;

    /**
     * Member id, sent as Vid in each request.
     */
    int vid = 0;
    /**
     * Payable amount, sent as a double in Amount; the constructor replaces this zero default.
     */
    BigDecimal totalPayed = new BigDecimal(0);

    public PosPayTicketDialog(Context context, int vid, BigDecimal payed, OnTicketCheckListener listener) {
        super(context);

        this.mListener = listener;
        this.vid = vid;
        this.totalPayed = payed;

    }


    @Override
    protected void initView(View rootView) {
        tv_ticket_desc = (TextView) rootView.findViewById(R.id.tv_ticket_desc);
        et_ticket_code = (EditText) rootView.findViewById(R.id.et_ticket_code);
        btn_query = (Button) rootView.findViewById(R.id.btn_query);
        // Only the query button goes through this class's onClick; OK and cancel get their own
        // listeners below.
        btn_query.setOnClickListener(this);

        btn_ok = (Button) rootView.findViewById(R.id.btn_ok);
        btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed, and an empty code stops with a message before any request
                // is sent.
                String ticketCode = et_ticket_code.getText().toString().trim();
                if (FormatUtils.isEmpty(ticketCode)) {
                    Toaster.showMessage(mContext, "请输入优惠码！");
                    return;
                }
                // A prior query is not required; OK validates and applies the code on its own.
                useTicket(ticketCode);
            }


        });


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_query:
                String ticketCode = et_ticket_code.getText().toString().trim();
                if (FormatUtils.isEmpty(ticketCode)) {
                    Toaster.showMessage(mContext, "请输入优惠码！");
                    return;
                }
                checkTicket(ticketCode);
                break;
        }

    }

    /**
     * Builds the request with id fixed at 0. The result only updates the description text: the
     * listener is not called and the dialog stays open.
     */
    private void checkTicket(String ticketCode) {
        final NObj_MarketTicket obj = new NObj_MarketTicket();
        obj.id = 0;
        obj.Vid = vid;
        obj.TicketCode = ticketCode;
        obj.Amount = totalPayed.doubleValue();

        DJ_API.instance().post(mContext, "business/getTicketManage", obj, NObj_MarketTicket.class,
                new VolleyFactory.BaseRequest<NObj_MarketTicket>() {
                    @Override
                    public void requestSucceed(int requestCode, NObj_MarketTicket entity) {
                        tv_ticket_desc.setText(entity.TicketDesc);
                    }

                    @Override
                    public void requestFailed(int requestCode, String message) {
                        tv_ticket_desc.setText("错误：" + message);
                    }
                }, true);
    }

    /**
     * Unlike checkTicket, success here hands the listener the entity returned by the server, not
     * the locally built request, and then dismisses.
     */
    private void useTicket(String ticketCode) {
        final NObj_MarketTicket obj = new NObj_MarketTicket();
        obj.id = 0;
        obj.Vid = vid;
        obj.TicketCode = ticketCode;
        obj.Amount = totalPayed.doubleValue();

        DJ_API.instance().post(mContext, "business/checkTicketIsAvailable", obj, NObj_MarketTicket.class,
                new VolleyFactory.BaseRequest<NObj_MarketTicket>() {
                    @Override
                    public void requestSucceed(int requestCode, NObj_MarketTicket entity) {
                        mListener.onOk(entity);
                        dismiss();
                    }

                    @Override
                    public void requestFailed(int requestCode, String message) {
                        // The dialog stays open on failure, so the code can be corrected and sent
                        // again.
                        tv_ticket_desc.setText("错误：" + message);
                    }
                }, true);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_pos_pay_ticket;
    }

    /**
     * Notified with the server-confirmed ticket when the OK request succeeds.
     */
    public interface OnTicketCheckListener {
        void onOk(NObj_MarketTicket ticket);

        void onFailed();
    }
}
