/*
 * Downloads the APK named by a version object over HTTP into a file from StorageUtils and reports
 * progress and the outcome. The caller sets the version, and optionally a listener, before calling
 * download. download blocks while it reads, so it must run off the main thread. Progress goes to
 * the listener and, only when a listener is set, also out as a broadcast carrying down_rate,
 * total_size and down_size. The result comes through onFinished: true with the file path after the
 * stream ends, or false with an error text.
 */
package com.melvevo.employee.function.commAct.upgrade;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.melvevo.employee.comm.bean.NObj_Version;
import com.melvevo.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader {

    private final String TAG = ApkDownloader.class.getSimpleName();

    /**
     * Every download is written under this one file name.
     */
    private String apkName = "ShopOnline.apk";
    private NObj_Version version;
    private DownloadCallback listener;
    private Intent broadcastIntent;
    Context context;

    public ApkDownloader(Context context) {
        this.context = context;
    }

    public NObj_Version getVersion() {
        return version;
    }

    public void setVersion(NObj_Version version) {
        this.version = version;
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    public void download() {
        // A fresh intent is made per call, and that same instance is refilled and resent for each
        // progress step.
        broadcastIntent = new Intent("com.melvevo.mystore.action.downloadApk");

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            URL url;
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {

                // The URL is the version's domain and path joined as they are, so the version must
                // be set first; a null version ends in the catch branch.
                url = new URL(version.pathDomain + version.pathUrl);

                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(20 * 1000);
                conn.connect();

                // The total size from the response is the denominator of every rate below.
                int totalSize = conn.getContentLength();

                if(listener!=null)
                {
                    listener.onProgress(0, totalSize, 0);

                    broadcastIntent.putExtra("down_rate", 0);
                    broadcastIntent.putExtra("total_size", totalSize);
                    broadcastIntent.putExtra("down_size", 0);
                    context.sendBroadcast(broadcastIntent);
                }
                inputStream = conn.getInputStream();
                File outFile = StorageUtils.createApkFile(context, apkName);
                outputStream = new FileOutputStream(outFile);

                byte[] buffer = new byte[1024];
                int total = 0;
                int len = 0;
                while (true) {
                    len = inputStream.read(buffer);

                    total += len;
                    // Percent done as an integer; for example, 150,000 of 3,000,000 bytes gives
                    // 100 * 150000 / 3000000 = 5.
                    int currRate = (int) (100 * total / (float) totalSize);

                    // Only nonzero multiples of 5 are reported, and a rate that stays on the same
                    // multiple over several reads is reported again on each of those reads.
                    if(currRate%5==0&&currRate!=0&&listener!=null)
                    {
                        listener.onProgress(total, totalSize, currRate);

                        broadcastIntent.putExtra("down_rate", currRate);
                        broadcastIntent.putExtra("total_size", totalSize);
                        broadcastIntent.putExtra("down_size", total);
                        context.sendBroadcast(broadcastIntent);
                    }

                    // read returns -1 at the end of the stream; the loop stops there and reports
                    // success before the finally block closes the streams.
                    if (len <= 0) {
                        if(listener!=null)
                        {
                            listener.onFinished(true, outFile.getPath());
                        }
                        break;
                    }

                    outputStream.write(buffer, 0, len);
                }

            } catch (Exception e) {
                // On any failure the streams are closed here and again in finally, and the
                // listener gets false with the exception text in place of a path.
                e.printStackTrace();

                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }

                if(listener!=null)
                {
                    listener.onFinished(false, e.toString());
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Without mounted external storage nothing is fetched, and the listener only gets a
            // failure message.
            if(listener!=null)
            {
                listener.onFinished(false, "file mounted fail!");
            }
        }
    }
}
