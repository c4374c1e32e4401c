package com.jallavik.pocketbook.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.demo.SearchBean;
import com.jallavik.pocketbook.interfaces.HtmlInterFace;
import com.jallavik.pocketbook.present.html.HtmlPresenter;
import com.jallavik.standin.StandInServer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rule engine and the generic parsers against the stand-in novel site and search engines.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientUtilTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInServer.startAndRoute();
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        StandInServer.stop();
    }

    @Test
    public void searchFindsABookByPartOfItsNameAndByItsExactName() throws Exception {
        RuleInfo rule = rule();
        List<BookInfo> byPart = search(rule, "青灯");
        // 青灯 is only part of the title, so this checks that a partial name still finds the book.
        assertEquals(1, byPart.size());
        assertEquals("青灯夜话", byPart.get(0).getName());
        assertEquals("林雨", byPart.get(0).getAuthor());
        assertEquals("1001", byPart.get(0).getBookId());

        List<BookInfo> byName = search(rule, "海边的邮差");
        assertEquals(1, byName.size());
        assertEquals("周晚", byName.get(0).getAuthor());
        assertEquals("1002", byName.get(0).getBookId());
    }

    @Test
    public void searchThatMatchesNothingReturnsNoBooks() throws Exception {
        assertTrue(search(rule(), "没有这本书").isEmpty());
    }

    @Test
    public void readsInfoCatalogueAndChapterByRule() throws Exception {
        RuleInfo rule = rule();
        // %id in the rule's info URL is replaced by the book id; the callback's first result is
        // the parsed book.
        BookInfo info = (BookInfo) call(cb -> HttpClientUtil.getInfo(rule, rule.getBookInfoUrl().replace("%id", "1002"), cb)).get(0);
        assertEquals("海边的邮差", info.getName());
        assertEquals("周晚", info.getAuthor());
        assertEquals("2024-06-12", info.getUpdataTime());
        assertTrue(info.getIntrol().startsWith("小岛上只有一个邮差"));

        List<BookChapterBean> chapters = catalogue(rule, info);
        assertEquals(3, chapters.size());
        assertEquals("第二章 灯塔", chapters.get(1).getName());
        // Chapter links come back as absolute URLs under the book's path.
        assertEquals("http://book.standin.example/book/1002/2.html", chapters.get(1).getUrl());

        String text = (String) call(cb -> HttpClientUtil.chapter(rule, chapters.get(1).getUrl(), cb)).get(0);
        assertTrue(text.contains("第二天，他去问了守灯塔的老周。"));
        assertFalse(text.contains("本章完"));
    }

    @Test
    public void genericParserReadsTheSameCatalogueAndChapterWithoutARule() throws Exception {
        RuleInfo rule = rule();
        BookInfo book = new BookInfo();
        book.setName("海边的邮差");
        book.setAuthor("周晚");
        List<BookChapterBean> byRule = catalogue(rule, book);

        // No rule object is passed: only the catalogue URL, the book's name and author, and the
        // rule's site id.
        List<BookChapterBean> generic = HttpClientUtil.execute(rule.getChapterUrl().replace("%id", "1002"),
                false, false, 2, book.getName(), rule.getSite(), book.getAuthor());
        assertEquals(byRule.size(), generic.size());
        // The generic parser must yield the same chapters in the same order, comparing both name
        // and URL.
        for (int i = 0; i < generic.size(); i++) {
            assertEquals(byRule.get(i).getName(), generic.get(i).getName());
            assertEquals(byRule.get(i).getUrl(), generic.get(i).getUrl());
        }
        assertTrue(HttpClientUtil.getContent(generic.get(1).getUrl()).contains("第二天，他去问了守灯塔的老周。"));
    }

    @Test
    public void wholeWebSearchFindsTheSiteThroughBothEnginesRedirectLinks() throws Exception {
        String keyword = URLEncoder.encode("竹林听雨", "UTF-8");
        List<SearchBean> baidu = HttpClientUtil.execute("竹林听雨", "http://www.baidu.com/s?ie=UTF-8&wd=" + keyword
                + URLEncoder.encode(" 在线阅读", "UTF-8") + "&pn=0", null);
        List<SearchBean> so = HttpClientUtil.execute("竹林听雨", "http://www.so.com/s?q=" + keyword
                + URLEncoder.encode(" 小说", "UTF-8") + "&pn=1", null);
        for (List<SearchBean> hits : Arrays.asList(baidu, so)) {
            assertEquals(1, hits.size());
            assertEquals("竹林听雨", hits.get(0).getTitle());
            // Suburl is the bare host of the hit.
            assertEquals("book.standin.example", hits.get(0).getSuburl());
            assertEquals("http://book.standin.example/book/1003/list.html", hits.get(0).getUrl());
        }
    }

    @Test
    public void reorderedCatalogueIsSortedByTheNumberInItsLinks() {
        ArrayList<BookChapterBean> list = new ArrayList<>();
        // 10 is added before 9: comparing as strings would keep 10 first, but sorting by the
        // number in the link puts 9 first.
        for (String n : new String[]{"10", "9"}) {
            BookChapterBean c = new BookChapterBean();
            c.setUrl("http://book.standin.example/book/1002/" + n + ".html");
            list.add(c);
        }
        assertTrue(HttpClientUtil.sortList(list).get(0).getUrl().endsWith("/9.html"));
    }

    @Test
    public void jsonTypeRuleFillsTheSidOfItsContentUrl() throws Exception {
        RuleInfo rule = rule();
        rule.setChapterType("json");
        // The id pattern has three parts joined by &: the number before .html, the link text, and
        // the digit after vip=.
        rule.setChapterId("/(\\d+)\\.html&>([^<]+)<&vip=(\\d)");
        rule.setContentUrl("http://book.standin.example/book/%sid/%id/%cid.html");
        // %sid, %id and %cid are filled in the content URL; for chapter 2 of book 1002 the
        // expected sid is 1, giving /book/1/1002/2.html.
        assertEquals("http://book.standin.example/book/1/1002/2.html", catalogue(rule, new BookInfo()).get(1).getUrl());
    }

    @Test
    public void wholeWebSearchTakesAResultWhoseAuthorLineEndsWithTheMarker() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back from getAddress below.
        HttpServer engine = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        engine.createContext("/", ex -> {
            byte[] page = ("<div class=\"result c-container\"><a href=\"http://book.standin.example/book/1003/list.html\">竹林听雨</a>"
                    + "<a class=\"c-showurl\">book.standin.example</a><div class=\"c-gap-bottom-small c-gap-top-small\">竹林听雨 作者</div></div>").getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        engine.start();
        try {
            String url = "http://127.0.0.1:" + engine.getAddress().getPort() + "/www.baidu.com/s";
            assertEquals(1, HttpClientUtil.execute("竹林听雨", url, null).size());
            // HtmlPresenter parses the same page and must also find exactly one result.
            assertEquals(1, new HtmlPresenter(null).getHtmlModels("竹林听雨", url, null).size());
        } finally {
            // stop(0) shuts the server down at once, and the finally block makes that happen even
            // when an assertion fails.
            engine.stop(0);
        }
    }

    /** The stand-in site's rule, read from /system/rule as SplashPresenter2 reads it. */
    private static RuleInfo rule() throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url("http://api.books.example/system/rule?type=android&version=0&juhe=1").build()).execute().body().string();
        List<RuleInfo> rules = new Gson().fromJson(new JSONObject(body).getJSONArray("rule").toString(),
                new TypeToken<List<RuleInfo>>() {
                }.getType());
        // Only the first rule in the rule array is used.
        return rules.get(0);
    }

    private static List<BookInfo> search(RuleInfo rule, String keyword) throws Exception {
        List<BookInfo> books = new ArrayList<>();
        // The keyword is URL-encoded as UTF-8 and appended to the rule's search URL; each reported
        // result is cast to BookInfo.
        for (Object book : call(cb -> HttpClientUtil.search(rule, rule.getSearchUrl() + URLEncoder.encode(keyword, "utf-8"), cb))) {
            books.add((BookInfo) book);
        }
        return books;
    }

    @SuppressWarnings("unchecked")
    private static List<BookChapterBean> catalogue(RuleInfo rule, BookInfo book) throws Exception {
        // The catalogue URL always uses book 1002, whatever book is passed in.
        return (List<BookChapterBean>) call(cb -> HttpClientUtil.showCatalog(book, rule,
                rule.getChapterUrl().replace("%id", "1002"), cb)).get(0);
    }

    /**
     * Lets lambdas that throw checked exceptions be handed to call.
     */
    interface EngineCall<T> {
        void run(HtmlInterFace<T> callback) throws Exception;
    }

    /** Runs a call of the rule engine (it answers on the calling thread) and returns what it reported; an error fails. */
    @SuppressWarnings("unchecked")
    private static List<Object> call(EngineCall request) throws Exception {
        List<Object> results = new ArrayList<>();
        request.run(new HtmlInterFace<Object>() {
            @Override
            public void sucesuess(Object o) {
                results.add(o);
            }

            @Override
            public void error() {
                // Thrown on the calling thread, so an engine error fails the test at once.
                throw new AssertionError("error()");
            }

            @Override
            public void error(String msg) {
                throw new AssertionError("error(" + msg + ")");
            }

            @Override
            public void dissmiss() {
            }
        });
        return results;
    }
}
