/*
 * Two separate steps: downloadAPK streams the url on a new thread into a file named by apkName and
 * reports through DownloadCallBack, and installAPK, given the path from onComplete, launches the
 * package installer on the calling thread and reports through InstallCallBack. Each downloadAPK
 * call starts its own thread.
 */
package com.jallavik.pocketbook.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.jallavik.pocketbook.contant.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an APK in the background into PATH_DATA/apk/ and opens the installer on it through
 * the FileProvider. The callbacks run on the main thread.
 */
public class InstallUtils {

    public interface DownloadCallBack {
        void onStart();

        /** total: the bytes received so far. */
        void onLoading(long total);

        /**
         * path is the absolute path of the finished and closed file, ready to pass to installAPK.
         */
        void onComplete(String path);

        /**
         * Receives any exception from connecting, reading, writing or closing, including an HTTP
         * error status, for which getInputStream throws.
         */
        void onFail(Exception e);
    }

    public interface InstallCallBack {
        /**
         * Means only that the installer activity was started, not that the package was installed.
         */
        void onSuccess();

        void onFail(Exception e);
    }

    /**
     * Bound to the main looper, and all posts come from one worker thread, so they run in order:
     * onStart before any onLoading, and onComplete or onFail last.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mUrl;
    private final String mApkName;
    private final DownloadCallBack mCallBack;

    public InstallUtils(Context context, String url, String apkName, DownloadCallBack callBack) {
        mUrl = url;
        mApkName = apkName;
        mCallBack = callBack;
    }

    public void downloadAPK() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onStart();
                    }
                });
                // getFile creates the folder and an empty file; when it returns null, opening the
                // output stream below throws and the catch reports onFail.
                final File file = FileUtils.getFile(Constant.PATH_DATA + "apk" + File.separator + mApkName);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long total = 0;
                        int len;
                        // One onLoading per read, and a read may return fewer than 8192 bytes; for
                        // a 20000-byte body the totals could be 8192, 16384, 20000.
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            total += len;
                            // A final copy for the runnable, since total keeps growing before the
                            // post runs.
                            final long loaded = total;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mCallBack.onLoading(loaded);
                                }
                            });
                        }
                    } finally {
                        // Closing here, before onComplete is posted, means the file is fully
                        // written when the callback sees it; an exception from close goes to
                        // onFail.
                        out.close();
                        in.close();
                        conn.disconnect();
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onComplete(file.getAbsolutePath());
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onFail(e);
                        }
                    });
                }
            }
        }).start();
    }

    public static void installAPK(Context context, String path, String authority, InstallCallBack callBack) {
        try {
            // Throws IllegalArgumentException when the file is not under a path the provider with
            // this authority shares, which lands in onFail.
            Uri uri = FileProvider.getUriForFile(context, authority, new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets a non-activity context start the installer; the read grant lets it
            // open the content uri.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            callBack.onSuccess();
        } catch (Exception e) {
            callBack.onFail(e);
        }
    }
}
