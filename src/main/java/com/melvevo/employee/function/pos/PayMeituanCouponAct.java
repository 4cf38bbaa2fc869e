/*
 * Shows a coupon-check page for one order inside a WebView. initView configures the view so every
 * link opens inside it, and initData then loads a page built from a bundled HTML template, with a
 * check URL put in that carries the current user's sign key and the order id from the "OrderId"
 * intent extra. initData uses wv_coupon, so it must run after initView has assigned it. Key
 * presses go to ExitConfirm, which decides whether the screen may close.
 */
package com.melvevo.employee.function.pos;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvevo.util.AppInfo;
import com.melvevo.util.AssetUtils;
import com.melvevo.util.AppLog;
import com.melvevo.util.ExitConfirm;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;

public class PayMeituanCouponAct extends BaseFrgAct {

    /**
     * Set in initData from the intent; it stays empty until then.
     */
    private String order_id = "";

    private WebView wv_coupon;



    @Override
    protected void initView() {
        initTitle(true,"美团验券","完成验券");
        wv_coupon = (WebView) findViewById(R.id.wv_coupon);

        AppInfo.setupWebView(this,wv_coupon);
        WebSettings webSettings = wv_coupon.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        // Loading the URL in the same view and returning true keeps page links inside this screen
        // rather than handing them to another app.
        wv_coupon.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected int initViewId() {
        return R.layout.act_pay_meituan_coupon;
    }


    @Override
    protected void initData() {
        // Clears whatever the view last showed before the new page is built and loaded.
        wv_coupon.loadUrl("about:blank");
        // getStringExtra returns null when the extra is absent, and string concatenation then puts
        // the text "null" into eOrderId.
        order_id = this.getIntent().getStringExtra("OrderId");
        // page template from assets; the placeholder is replaced with the coupon check URL
        String html = AssetUtils.readAsset(this,"MeituanCoupon.html");
        String url = "https://open-erp.meituan.com/checkcoupon?signKey="+MyApp.getCurrentUser().MeituanSignKey+"&appAuthToken=YOUR_MEITUAN_APP_AUTH_TOKEN&eOrderId="+order_id;
        // replace swaps every copy of the marker; a template without the marker loads as-is, with
        // no check URL in it.
        html = html.replace("##MEITUAN_URL##",url);
        // The charset travels in the MIME type string, so the Chinese text in the template shows
        // correctly.
        wv_coupon.loadData(html, "text/html; charset=UTF-8",null);
        AppLog.debug("checkcoupon eOrderId="+order_id);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
    /**
     * Returns the lowercase hex SHA-1 of the user's sign key, then the literal text "data", then
     * the argument, joined in that order.
     */
    public String Sign(String data){
        return org.apache.commons.codec.digest.DigestUtils.sha1Hex(MyApp.getCurrentUser().MeituanSignKey+"data"+data).toLowerCase();

    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Every key event goes through ExitConfirm.handleBackKey, and its boolean result decides
     * whether the event counts as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return ExitConfirm.handleBackKey(this,keyCode,event);

    }
}
