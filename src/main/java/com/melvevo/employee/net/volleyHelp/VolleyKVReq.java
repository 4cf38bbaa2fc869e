/*
 * A Volley POST whose body is the params map sent as form fields, with headers taken from the map
 * given to the constructor. The response body is gunzipped when the server marks it as gzip,
 * decoded with the charset named in Content-Type, and passed to the listener on delivery.
 */
package com.melvevo.employee.net.volleyHelp;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 表单POST请求：params作为表单字段，headers作为请求头，返回字符串（gzip压缩的返回先解压）
 */
public class VolleyKVReq extends Request<String> {
    private Map<String, String> headers;
    private Map<String, String> params;
    private Response.Listener<String> listener;

    public VolleyKVReq(String url, Map<String, String> headers, Map<String, String> params,
                       Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.headers = headers;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            byte[] data = response.data;
            // Accept-Encoding是手动设置的，HttpURLConnection不会自动解压
            if ("gzip".equalsIgnoreCase(response.headers.get("Content-Encoding"))) {
                GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // Copies in 4 KB chunks until the stream ends. A corrupt gzip body throws
                // IOException, which is returned as a ParseError.
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                in.close();
                data = out.toByteArray();
            }
            // The charset comes from the Content-Type header, or UTF-8 when the header names none.
            String str = new String(data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // parseCacheHeaders builds Volley's cache entry from the response headers.
            return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        // Runs on the thread Volley delivers responses on, which is the main thread by default.
        listener.onResponse(response);
    }
}
