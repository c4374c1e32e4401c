/*
 * Fetches ad content and sends tracking requests for ads, all on threads from a cached pool named
 * "guangao", and downloads and installs an advertised APK. loadGuaoGao requests the ad for a type
 * and hands the response body to an HtmlInterFace. The other methods take a GuanGao and fire GET
 * requests to its counting and report URLs, reading only the status code. downLoad ties these
 * reports to the download's start, its completion and a successful install, in that order.
 */
package com.jallavik.pocketbook.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.hss01248.net.util.PhoneInfo;
import com.jallavik.pocketbook.bean.guaogao.GuanGao;
import com.jallavik.pocketbook.interfaces.HtmlInterFace;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.umeng.socialize.utils.ContextUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GuanGaoUtils {
    public static void loadGuaoGao(final Context context,final String type,final HtmlInterFace<String> htmlInterFace) {
        // The listener is called on this pool thread, not the UI thread, so it must switch threads
        // before touching views.
        ThreadPoolHelp.Builder.cached().name("guangao").builder().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The query carries the ad type, the device IMEI and the screen width and
                    // height from ScreenUtils.
                    String url="https://sdk.cferw.com/api.php?z="+type+"&appkey=YOUR_APP_KEY&deviceId="+ PhoneInfo.getInstance(context).getIMEI()+"&sw="+ScreenUtils.getScreenWidth()+"&sh="+ScreenUtils.getScreenHeight()+"&osver=6.5";
                    URL uri = new URL(url);
                    // The device id stays out of the log.
                    Log.e("uri", uri.getHost() + uri.getPath());
                    HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
                    conn.setRequestProperty("User-Agent","Mozilla/4.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
                    conn.setRequestMethod("GET");// 设置请求方法
                    // Only the connect step is bounded; no read timeout is set.
                    conn.setConnectTimeout(2000);// 设置连接超时时间为2秒
                    int code = conn.getResponseCode();// 获得服务器响应码
                    Log.e("====================url", uri.getHost() + uri.getPath());
                    // A non-200 code and any exception both end in error(), so every failure path
                    // reaches the listener.
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        // The whole body is read into memory and decoded as UTF-8.
                        String result = new String(StreamTool.readInputStream(inputStream),
                                "utf-8");
                        Log.e("获取的源码:",result);
                        htmlInterFace.sucesuess(result);
                    }else {
                        htmlInterFace.error();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    htmlInterFace.error();
                }
            }
        });
    }
    public static void loadImageSuccess(final GuanGao guanGao) {
        ThreadPoolHelp.Builder.cached().name("guangao").builder().execute(new Runnable() {
            @Override
            public void run() {
                // Nothing is sent when guanGao is null or its count_url is empty.
                if(guanGao!=null&&!guanGao.count_url.equals("")){
                    try {
                        URL uri = new URL(guanGao.count_url);
                        Log.e("图片加载回调:",guanGao.count_url);
                        HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
                        conn.setRequestProperty("User-Agent","Mozilla/4.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
                        conn.setRequestMethod("GET");// 设置请求方法
                        conn.setConnectTimeout(2000);// 设置连接超时时间为2秒
                        // Reading the response code is what sends the request; the body is never
                        // read.
                        conn.getResponseCode();

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });

    }
    public static void downLoad(final Context context, final GuanGao guanGao) {

        // The APK at gotourl is saved as guanggao.apk; downloadAPK() at the end starts the
        // transfer once the callbacks are in place.
        new InstallUtils(context, guanGao.gotourl, "guanggao.apk", new InstallUtils.DownloadCallBack() {
            @Override
            public void onStart() {
                ToastUtils.showSingleToast("正在后台下载中...");
                // Each report fills {dev_time} with System.currentTimeMillis() at the moment it is
                // built.
                String url = guanGao.sdown_url.replace("{dev_time}", System.currentTimeMillis() + "");

                downLoadStart(url,guanGao);
            }


            @Override
            public void onLoading(long total) {


            }

            @Override
            public void onComplete(final String path) {

                ToastUtils.showSingleToast("下载完成");
                // edown_url is reported here with only {dev_time} filled, and again after a
                // successful install with {packageName} filled as well.
                String url = guanGao.edown_url.replace("{dev_time}", System.currentTimeMillis() + "");
                downLoadStart(url,guanGao);
                // The FileProvider authority is the app's package name plus ".fileProvider", which
                // has to match a provider the app declares.
                InstallUtils.installAPK(context, path, ContextUtil.getPackageName() + ".fileProvider", new InstallUtils.InstallCallBack() {
                    @Override
                    public void onSuccess() {
                        PackageManager pm = context.getPackageManager() ;
                        // The package name comes from the downloaded archive; if it can't be
                        // parsed, no install report is sent.
                        PackageInfo info = pm. getPackageArchiveInfo (path, PackageManager.GET_ACTIVITIES);
                        if(info != null){
                            ApplicationInfo appInfo = info.applicationInfo;
                            pm.getApplicationLabel (appInfo).toString() ;
                            String  packageName = appInfo.packageName; //得到安装包名称
                            String url = guanGao.edown_url.replace("{dev_time}", System.currentTimeMillis() + "").replace("{packageName}",packageName);
                            downLoadStart(url,guanGao);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });


            }

            @Override
            public void onFail(final Exception e) {
                // A failed download is only logged and sends no report.
                Log.e("下载广告", "下载失败");
            }

        }).downloadAPK();


    }
    public static void downLoadStart(final String url,final  GuanGao guanGao) {
        // A null guanGao schedules nothing.
        if (guanGao != null)
            ThreadPoolHelp.Builder.cached().name("guangao").builder().execute(new Runnable() {
                @Override
                public void run() {
                    // The request goes to url, but it is sent only when count_url is non-empty.
                    if (guanGao != null && !guanGao.count_url.equals("")) {
                        try {
                            Log.e("下载...",url);
                            URL uri = new URL(url);
                            HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
                            conn.setRequestProperty("User-Agent","Mozilla/4.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
                            conn.setRequestMethod("GET");// 设置请求方法
                            conn.setConnectTimeout(2000);// 设置连接超时时间为2秒
                            conn.getResponseCode();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

    }

}
