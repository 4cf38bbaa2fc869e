/*
 * Asks the Alipay gateway to precreate an order and get back its QR code, and later queries
 * whether that order was paid. A single shared instance caches the app id and gateway URL, which
 * are fetched once from the backend; requestPayQrcode must have fetched them before
 * checkScanCodePay can succeed. Each request signs its alphabetically ordered parameter string
 * with SHA1withRSA. It sends the signature and the common parameters in the URL query and
 * biz_content in the POST body, and reports through listener callbacks.
 */
package com.melvevo.employee.function.pos;

import android.content.Context;
import android.util.Base64;

import com.melvevo.util.FormatUtils;
import com.melvevo.employee.comm.bean.pay.AlipayParam;
import com.melvevo.employee.comm.helper.JsonHelper;
import com.melvevo.employee.comm.helper.SSLHelper;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import java.net.URLEncoder;
import java.security.PrivateKey;
import java.security.Signature;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class AliPayMgr {
	//商户的私钥
	public static final String PRIVATE_KEY ="YOUR_RSA_PRIVATE_KEY";
	
	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";


    
    private static AliPayMgr _inst = new AliPayMgr();
    
    /**
     * Order fields from the latest requestPayQrcode call, read by _procScanCodePay.
     */
    private Map mPayParam = null;
    /**
     * Gateway settings cached after the first successful fetch; null until then, and every later
     * call reuses them.
     */
    private AlipayParam mAliPayParam = null;
    /**
     * Listener of the latest requestPayQrcode call; a newer call replaces it before an earlier
     * reply arrives.
     */
    private PosOnlinePayListener mPayLis = null;
    
    private AliPayMgr() {
     
    }
    
    public static AliPayMgr getInstance() {
    	return _inst;
    }
    
    public String getPayNote() {
    	if(mAliPayParam==null) {
    		return "";
    	}
    	return mAliPayParam.Note;
    }
    
    public void requestPayQrcode(final Context context, final Map payParam, final PosOnlinePayListener payLis) {
    	mPayParam = payParam;
    	mPayLis = payLis;
    	// On the first call the settings are fetched before precreating; if the backend answers
    	// with a null body, neither listener callback fires.
    	if(mAliPayParam==null) {
			DJ_API.instance().post(context, "business/getAliPayParam", "", AlipayParam.class, new VolleyFactory.BaseRequest<AlipayParam>() {
				@Override
				public void requestSucceed(int responseType, AlipayParam result) {
					mAliPayParam = result;
					if (mAliPayParam != null) {
						_procScanCodePay(context);
					}
				}

				@Override
				public void requestFailed(int errCode, String msg) {
					mPayLis.onFail();
				}
			}, true);
    	}else {
    		_procScanCodePay(context);
    	}
    }
    
    private void _procScanCodePay(final Context context) {
		// The map must hold non-null out_trade_no, total_amount, subject and body values, or
		// toString throws here.
		String out_trade_no = mPayParam.get("out_trade_no").toString();
		String total_amount = mPayParam.get("total_amount").toString();
		String subject = mPayParam.get("subject").toString();
		String body = mPayParam.get("body").toString();
		payScanCode(context, out_trade_no, total_amount, subject, body);
    }


	/**
	 * 返回码定义
	 * <p>
	 * 10000 成功
	 * 10003 处理中
	 * 40004 业务处理失败
	 */
	public class AlipayResultCode
	{
		public static final String SUCCESS = "10000";
		public static final String INRROCESS = "10003";
		public static final String FAIL = "40004";
	}
		

    
    /**
     * 向支付宝预下单，成功后通过回调返回二维码链接
     * @param context 上下文
     * @param out_trade_no 订单号
     * @param total_amount 订单价格
     * @param subject 物品名称
     * @param body 物品详情
     */

    public void payScanCode(final Context context,final String out_trade_no,final String total_amount,final String subject,final String body) {
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	String datetime = sdf.format(System.currentTimeMillis()+86400000);
    	
    	// Operator and terminal ids are fixed to 0, and the order expires one day after now,
    	// formatted in the device time zone.
    	AlipayOrderListModel model = new AlipayOrderListModel();
    	StringBuilder sb = new StringBuilder();
    	model.out_trade_no = out_trade_no;
    	model.total_amount = total_amount;
    	model.subject = subject;
    	model.body = body;
    	//商户操作员编号
    	model.operator_id = "0";
    	//商户机具终端编号
    	model.terminal_id = "0";
    	//交易超时时间：当前时间加一天
    	model.time_expire = sdf.format(System.currentTimeMillis()+86400000);
    	String bizContent = JsonHelper.serializeObjToJsonExcludeNull(model);
    	
    	Long preTime = System.currentTimeMillis();
    	DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	// The timestamp is written in GMT+8 whatever the device zone; the same string goes into
    	// both the signed text and the URL.
    	sdf1.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    	String datetimeStr = sdf1.format(new Date(preTime));
    	// Parameters appear in alphabetical key order with raw, unencoded values. This exact text
    	// is what gets signed, so each value here must match what is sent in the URL and body.
    	String valuesStr = "alipay_sdk=alipay-sdk-java-dynamicVersionNo&app_id="+mAliPayParam.app_id+"&biz_content="+bizContent+"&charset=UTF-8&format=json&method=alipay.trade.precreate&sign_type=RSA&timestamp="+(datetimeStr)+"&version=1.0";
    	
    	try {
			String sign = rsaSign(valuesStr, PRIVATE_KEY, "UTF-8");

	    	Map<String,String> postData = new HashMap<String,String>();
	    	
	    	Map<String,String> headerParam = new HashMap<String,String>();
	    	StringBuffer paySB = new StringBuffer(mAliPayParam.alipay_serverUrl);
	    	
	    	if(!mAliPayParam.alipay_serverUrl.endsWith("?")) {
	    		paySB.append("?");
	    	}
	    	// Only sign and timestamp are URL-encoded: the Base64 signature may hold +, / and =,
	    	// and the timestamp holds a space and colons.
	    	paySB.append("sign="+ URLEncoder.encode(sign, "UTF-8"));
	    	paySB.append("&timestamp="+URLEncoder.encode(datetimeStr, "UTF-8"));
	    	paySB.append("&charset="+"UTF-8");
	    	paySB.append("&app_id="+mAliPayParam.app_id);
	    	paySB.append("&method="+"alipay.trade.precreate");
	    	paySB.append("&sign_type="+"RSA");
	    	paySB.append("&version="+"1.0");
	    	paySB.append("&alipay_sdk="+"alipay-sdk-java-dynamicVersionNo");
	    	paySB.append("&format="+"json");
	    	
	    	// biz_content travels in the POST body rather than in the query string.
	    	postData.put("biz_content", bizContent);
	    	
	    	DJ_API.instance().postStrRequest(context, paySB.toString(), DJ_API.instance().getAlipayHeader("UTF-8"), postData, new VolleyFactory.StrRequest(){
				@Override
				public void requestSucceed(String content) {
					AlipayTradePrecreateResponseX result = JsonHelper.fromJson(content, AlipayTradePrecreateResponseX.class);
					if(result!=null) {
						AlipayTradePrecreateResponse payParam = result.alipay_trade_precreate_response;
						if(payParam!=null) {
							// Only code 10000 reaches onSucc with the QR link; any other code, or
							// an unparsed reply, triggers no callback.
							if(payParam.code.equals(AlipayResultCode.SUCCESS)) {
								mPayLis.onSucc(payParam.qr_code);
							}
						}
					}
				}

				@Override
				public void requestFailed() {
					mPayLis.onFail();
				}
	    	}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public void checkScanCodePay(final Context context,final String outTradeNo,final PosOnlinePayCheckListener checkLis) {
    	// The order number is spliced into the JSON text as is, without escaping.
    	String bizContent = "{"+
    			"\"out_trade_no\":"+"\""+outTradeNo+"\""+
    			"}";
    	

    	// Without settings cached by an earlier requestPayQrcode, the query fails at once.
    	if(mAliPayParam==null) {
    		checkLis.onFail();
    		return;
    	}
    	_AlipayTradeQueryRequest queryReq = new _AlipayTradeQueryRequest();
    	queryReq.bizContent = bizContent;
    	
    	Long preTime = System.currentTimeMillis();
    	DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	sdf1.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    	String datetimeStr = sdf1.format(new Date(preTime));
    	String valuesStr = "alipay_sdk=alipay-sdk-java-dynamicVersionNo&app_id="+mAliPayParam.app_id+"&biz_content="+bizContent+"&charset=UTF-8&format=json&method="+queryReq.getApiMethodName()+"&sign_type=RSA&timestamp="+(datetimeStr)+"&version=1.0";
    	
    	try {
			String sign = rsaSign(valuesStr, PRIVATE_KEY, "UTF-8");

	    	Map<String,String> postData = new HashMap<String,String>();
	    	
	    	StringBuffer paySB = new StringBuffer(mAliPayParam.alipay_serverUrl);
	    	
	    	if(!mAliPayParam.alipay_serverUrl.endsWith("?")) {
	    		paySB.append("?");
	    	}
	    	paySB.append("sign="+ URLEncoder.encode(sign, "UTF-8"));
	    	paySB.append("&timestamp="+URLEncoder.encode(datetimeStr, "UTF-8"));
	    	paySB.append("&charset="+"UTF-8");
	    	paySB.append("&app_id="+mAliPayParam.app_id);
	    	paySB.append("&method="+queryReq.getApiMethodName());
	    	paySB.append("&sign_type="+"RSA");
	    	paySB.append("&version="+"1.0");
	    	paySB.append("&alipay_sdk="+"alipay-sdk-java-dynamicVersionNo");
	    	paySB.append("&format="+"json");
	    	
	    	postData.put("biz_content", bizContent);
	    	
	    	DJ_API.instance().postStrRequest(context, paySB.toString(), DJ_API.instance().getAlipayHeader("UTF-8"), postData, new VolleyFactory.StrRequest(){
				@Override
				public void requestSucceed(String content) {
					try {
						_AlipayTradeQueryResponseX result = JsonHelper.fromJson(content, _AlipayTradeQueryResponseX.class);
						if(result!=null) {
							_AlipayTradeQueryResponse resp = result.alipay_trade_query_response;
							// Paid means code 10000 with trade status TRADE_SUCCESS or
							// TRADE_FINISHED, and onSucc then gets the order number and the whole
							// raw reply. Any other parsed outcome, including a missing status,
							// calls onFail.
							if(resp!=null && resp.code.equals(AlipayResultCode.SUCCESS) && (resp.trade_status.equals("TRADE_SUCCESS")||resp.trade_status.equals("TRADE_FINISHED"))) {
								checkLis.onSucc(resp.out_trade_no,content);
							} else {
								checkLis.onFail();
							}
						}
					}catch(Exception e) {
						checkLis.onFail();
					}
				}

				@Override
				public void requestFailed() {
					checkLis.onFail();
				}
	    	}, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

 
    private static String rsaSign(String content, String privateKey, String charset) throws Exception {  
		try  
        {  
        	PrivateKey priKey=SSLHelper.getPrivateKey(privateKey);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(priKey);
            
            // With an empty charset the content is encoded with the platform default charset.
            if (FormatUtils.isEmpty(charset)) {
                signature.update(content.getBytes());
            } else {
                signature.update(content.getBytes(charset));
            }

            byte[] signed = signature.sign();
            
            // Base64.DEFAULT wraps the output with line breaks, so the signature string carries
            // newlines until it is URL-encoded.
            return new String(Base64.encode(signed, Base64.DEFAULT));
        }  
        catch (Exception e)  
        {  
            // Any failure is rethrown as a plain Exception whose message holds the signed text and
            // the charset.
            throw new Exception("RSAcontent = " + content + "; charset = " + charset);  
        } 

    }
    
    /**
     * 支付宝支付回调
     */
    public interface PosOnlinePayListener {
        /**
         * Receives the qr_code link from a successful precreate.
         */
        void onSucc(String qrcode);
        void onFail();
    }
    
    public interface PosOnlinePayCheckListener {
        /**
         * Receives the queried order number and the raw JSON reply.
         */
        void onSucc(String outtradeNo,String bizResult);
        void onFail();
    }

}
