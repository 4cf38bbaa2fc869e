/*
 * Runs an APK upgrade as a started service. The start intent carries an NObj_Version, and a worker
 * thread downloads it through ApkDownloader. This service is registered as the downloader's
 * listener and mirrors its progress in a notification. When the download ends, the file is
 * installed only if the download succeeded and its MD5 equals the version's check code. Either way
 * the notification is cancelled and the service stops itself.
 */
package com.melvevo.employee.function.commAct.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_Version;
import com.melvevo.util.ApkInstaller;
import com.melvevo.util.AppLog;
import com.melvevo.util.Md5Utils;

import java.io.File;
import java.io.IOException;

public class UpgradeService extends Service implements DownloadCallback {

    private final String TAG = UpgradeService.class.getSimpleName();
    private Notification notification;
    private NotificationManager notificationManager;
    private ApkDownloader downloader;
    private NObj_Version version;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        AppLog.debug(TAG, "----onCreate----");

        super.onCreate();

        downloader = new ApkDownloader(this);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        AppLog.debug(TAG, "----onStart----");

        super.onStart(intent, startId);

        if (downloader == null) {
            downloader = new ApkDownloader(this);
        }


        // The version is checked both outside and inside the lock, so only the first start that
        // carries a version launches a download; later starts while this service lives do nothing.
        if (downloader.getVersion() == null) {
            synchronized (this) {
                if (downloader.getVersion() == null) {

                    try {
                        // The extra key is the simple class name of NObj_Version. A missing extra
                        // leaves the downloader idle, so a later start can still begin the
                        // download.
                        version = (NObj_Version) intent.getSerializableExtra(NObj_Version.class.getSimpleName());

                        if (version != null) {
                            downloader.setVersion(version);
                            downloader.setListener(this);
                            // The download blocks on network and file I/O, so it runs on its own
                            // thread, and the listener callbacks arrive on that thread.
                            new Thread() {

                                @Override
                                public void run() {
                                    downloader.download();
                                }
                            }.start();
                        }
                    } catch (Exception e) {
                        AppLog.error(TAG, "----onStart----" + e.toString());
                    }
                }
            }
        }

    }

    // 下载成功且md5校验通过后，执行安装
    @Override
    public void onFinished(boolean success, String path) {
        try {
            // On failure, path holds an error text, but success is tested first, so no MD5 is
            // computed. An IOException while hashing skips the install but still lets the service
            // stop.
            if (success && Md5Utils.md5(new File(path)).equals(version.check_code)) {
                ApkInstaller.install(this, path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        cancelNotification();

        stopSelf();
    }

    // 正在下载，更新通知栏进度
    @Override
    public void onProgress(int downSize, int totalSize, int downRate) {

        showProgress(downRate);
    }


    /**
     * 在通知上显示进度
     */
    @SuppressWarnings("deprecation")
    private void showProgress(int progress) {

        @SuppressWarnings("deprecation")
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_upgrade);

        // The rate arrives as a percent, which is why the maximum is 100.
        views.setProgressBar(R.id.nu_pb_progress, 100, progress, false);

        // The notification is built once; after that, only its content view is swapped.
        if (notification == null) {
            android.support.v4.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

            builder.setSmallIcon(R.mipmap.ic_launcher).setContentIntent(createPendingIntent(0));

            notification = builder.getNotification();

            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }

        notification.contentView = views;

        // The layout id doubles as the notification id, the same id that cancelNotification
        // removes.
        notificationManager.notify(R.layout.notification_upgrade,
                notification);
    }

    private PendingIntent createPendingIntent(int flags) {
        Intent intent = new Intent(getApplicationContext(), UpgradeService.class);

        return PendingIntent.getActivity(this, 1, intent, flags);
    }

    private void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(R.layout.notification_upgrade);
    }


}
