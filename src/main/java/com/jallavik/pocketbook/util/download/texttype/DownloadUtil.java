/*
 * prepare starts one thread per call, which opens the connection, posts downloadStart with the
 * server's content length, copies the body into a .tmp file posting downloadProgress after each
 * read, then renames it to the final name and posts downloadEnd. The one shared instance holds a
 * single listener, read by each post when it runs, so the listener set at that moment hears the
 * event.
 */
package com.jallavik.pocketbook.util.download.texttype;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a font file into external storage/meiriq-download/ under the url's file name, on a
 * worker thread. The file appears under its name only once complete. The listener is called on the
 * main thread; downloadEnd also follows a failed download.
 */
public class DownloadUtil {

    public interface OnDownloadListener {
        void downloadStart(String url, int fileSize);

        void downloadProgress(String url, int downloadedSize, int length);

        void downloadEnd(String url);
    }

    private static DownloadUtil sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnDownloadListener mListener;

    public static synchronized DownloadUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadUtil();
        }
        return sInstance;
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        mListener = listener;
    }

    public void prepare(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // mkdirs does nothing when the folder exists; if it cannot be made, opening the
                // .tmp file fails into the catch.
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/meiriq-download");
                dir.mkdirs();
                // The name is everything after the last '/', e.g. ".../fonts/a.ttf" gives "a.ttf";
                // a query string would stay in the name.
                File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
                // Writing under a .tmp name keeps a partial file from looking complete to code
                // that checks the final name.
                File part = new File(dir, file.getName() + ".tmp");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // -1 when the server sends no Content-Length; the same value reaches
                    // downloadProgress as length.
                    final int length = conn.getContentLength();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.downloadStart(url, length);
                            }
                        }
                    });
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[8192];
                        int done = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            // A final copy for the runnable, since done keeps growing.
                            final int downloaded = done;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mListener != null) {
                                        mListener.downloadProgress(url, downloaded, length);
                                    }
                                }
                            });
                        }
                    } finally {
                        out.close();
                        in.close();
                        conn.disconnect();
                    }
                    // The file takes its final name only after all streams are closed.
                    part.renameTo(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes the partial .tmp so a retry starts clean; downloadEnd is still
                    // posted below.
                    part.delete();
                }
                // Posted after success and failure alike, so this callback alone does not tell
                // them apart.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.downloadEnd(url);
                        }
                    }
                });
            }
        }).start();
    }
}
