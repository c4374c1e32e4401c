/*
 * Opens WebViewBookActivity on a FindSite pointed at book.standin.example and exercises its read
 * button, with StandInServer started and stopped once per class and rules stored before each test.
 * In one test the read tap happens on the site root. In the other, a book page is loaded and its
 * finish reported by hand through the shadow's WebViewClient. Once the read button shows, the
 * ReadDialog's tv_quanwang option opens ChapterActivity and stores the book.
 */
package com.jallavik.pocketbook.activity;

import static com.jallavik.pocketbook.demo.SearchTest.SITE;
import static com.jallavik.pocketbook.demo.SearchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.FindSite;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.demo.ChapterActivity;
import com.jallavik.pocketbook.demo.SearchTest;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.SharedPreferencesUtil;
import com.jallavik.pocketbook.view.ReadDialog;
import com.jallavik.standin.StandInServer;
import com.tencent.smtt.sdk.WebView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Browsing the stand-in site in the app and reading a book from its page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewBookTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInServer.startAndRoute();
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        StandInServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        SearchTest.storeRules();
    }

    @Test
    public void readOnAPageWithoutABookIdClosesItsProgress() {
        // isRead is set before the activity is built. On the site root there is no book id, and
        // the dialog shown by the read tap must end up closed.
        SharedPreferencesUtil.getInstance().putBoolean("isRead", true);
        FindSite site = new FindSite();
        site.url = "http://book.standin.example/";
        WebViewBookActivity activity = Robolectric.buildActivity(WebViewBookActivity.class,
                new Intent().putExtra("findSite", site)).setup().get();
        activity.findViewById(R.id.tv_read).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aBookPageOffersReadingAndReadSavesTheBookAndOpensTheReader() throws Exception {
        FindSite site = new FindSite();
        site.url = "http://book.standin.example/";
        site.sitename = "备用书屋";
        WebViewBookActivity activity = Robolectric.buildActivity(WebViewBookActivity.class,
                new Intent().putExtra("findSite", site)).setup().get();
        // The X5 WebView wraps a system view, reached through getView, whose shadow holds the
        // client the page events go to.
        WebView web = activity.findViewById(R.id.webiew);
        // The system web view under X5 loads nothing here: the page's load is reported as a device would.
        android.webkit.WebView page = (android.webkit.WebView) web.getView();
        web.loadUrl(SITE + "1004/");
        shadowOf(page).getWebViewClient().onPageFinished(page, SITE + "1004/");
        web.loadUrl(SITE + "1004/");   // the page's own script load changed the shadow's URL, not a device's
        View read = activity.findViewById(R.id.tv_read);
        // tv_read is clicked only after it becomes visible, which happens once the finished page
        // is recognised as a book page.
        waitFor(() -> read.getVisibility() == View.VISIBLE);

        read.performClick();
        ((ReadDialog) ShadowDialog.getLatestDialog()).tv_quanwang.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), reader.getComponent().getClassName());
        BookInfo saved = BookRepository.getInstance().getBookInfo("星河渡口", "白露");
        // From the page SITE + "1004/", the saved source becomes "standin-JallaVik-" + SITE +
        // "1004/list.html", the list page beside it.
        assertEquals("standin-JallaVik-" + SITE + "1004/list.html", saved.getSource());
    }
}
