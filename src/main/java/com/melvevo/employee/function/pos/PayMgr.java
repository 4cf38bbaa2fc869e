/*
 * Runs online payments through one shared instance. requestPayQrcode first fetches the account
 * parameters and caches them after the first success. It then submits either a scan-code order
 * (payStyle 0) or a customer pay-code order (payStyle 1). checkScanCodePay asks the server for the
 * status of the order the last submit returned, so it belongs after a successful submit. Results
 * reach callers through the two listener interfaces, and mPayParam, mPayOrder and RspXml are
 * shared by every caller.
 */
package com.melvevo.employee.function.pos;

import android.content.Context;

import com.melvevo.employee.MyApp;
import com.melvevo.employee.comm.bean.pay.NObj_OnlinePayOrder;
import com.melvevo.employee.comm.bean.pay.NObj_OnlinePayParam;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.BaseUrl;
import com.melvevo.employee.net.volleyHelp.VolleyFactory.BaseRequest;

public class PayMgr {
	/**
	 * Created eagerly, so all screens share the cached parameters and the last order.
	 */
	private static PayMgr _inst = new PayMgr();
	
	/**
	 * Stays null until the account query succeeds. Nothing shown resets it, so every later call
	 * skips the query.
	 */
	private NObj_OnlinePayParam mPayParam = null;
	/**
	 * Holds the latest order response and is sent as the body of the status query.
	 */
	private NObj_OnlinePayOrder mPayOrder = null;
	public String RspXml = "";
	
	private PayMgr(){
	}
	
	public static PayMgr instance(){
		return _inst;
	}
	
	public void requestPayQrcode(Context ctx, int payType, String amount, String srl, 
			PosOnlinePayListener payLis, int orderType){
		// Defaults to payStyle 0 with an empty barcode and remark, so this overload always takes
		// the scan-code path.
		requestPayQrcode(ctx,payType,amount,srl,"",payLis,orderType,0,"");
	}
	
	/**
	 * 请求支付生成条码
	 */
	public void requestPayQrcode(final Context ctx, final int payType, 
			final String amount, final String srl, final String barCode,
			final PosOnlinePayListener payLis,
			final int orderType, 
			final int payStyle, final String remark){
        // The query runs only while no parameters are cached. A null response calls neither submit
        // method nor the listener.
        if(mPayParam == null){
    		NObj_OnlinePayParam param = new NObj_OnlinePayParam();
    		param.uid = MyApp.getCurrentUser().uid;
    		DJ_API.instance().post(ctx, BaseUrl.host_pay, "pay/2/QueryUserAcctInfo", param, NObj_OnlinePayParam.class, new BaseRequest<NObj_OnlinePayParam>() {
            	
                @Override
                public void requestSucceed(int what, NObj_OnlinePayParam response) {
                	mPayParam = response;
                	if(mPayParam != null){
                		// A payStyle other than 0 or 1 submits nothing.
                		if( payStyle == 0 )
                			SubmitOrder(ctx,payType,amount,srl,payLis,orderType);
                		else
                		if( payStyle == 1 )
                			SubmitOrderForUserPayCode(ctx,payType,amount,srl, barCode, payLis,orderType,remark);
                	}
                }
                
                @Override
                public void requestFailed(int what, String error) {
                	payLis.onFail();
                }
    		},true);//end request
        }else{
    		if( payStyle == 0 )
    			SubmitOrder(ctx,payType,amount,srl,payLis,orderType);
    		else
    		if( payStyle == 1 )
    			SubmitOrderForUserPayCode(ctx,payType,amount,srl, barCode, payLis,orderType,remark);
        }
	}
	
	private void SubmitOrder(final Context ctx, final int payType, 
			String amount, String srl, final PosOnlinePayListener payLis,
			final int orderType){
		NObj_OnlinePayOrder order = new NObj_OnlinePayOrder();
		order.id = 0;
		order.uid = MyApp.getCurrentUser().uid;
		order.amount = amount;
		order.barcode = "";
		order.trade_no = "";
		order.out_trade_no = "";
		order.pay_status = 0;
		order.srl = srl;
		order.type = orderType;
		// pay_type defaults to 1 here, and only payType 2 changes it. For example, payType 21
		// still sends 1.
		order.pay_type = 1;
		order.machine_code = MyApp.getInstance().getDeviceId2();
		order.eid = MyApp.getCurrentUser().id;
		order.sid = MyApp.getCurrentUser().sid;
		
		if( payType == 2 )
			order.pay_type = 2;
		
        DJ_API.instance().post(ctx, BaseUrl.host_pay, "pay/2/ScanCodePay", order, NObj_OnlinePayOrder.class, new BaseRequest<NObj_OnlinePayOrder>() {
        	
            @Override
            public void requestSucceed(int what, NObj_OnlinePayOrder response) {
            	mPayOrder = response;
            	if(mPayOrder != null){
            		// Only pay_status 1 counts as success. Any other status, or a null body,
            		// reports failure.
            		if( mPayOrder.pay_status == 1 ){//一次交易
            			mPayOrder = response;
            			payLis.onSucc(mPayOrder);
            			return;
            		}
            	}
            	payLis.onFail();
            }
            
            @Override
            public void requestFailed(int what, String error) {
            	payLis.onFail();
            }
		},true);//end request
	}
	
	private void SubmitOrderForUserPayCode(final Context ctx, final int payType, 
			String amount, String srl,String barCode, final PosOnlinePayListener payLis,
			final int orderType, String remark ){
		NObj_OnlinePayOrder order = new NObj_OnlinePayOrder();
		order.id = 0;
		order.uid = MyApp.getCurrentUser().uid;
		order.amount = amount;
		order.barcode = barCode;
		order.trade_no = "";
		order.out_trade_no = "";
		order.pay_status = 0;
		order.srl = srl;
		order.type = orderType;
		
		// A payType other than 1 or 2 leaves pay_type as the new object set it.
		if( payType == 1 )
			order.pay_type = 1;
		else
		if( payType == 2 )
			order.pay_type = 2;
		
		order.machine_code = MyApp.getInstance().getDeviceId2();
		order.eid = MyApp.getCurrentUser().id;
		order.sid = MyApp.getCurrentUser().sid;
		order.remark = remark;
		
        DJ_API.instance().post(ctx, BaseUrl.host_pay, "pay/2/AuthCodePay", order, NObj_OnlinePayOrder.class, new BaseRequest<NObj_OnlinePayOrder>() {
        	
            @Override
            public void requestSucceed(int what, NObj_OnlinePayOrder response) {
            	mPayOrder = response;
            	// Any non-null response counts as success, without the pay_status test the scan
            	// path applies.
            	if(mPayOrder != null){
            		mPayOrder = response;
        			payLis.onSucc(mPayOrder);
        			return;
            	}
            	payLis.onFail();
            }
            
            @Override
            public void requestFailed(int what, String error) {
            	payLis.onFail();
            }
		},false);//end request
	}
	
	//检查二维码支付状态
	public void checkScanCodePay(Context ctx, final PosOnlinePayCheckListener payLis ){
		checkScanCodePay(ctx,payLis,false);
	}
	
	public void checkScanCodePay(final Context ctx, final PosOnlinePayCheckListener payLis, boolean showProgress ){
		// Cleared first so a failed check leaves no detail from an earlier order.
		RspXml = "";
        // Posts the stored order. This is null if no submit has returned a response yet.
        DJ_API.instance().post(ctx, BaseUrl.host_pay, "pay/2/QueryOnlinePayOrder", mPayOrder, NObj_OnlinePayOrder.class, new BaseRequest<NObj_OnlinePayOrder>() {
        	
            @Override
            public void requestSucceed(int what, NObj_OnlinePayOrder response) {
            	// Paid means pay_status 2 here, while the scan submit treated 1 as success.
            	if(response != null && response.pay_status == 2 ){
        			mPayOrder = response;
        			RspXml = mPayOrder.detail;
        			payLis.onSucc(mPayOrder.out_trade_no,mPayOrder.detail);
            	}else{
                	payLis.onFail();
            	}
            }
            
            @Override
            public void requestFailed(int what, String error) {
            	payLis.onFail();
            }
		},showProgress);//end request
	}
	
	public interface PosOnlinePayListener{
		public void onSucc(NObj_OnlinePayOrder order);
		public void onFail();
	}
	
	public interface PosOnlinePayCheckListener{
		public void onSucc(String out_trade_no,String outTradeXml);
		public void onFail();
	}
}
