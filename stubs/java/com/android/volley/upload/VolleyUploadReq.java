// Stand-in for com.android.volley.upload.VolleyUploadReq, not part of the served Volley
// (com.mcxiaoke.volley:library:1.0.19): a multipart/form-data POST of text fields and files,
// answered as a string (gunzipped if the reply is gzipped).
package com.android.volley.upload;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Writes each params field as a text/plain part, then each file as a part typed by the MIME type
 * guessed from its name, and ends with the closing boundary. An IOException while building the
 * body is rethrown as AuthFailureError. A reply is gunzipped when Content-Encoding says gzip, then
 * decoded with the header's charset, UTF-8 by default.
 */
public class VolleyUploadReq extends Request<String> {
    private final String boundary = "----VolleyUpload" + System.currentTimeMillis();
    private Map<String, String> headers;
    private Map<String, String> params;
    private Map<String, File> files;
    private Response.Listener<String> listener;

    public VolleyUploadReq(String url, Map<String, String> headers, Map<String, String> params, Map<String, File> files,
                           Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.headers = headers;
        this.params = params;
        this.files = files;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Map.Entry<String, String> e : params.entrySet()) {
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
                        + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                        + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                File file = e.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: " + (type != null ? type : "application/octet-stream") + "\r\n\r\n").getBytes("UTF-8"));
                copy(new FileInputStream(file), out);
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            return out.toByteArray();
        } catch (IOException e) {
            throw new AuthFailureError("upload body", e);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            byte[] data = response.data;
            if ("gzip".equalsIgnoreCase(response.headers.get("Content-Encoding"))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(new GZIPInputStream(new ByteArrayInputStream(data)), out);
                data = out.toByteArray();
            }
            String str = new String(data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    private static void copy(InputStream in, ByteArrayOutputStream out) throws IOException {
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
