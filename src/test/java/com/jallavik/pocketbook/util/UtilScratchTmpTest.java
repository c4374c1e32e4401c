package com.jallavik.pocketbook.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.io.File;
import java.util.*;
import java.util.zip.*;

@RunWith(RobolectricTestRunner.class)
public class UtilScratchTmpTest {
    @Test
    public void scratch() throws Exception {
        System.out.println("HTML[" + HtmlUtils.getHtml("<p>&nbsp;&nbsp;第一段 &amp; a</p><p>第二段<br/>三</p><script>x()</script>") + "]");
        System.out.println("DEL[" + HtmlUtils.delHTMLTag("<div><style>a{}</style>hi <b>there</b></div>") + "]");
        System.out.println("SIZE " + DataCleanManager.getFormatSize(0) + " " + DataCleanManager.getFormatSize(1536) + " " + DataCleanManager.getFormatSize(3L*1024*1024));
        File f = BookManager.getBookFile(".12/abc", "第一章");
        System.out.println("FILE " + f + " " + f.exists() + " " + BookManager.isChapterCached(".12", "第一章", "abc"));
        FileUtils.writeFile(f.getAbsolutePath(), "x");
        File z = FileUtils.getFile(f.getParentFile().getParent() + "/z.zip");
        ZipUtils.zipFiles(Arrays.asList(f), z, "book");
        ZipFile zf = new ZipFile(z); System.out.println("ZIP " + zf.entries().nextElement().getName() + " " + zf.getComment());
        FileUtils.deleteFile(com.jallavik.pocketbook.contant.Constant.PATH_DATA);
        System.out.println("DELETED " + !new File(com.jallavik.pocketbook.contant.Constant.PATH_DATA).exists());
        SharedPreUtils.getInstance().putString("k", "v");
        System.out.println("PREF " + SharedPreferencesUtil.getInstance().getString("k") + " " + SharedPreUtils.getInstance().getString("none") + " " + SharedPreferencesUtil.getInstance().getFloat("none"));
        System.out.println("SCREEN " + ScreenUtils.getScreenWidth() + "x" + ScreenUtils.getScreenHeight() + " dp30=" + ScreenUtils.dpToPx(30));
        System.out.println("TIME " + StringUtils.dateConvert(0, "yyyy") + " " + StringUtils.convertTimeToFormat(System.currentTimeMillis()/1000 - 7200));
        ToastUtils.showSingleToast("a"); ToastUtils.showSingleToast("b");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
