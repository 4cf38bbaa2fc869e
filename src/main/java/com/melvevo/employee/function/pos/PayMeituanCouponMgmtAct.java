/*
 * Opens the coupon management page in a WebView. initView sets up the view so links stay inside
 * it, and initData loads a fixed URL that carries the current user's sign key. Unlike the check
 * screen, it uses no order id and no HTML template.
 */
package com.melvevo.employee.function.pos;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;

public class PayMeituanCouponMgmtAct extends BaseFrgAct {

    private String order_id = "";

    private WebView wv_meituan;



    @Override
    protected void initView() {
        initTitle(true,"美团");

        wv_meituan = (WebView) findViewById(R.id.wv_meituan);

        WebSettings webSettings = wv_meituan.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        // Returning true after loading in the same view keeps navigation on this screen.
        wv_meituan.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected int initViewId() {
        return R.layout.act_pay_meituan_coupon_mgmt;
    }


    @Override
    protected void initData() {
        // The key is read from the current user each time initData runs, so the page reflects
        // whoever is logged in at that moment.
        String url = "https://open-erp.meituan.com/coupon?signKey="+MyApp.getCurrentUser().MeituanSignKey+"&appAuthToken=YOUR_MEITUAN_APP_AUTH_TOKEN";
        wv_meituan.loadUrl(url);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
    /**
     * Same digest as the check screen: SHA-1 hex of the sign key, the literal "data", then the
     * argument.
     */
    public String Sign(String data){
        return org.apache.commons.codec.digest.DigestUtils.sha1Hex(MyApp.getCurrentUser().MeituanSignKey+"data"+data).toLowerCase();

    }


    @Override
    protected void onResume() {
        super.onResume();

    }
}
