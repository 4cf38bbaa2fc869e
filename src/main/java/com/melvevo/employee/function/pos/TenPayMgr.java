/*
 * Gets a QR-code payment link for a POS order and later checks whether that order was paid, using
 * signed XML over HTTP. The single shared instance fetches the merchant parameters (merchant
 * number, notify URL, signing key and note) from the business server on the first QR request. It
 * keeps them in mYeePayParam for all later calls, so the order query only works after a QR request
 * has loaded them. Each outgoing request is signed with sign, and each reply must pass checkSign
 * before its fields are read. Results reach callers only through the listener callbacks.
 */
package com.melvevo.employee.function.pos;

import android.content.Context;

import com.melvevo.util.FormatUtils;
import com.melvevo.employee.comm.bean.pay.YeePayParam;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import java.io.StringReader;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.jdom.input.SAXBuilder;
import org.jdom.Element;
import org.xml.sax.InputSource;

//微信支付
public class TenPayMgr {
    /**
     * Created eagerly; the private constructor makes this the only instance, so mYeePayParam and
     * its signing key are shared by every caller.
     */
    private static TenPayMgr _inst = new TenPayMgr();

    /**
     * checkScanCodePay compares the reply's retCode, resultCode and status fields with RetCodeOK,
     * ResultCodeSuccess and PayStatusSuccess, and the QR path compares resultCode with
     * ResultCodeSuccess.
     */
    public final String RetCodeOK = "000";                                    //返回码
    public final String ResultCodeSuccess = "SUCCESS";
    public final String ResultCodeOrderSuccess = "ORDER_SUCCESS";
    public final String PayStatusSuccess = "SUCCESS";
    public final String PayStatusFail = "FAIL";
    public final String PayStatusPaying= "PAYING";
    public final String ResultCodeAUTHCODE_EXPIRE= "AUTHCODE_EXPIRE";

    private TenPayMgr(){
    }

    public static TenPayMgr getInstance(){
        return _inst;
    }

    /**
     * Stays null until requestPayQrcode stores a fetched value, and nothing here clears it, so
     * later QR requests skip the fetch; sign and checkSign read its Key.
     */
    public YeePayParam mYeePayParam = null;                                 //微信参数

    /**
     * Returns an empty string rather than null while the parameters are not loaded yet.
     */
    public String getPayNote() {
        if(mYeePayParam==null)
            return "";

        return mYeePayParam.Note;
    }

    //请求二维码
    public void requestPayQrcode(final Context context ,final Map para, final PosOnlinePayListener listener) {
        // The QR request is built only after the parameters are stored; if the fetch fails the
        // listener gets onFail.
        if(mYeePayParam==null) {
            DJ_API.instance().post(context, "business/wechatCallBackUrl", "", YeePayParam.class, new VolleyFactory.BaseRequest<YeePayParam>() {

                @Override
                public void requestSucceed(int what, YeePayParam obj) {
                    mYeePayParam = obj;
                    if(mYeePayParam!=null)
                        _procScanCodePay(context, para, listener);
                }

                @Override
                public void requestFailed(int what, String message) {
                    listener.onFail();
                }
            }, true);
        }
        else{
            _procScanCodePay(context, para, listener);
        }
    }

    /**
     * Needs mYeePayParam loaded and map entries "amout", "desc" and "outTradeNo"; a missing entry
     * throws on toString here, outside the try, before any request is sent.
     */
    public void _procScanCodePay(Context context ,Map map,PosOnlinePayListener listener){

            // 订单支付时间
        SimpleDateFormat formatter_yyyyMMddHHmmss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Fixing the zone at GMT+8 makes tradeDate independent of the device's time zone setting.
        formatter_yyyyMMddHHmmss.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Long nowtime = System.currentTimeMillis();//获取系统时间

        String DateTime_yyyyMMddHHmmss =  formatter_yyyyMMddHHmmss.format(new Date(nowtime));
        String OrderAmount = map.get("amout").toString();
        String Subject = map.get("desc").toString();
        String OrderNo = map.get("outTradeNo").toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("customerNo", mYeePayParam.CustomerNo);                     //该平台颁给商户的商户号，示例值：10012345678
        params.put("outTradeNo", OrderNo);                                //每一个商户订单号拥有唯一交易流水号，示例值：1390458520
        params.put("amount", OrderAmount);                                   //交易金额，单位：元，示例值：0.01
        params.put("tradeDate", DateTime_yyyyMMddHHmmss);               //该笔订单的时间，必须关注订单的合法性，示例值20150619131315
        params.put("notifyUrl", mYeePayParam.NotifyUrl);                         //受理模式下给商户自主指定的支付通知接口
        params.put("expireTime", "2");                                       //失效时间，为空时默认10分钟，单位：分钟，示例值：10
        params.put("description", Subject);                                   //支付描述，示例值：1级手机
        params.put("retType", "URL");                                        //返回图片类型（QR-二维码流,URL-二维码链接），默认：二维码流，示例值：URL
        params.put("source", "POS");                 //source(来源),用来区分调用这个接口的归属系统,示例值：POS,WEB,MPS,注：为了账务记录方便请输入POS或WEB等值，否则易出现账务错误

        // The signature covers the raw description while the XML carries it through escapeXml;
        // every other XML value, including the literals expireTime 2, retType URL and source POS,
        // is written exactly as it was signed.
        String sign = sign(params);                                     // 生成签名

            String paramXml ="<xml>\n" +
                    "<customerNo>"+mYeePayParam.CustomerNo+"</customerNo>\n" +
                    "<outTradeNo>"+OrderNo+"</outTradeNo>\n" +
                    "<amount>"+OrderAmount+"</amount>\n" +
                    "<tradeDate>"+DateTime_yyyyMMddHHmmss+"</tradeDate>\n" +
                    "<notifyUrl>"+mYeePayParam.NotifyUrl+"</notifyUrl>\n" +
                    "<expireTime>2</expireTime>\n" +
                    "<description>"+escapeXml(Subject)+"</description>\n" +
                    "<retType>URL</retType>\n" +
                    "<source>POS</source>\n" +
                    "<sign>"+sign+"</sign>\n" +
                    "</xml>";;

            try {
                final String kPrepayIdUrl = "http://pos.yeepay.com/mpay-web/app/activeScanCodePay";

                Map<String, String> para = new HashMap<>();
                para.put("xml", paramXml);

                DJ_API.instance().postStrRequest(context, kPrepayIdUrl, DJ_API.instance().getTenpayHeader("UTF-8"),para,new VolleyFactory.StrRequest(){
                    @Override
                    public void requestSucceed(String response) {
                        //验证签名
                        boolean checkSignResult = checkSign(response);
                        // A reply whose signature does not match is not parsed and falls through
                        // to onFail.
                        if(checkSignResult == true){
                            try{

                                NObj_ActiveScanCodePay paramOBJ = new NObj_ActiveScanCodePay();
                                SAXBuilder builder = new SAXBuilder();
                                // 外部实体一律读作空文本，不访问文件或网络
                                builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                                Element rootElement = builder.build(new StringReader(response)).getRootElement();
                                String resultCodeElement = rootElement.getChildText("resultCode");
                                paramOBJ.resultCode = resultCodeElement;    //响应码
                                paramOBJ.imgUrl = rootElement.getChildText("imgUrl");    //二维码图片地址
                                // Success needs resultCode SUCCESS and a non-empty imgUrl; a
                                // missing resultCode makes equals throw, and the empty catch then
                                // leads to onFail below.
                                if (paramOBJ.resultCode.equals(ResultCodeSuccess) && !FormatUtils.isEmpty(paramOBJ.imgUrl)) {
                                    listener.onSucc(paramOBJ.imgUrl);
                                    return;
                                }

                            }catch(Exception e){
                            }
                        }
                        listener.onFail();
                    }

                    @Override
                    public void requestFailed() {
                        listener.onFail();
                    }
                },true);
            } catch (Exception e) {
            }
    }

    public interface PosOnlinePayListener{
        void onSucc(String imgUrl);
        void onFail();
    }


    public void checkScanCodePay(final Context context ,final String OrderNo,PosOnlinePayCheckListener listener){
        // Parameters are loaded only by requestPayQrcode, so a query made before any QR request
        // fails at once.
        if(mYeePayParam==null) {
            listener.onFail();
            return;
        }

            // 订单支付时间
        SimpleDateFormat formatter_yyyyMMddHHmmss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter_yyyyMMddHHmmss.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Long nowtime = System.currentTimeMillis();//获取系统时间
        String DateTime_yyyyMMddHHmmss =  formatter_yyyyMMddHHmmss.format(new Date(nowtime));

        Map<String, String> params = new HashMap<String, String>();
        params.put("customerNo", mYeePayParam.CustomerNo);                     //该平台颁给商户的商户号，示例值：10012345678
        params.put("outTradeNo", OrderNo);                                    //交易流水号，如果传流水号查询，此值必传，示例值：1390458520
        String sign = sign(params);                                     // 生成签名

        // The XML carries the same two signed values, customerNo and outTradeNo, plus their sign.
        String paramXml =     "<xml>\n" +
                "<customerNo>"+mYeePayParam.CustomerNo+"</customerNo>\n" +
                "<outTradeNo>"+OrderNo+"</outTradeNo>\n" +
                "<sign>"+sign+"</sign>\n" +
                "</xml>";

            try {
                final String kPrepayIdUrl = "http://pos.yeepay.com/mpay-web/app/queryOrder";

                Map<String, String> para = new HashMap<>();
                para.put("xml", paramXml);

                DJ_API.instance().postStrRequest(context, kPrepayIdUrl, DJ_API.instance().getTenpayHeader("UTF-8"),para,new VolleyFactory.StrRequest(){
                    @Override
                    public void requestSucceed(String response) {
                        try {
                            if (checkSign(response) == true) {
                                NObj_YeePayStatus paramOBJ = new NObj_YeePayStatus();
                                SAXBuilder builder = new SAXBuilder();
                                // 外部实体一律读作空文本，不访问文件或网络
                                builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                                Element rootElement = builder.build(new StringReader(response)).getRootElement();

                                paramOBJ.retCode = rootElement.getChildText("retCode");  // 返回码
                                paramOBJ.resultCode = rootElement.getChildText("resultCode");              // 业务结果
                                paramOBJ.payStatus = rootElement.getChildText("payStatus");                    // 交易状态
                                paramOBJ.orderStatus = rootElement.getChildText("orderStatus");                // 订单状态
                                paramOBJ.orderNo = rootElement.getChildText("orderNo");                     // 凭证号

                                // Paid means retCode 000 and resultCode SUCCESS, plus payStatus or
                                // orderStatus SUCCESS; for example, payStatus PAYING with
                                // orderStatus SUCCESS still counts as paid. A missing field among
                                // those compared throws and ends in onFail.
                                if (paramOBJ.retCode.equals(RetCodeOK) && paramOBJ.resultCode.equals(ResultCodeSuccess) &&
                                        (paramOBJ.payStatus.equals(PayStatusSuccess)|| paramOBJ.orderStatus.equals(PayStatusSuccess))){
                                    // Hands over the voucher number and the whole raw reply text.
                                    listener.onSucc(paramOBJ.orderNo,response);
                                    return;
                                }
                            }
                        }catch(Exception e){
                        }

                        listener.onFail();
                    }

                    @Override
                    public void requestFailed() {
                        listener.onFail();
                    }
                },false);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public interface PosOnlinePayCheckListener{
        void onSucc(String orderNo,String responseMsg);
        void onFail();
    }

    //生成32位的签名
    private String sign(Map<String, String> params){
        // Joins name=value& for each non-null entry in sorted key order, appends key=<merchant
        // key>, then returns the uppercase MD5 hex. For example, {outTradeNo=O1, customerNo=C1}
        // hashes the string customerNo=C1&outTradeNo=O1&key=K.
        String postData = "";
        List<String> names = new ArrayList<String>(params.keySet());
        // Keys sort in String natural order, so customerNo comes before outTradeNo no matter how
        // the HashMap iterates.
        Collections.sort(names);

        for (String name : names) {
            String value = params.get(name);

            // Empty strings are still signed here; only null values are left out.
            if (value != null) {
                postData += name + "=" + value + "&";
            }
        }

        postData += "key=" + mYeePayParam.Key;

        String encryptedvalue = "";
        try {
            encryptedvalue = md5(postData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If hashing throws, encryptedvalue stays empty and the request goes out with an empty
        // sign.
        return encryptedvalue.toUpperCase();
    }

    private static String md5(String value) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(value.getBytes("UTF-8"));
        StringBuffer hex = new StringBuffer();
        byte[] digest = md5.digest();
        for (int i = 0; i < digest.length; i++) {
            // OR-ing with 0x100 forces three hex digits, so substring(1,3) keeps a leading zero;
            // byte 0x0A gives "10a", then "0a", and the 16 digest bytes always give 32 characters.
            hex.append(Integer.toHexString((0x000000FF & digest[i]) | 0x100).substring(1, 3));
        }

        return hex.toString();
    }

    // 转义XML文本中的特殊字符
    private static String escapeXml(String value) {
        // Only &, < and > are replaced, and a null value passes through unchanged.
        if (value == null) {
            return null;
        }
        // & is replaced first so the ampersands added by the later replacements are not escaped
        // again.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Recomputes the signature from every child of the reply except sign and compares it with the
     * sign element's text. Unlike sign(), empty values are skipped as well as null ones. A parse
     * error, or parameters that are not loaded yet, ends in false.
     */
    private boolean checkSign(String xmlData) {
        try {
            List<String> names = new ArrayList<String>();
            SAXBuilder builder = new SAXBuilder();
            // 外部实体一律读作空文本，不访问文件或网络
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            Element rootElement = builder.build(new StringReader(xmlData)).getRootElement();

            String sign = "";
            List<Element> childs = (List<Element>) rootElement.getChildren();
            for (Element child : childs) {
                String childName = child.getName();
                if ("sign".equals(childName)) {
                    sign = child.getText();
                } else {
                    names.add(childName);
                }
            }

            Collections.sort(names);

            String postData = "";
            for (String name : names) {
                // getChild returns the first element with that name, so a repeated element name
                // reads the first occurrence's text each time it appears in names.
                String value = rootElement.getChild(name).getText();
                if (value != null && !"".equals(value)) {
                    postData += name + "=" + value + "&";
                }
            }

            postData += "key=" + mYeePayParam.Key;
            String encryptedvalue = md5(postData).toUpperCase();
            // The comparison is case-sensitive against the uppercased digest, so a lowercase sign
            // in the reply does not match.
            return sign.equals(encryptedvalue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
