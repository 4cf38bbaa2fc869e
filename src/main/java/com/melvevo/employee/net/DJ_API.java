/*
 * Sends the app's POST requests through VolleyFactory. Each post or postList call turns its params
 * object into JSON in a single data form field, joins a path onto BaseUrl.host or a caller-given
 * host, and adds headers from initHeader that carry the logged-in user's BaseReq. Shorter
 * overloads fill in defaults and chain to fuller ones: no loading dialog, and caching on. The post
 * and postList calls answer an abnormal login by logging out and returning to the login screen,
 * and postImage compresses an image before uploading it.
 */
package com.melvevo.employee.net;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.net.volleyHelp.BaseReq;
import com.melvevo.employee.net.volleyHelp.BaseUrl;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.AppInfo;
import com.melvevo.util.ImageUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DJ_API {
    private static DJ_API instance;

    /**
     * Created on the first call without locking and reused afterwards.
     */
    public static DJ_API instance() {
        if (instance == null) {
            instance = new DJ_API();
        }
        return instance;
    }

    /**
     * Passes headers and params through unchanged, adding no default headers and no data wrapper,
     * and ignores the abnormal-login callback.
     */
    public void postStrRequest(final Context ctx, final String url, Map<String, String> headerParam, Map<String, String> params, final VolleyFactory.StrRequest request, boolean isIncDialog) {
        VolleyFactory.instance().postStrRequest(ctx, url, headerParam, params, request, new VolleyFactory.VolleyErrorListener() {
            @Override
            public void onAbnormalLogin() {

            }
        }, isIncDialog);
    }

    /**
     * Defaults the dialog flag to false; the chain then defaults caching to true.
     */
    public <T> void post(final Context context, String url, Object params, Class<T> clas,
                         VolleyFactory.BaseRequest<T> request) {
        post(context, url, params, clas, request, false);
    }

    /**
     * The host and the path are joined as plain text, so the host must end with a slash; this
     * overload passes no cache flag to VolleyFactory.
     */
    public <T> void post(final Context context, String hosturl, String url, Object params, Class<T> clas,
                         VolleyFactory.BaseRequest<T> request, boolean isIncDialog) {
        Map<String, String> pdata = new HashMap<String, String>();
        // The whole params object travels as one JSON string in the data form field, e.g. an
        // object with id 5 is sent as data={"id":5}; the object itself is also handed to
        // VolleyFactory.
        pdata.put("data", new Gson().toJson(params));
        VolleyFactory.instance().post(context, hosturl + url, "", initHeader(context), pdata, params, clas, request, new VolleyFactory.VolleyErrorListener() {
            @Override
            public void onAbnormalLogin() {
                // Logs out, closes every activity, then opens the login screen by its intent
                // action; the intent carries no FLAG_ACTIVITY_NEW_TASK, so context should be an
                // Activity.
                MyApp.logout();
                Intent intent = new Intent();
                intent.setAction("com.melvevo.employee.login");
                MyApp.getInstance().finishAll();
                context.startActivity(intent);
            }
        }, isIncDialog);
    }

    public <T> void post(final Context context, String url, Object params, Class<T> clas, VolleyFactory.BaseRequest<T> request, boolean isShowDialog) {
        post(context, url, params, clas, request, isShowDialog, true);
    }

    public <T> void post(final Context context, String url, Object params, Class<T> clas, VolleyFactory.BaseRequest<T> request, boolean isIncDialog, boolean bShouldCache) {

        Map<String, String> pdata = new HashMap<String, String>();
        pdata.put("data", new Gson().toJson(params));

        VolleyFactory.instance().post(context, BaseUrl.host + url, "", initHeader(context), pdata, params, clas, request, new VolleyFactory.VolleyErrorListener() {
            @Override
            public void onAbnormalLogin() {
                MyApp.logout();
                Intent intent = new Intent();
                intent.setAction("com.melvevo.employee.login");
                MyApp.getInstance().finishAll();
                context.startActivity(intent);
            }
        }, isIncDialog, bShouldCache);
    }

    public <T> void postList(final Context context, String url, Object params, Class<T> clas,
                             VolleyFactory.BaseRequest<List<T>> request, boolean isIncDialog) {
        postList(context, url, params, clas, request, isIncDialog, true);
    }

    /**
     * Same request shape as post, but hands VolleyFactory.postList the element class so the reply
     * is treated as a list of clas.
     */
    public <T> void postList(final Context context, String url, Object params, final Class<T> clas, VolleyFactory.BaseRequest<List<T>> request, boolean isIncDialog, boolean bShouldCache) {
        Map<String, String> pdata = new HashMap<String, String>();
        pdata.put("data", new Gson().toJson(params));

        VolleyFactory.instance().postList(context, BaseUrl.host + url, "", initHeader(context), pdata, params, clas, request, new VolleyFactory.VolleyErrorListener() {
            @Override
            public void onAbnormalLogin() {
                MyApp.logout();
                Intent intent = new Intent();
                intent.setAction("com.melvevo.employee.login");
                MyApp.getInstance().finishAll();
                context.startActivity(intent);
            }
        }, isIncDialog, bShouldCache);
    }

    /**
     * Same as the other postList, but the base is supplied by the caller, such as one of the
     * BaseUrl hosts other than host.
     */
    public <T> void postList(final Context context, String hostUrl, String url, Object params, final Class<T> clas, VolleyFactory.BaseRequest<List<T>> request, boolean isIncDialog, boolean bShouldCache) {
        Map<String, String> pdata = new HashMap<String, String>();
        pdata.put("data", new Gson().toJson(params));

        VolleyFactory.instance().postList(context, hostUrl + url, "", initHeader(context), pdata, params, clas, request, new VolleyFactory.VolleyErrorListener() {
            @Override
            public void onAbnormalLogin() {
                MyApp.logout();
                Intent intent = new Intent();
                intent.setAction("com.melvevo.employee.login");
                MyApp.getInstance().finishAll();
                context.startActivity(intent);
            }
        }, isIncDialog, bShouldCache);
    }

    /**
     * 上传图片
     */
    public <T> void postImage(final Context ctx, String url, String filePath, Class<T> clas, VolleyFactory.BaseRequest<T> request) {
        postImage(ctx, url, filePath, clas, request, false);
    }

    /**
     * 上传图片
     */
    public <T> void postImage(final Context ctx, String url, String filePath, Class<T> clas, VolleyFactory.BaseRequest<T> request, boolean incDialog) {
        // Uses upload type 1 when the caller gives none.
        postImage(ctx, 1, url, filePath, clas, request, incDialog);
    }

    /**
     * Headers are built without gzip here; type travels as a decimal string, e.g. 1 becomes "1".
     */
    public <T> void postImage(final Context ctx, int type, String url, String filePath, Class<T> clas, VolleyFactory.BaseRequest<T> responses, boolean incDialog) {
        Map<String, String> header = initHeader(ctx, false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type + "");
        //上传文件
        Map<String, File> files = new HashMap<String, File>();
        // The compressed copy is what gets uploaded under the file field, while the original
        // filePath is still passed to VolleyFactory separately.
        String newPath = ImageUtils.compressImage(ctx, filePath);
        files.put("file", new File(newPath));
        String newUrl = BaseUrl.host + url;
        VolleyFactory.instance().postImage(ctx, newUrl, header, params, files, filePath, clas, responses, incDialog);
    }

    /**
     * Builds the headers shared by DJ_API requests: client type and version, plus HEADER-PARAMS,
     * the URL-encoded JSON of a new BaseReq, so each call picks up the user who is logged in at
     * that moment.
     */
    private Map<String, String> initHeader(Context ctx, boolean enableGzip) {
        Map<String, String> map = new HashMap<String, String>();
        //Gzip压缩处理
        if (enableGzip) {
            map.put("Accept-Encoding", "gzip");
        }
        //User-Agent代表访问的用户信息
        String userAgent = "storeapp.example";
        map.put("User-Agent", userAgent);
        map.put("CLIENT-TYPE", "AND_EMPLOYEE");
        //客户端的版本号
        map.put("CLIENT-VERSION", AppInfo.getVersionName(ctx));
        BaseReq br = new BaseReq();
        try {
            String token = new Gson().toJson(br);//转换成json
            // Every Java platform must support UTF-8, so the catch below is not expected to run;
            // if it did, HEADER-PARAMS would be left out.
            String encoderToken = java.net.URLEncoder.encode(token, "UTF-8");
            map.put("HEADER-PARAMS", encoderToken);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return map;
    }

    private Map<String, String> initHeader(Context ctx) {
        return initHeader(ctx, true);
    }

    /**
     * Builds form-encoded request headers with the caller's charset appended, e.g. UTF-8 gives a
     * Content-Type of application/x-www-form-urlencoded;charset=UTF-8.
     */
    public Map<String, String> getAlipayHeader(String charset) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Accept", "text/xml,text/javascript,text/html");
        map.put("User-Agent", "aop-sdk-java");
        map.put("Content-Type", "application/x-www-form-urlencoded;charset=" + charset);
        return map;
    }

    /**
     * Same as the header set above, minus the User-Agent entry.
     */
    public Map<String, String> getTenpayHeader(String charset) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Accept", "text/xml,text/javascript,text/html");
        map.put("Content-Type", "application/x-www-form-urlencoded;charset=" + charset);
        return map;
    }
}
