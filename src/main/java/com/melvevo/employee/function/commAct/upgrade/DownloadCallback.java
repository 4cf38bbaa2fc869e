/*
 * Receives download progress and the final outcome from the APK downloader.
 */
package com.melvevo.employee.function.commAct.upgrade;

/**
 * 下载回调接口
 */
public interface DownloadCallback {
    void onProgress(int downSize, int totalSize, int downRate);

    void onFinished(boolean success, String path);
}
