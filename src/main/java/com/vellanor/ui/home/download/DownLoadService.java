/*
 * An IntentService that downloads the apk at the intent's url into the Downloads folder on its
 * worker thread, then starts the installer through a FileProvider uri. Progress goes out as
 * AppUpgradeProgressEvent posted on the main thread: 0 before the download, rising values during
 * it, and 100 when it ends, whether it worked or not. The cancelled flag, set in onDestroy, is
 * checked between reads, so a stopped service leaves the loop and skips the failure toast.
 */
package com.vellanor.ui.home.download;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.vellanor.thirdframework.eventbus.AppUpgradeProgressEvent;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads the upgrade apk named by the "downLoadUrl" extra into the public Downloads folder,
 * reports the percentage with AppUpgradeProgressEvent (0 opens TabMainActivity's progress dialog,
 * 100 closes it) and then hands the file to the package installer.
 */
public class DownLoadService extends IntentService {
    private static final String TAG = "DownLoadService";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when the service is stopped (TabMainActivity.onDestroy), which ends the running download.
     */
    private volatile boolean cancelled;

    public DownLoadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent does nothing and posts no progress.
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("downLoadUrl");
        boolean forceUpgrade = intent.getBooleanExtra("force_upgrade", false);
        postProgress(0, forceUpgrade);
        // Stays null when the download throws, gets a reply other than 200 or is cancelled; each
        // of those ends in the failure toast unless cancelled.
        File apk = null;
        try {
            apk = download(url, forceUpgrade);
        } catch (Exception e) {
            Logger.e("download failed: " + url, e);
        }
        // 100 is sent in every outcome, so the progress dialog always closes.
        postProgress(100, forceUpgrade);
        if (apk != null) {
            install(apk);
        } else if (!cancelled) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.toastCenter("新版本下载失败,请稍后重试");
                }
            });
        }
    }

    private File download(String url, boolean forceUpgrade) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        String name = Uri.parse(url).getLastPathSegment();
        // Keeps the url's last path segment as the file name when it ends in .apk, otherwise uses
        // upgrade.apk; e.g. a url ending in app-2.apk saves as app-2.apk, over any older file of
        // that name.
        File file = new File(dir, name != null && name.endsWith(".apk") ? name : "upgrade.apk");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // -1 when the server sends no length; progress then stays at 0 until the final 100.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked after each read, so a stop takes effect within one buffer; the
                    // partial file is left on disk.
                    if (cancelled) {
                        return null;
                    }
                    out.write(buffer, 0, read);
                    // With total 10,000,000 and done 5,000,000, the percent below is 50; the cap
                    // at 99 leaves 100 to onHandleIntent.
                    done += read;
                    // Values strictly between 0 and 100 only move the bar.
                    int percent = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                    // Posts only when the whole percentage rises, e.g. from 50 to 51, not on every
                    // 8192-byte read.
                    if (percent > lastPercent) {
                        lastPercent = percent;
                        postProgress(percent, forceUpgrade);
                    }
                }
            } finally {
                // This finally also runs on the cancel return, closing both streams.
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        return file;
    }

    /**
     * TabMainActivity handles the event on the posting thread and touches views, so it is posted
     * from the main thread.
     */
    private void postProgress(final int progress, final boolean forceUpgrade) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new AppUpgradeProgressEvent(progress, forceUpgrade));
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus .fileprovider and has to match a provider
        // declared for the app; the read grant lets the installer open the file.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required to start an activity from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Only raises the flag; the worker sees it at its next read.
        cancelled = true;
        super.onDestroy();
    }
}
