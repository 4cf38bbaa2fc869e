/*
 * Sends form-style and multi-part HTTP POST requests through one lazily created Volley queue and
 * turns each reply into callbacks on caller-supplied listeners. Callers take the shared object
 * from instance() and call post, postList, postStrRequest or postImage. Each checks its inputs,
 * may show a loading dialog and queues the request with a 60-second, no-retry policy; on reply it
 * dismisses the dialog, logs, and reports success or failure. Replies to post and postList are
 * parsed on a worker thread and handed back through a Handler, while postImage parses inline. A
 * numeric code in the parsed reply picks success, quiet failure, a login prompt or a toasted
 * failure.
 */
package com.melvevo.employee.net.volleyHelp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.google.gson.Gson;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.android.volley.upload.MultiPartStack;
import com.android.volley.upload.VolleyUploadReq;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.AppLog;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.widget.dialog.ConfirmDialog2;
import com.melvevo.widget.dialog.LoadingDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Holds one request queue and the generic error text for every call; the queue is built on the
 * first request from that request's Context, so later calls reuse it whatever Context they pass.
 */
public class VolleyFactory {

    /**
     * Created by instance(), which sets the static retry policy and Gson in the same step, so both
     * stay null until instance() has run once.
     */
    private static VolleyFactory instance = null;

    /**
     * Null until the first postStrRequest, post, postList or postImage call; each of them creates
     * it with a MultiPartStack if needed before adding its request.
     */
    private RequestQueue requestQueue = null;

    /**
     * Shown in toasts, and passed with code 500, whenever there is no usable server reply: a
     * network error, an empty body, a null parse result or an exception while handling the reply.
     */
    private String errorMsg = "网络繁忙";

    /**
     * 请求超时时间60秒
     */
    private static RetryPolicy retryPolicy;
    /**
     * Used only to serialize params or reqObject into the log lines, never to build a request
     * body.
     */
    private static Gson mGson;

    public static VolleyFactory instance() {
        if (instance == null) {
            instance = new VolleyFactory();

            // Timeout is 60 * 1000 = 60000 ms with 0 retries, so a request unanswered after 60
            // seconds goes straight to the error listener; the backoff multiplier has no effect
            // without retries.
            retryPolicy = new DefaultRetryPolicy(60 * 1000, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            mGson = new Gson();
        }

        return instance;
    }

    /**
     * Post 请求 KV
     */
    public <T> void post(Context context, String host, String reqUrl, Map<String, String> reqHeader, Map<String, String> params, Object reqObject, Class<T> repClass, BaseRequest<T> baseRequest) {
        // Convenience overload with no error listener and no loading dialog; it passes through the
        // ten-argument post, which in turn turns on the network-error toast.
        post(context, host, reqUrl, reqHeader, params, reqObject, repClass, baseRequest, null, false);
    }

    public void postStrRequest(final Context context,
                               final String reqUrl,
                               final Map<String, String> reqHeader,
                               final Map<String, String> params,
                               final StrRequest baseRequest,
                               final VolleyErrorListener errorListener, final boolean dialog) {

        // A null or empty URL, or null params, ends the call with a log line only; no callback
        // fires, so the caller is never told.
        if (reqUrl == null || reqUrl.equals("")) {
            AppLog.error("请求Url不能为空");
            return;
        }

        if (params == null) {
            AppLog.error("请求参数不能为空");
            return;
        }

        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context, new MultiPartStack());

        final LoadingDialog loadingDialog = LoadingDialog.getInstance();
        // With dialog true the context must be a FragmentActivity, because it is cast; the dialog
        // is added as a fragment tagged LoadingDialog and committed allowing state loss, so
        // committing after the activity saved its state does not throw.
        if (dialog && context != null) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
            ft.add(loadingDialog, "LoadingDialog");
            ft.commitAllowingStateLoss();
        }

        VolleyKVReq request = new VolleyKVReq(reqUrl, reqHeader, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The isAdded check skips dismissal when the dialog was never added (dialog false
                // or null context) or is already gone.
                if (dialog && loadingDialog.isAdded()) loadingDialog.dismissAllowingStateLoss();

                AppLog.error("** req url : " + reqUrl);
                AppLog.error("** req apiParam : " + mGson.toJson(params));
                AppLog.error("** rep str : " + response);
                AppLog.error("**************************************************************************************************");
                AppLog.error("");

                // A non-empty body is handed over raw, unparsed; an empty one triggers the
                // no-argument failure with no toast.
                if (!FormatUtils.isEmpty(response)) {
                    baseRequest.requestSucceed(response);
                } else {
                    baseRequest.requestFailed();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network and HTTP failures call requestFailed before logging and always toast
                // errorMsg; this method has no option to suppress the toast.
                if (dialog && loadingDialog.isAdded()) loadingDialog.dismissAllowingStateLoss();
                if (baseRequest != null)
                    baseRequest.requestFailed();

                AppLog.error("** req url : " + reqUrl);
                AppLog.error("** req apiParam : " + mGson.toJson(params));
                AppLog.error("** rep error : " + error.getMessage());
                AppLog.error("**************************************************************************************************");
                AppLog.error("");

                Toaster.showMessage(context, errorMsg);
            }
        });

        // The shared policy must be set before add, since the queue reads it when it runs the
        // request.
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Post 请求 KV
     */

    public <T> void post(final Context context, final String host, String reqUrl, Map<String, String> reqHeader, Map<String, String> params, final Object reqObject, final Class<T> repClass,
                         final BaseRequest<T> baseRequest, final VolleyErrorListener errorListener, final boolean dialog) {
        // Fills in showErrMsg as true, so network errors toast errorMsg.
        post(context, host, reqUrl, reqHeader, params, reqObject, repClass,
                baseRequest, errorListener, dialog, true);
    }

    /**
     * 增加参数决定是否要提示请求失败
     */
    public <T> void post(final Context context, final String host, String reqUrl, Map<String, String> reqHeader, Map<String, String> params, final Object reqObject, final Class<T> repClass, final BaseRequest<T> baseRequest, final VolleyErrorListener errorListener, final boolean dialog,
                         final boolean showErrMsg) {

        // Only host is checked; reqUrl may be null or empty. A null reqObject also aborts with
        // just a log line, although reqObject is used only in logging.
        if (host == null || host.equals("")) {
            AppLog.error("请求Url不能为空");
            return;
        }

        if (reqObject == null) {
            AppLog.error("请求参数不能为空");
            return;
        }

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context, new MultiPartStack());
        }

        final LoadingDialog loadingDialog = LoadingDialog.getInstance();
        if (dialog && context != null) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
            ft.add(loadingDialog, "LoadingDialog");
            ft.commitAllowingStateLoss();
        }

        // The request goes to host alone with params as the form body; reqUrl and reqObject appear
        // only in the log lines below.
        VolleyKVReq request = new VolleyKVReq(host, reqHeader, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonStr) {

                if (dialog && loadingDialog.isAdded()) loadingDialog.dismissAllowingStateLoss();

                AppLog.error("** req url : " + host + "/" + reqUrl);
                AppLog.error("** req apiParam : " + mGson.toJson(reqObject));
                AppLog.error("** rep jsonStr : " + jsonStr);
                AppLog.error("**************************************************************************************************");
                AppLog.error("");

                if (jsonStr != null && !jsonStr.equals("")) {

                    // 在子线程中解析，解析完成后回到主线程处理结果
                    new Thread(new Runnable() {
                        // Written by the worker thread in run() and read in handleMessage after
                        // the message arrives; it stays null when fromJson returns null.
                        BaseRep<T> repObject = null;
                        // Built in a field initializer, so the Handler is created while the
                        // anonymous Runnable is constructed on the thread running onResponse and
                        // binds to that thread's Looper; Volley delivers responses on the main
                        // thread, so handleMessage runs there. Creating it inside run() would
                        // fail, because the worker thread has no Looper.
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {
                                    // 123 only matches the sendEmptyMessage(123) in run(); any
                                    // other what value is ignored.
                                    case 123:
                                        try {
                                            AppLog.error("** req apiParam : " + "parsed");
                                            if (repObject != null) {
                                                // Dispatch by code, for example: 0 calls
                                                // requestSucceed with the parsed result; 150 calls
                                                // requestFailed with no toast, since only 101 to 199
                                                // fit the open range; 100 or 200 reach the last
                                                // branch, which toasts msg and fails; 3001 opens a
                                                // confirm dialog and leaves baseRequest uncalled.
                                                if (repObject.code == 0) {
                                                    if (baseRequest != null)
                                                        baseRequest.requestSucceed(repObject.code, repObject.result);
                                                } else if (100 < repObject.code && repObject.code < 200) {
                                                    if (baseRequest != null)
                                                        baseRequest.requestFailed(repObject.code, repObject.msg);
                                                } else if (repObject.code == 3001) {

                                                    // Shows the server message in a confirm dialog; only
                                                    // OK reaches errorListener.onAbnormalLogin, cancel
                                                    // does nothing, and no baseRequest callback follows.
                                                    new ConfirmDialog2(context, repObject.msg, new BaseFragmentDialog.DialogListener() {
                                                        @Override
                                                        public void onOkClick() {
                                                            if (errorListener != null)
                                                                errorListener.onAbnormalLogin();
                                                        }

                                                        @Override
                                                        public void onCancelClick() {

                                                        }
                                                    }, false).show();

                                                } else {
                                                    // The toast for other codes sits inside the null
                                                    // check, so with a null baseRequest this branch does
                                                    // nothing at all.
                                                    if (baseRequest != null) {
                                                        Toaster.showMessage(context, repObject.msg);
                                                        baseRequest.requestFailed(repObject.code, repObject.msg);
                                                    }
                                                }
                                            } else {
                                                // A null parse result reports 500 with errorMsg and
                                                // always toasts, whatever showErrMsg is.
                                                if (baseRequest != null)
                                                    baseRequest.requestFailed(500, errorMsg);

                                                Toaster.showMessage(context, errorMsg);
                                            }
                                        } catch (Exception e) {
                                            // The catch also covers exceptions thrown by the
                                            // callbacks themselves, so a requestSucceed that
                                            // throws is followed by requestFailed(500, errorMsg)
                                            // on the same listener.
                                            if (baseRequest != null)
                                                baseRequest.requestFailed(500, errorMsg);

                                            Toaster.showMessage(context, errorMsg);
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            }
                        };

                        @Override
                        public void run() {

                            // Parsing runs off the main thread; the result travels through the
                            // repObject field, and message 123 tells handleMessage to read it.
                            repObject = BaseRep.fromJson(jsonStr, repClass);
                            handler.sendEmptyMessage(123);
                        }
                    }).start();

                } else {
                    // A null or empty body fails with 500 and toasts even when showErrMsg is
                    // false.
                    if (baseRequest != null)
                        baseRequest.requestFailed(500, errorMsg);

                    Toaster.showMessage(context, errorMsg);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failures report 500 with errorMsg; showErrMsg below only decides whether
                // errorMsg is also toasted.
                if (dialog && loadingDialog.isAdded()) loadingDialog.dismissAllowingStateLoss();
                if (baseRequest != null)
                    baseRequest.requestFailed(500, errorMsg);

                AppLog.error("** req url : " + host + "/" + reqUrl);
                AppLog.error("** req apiParam : " + mGson.toJson(reqObject));
                AppLog.error("** rep error : " + error.getMessage());
                AppLog.error("**************************************************************************************************");
                AppLog.error("");

                // showErrMsg governs only this network-error path; the server-code and
                // parse-failure paths toast regardless.
                if (showErrMsg)
                    Toaster.showMessage(context, errorMsg);
            }
        });

        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Post 请求 list
     */
    public <T> void postList(final Context context, final String host, final String reqUrl, Map<String, String> reqHeader,
                             Map<String, String> params, final Object reqObject, final Class<T> repClass,
                             final BaseRequest<List<T>> baseRequest, final VolleyErrorListener errorListener, final boolean dialog,
                             final boolean showErrmsg) {

        // Same flow as the eleven-argument post, but the reply is parsed with BaseListRep and the
        // result goes to a BaseRequest of List<T>; validation, dialog handling, code dispatch and
        // the 500 fallback match post.
        if (host == null || host.equals("")) {
            AppLog.error("请求Url不能为空");
            return;
        }

        if (reqObject == null) {
            AppLog.error("请求参数不能为空");
            return;
        }

        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context, new MultiPartStack());

        final LoadingDialog loadingDialog = LoadingDialog.getInstance();
        if (dialog && context != null) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
            ft.add(loadingDialog, "LoadingDialog");
            ft.commitAllowingStateLoss();
        }

        VolleyKVReq request = new VolleyKVReq(host, reqHeader, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonStr) {

                if (dialog && loadingDialog.isAdded()) loadingDialog.dismissAllowingStateLoss();

                AppLog.error("** req url : " + host + "/" + reqUrl);
                AppLog.error("** req apiParam : " + mGson.toJson(reqObject));
                AppLog.error("** rep jsonStr : " + jsonStr);
                AppLog.error("**************************************************************************************************");
                AppLog.error("");

                if (jsonStr != null && !jsonStr.equals("")) {

                    // 在子线程中解析，解析完成后回到主线程处理结果
                    new Thread(new Runnable() {
                        // Set by run() on the worker thread; a null from BaseListRep.fromJson
                        // leads to the 500 branch below.
                        BaseListRep<T> repObject = null;
                        // As in post, created during construction on the response thread, so
                        // handleMessage runs on that thread's Looper rather than the worker's.
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {
                                    case 123:
                                        try {
                                            if (repObject != null) {
                                                // Same code rules as post: 0 succeeds, 101 to 199
                                                // fail quietly, 3001 prompts for the abnormal-login
                                                // action, anything else toasts msg and fails.
                                                if (repObject.code == 0) {
                                                    if (baseRequest != null)
                                                        baseRequest.requestSucceed(repObject.code, repObject.result);
                                                } else if (100 < repObject.code && repObject.code < 200) {
                                                    if (baseRequest != null)
                                                        baseRequest.requestFailed(repObject.code, repObject.msg);
                                                } else if (repObject.code == 3001) {

                                                    new ConfirmDialog2(context, repObject.msg, new BaseFragmentDialog.DialogListener() {
                                                        @Override
                                                        public void onOkClick() {
                                                            if (errorListener != null)
                                                                errorListener.onAbnormalLogin();
                                                        }

                                                        @Override
                                                        public void onCancelClick() {

                                                        }
                                                    }, false).show();

                                                } else {
                                                    if (baseRequest != null) {
                                                        Toaster.showMessage(context, repObject.msg);
                                                        baseRequest.requestFailed(repObject.code, repObject.msg);
                                                    }
                                                }
                                            } else {
                                                if (baseRequest != null)
                                                    baseRequest.requestFailed(500, errorMsg);

                                                Toaster.showMessage(context, errorMsg);
                                            }
                                        } catch (Exception e) {
                                            // Exceptions from baseRequest callbacks also land
                                            // here, so a listener can see requestSucceed followed
                                            // by requestFailed(500, errorMsg).
                                            if (baseRequest != null)
                                                baseRequest.requestFailed(500, errorMsg);

                                            Toaster.showMessage(context, errorMsg);
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            }
                        };

                        @Override
                        public void run() {

                            // repClass is the element class, and the result handed to
                            // requestSucceed is a List<T>.
                            repObject = BaseListRep.fromJson(jsonStr, repClass);
                            handler.sendEmptyMessage(123);
                        }
                    }).start();

                } else {
                    if (baseRequest != null)
                        baseRequest.requestFailed(500, errorMsg);

                    Toaster.showMessage(context, errorMsg);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (dialog && loadingDialog.isAdded()) loadingDialog.dismissAllowingStateLoss();
                if (baseRequest != null)
                    baseRequest.requestFailed(500, errorMsg);

                AppLog.error("** req url : " + host + "/" + reqUrl);
                AppLog.error("** req apiParam : " + mGson.toJson(reqObject));
                AppLog.error("** rep error : " + error.getMessage());
                AppLog.error("**************************************************************************************************");
                AppLog.error("");

                if (showErrmsg)
                    Toaster.showMessage(context, errorMsg);
            }
        });

        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Post 发送图片和参数
     */
    public <T> void postImage(final Context context, String reqUrl, Map<String, String> reqHeader, Map<String, String> paramMap, Map<String, File> imageFile,
                              final String imagePath, final Class<T> repClass, final BaseRequest<T> baseRequest) {
        // Overload without a loading dialog.
        postImage(context, reqUrl, reqHeader, paramMap, imageFile, imagePath, repClass, baseRequest, false);
    }

    /**
     * Uploads paramMap fields and the files in imageFile as one multi-part request via
     * VolleyUploadReq; the reply is parsed on the response thread itself.
     */
    public <T> void postImage(final Context context, final String reqUrl, final Map<String, String> reqHeader, final Map<String, String> paramMap, final Map<String, File> imageFile,
                              final String imagePath, final Class<T> repClass, final BaseRequest<T> baseRequest, final boolean dialog) {

        if (reqUrl == null || reqUrl.equals("")) {
            AppLog.error("请求Url不能为空");
            return;
        }

        // imagePath is only checked for null and otherwise unused; the files sent come from
        // imageFile alone.
        if (imagePath == null) {
            AppLog.error("图片路径不能为空");
            return;
        }

        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context, new MultiPartStack());

        final LoadingDialog loadingDialog = LoadingDialog.getInstance();
        if (dialog && context != null) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            // Unlike the other methods, the dialog is shown with show(), which uses an ordinary
            // commit rather than commitAllowingStateLoss and so is subject to the saved-state
            // check.
            loadingDialog.show(fragmentActivity.getSupportFragmentManager(), "LoadingDialog");
        }

        VolleyUploadReq request = new VolleyUploadReq(reqUrl, reqHeader, paramMap, imageFile, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonStr) {

                if (dialog && loadingDialog.isAdded()) loadingDialog.dismissAllowingStateLoss();

                AppLog.error("**************************************************************************************************");
                AppLog.error("** req url : " + reqUrl);
                // reqHeader must be non-null here, since both listeners call toString on it.
                AppLog.error("** req header : " + reqHeader.toString());
                AppLog.error("** rep jsonStr : " + jsonStr);
                AppLog.error("**************************************************************************************************");
                AppLog.error("");

                if (jsonStr != null && !jsonStr.equals("")) {
                    try {
                        // Parsed directly in the listener, not on a worker thread; any exception,
                        // including one from the callbacks, falls to the catch and reports 500.
                        BaseRep<T> repObj = BaseRep.fromJson(jsonStr, repClass);
                        if (repObj != null) {
                            // Only zero and non-zero are told apart here: code 3001 or 150 both
                            // toast msg and call requestFailed, and there is no login prompt in
                            // this method.
                            if (repObj.code == 0) {
                                if (baseRequest != null)
                                    baseRequest.requestSucceed(repObj.code, repObj.result);

                            } else {
                                if (baseRequest != null) {
                                    Toaster.showMessage(context, repObj.msg);
                                    baseRequest.requestFailed(repObj.code, repObj.msg);
                                }
                            }
                        } else {
                            if (baseRequest != null)
                                baseRequest.requestFailed(500, errorMsg);

                            Toaster.showMessage(context, errorMsg);
                        }
                    } catch (Exception e) {
                        if (baseRequest != null)
                            baseRequest.requestFailed(500, errorMsg);

                        Toaster.showMessage(context, errorMsg);
                        e.printStackTrace();
                    }
                } else {
                    if (baseRequest != null)
                        baseRequest.requestFailed(500, errorMsg);

                    Toaster.showMessage(context, errorMsg);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failures here always toast; postImage has no showErrMsg option.
                if (dialog && loadingDialog.isAdded()) loadingDialog.dismissAllowingStateLoss();
                if (baseRequest != null)
                    baseRequest.requestFailed(500, errorMsg);

                AppLog.error("**************************************************************************************************");
                AppLog.error("** req url : " + reqUrl);
                AppLog.error("** req header : " + reqHeader.toString());
                AppLog.error("** rep error : " + error.getMessage());
                AppLog.error("**************************************************************************************************");
                AppLog.error("");

                Toaster.showMessage(context, errorMsg);
            }
        });

        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Called only from the OK button of the code-3001 confirm dialog in post and postList.
     */
    public interface VolleyErrorListener {
        /**
         * 登录状态异常时回调
         */
        void onAbnormalLogin();
    }

    /**
     * Receives parsed replies from post, postList and postImage; requestSucceed always gets code 0
     * from them, and requestFailed gets the server code or 500 for local and network failures.
     */
    public interface BaseRequest<T> {

        void requestSucceed(int code, T data);

        void requestFailed(int errorCode, String errorMsg);
    }

    /**
     * Used by postStrRequest, whose success hands over the raw body string and whose failure
     * carries no code or message.
     */
    public interface StrRequest {

        void requestSucceed(String repstr);

        void requestFailed();
    }
}
