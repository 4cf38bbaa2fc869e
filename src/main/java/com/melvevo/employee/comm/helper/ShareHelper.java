/*
 * Opens the ShareSDK one-key share dialog aimed at WeChat or QQ. It shares either a purchase order
 * link from the caller or a fixed sign-up link, each with preset text and the same preset image.
 * Every method builds a fresh OnekeyShare, sets its content and platform, then calls show with the
 * given context.
 */
package com.melvevo.employee.comm.helper;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareHelper {


    /**
     * WeChat gets the link through setUrl and has no title.
     */
    public static void shareWechatStock(Context context, String url){
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setText("这是我通过汇采通平台给您下的进货单，快点击查看吧");
        oks.setImageUrl("http://dfile.shop-platform.example/share_stock.png");
        oks.setUrl(url);
        oks.setPlatform("Wechat");

        // 启动分享GUI
        oks.show(context);
    }

    public static void shareQQStock(Context context, String url){
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ空间和QQ好友使用
        oks.setTitle("汇采通平台");
        oks.setText("这是我通过汇采通平台给您下的进货单，快点击查看吧");
        // QQ takes the link through setTitleUrl, alongside a title, rather than through setUrl.
        oks.setTitleUrl(url);
        oks.setImageUrl("http://dfile.shop-platform.example/share_stock.png");
        oks.setPlatform("QQ");
        // 启动分享GUI
        oks.show(context);
    }

    /**
     * Same layout as shareWechatStock, but the link is fixed and needs no argument.
     */
    public static void shareWechatMerchant(Context context){
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setText("汇采通平台可以使供货商与商家直接线上打通，进行进货与结算，快去注册吧.");
        oks.setImageUrl("http://dfile.shop-platform.example/share_stock.png");
        oks.setUrl("http://www.shop-platform.example");
        oks.setPlatform("Wechat");
        // 启动分享GUI
        oks.show(context);
    }

    public static void shareQQMerchant(Context context){
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ空间和QQ好友使用
        oks.setTitle("汇采通");
        oks.setText("汇采通平台可以使供货商与商家直接线上打通，进行进货与结算，快去注册吧.");
        oks.setTitleUrl("http://www.shop-platform.example");
        oks.setImageUrl("http://dfile.shop-platform.example/share_stock.png");
        oks.setPlatform("QQ");
        // 启动分享GUI
        oks.show(context);
    }


}
